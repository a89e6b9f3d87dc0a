package collections

/** The list without null entries; an absent list is empty. */
fun <T : Any> List<T?>?.toSafeList(): List<T> = this?.filterNotNull() ?: emptyList()
