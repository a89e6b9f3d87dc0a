package tasks

import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler
import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.managementhub.DiscoveryContext
import ai.milera.sdk.managementhub.DiscoveryDelegate
import ai.milera.sdk.managementhub.DiscoveryDispatchTask
import ai.milera.sdk.managementhub.DiscoveryPhaseRunnable
import ai.milera.sdk.managementhub.EnrollmentManager
import ai.milera.sdk.managementhub.SharedState
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * DiscoveryDelegate's deferred steps, by kind. 15 (posted 18 s after classification starts): if
 * classification has not completed, gateways are built from what the IGD search found and
 * dispatched. 17: joins the session's phases to the scheduler and the delegate, then enrolls and
 * starts discovery.
 */
internal class DeferredTask(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                val completed = first as BooleanRef
                val ctx = second as DiscoveryContext
                if (completed.element) return
                completed.element = true
                if (SDKGlobal.IGD_FOUND) {
                    ctx.make = SDKGlobal.GATEWAY_MAKE_FROM_IGD
                    ctx.model = SDKGlobal.GATEWAY_MODEL_FROM_IGD
                }
                ctx.post2(
                    DiscoveryDispatchTask(
                        third as DiscoveryDelegate,
                        SharedState.buildGateways(ctx.apiConsumer, false, ctx.make, ctx.model),
                        4,
                    )
                )
            }
            else -> {
                val phases = first as EnrollmentManager
                phases.discoveryScheduler = second as DiscoveryScheduler
                phases.pollListener = third as DiscoveryDelegate
                DiscoveryPhaseRunnable(phases, 3).run()
            }
        }
    }
}
