/*
 * Holds the path elements to exclude, as decoded from JSON by Moshi.
 */
package com.renratro.titan.datacleaning

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataCleaningParameters(
    val excludedPathElements: List<String>
)
