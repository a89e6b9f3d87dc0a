/*
 * Routes SDK logging two ways: the i and e helpers forward to Android Log only when
 * enableDebugLogs is true, which the constant here keeps false, while s and publishLog always
 * build a WixiLogMessage stamped with the current time and send it to WixiLogger. The shorter
 * overloads chain down to the three-argument forms.
 */
package ai.milera.sdk.discovery.utils

import ai.milera.sdk.wixicore.WixiCategory
import ai.milera.sdk.wixicore.WixiErrorCode
import ai.milera.sdk.wixicore.WixiLogLevel
import ai.milera.sdk.wixicore.WixiLogMessage
import ai.milera.sdk.wixicore.WixiLogger

import android.util.Log

import java.util.Date

class SdkLogs {
    companion object {

        const val TAG = "SdkLogs"
        private const val enableDebugLogs: Boolean = false

        fun i(data: String) {
            i(TAG, data)
        }

        fun log(state: String) {
            // Prefixes the thread id so interleaved entries from worker threads can be told apart.
            val threadId = Thread.currentThread().id
            i(TAG, " [Tid:$threadId] - $state")
        }

        fun i(tag: String, data: String) {
            i(tag, data, null)
        }

        fun i(
            tag: String,
            message: String,
            throwable: Throwable? = null
        ) {
           if (enableDebugLogs) {
               Log.i(tag, message, throwable)
           }
        }

        fun e(tag: String, message: String): Int {
            return e(tag, message, null)
        }

        fun e(tag: String, message: String, throwable: Throwable? = null): Int {
            // Returns -1 when debug logging is off, in place of the byte count that Log.e reports.
            return if (enableDebugLogs) {
                Log.e(tag, message, throwable)
            } else -1
        }

        /**
         * A status line: published to WixiLogger like publishLog.
         */
        fun s(tag: String, data: String) {
            publishLog(tag, data)
        }

        fun publishLog(tag: String, data: String) {
            WixiLogger.instance.onLog(
                WixiLogMessage(
                    time = WixiLogger.formatter.format(Date()),
                    text = data,
                    level = WixiLogLevel.Info,
                    category = WixiCategory.Generic,
                    code = WixiErrorCode.NoError,
                    tag = tag
                )
            )
        }
    }
}
