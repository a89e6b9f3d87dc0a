package telemetry

import com.renratro.diag.engine.util.Function
import retry.Getters

/** Kind 2: the installed packages' info as the apps report's JSON. */
class InfoFormatters(val kind: Int) : Function<Any?, Any?> {
    override fun apply(arg: Any?): Any? = Getters.toJson(arg)
}
