/*
 * Holds a list of consumer strings that Moshi maps to and from JSON through
 * ListOfConsumersJsonAdapter.
 */
package com.renratro.titan.permissions

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListOfConsumers(val consumers: List<String>)
