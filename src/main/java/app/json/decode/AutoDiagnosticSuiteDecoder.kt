/*
 * Converts a decoded MoshiDiagnosticSuite into an AutoDiagnosticSuite behind the untyped (Any?) ->
 * Any? function shape, shared through DECODER; a null or differently typed argument throws at the
 * cast.
 */
package app.json.decode

import com.renratro.titan.autodiagnostics.AutoDiagnosticSuite
import com.renratro.titan.autodiagnostics.moshi.MoshiDiagnosticSuite
import com.renratro.titan.autodiagnostics.moshi.autoDiagnosticSuite

class AutoDiagnosticSuiteDecoder : (Any?) -> Any? {

    companion object {
        @JvmField
        val DECODER = AutoDiagnosticSuiteDecoder()
    }

    override fun invoke(moshiSuite: Any?): AutoDiagnosticSuite {
        return autoDiagnosticSuite(moshiSuite as MoshiDiagnosticSuite)
    }

}
