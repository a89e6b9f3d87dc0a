package app.screen

/** The chat UI package's name for the touch-screen test fragment. */
typealias TouchTestFragment = diagnostics.TouchScreenDiagnosticFragment
