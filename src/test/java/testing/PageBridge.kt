package testing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.channel.Handler2
import app.json.decode.NativeMessageHandler
import app.messages.cancel.CancelMessageHandler
import app.messages.start.StartMessageHandler
import app.messaging.MessageContext
import app.nativehost.NativeRequestHandler
import app.performance.SchemeDemultiplexer
import app.performance.SchemeRoutes
import app.performance.Storage
import app.connectivity.ConnectivityInfo
import com.renratro.titan.subsystems.ConnectivityResponseJsonAdapter
import com.renratro.titan.subsystems.user.LoginStatusJsonAdapter
import com.renratro.titan.autodiagnostics.moshi.MoshiAutoDiagnostic
import com.renratro.titan.manualdiagnostics.nds.datastructures.NDSSpeedDataJsonAdapter
import com.squareup.moshi.Moshi
import login.ForwardingLoginManager
import parsing.MoshiProvider
import app.webview.BridgeHost
import app.webview.JsBridge
import bridge.BridgeContext
import bridge.BridgeResponse
import bridge.MessageSink
import bridge.ResponseContext
import bridge.SerialDispatcher
import bridge.Tracker
import app.json.decode.ResponseSerializer
import app.messaging2.PushNotificationModule
import chat.ChatUnifiedSeenMessageTracker
import com.google.firebase.messaging.FirebaseMessaging
import com.renratro.diag.execution.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.robolectric.RuntimeEnvironment

/**
 * The web page's side of the bridge: [post] calls JsBridge.postMessage, which hands the message to
 * NativeMessageHandler over the app's scheme map ([routes]); [replies] is the page's sink.
 */
internal class PageBridge(
    routes: Map<String, Handler2>? = null,
    /** Hands the sign-in's interactive logins to its current handler (the resumed activity). */
    val loginManager: ForwardingLoginManager = ForwardingLoginManager(),
    override val messageOrigin: String = "NATIVE"
) : BridgeHost {
    val replies = CopyOnWriteArrayList<BridgeResponse>()

    /** The deep links the app holds for the page. */
    val deepLinks = SerialDispatcher(Executors.newSingleThreadExecutor())
    val connectivity = ConnectivitySource()
    private val serializerJson = MoshiProvider(Moshi.Builder().add(MoshiAutoDiagnostic.adapterFactory()).add(NDSSpeedDataJsonAdapter())
        .add(ConnectivityResponseJsonAdapter()).add(LoginStatusJsonAdapter()).build())
    /** The push module (its foreground is android.app.Activity started). */
    val messaging = PushNotificationModule(RuntimeEnvironment.getApplication(), Activity::class.java.name, FirebaseMessaging.getInstance(),
        Executors.newSingleThreadExecutor(), ChatUnifiedSeenMessageTracker(),
        ResponseSerializer(serializerJson, 11), ResponseSerializer(serializerJson, 10), ResponseSerializer(serializerJson, 9))
    private val schemeMap = routes ?: RuntimeEnvironment.getApplication().let {
        logModule(it).let { log -> SchemeRoutes(it, serializerJson, deepLinks, connectivity, networkComponent(it, log), log,
            userManager(it, serializerJson, lolaRepository(it, loginManager)), messaging).routes() }
    }
    val tracker = Tracker()
    private val sender = SerialDispatcher(Executors.newSingleThreadExecutor())
    override val bridge: (Any?) -> Any?
    private val page = object : MessageSink {
        override fun send(o: Any) { replies.add(o as BridgeResponse) }
    }

    /** Stands for the app's connectivity source: [change] reports a change to the subscriber. */
    class ConnectivitySource : Storage {
        private var listener: ((Any?) -> Any?)? = null
        override fun subscribe(listener: (Any?) -> Any?, input: Any?) { this.listener = listener }
        override fun stop() { listener = null }
        fun change(info: ConnectivityInfo) { listener?.invoke(info) }
    }

    init {
        val main = Handler(Looper.getMainLooper())
        lateinit var messages: MessageContext
        val response = lazy { ResponseContext(SchemeDemultiplexer(schemeMap), BridgeContext(tracker, sender, messages.resultExecutor)) }
        messages = MessageContext(main, NativeRequestHandler(Schedulers.shared()), StartMessageHandler(response, tracker), CancelMessageHandler(tracker))
        bridge = NativeMessageHandler(messages, 0)
        sender.attach(page)
    }

    fun post(type: String, identifier: String, url: String, parameters: String = "{}") =
        JsBridge(this).postMessage(type, identifier, url, parameters)

    fun start(identifier: String, url: String, parameters: String = "{}") = post("start", identifier, url, parameters)

    /** Runs the main looper until [count] replies have reached the page (or 5 s pass); answers them. */
    fun awaitReplies(count: Int): List<BridgeResponse> {
        idleMainLooperUntil(5000) { replies.size >= count }
        return replies.toList()
    }
}
