package app.provision

/**
 * Base of the app's coded errors; [code] tells the family (1 file input/output, 3 the bridge's
 * encoding and event errors).
 */
abstract class ErrorBase(@JvmField val code: Int) : Exception()
