/*
 * Holds one shared SDKLoggerImpl, created when the object is first accessed.
 */
package com.amazon.connect.chat.sdk.utils.logger

object SDKLogger {

    val impl = SDKLoggerImpl()
}
