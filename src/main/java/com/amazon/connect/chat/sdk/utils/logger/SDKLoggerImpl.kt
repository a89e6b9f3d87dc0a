/*
 * Sends debug and error messages to Android's log under the "ChatSDK" tag, and always evaluates
 * each message lambda.
 */
package com.amazon.connect.chat.sdk.utils.logger

import android.util.Log

class SDKLoggerImpl {

    val tag = "ChatSDK"

    fun logDebug(message: () -> String) {
        Log.d(tag, message())
    }

    fun logError(message: () -> String) {
        Log.e(tag, message())
    }
}
