package telemetry

import R2.i_2
import R2.k_2
import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Result

// kind 0 drops the k_2 entries from a list of i_2; any other kind yields the display app version
class ReportMapper(val kind: Int) : Function<Any?, Any?> {
    override fun apply(o: Any?): Any {
        return when (kind) {
            // Removes every element that is a k_2, keeping order; an element that is not an i_2
            // throws a ClassCastException.
            0 -> (o as List<*>).filter { ((it as i_2) is k_2).not() }
            else -> Result.success("7.1")
        }
    }}
