package app.performance

import android.content.Context
import app.channel.Handler2
import app.http.HttpResponseMessage
import app.json.decode.AutoDiagnosticSuiteDecoder
import app.json.decode.ModelJsonDecoder
import app.json.decode.PermissionChecker
import app.json.decode.ResponseSerializer
import app.retry.ChainedCallback
import app.retry.ExclusiveLock
import com.google.firebase.perf.FirebasePerformance
import com.renratro.titan.autodiagnostics.moshi.MoshiAutoDiagnostic
import com.renratro.titan.manualdiagnostics.nds.datastructures.NDSSpeedDataJsonAdapter
import com.squareup.moshi.Moshi
import parsing.MoshiProvider

/**
 * The bridge's scheme → route map, which Logger2 kind 15 makes into its SchemeDemultiplexer
 * (`tertiary`). README lists the table.
 */
class SchemeRoutes(private val context: Context) {

    // The page's models, with the adapters TitanApp's Moshi adds (FactoryProvider kind 1).
    private val json = MoshiProvider(Moshi.Builder().add(MoshiAutoDiagnostic.adapterFactory()).add(NDSSpeedDataJsonAdapter()).build())

    fun demultiplexer() = SchemeDemultiplexer(routes())

    fun routes(): Map<String, Handler2> = mapOf(
        "performance" to TraceRouter(PerformanceService(FirebasePerformance.getInstance())),
        "lifecycle" to LifecycleRequestHandler,
        "autodiagnostics" to HttpResponseMessage(
            context, ExclusiveLock("hekasdk"), PermissionChecker(context),
            ChainedCallback({ ModelJsonDecoder(json, 5).invoke(it as String) }, AutoDiagnosticSuiteDecoder.DECODER, 4),
            ResponseSerializer(json, 18)
        ),
    )
}
