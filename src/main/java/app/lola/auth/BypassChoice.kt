package app.lola.auth

import app.retry.Result2

/**
 * Pairs a list label with the canned result picking it yields and the id exposed to accessibility
 * tools.
 */
data class BypassChoice(
    val title: String,
    val result: Result2,
    val accessibilityId: String
)
