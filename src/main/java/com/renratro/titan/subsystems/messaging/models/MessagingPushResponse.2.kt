/*
 * Builds a push response from a notification, first flattening a Bundle payload into a map of
 * strings.
 */
package com.renratro.titan.subsystems.messaging.models

import android.os.Bundle

private fun convertResourceBundleToMap(bundle: Bundle): Map<String, Any> {
    val map = HashMap<String, Any>()
    for (key in bundle.keySet()) {
        // Null or non-string values become empty strings.
        map[key] = bundle.getString(key).orEmpty()
    }
    return map
}

fun MessagingNotification.toPushResponse() =
    when (this) {
        is MessagingNotificationMap -> MessagingPushResponse.from(source, map)
        is MessagingNotificationBundle -> MessagingPushResponse.from(source, convertResourceBundleToMap(bundle))
    }
