/*
 * Models a push message: its source, an optional title, body and image, and the raw data map.
 */
package com.renratro.titan.subsystems.messaging.models

import app.retry.Result2
import app.retry.Success

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagingPushResponse(
  val source: MessageSource,
  val title: String?,
  val body: String?,
  val data: Map<String, Any>?,
  val image: String?,
) {
  companion object {
    /**
     * Any value that is not a string yields null. For example, {"title": "Hi", "imageUrl": 5}
     * gives title "Hi" and image null, and the whole map, title included, stays in data.
     */
    fun from(source: MessageSource, data: Map<String, Any>): Result2 =
      Success(
        MessagingPushResponse(
          source = source,
          title = data["title"] as? String,
          body = data["body"] as? String,
          data = data,
          image = data["imageUrl"] as? String
        )
      )
  }
}
