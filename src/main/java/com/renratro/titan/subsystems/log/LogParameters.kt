/*
 * Holds six optional string values used as log parameters, with JSON keys identical to the
 * property names.
 */
package com.renratro.titan.subsystems.log

import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

@Keep
@JsonClass(generateAdapter = true)
data class LogParameters(
    val param_url: String?,
    val param_label: String?,
    val param_value: String?,
    val param_key: String?,
    val param_contentId: String?,
    val param_keyword: String?
)
