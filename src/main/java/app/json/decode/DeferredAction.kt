package app.json.decode

/**
 * A value that a later step reads or replaces ([kind] says whose); an NDS service keeps its
 * current run here (kind 19), so that events of a replaced run are dropped.
 */
class DeferredAction(val kind: Int, @JvmField var value: Any?)
