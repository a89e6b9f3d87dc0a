/*
 * Pairs a package name with a class name, mapped to JSON by BatteryConfigJsonAdapter.
 */
package com.renratro.titan.subsystems.battery

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatteryConfig(
    val packageName: String,
    val className: String,
)
