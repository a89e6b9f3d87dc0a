package telemetry

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Result

// kind 0 drops the JsonNull entries from a list of JsonElement; any other kind yields the display app version
class ReportMapper(val kind: Int) : Function<Any?, Any?> {
    override fun apply(o: Any?): Any {
        return when (kind) {
            // Removes every element that is a JsonNull, keeping order; an element that is not a JsonElement
            // throws a ClassCastException.
            0 -> (o as List<*>).filter { ((it as JsonElement) is JsonNull).not() }
            else -> Result.success("7.1")
        }
    }}
