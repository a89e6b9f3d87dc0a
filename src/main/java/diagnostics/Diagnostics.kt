package diagnostics

import app.nordedex.AutoDiagnostic
import app.nordedex.AutoDiagnosticExecutionStrategy
import com.renratro.titan.autodiagnostics.AutoDiagnosticSuite

/** The names the suite decoder uses for the auto-diagnostics types. */
typealias Strategy = AutoDiagnosticExecutionStrategy
typealias DiagnosticEntry = AutoDiagnostic
typealias DiagnosticSuite = AutoDiagnosticSuite
