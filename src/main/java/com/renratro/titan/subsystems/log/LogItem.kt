/*
 * A log entry with a required action and scope and optional parameters, mapped by
 * LogItemJsonAdapter.
 */
package com.renratro.titan.subsystems.log

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
data class LogItem(
    val action: String,
    val scope: String,
    val parameters: LogParameters?
)
