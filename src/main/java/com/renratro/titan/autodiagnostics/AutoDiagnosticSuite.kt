package com.renratro.titan.autodiagnostics

import app.nordedex.AutoDiagnostic

/**
 * The diagnostics the page asked for, in its order, each ready to run.
 */
class AutoDiagnosticSuite(val diagnostics: List<AutoDiagnostic>)
