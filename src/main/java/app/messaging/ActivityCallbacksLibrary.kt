package app.messaging

// Library internals that stood in ActivityCallbacks: mode 2 is Firebase Messaging's lifecycle
// callbacks (notification-open analytics), the other modes Google Analytics' screen and session
// callbacks. Kept out of the build; ActivityCallbacks keeps the app's modes 0 and 1.

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.internal.measurement.Y_2
import com.google.android.gms.internal.measurement.Z_2
import com.google.android.gms.internal.measurement.m0_2
import connector.ConversionAnalytics
import connector.ConversionAnalyticsImpl
import connectorutil.AnalyticsRules
import container.AppContainer
import java.util.ArrayDeque
import measurement.ActivityMonitor
import measurement.MeasurementRuntime
import measurement.ReferrerTask
import measurement.ScreenInfo
import measurement.ScreenTask
import measurement.SessionTask
import notifications.NotificationEvents
import tasks.DeferredTask
import timing.TimedTask
import transitions.ScreenTransitionTask

class ActivityCallbacksLibrary(
    val state: Any,
    val mode: Int
) : Application.ActivityLifecycleCallbacks {

    companion object {
        const val MODE_MESSAGING = 2
    }

    /**
     * Messaging mode keeps seen message ids in this deque, initial capacity 10; it is only added
     * to here, so it grows with each new id.
     */
    constructor() : this(ArrayDeque<String>(10), MODE_MESSAGING)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (mode) {
            MODE_MESSAGING -> {
                val intent = activity.intent
                if (intent != null) {
                    // On API 25 and lower the intent is handled in a task posted to the main
                    // looper rather than inline; from API 26 it is handled during
                    // onActivityCreated.
                    if (Build.VERSION.SDK_INT <= 25) {
                        // Handle the intent later on the main thread
                        val handler = Handler(Looper.getMainLooper())
                        handler.post(DeferredTask(3, this, intent))
                    } else {
                        handleNotificationIntent(intent)
                    }
                }
            }
            else -> {
                handleDeepLinkReferrer(Y_2.a(activity), savedInstanceState)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (mode) {
            MODE_MESSAGING -> { /* no-op */ }
            else -> {
                clearActivity(Y_2.a(activity))
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (mode) {
            MODE_MESSAGING -> { /* no-op */ }
            else -> {
                markActivityPaused(Y_2.a(activity))
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (mode) {
            MODE_MESSAGING -> { /* no-op */ }
            else -> {
                markActivityResumed(Y_2.a(activity))
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        when (mode) {
            MODE_MESSAGING -> { /* no-op */ }
            else -> {
                saveScreenState(Y_2.a(activity), outState)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    /**
     * Skips message ids that were already seen and logs "_no" for notifications
     * whose analytics data is marked with "google.c.a.e" = "1".
     */
    fun handleNotificationIntent(intent: Intent) {
        var analyticsData: Bundle? = null
        try {
            val extras = intent.extras
            if (extras != null) {
                // Falls back to "message_id" when "google.message_id" is absent; an empty or
                // missing id skips the duplicate check.
                val messageId = extras.getString("google.message_id")
                    ?: extras.getString("message_id")

                if (!TextUtils.isEmpty(messageId)) {
                    val tracker = state as ArrayDeque<String?>
                    // An intent whose message id was already seen returns before any analytics are
                    // logged, so re-creating an activity with the same intent logs once.
                    if (tracker.contains(messageId)) {
                        return
                    }
                    tracker.add(messageId)
                }
                analyticsData = extras.getBundle("gcm.n.analytics_data")
            }
        } catch (e: RuntimeException) {
            Log.w("FirebaseMessaging", "Failed trying to get analytics data from Intent extras.", e)
        }

        if (analyticsData != null && "1" == analyticsData.getString("google.c.a.e")) {
            // The "google.c.a.e" check above has already made analyticsData non-null, so only the
            // "tc" flag matters here.
            if (analyticsData != null && "1" == analyticsData.getString("google.c.a.tc")) {
                val analyticsProvider = AppContainer.getInstance().get(ConversionAnalytics::class.java) as ConversionAnalytics?

                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Received event with track-conversion=true. Setting user property and reengagement event")
                }

                if (analyticsProvider != null) {
                    val campaignId = analyticsData.getString("google.c.a.c_id")
                    val analytics = analyticsProvider as ConversionAnalyticsImpl

                    // The "_ln" user property is set only when both the origin and the property
                    // pass AnalyticsRules; the "_cmp" event below is logged either way.
                    if (AnalyticsRules.isOriginAllowed("fcm") && AnalyticsRules.isUserPropertyAllowed("fcm", "_ln")) {
                        val measurementImpl = analytics.sdk.client as m0_2
                        measurementImpl.c(Z_2(measurementImpl, campaignId, 0))
                    }

                    val eventParams = Bundle()
                    eventParams.putString("source", "Firebase")
                    eventParams.putString("medium", "notification")
                    eventParams.putString("campaign", campaignId)
                    analytics.logEvent("fcm", "_cmp", eventParams)
                } else {
                    Log.w("FirebaseMessaging", "Unable to set user property for conversion tracking:  analytics library is missing")
                }
            } else if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Received event with track-conversion=false. Do not set user property")
            }

            // "_no" is logged whenever "google.c.a.e" is "1", whether or not conversion tracking
            // ran.
            NotificationEvents.logEvent("_no", analyticsData)
        }
    }

    fun handleDeepLinkReferrer(activity: Y_2, bundle: Bundle?) {
        val tracker = state as ActivityMonitor
        val runtime = tracker.runtime as MeasurementRuntime

        try {
            val logger = runtime.logger
            MeasurementRuntime.requireStarted(logger)
            logger.verbose.log("onActivityCreated")

            val intent = activity.n
            if (intent != null) {
                var data = intent.data
                // A missing or non-hierarchical intent URI is replaced by the Play referral URL
                // extra, if present; an opaque URI cannot supply query parameters.
                if (data == null || !data.isHierarchical) {
                    val extras = intent.extras
                    if (extras != null) {
                        val referrerString = extras.getString("com.android.vending.referral_url")
                        data = if (!TextUtils.isEmpty(referrerString)) {
                            Uri.parse(referrerString)
                        } else null
                    } else {
                        data = null
                    }
                }

                if (data != null && data.isHierarchical) {
                    val eventSink = runtime.eventSink
                    MeasurementRuntime.requirePresent(eventSink)

                    val referrerName = intent.getStringExtra("android.intent.extra.REFERRER_NAME")
                    // Only these exact referrer names are tagged "gs"; any other value, including
                    // null, is tagged "auto".
                    val referrerSource = if ("android-app://com.google.android.googlequicksearchbox/https/www.google.com" == referrerName ||
                        "https://www.google.com" == referrerName ||
                        "android-app://com.google.appcrawler" == referrerName) {
                        "gs"
                    } else {
                        "auto"
                    }

                    val referrer = data.getQueryParameter("referrer")
                    // A null saved-state bundle marks a fresh creation rather than a restore.
                    val isFirstActivity = bundle == null

                    val scheduler = runtime.scheduler
                    MeasurementRuntime.requireStarted(scheduler)
                    scheduler.post(ReferrerTask(this, isFirstActivity, data, referrerSource, referrer))
                }
            }
        } catch (e: RuntimeException) {
            val logger = runtime.logger
            MeasurementRuntime.requireStarted(logger)
            logger.error.logWithValue(e, "Throwable caught in onActivityCreated")
        } finally {
            val screenService = runtime.screenService
            MeasurementRuntime.requireInitialized(screenService)
            screenService.restoreScreen(activity, bundle)
        }
    }

    fun clearActivity(activity: Y_2) {
        val monitor = state as ActivityMonitor
        val runtime = monitor.runtime as MeasurementRuntime
        val screenService = runtime.screenService
        MeasurementRuntime.requireInitialized(screenService)

        // Only the activity still recorded as current is cleared, so destroying an older activity
        // after a newer one resumed keeps the newer one.
        synchronized(screenService.lock) {
            if (screenService.currentActivity == activity) {
                screenService.currentActivity = null
            }
        }

        val serviceRuntime = screenService.runtime as MeasurementRuntime
        val config = serviceRuntime.config
        if (!config.isScreenTrackingEnabled()) {
            return
        }

        // Saved screen info is dropped only while screen tracking is enabled; otherwise the entry
        // stays in the map.
        screenService.screens.remove(activity.l)
    }

    fun markActivityPaused(activity: Y_2) {
        val monitor = state as ActivityMonitor
        val runtime = monitor.runtime as MeasurementRuntime

        val screenService = runtime.screenService
        MeasurementRuntime.requireInitialized(screenService)
        synchronized(screenService.lock) {
            screenService.resumed = false
            screenService.activityPaused = true
        }

        val serviceRuntime = screenService.runtime as MeasurementRuntime
        // The pause time is read once, before scheduling, so the posted task carries when the
        // pause happened rather than when it runs.
        val realtime = SystemClock.elapsedRealtime()

        val config = serviceRuntime.config
        if (!config.isScreenTrackingEnabled()) {
            screenService.currentScreen = null
            val scheduler = serviceRuntime.scheduler
            MeasurementRuntime.requireStarted(scheduler)
            scheduler.post(TimedTask(screenService, realtime))
        } else {
            val screen = screenService.screenFor(activity)
            // The current screen becomes the previous one before it is cleared, so the transition
            // task can pair it with the paused activity's screen.
            screenService.previousScreen = screenService.currentScreen
            screenService.currentScreen = null
            val scheduler = serviceRuntime.scheduler
            MeasurementRuntime.requireStarted(scheduler)
            scheduler.post(ScreenTransitionTask(screenService, screen, realtime))
        }

        val sessionTracker = runtime.sessionTracker
        MeasurementRuntime.requireInitialized(sessionTracker)
        val sessionRuntime = sessionTracker.runtime as MeasurementRuntime
        val realtime2 = SystemClock.elapsedRealtime()
        val sessionScheduler = sessionRuntime.scheduler
        MeasurementRuntime.requireStarted(sessionScheduler)
        // Session mode 1 marks a pause; markActivityResumed posts mode 0.
        sessionScheduler.post(SessionTask(sessionTracker, realtime2, 1))
    }

    fun markActivityResumed(activity: Y_2) {
        val monitor = state as ActivityMonitor
        val runtime = monitor.runtime as MeasurementRuntime

        val sessionTracker = runtime.sessionTracker
        MeasurementRuntime.requireInitialized(sessionTracker)

        val sessionRuntime = sessionTracker.runtime as MeasurementRuntime
        val realtime = SystemClock.elapsedRealtime()
        val sessionScheduler = sessionRuntime.scheduler
        MeasurementRuntime.requireStarted(sessionScheduler)
        // The session task is posted before screen state changes, so it reaches the session
        // scheduler ahead of the screen tasks.
        sessionScheduler.post(SessionTask(sessionTracker, realtime, 0))

        val screenService = runtime.screenService
        MeasurementRuntime.requireInitialized(screenService)
        val lock = screenService.lock
        synchronized(lock) {
            screenService.resumed = true
            // A screen task is posted only when a different activity resumes; resuming the same
            // activity leaves currentActivity unchanged.
            if (activity != screenService.currentActivity) {
                // Nested lock on the same monitor; Kotlin's synchronized is reentrant, so this
                // cannot deadlock.
                synchronized(lock) {
                    screenService.currentActivity = activity
                    screenService.activityPaused = false
                }
                val serviceRuntime = screenService.runtime as MeasurementRuntime
                val config = serviceRuntime.config
                if (config.isScreenTrackingEnabled()) {
                    screenService.lastScreen = null
                    val scheduler = serviceRuntime.scheduler
                    MeasurementRuntime.requireStarted(scheduler)
                    scheduler.post(ScreenTask(screenService, 1))
                }
            }
        }

        val serviceRuntime = screenService.runtime as MeasurementRuntime
        val config = serviceRuntime.config
        if (!config.isScreenTrackingEnabled()) {
            // With screen tracking off, the last screen is restored as current instead of a
            // per-activity screen.
            screenService.currentScreen = screenService.lastScreen
            val scheduler = serviceRuntime.scheduler
            MeasurementRuntime.requireStarted(scheduler)
            scheduler.post(ScreenTask(screenService, 0))
        } else {
            val screen = screenService.screenFor(activity)
            screenService.setCurrentScreen(activity.m, screen, false)

            val engagementTracker = (screenService.runtime as MeasurementRuntime).engagementTracker
            MeasurementRuntime.requireComponent(engagementTracker)
            val engagementRuntime = engagementTracker.runtime as MeasurementRuntime

            val realtime2 = SystemClock.elapsedRealtime()
            val scheduler = engagementRuntime.scheduler
            MeasurementRuntime.requireStarted(scheduler)
            scheduler.post(TimedTask(engagementTracker, realtime2))
        }
    }

    fun saveScreenState(activity: Y_2, outState: Bundle?) {
        val monitor = state as ActivityMonitor
        val runtime = monitor.runtime as MeasurementRuntime
        val screenService = runtime.screenService
        MeasurementRuntime.requireInitialized(screenService)
        val serviceRuntime = screenService.runtime as MeasurementRuntime
        val config = serviceRuntime.config

        // With screen tracking off or no out-state bundle, nothing is saved.
        if (!config.isScreenTrackingEnabled() || outState == null) {
            return
        }

        val screen = screenService.screens.get(activity.l) as ScreenInfo?
        if (screen != null) {
            val bundle = Bundle()
            bundle.putLong("id", screen.id)
            bundle.putString("name", screen.name)
            bundle.putString("referrer_name", screen.referrerName)
            // The key matches the bundle restoreScreen reads on creation, so the id, name and
            // referrer name survive recreation.
            outState.putBundle("com.google.app_measurement.screen_service", bundle)
        }
    }
}
