package app.network

/** Whether the pair (before, now) changed to [value]: now is [value] and before was not. */
fun Pair<*, *>.matches(value: Any?): Boolean = first != value && second == value
