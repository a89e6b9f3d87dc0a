package crashlytics.handlers

// Copies of library internals that stood in CrashlyticsBridge, kept out of the build, where the real
// libraries serve: Firebase Crashlytics (analytics breadcrumbs, settings, uncaught exceptions, the
// analytics "clx" logger), Gson (ConstructorConstructor, GsonResponseBodyConverter), Retrofit
// (OptionalConverterFactory, the response-callback adapter), RxJava (kind 2, ObservableWithLatestFrom's
// other observer; the error and empty sources), kotlin-reflect (supertypes, kind 29's package
// fragment). With them stand the chat-module provider kinds (the default "No Chat Module selected",
// 11 and 14) and kind 24 (ChatViewModel's events map), which nothing in the build constructs. The
// chat activity's kinds 20-23 and kind 1 (AuthComponent's logout request) are built in
// CrashlyticsBridge.kt.

import descriptors.ClassDescription
import descriptors.ClassifierSupertypeProvider

import app.provision.AuthenticationHolder

import operators.ErrorSource
import operators.SourceWrapper

import responses.ResponseSource
import responses.ResponseMapper

import converters.HttpResponseMessage
import converters.ResponseConverter

import options.SomeValue
import options.NoneValue

import android.os.Bundle
import android.util.Log

import http.BufferedSourceReader
import http.HttpResponseBody

import analytics.DefaultEventLogger
import bindings.BridgeHandler
import breadcrumbs.BreadcrumbRegistry
import breadcrumbs.OriginEventLogger
import callbacks.BridgeCallback
import charsets.DefaultCharsets
import chat.ChatMessage
import chat.ChatMessageItem
import chat.ChatModule
import chat.ChatModuleProvider
import chat.ChatSink
import chat.DefaultChatSink
import config.SettingsProvider
import connection.ChatClient
import app.chat.ChatMessageFactory
import construction.InstanceAllocator
import construction.InstanceFactory
import crashreports.AnalyticsEventReceiver
import crashreports.BreadcrumbSource
import crashreports.BreadcrumbTask
import crashreports.CrashReportingController
import crashreports.CrashSettingsHolder
import crashreports.ReportTaskAwaiter
import deferred.DeferredProvider
import events.AnalyticsEventListener
import functions.ValueFunction
import helpers.DisposableTools
import json.JsonDocumentException
import json.JsonEngine
import json.JsonTypeAdapter
import jsonstream.JsonTextReader
import jsonstream.JsonTokenType
import observers.SampleObserver
import packages.PackagePartsFragment
import placeholders.EmptyCompletable
import records.RecordSupport
import reflection.ReflectionSupport
import resolution.DefaultMode
import resolution.DefaultPolicy
import resolution.Resolver
import resolution.ResolverOptions
import sessions.ChatSession
import settings.AppSettingsData
import sinks.EventSink
import subscriptions.HandleSet
import subscriptions.SubscriptionHandle
import suppliers.ConstantSupplier
import tasks.PendingTask
import tasks.TaskContinuation
import types.TypeRef

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap
import java.util.Objects
import java.util.Optional
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONException
import org.json.JSONObject

import util.TaskUtils

/**
 * One class serves many roles; kind selects the branch in methods that switch on it, and target
 * holds the object that role works on, so each constructor fixes both together.
 */
class CrashlyticsBridgeLibrary : BridgeHandler, Observer<Any>, ResponseConverter, ChatModuleProvider, BreadcrumbRegistry, AnalyticsEventListener, OriginEventLogger, ChatModule, TaskContinuation, ValueFunction, InstanceFactory, ClassifierSupertypeProvider {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    /**
     * Only kind is set; z is not read and target stays null.
     */
    constructor(i: Int, z: Boolean) {
        kind = i
    }

    constructor(o1: Any?, i: Int) {
        kind = i
        target = o1
    }

    constructor(deferred: DeferredProvider, holder: AuthenticationHolder?) {
        kind = 3
        target = holder
        // The callback is registered before construction finishes, so it may see this instance
        // while target holds the holder and kind is 3.
        deferred.whenAvailable(BridgeCallback(this))
    }

    constructor(client: ChatClient) {
        kind = 14
        target = client
    }

    constructor(i: Int) {
        kind = i
        // Kinds other than 21 and 25 store an exception in target, which createErrorFlowable later
        // emits as the error.
        target = when (i) {
            21 -> HandleSet(0)
            25 -> LinkedHashMap<Any?, Any?>()
            else -> RuntimeException("No Chat Module selected")
        }
    }

    constructor(packageFragment: PackagePartsFragment) {
        kind = 29
        target = packageFragment
    }

    constructor(gson: JsonEngine?, adapter: JsonTypeAdapter?) {
        kind = 8
        target = adapter
    }

