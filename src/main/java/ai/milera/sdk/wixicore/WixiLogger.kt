/*
 * Fans log messages out to callbacks registered per level threshold. The singleton is built with a
 * one-thread executor and a console callback at Info. onLog and onError only queue delivery, and
 * the executor thread later picks the callbacks whose threshold admits the message level.
 * Callbacks are held weakly, so a registrant must keep its own strong reference.
 */
package ai.milera.sdk.wixicore

import ai.milera.sdk.api.WixiErrorHandler
import android.util.Log
import androidx.annotation.Keep
import java.lang.ref.WeakReference
import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WixiLogger(val executorService: ExecutorService) : WixiErrorHandler {

    companion object {
        private val singletonInstance: WixiLogger

        /**
         * SimpleDateFormat is not thread-safe, and onError, SdkLogs and WixiSnap format on their
         * callers' threads, so each format holds the formatter's lock.
         */
        internal val formatter = object : SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US) {
            @Synchronized
            override fun format(date: Date, toAppendTo: StringBuffer, pos: FieldPosition): StringBuffer =
                super.format(date, toAppendTo, pos)
        }

        internal val consoleLogCallback: WixiLogCallback = object : WixiLogCallback {
            override fun onLogMessage(logMessage: WixiLogMessage) {
                // Messages with no tag are dropped here. Warn and Debug both go to Log.d.
                if(logMessage.tag.isNotEmpty()){
                    when(logMessage.level){
                        WixiLogLevel.Info -> Log.i(logMessage.tag, logMessage.text ?: "")
                        WixiLogLevel.Error -> Log.e(logMessage.tag, logMessage.text ?: "")
                        else -> Log.d(logMessage.tag, logMessage.text ?: "")
                    }
                }
            }
        }

        @JvmStatic
        val instance: WixiLogger
            get() = singletonInstance

        init {
            // A single thread runs callbacks in submission order and keeps the unsynchronized
            // appender map off concurrent use.
            val logger: WixiLogger = WixiLogger(Executors.newFixedThreadPool(1))
            val appender = WixiAppender(WixiLogLevel.Info,
                consoleLogCallback
            )
            logger.addAppender(appender)
            singletonInstance = logger
        }

        @Keep
        data class WixiAppender(val logLevel: WixiLogLevel, val logCallback: WixiLogCallback)
    }

    /**
     * Keyed by threshold level. Each list keeps weak references in the order they were registered.
     */
    private val appenders: HashMap<WixiLogLevel, MutableList<WeakReference<WixiLogCallback>>> = HashMap()

    /**
     * Enum comparison uses ordinals. An Info appender (ordinal 1) gets Error (0) and Info (1)
     * messages but not Warn (2) or Debug (3). References that were cleared are skipped.
     */
    private fun notifyCallbacks(logMessage: WixiLogMessage) {
        appenders.filter {
            it.key >= logMessage.level
        }.flatMap {
            it.value
        }.map {
            it.get()
        }.filterNotNull().forEach { it.onLogMessage(logMessage) }
    }


    /**
     * Appends to the level's existing list or creates one. Adding the same callback again creates
     * another entry, so it is notified once per entry.
     */
    internal fun addAppender(appender: WixiAppender) {
        appenders[appender.logLevel]?.add(WeakReference(appender.logCallback)) ?: appenders.set(
            appender.logLevel,
            LinkedList<WeakReference<WixiLogCallback>>().also { l -> l.add(WeakReference(appender.logCallback)) })
    }

    internal fun addAppenders(loggingAppenders: List<WixiAppender>) {
        loggingAppenders.forEach { addAppender(it) }
    }

    /**
     * The message is stamped with the current time and keeps the default empty tag, so the console
     * callback does not print it.
     */
    override fun onError(error: WixiErrorCode, category: WixiCategory, message: String) {
        onLog(WixiLogMessage(formatter.format(Date()), message, WixiLogLevel.Error, error, category))
    }

    /**
     * Returns at once. Delivery happens later on the executor thread, in submission order.
     */
    fun onLog(logMessage: WixiLogMessage) {
        executorService.execute { notifyCallbacks(logMessage) }
    }
}
