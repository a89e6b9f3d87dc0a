package errors

/** A device test could not run on this device; the message names the test. */
class DiagnosticError(message: String) : Exception(message)