    constructor(resolver: Resolver?, options: ResolverOptions?) {
        kind = 19
        // These defaults are read but not stored; only the resolver is kept.
        val mode: DefaultMode = DefaultMode.INSTANCE
        val policy: DefaultPolicy = DefaultPolicy.INSTANCE
        target = resolver
    }

    constructor(task: CrashSettingsHolder?, s: String?) {
        kind = 17
        target = task
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(s: String?, bundle: Bundle): String {
            // Output has the shape {"name": s, "parameters": {...}} with one entry per bundle key;
            // a null name leaves the "name" key out.
            val `object`: JSONObject = JSONObject()
            val params: JSONObject = JSONObject()
            for (key: String? in bundle.keySet()) {
                params.put(key, bundle.get(key))
            }
            `object`.put("name", s)
            `object`.put("parameters", params)
            return `object`.toString()
        }
    }

    override fun onAnalyticsEvent(s: String?, bundle: Bundle?) {
        val receiver: AnalyticsEventReceiver? = target as AnalyticsEventReceiver?
        if (receiver != null) {
            try {
                // The prefix marks the breadcrumb as an analytics event; bundle must be non-null
                // or this throws before serializing.
                val breadcrumb: String = "\$A\$:" + bundleToJson(s, bundle!!)
                val handler: BreadcrumbSource = receiver.source
                // Breadcrumb time is relative to the start time of the source
                val elapsed: Long = System.currentTimeMillis() - handler.startTime
                // Work is queued on the worker executor so the analytics callback thread is not
                // blocked by breadcrumb writing.
                handler.executors.worker.submit(BreadcrumbTask(handler, elapsed, breadcrumb, 0))
            } catch (ignored: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    override fun onAppSettingsReceived(o1: Any?): PendingTask<*> {
        when(kind) {
            17 -> {
                val appSettings: AppSettingsData? = o1 as AppSettingsData?
                val createdReport: PendingTask<*>
                if (appSettings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
                    // A completed task is still returned so callers chaining on it are not left
                    // waiting.
                    createdReport = TaskUtils.forResult(null)
                } else {
                    val promUnsentReports: CrashReportingController = (target as CrashSettingsHolder).controller
                    val tasks: List<PendingTask<*>> =
                        listOf(
                            CrashReportingController.processPendingReports(promUnsentReports),
                            promUnsentReports.reportSender.sendReports(promUnsentReports.taskRunner.executor, null)
                        )
                    // The result completes only after both processing pending reports and sending
                    // have completed.
                    createdReport = TaskUtils.whenAll(tasks)
                }
                return createdReport
            }
            else -> {
                val appSettings: AppSettingsData? = o1 as AppSettingsData?
                val createdReport: PendingTask<*>
                if (appSettings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
                    createdReport = TaskUtils.forResult(null)
                } else {
                    val appSettingsData: AuthenticationHolder = target as AuthenticationHolder
                    // At startup the send is started but not awaited; the returned task is already
                    // complete.
                    CrashReportingController.processPendingReports(appSettingsData.controller as CrashReportingController)
                    val controller: CrashReportingController = appSettingsData.controller as CrashReportingController
                    controller.reportSender.sendReports(controller.taskRunner.executor, null)
                    // Completing this task releases anything waiting on unsent reports once
                    // sending has been started.
                    controller.unsentReportsTask.complete(null)
                    createdReport = TaskUtils.forResult(null)
                }
                return createdReport
            }
        }
    }

    override fun registerEventReceiver(m2: AnalyticsEventReceiver?) {
        // A later registration replaces the earlier receiver; only one is kept.
        target = m2
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    override fun apply(o1: Any?): Any {
        when(kind) {
            4 -> {
                val upstream: ResponseSource<Any> = o1 as ResponseSource<Any>
                return ResponseMapper(this, upstream)
            }
            11 -> {
                val msgs: List<ChatMessage> = o1 as List<ChatMessage>
                return msgs.map { ChatMessageItem(it, target as ChatModule) }
            }
            else -> {
                val ifChatVisible: Boolean = o1 as Boolean
                return if(ifChatVisible) SomeValue((target as ChatSession).sink as ChatSink) else NoneValue
            }
        }
    }

    override fun onSubscribe(handle: SubscriptionHandle) {
        // setOnce allows a single upstream handle; a second subscription is not stored.
        DisposableTools.setOnce((target as SampleObserver).upstream as AtomicReference<SubscriptionHandle>, handle)
    }

    override fun createErrorFlowable(): Flowable<*> {
        val error: RuntimeException? = target as RuntimeException?
        Objects.requireNonNull<Any>(error, "throwable is null")
        return ErrorSource(ConstantSupplier(error), 1)
    }

    override fun convert(o1: Any?): Any? {
        when(kind) {
            7 -> {
                val body: HttpResponseBody = o1 as HttpResponseBody
                return Optional.ofNullable((target as ResponseConverter).convert(body))
            }
            else -> {
                val body: HttpResponseBody = o1 as HttpResponseBody
                // The reader is cached on the body so repeated reads share one decoder; the
                // charset falls back to UTF-8 when the content type names none.
                val source: BufferedSourceReader = body.reader ?: BufferedSourceReader(
                    body.source(), body.contentType()?.charset(DefaultCharsets.UTF_8) ?: DefaultCharsets.UTF_8
                ).also { body.reader = it }
                val jsonReader: JsonTextReader = JsonTextReader(source)
                // Strict parsing rejects non-standard JSON instead of accepting it.
                jsonReader.lenient = false
                try {
                    val result: Any? = (target as JsonTypeAdapter).read(jsonReader)
                    // Trailing content after the first value is an error, so a body like "{}{}"
                    // fails instead of silently dropping data.
                    if (jsonReader.peek() != JsonTokenType.END_DOCUMENT) {
                        throw JsonDocumentException("JSON document was not fully consumed.", 4)
                    } else {
                        return result
                    }
                } finally {
                    // The body is closed on success and on every failure, including the
                    // trailing-content error.
                    body.close()
                }
            }
        }
    }

    override fun getSupertypeClasses(o1: Any?): Iterable<*> {
        val superTypes: Iterable<TypeRef> = (o1 as ClassDescription).typeConstructor().supertypes()
        val newList: MutableList<ClassDescription> = mutableListOf()
        for(superType: TypeRef in superTypes) {
            val superTypeDescriptor: ClassDescription? = superType.constructor().declaration()?.original() as? ClassDescription
            // When mapClass returns null the unmapped descriptor is kept; supertypes with no class
            // declaration are skipped.
            if(superTypeDescriptor != null) newList.add((target as ClassSubstitutor).mapClass(superTypeDescriptor) ?: superTypeDescriptor)
        }
        return newList
    }

    /**
     * Hands the uncaught exception to the controller's executor and blocks until that work
     * has finished or failed.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider?, thread: Thread, ex: Throwable?) {
        val controller = target as CrashReportingController
        // Locking on the controller serializes concurrent uncaught exceptions so reports are
        // written one at a time.
        synchronized(controller) {
            val msg =
                (
                        "Handling uncaught exception \"" +
                                ex +
                                "\" from thread " +
                                thread.getName()
                        )
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
            // The timestamp is taken before queueing, so it reflects the crash rather than when
            // the task ran.
            val timestampMillis = System.currentTimeMillis()

            val reportFlow =
                controller.taskRunner.executor.runTask(
                    CrashSettingsHolder(controller, timestampMillis, ex, thread, settingsProvider)
                )

            try {
                // Blocks the crashing thread so the process does not exit before the report is
                // handled.
                ReportTaskAwaiter.await(reportFlow)
            } catch (timeoutException: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (loggedException: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", loggedException)
            }
        }
    }

    override fun createInstance(): Any? {
        when(kind) {
            26 -> {
                val composedClass: Class<*>? = target as Class<*>?
                try {
                    return InstanceAllocator.DEFAULT.newInstance(composedClass)
                } catch (e: Exception) {
                    throw RuntimeException(
                            ("Unable to create instance of " +
                                    composedClass +
                                    ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."), e)
                }
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                            "Failed to invoke constructor '" + ReflectionSupport.constructorToString(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                            "Failed to invoke constructor '" + ReflectionSupport.constructorToString(constructor) + "' with no args",
                            e.cause)
                } catch (e: IllegalAccessException) {
                    val recordSupport: RecordSupport = ReflectionSupport.recordSupport
                    throw RuntimeException(
                            "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                            e)
                }
            }
        }
    }

    override fun createFlowable(publisherCallback: Int): Single<*> {
        return SourceWrapper(ChatMessageFactory(this, publisherCallback, 0), 1)
    }

    override fun toString(): String {
        when(kind) {
            29 -> {
                val fragment = target as PackagePartsFragment
                // Prints the fragment followed by the keys of its parts map.
                return fragment.toString() + ": " + (TaskUtils.getValue(fragment.parts, PackagePartsFragment.delegatedProperties[0]) as Map<*, *>).keys
            }
            else -> return super.toString()
        }
    }

    override fun createDefaultSink(): ChatSink {
        return DefaultChatSink()
    }

    override fun onResponseReceived(response: HttpResponseMessage?) {
    }

    override fun onNext(o1: Any) {
        (target as SampleObserver).lazySet(o1)
    }

    override fun getEmptySource(): Completable {
        return EmptyCompletable.INSTANCE
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        // The other subscription is disposed before the error is forwarded, so it delivers nothing
        // after the error.
        DisposableTools.dispose((target as SampleObserver).other as AtomicReference<SubscriptionHandle>)
        ((target as SampleObserver).downstream as EventSink).onError(e)
    }

    override fun logCrashEvent(bundle: Bundle?) {
        (target as DefaultEventLogger).logEvent("clx", "_ae", bundle)
    }
}
