/*
 * Records a log action and scope with its source, client timestamp, and device and build details.
 * The six param_ fields may be null, and every other field is required.
 */
package com.renratro.titan.subsystems.log

import androidx.annotation.Keep

@Keep
data class ExpandedLogItem(
    val action: String,
    val scope: String,
    val source: Source,
    val clientTimestamp: Long,
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val buildIdentifier: String,
    val frontendVersion: String,
    val brand: String,
    val applicationIdentifier: String,
    val param_url: String?,
    val param_label: String?,
    val param_value: String?,
    val param_key: String?,
    val param_contentId: String?,
    val param_keyword: String?
)
