package app.performance

import android.content.Context
import app.channel.Handler2
import app.http.HttpResponseMessage
import app.json.decode.AppComponent
import app.json.decode.AutoDiagnosticSuiteDecoder
import app.json.decode.ModelJsonDecoder
import app.json.decode.PermissionChecker
import app.json.decode.ResponseSerializer
import app.json.decode.SpeedTestFactory
import app.json.decode.UserDataStore
import app.channel.Navigator
import app.messaging2.PushNotificationModule
import app.logging.LogBridge
import app.retry.ChainedCallback
import app.retry.ExclusiveLock
import bridge.SerialDispatcher
import com.renratro.diag.execution.Schedulers
import com.google.firebase.perf.FirebasePerformance
import parsing.MoshiProvider
import provisioning.ProvisionWorkflow
import tallazo.TallaZo
import transport.TransportEventBinding

/**
 * The bridge's scheme → route map, which Logger2 kind 15 makes into its SchemeDemultiplexer
 * (`tertiary`). README lists the table. [deepLinks] holds the deep links the app receives until the
 * page asks; [connectivity] reports connectivity changes; [network] is the app's networking
 * component, [log] its log subsystem, [user] the user manager, [messaging] the push module.
 */
class SchemeRoutes(
    private val context: Context,
    private val serializerJson: MoshiProvider,
    private val deepLinks: SerialDispatcher,
    private val connectivity: Storage,
    private val network: AppComponent,
    private val log: LogBridge,
    private val user: ProvisionWorkflow,
    private val messaging: PushNotificationModule,
) {

    fun demultiplexer() = SchemeDemultiplexer(routes())

    fun routes(): Map<String, Handler2> = mapOf(
        "performance" to TraceRouter(PerformanceService(FirebasePerformance.getInstance())),
        "lifecycle" to LifecycleRequestHandler,
        "connectivity" to MonitorRequestHandler(connectivity, ResponseSerializer(serializerJson, 1)),
        "deeplinks" to DeepLinkHandler(deepLinks, ResponseSerializer(serializerJson, 4)),
        "messaging" to messaging.subsystem,
        "networking" to network.permissionModule.value as Handler2,
        "http" to network.fileModule.value as Handler2,
        "https" to network.fileModule.value as Handler2,
        "log" to log,
        "user" to TallaZo(user, ResponseSerializer(serializerJson, 0), ResponseSerializer(serializerJson, 8),
            ResponseSerializer(serializerJson, 3), ResponseSerializer(serializerJson, 2), ResponseSerializer(serializerJson, 17),
            ModelJsonDecoder(serializerJson, 8), ModelJsonDecoder(serializerJson, 0), ResponseSerializer(serializerJson, 7)),
        "autodiagnostics" to HttpResponseMessage(
            context, ExclusiveLock("hekasdk"), PermissionChecker(context),
            ChainedCallback({ ModelJsonDecoder(serializerJson, 5).invoke(it as String) }, AutoDiagnosticSuiteDecoder.DECODER, 4),
            ResponseSerializer(serializerJson, 18)
        ),
        "nds" to nds(),
    )

    /**
     * The NDS services over the module's slots as TitanApp fills them (the user's data, serializers
     * 12, 14 and 13, the shared scheduler, the lock "NDSService"): host mobilespeedtest and
     * wifispeedtest run the speed test on that network, devicediscovery the discovery.
     */
    private fun nds(): Handler2 {
        val module = TransportEventBinding().apply {
            transportName = UserDataStore(context)
            logSource = ResponseSerializer(serializerJson, 12)
            eventCode = ResponseSerializer(serializerJson, 14)
            encodedPayload = ResponseSerializer(serializerJson, 13)
            eventMillis = Schedulers.shared()
            productId = ExclusiveLock("NDSService")
        }
        val services = listOf("mobilespeedtest", "wifispeedtest", "devicediscovery")
            .mapIndexed { kind, host -> host to lazy { SpeedTestFactory(module, context, kind).invoke() as Handler2 } }.toMap()
        return Handler2 { request ->
            services[request.uri.host]?.value?.handle(request) ?: Navigator.errorResponse(request, InvalidHostError)
        }
    }
}
