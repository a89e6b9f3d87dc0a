/*
 * Packs several unrelated jobs into one Function0, choosing the job by kind and reading three
 * untyped slots that each branch casts to the types it needs. Kinds 0 to 3 build and return an
 * object: a mapped provision request, a SyncResult2, a ChatChannelManager or a ProvisionWorkflow.
 * Kinds 4 to 7 and the final branch start cleaning, launch, log or login-event work and return
 * Unit. Any outcome of that work is reported only through handlers built from the ActionContext.
 */
package app.provision

import android.content.Intent
import com.renratro.titan.TitanApp
import com.renratro.titan.datacleaning.DataCleaningParameters
import com.renratro.titan.di.ConnectClientModule
import app.chat.ChatChannelManager
import app.json.decode.ChatSessionLoader
import com.renratro.titan.launch.KDDILaunchable
import com.renratro.titan.launch.LaunchParams
import com.renratro.titan.subsystems.log.LogSubsystemEvent
import app.channel.ActionContext
import app.channel.Navigator
import results.ResultMapper as ResultSourceAdapter
import app.chat.ClientRequest
import app.util.IllegalStateError
import app.diagnostics.ErrorHandler
import app.launch.errors.LaunchFailure
import app.http.HttpResponseMessage
import app.json.decode.AuthComponent
import app.json.decode.PermissionChecker
import launcher.AppLauncher
import app.mapping.LogMapper
import app.messaging.BackgroundStartGuard
import app.operations.ActionLambda
import app.operations.SettleLambda
import app.performance.CleaningCallback
import app.performance.CleaningHandlers
import app.performance.CleaningListener
import app.performance.CleaningMapper
import app.performance.CleaningModule
import app.performance.CleaningStep
import app.performance.LaunchHandlers
import app.logging.ConnectOptions
import app.logging.LogBridge as LogHandlers
import app.retry.CallableSource
import app.retry.Completable
import app.retry.ExclusiveLock
import app.retry.PlaybackControl
import app.retry.Result2
import app.retry.Success
import io.reactivex.rxjava3.core.Scheduler
import flows.flatMap
import flows.recover
import app.nordedex.SyncResult2
import app.nordedex.SyncTask
import app.workflow.WorkflowEventAction
import provisioning.ProvisionWorkflow
import tallazo.AppEvent
import tallazo.LoginStateHandler
import tallazo.RequestMapper
import tallazo.TallaZo

/**
 * The meaning of first, second and third depends entirely on kind. A kind whose slots hold other
 * types fails with ClassCastException at the first cast.
 */
class SwitchTask(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            // second and third are the two strings passed to requestProvision. Success values go
            // through ProvisionMapper kind 0 and failures through kind 1, so the caller receives a
            // status either way.
            0 -> {
                val controller = first as ProvisionController
                return (controller.client as ProvisionClient).requestProvision(second as String, third as String)
                        .map(ProvisionMapper(controller, 0))
                    .recover(ProvisionMapper(controller, 1))
            }
            // Here first is the TitanApp, second the HttpResponseMessage and third the
            // ExclusiveLock. The response's items and permission checker feed a SyncTask that is
            // paired with the lock.
            1 -> {
                val response = second as HttpResponseMessage
                val list = response.items()
                val permissionChecker = response.permissionChecker as PermissionChecker
                val appContext = first as TitanApp
                val syncTask = SyncTask(appContext, list, permissionChecker)
                val lock = third as ExclusiveLock
                return SyncResult2(syncTask, lock)
            }
            // The chat session loader and the manager share the same ConnectClientModule, which
            // also supplies the manager's scope.
            2 -> {
                val module = second as ConnectClientModule
                val options = third as ConnectOptions
                return ChatChannelManager(first as ClientRequest, module.scope, ChatSessionLoader(module, options))
            }
            // Copies ten members of the AuthComponent into the ProvisionWorkflow constructor by
            // position, after the lock and scheduler. Their order must match that constructor.
            // userSession is read from deviceRegistry.
            3 -> {
                val auth = third as AuthComponent
                val lock = first as ExclusiveLock
                val scheduler = second as Scheduler
                val loginRequest = auth.loginRequest
                val refreshRequest = auth.refreshRequest
                val logoutRequest = auth.logoutRequest
                val registerRequest = auth.registerRequest
                val accountInfo = auth.accountInfo
                val userSession = auth.deviceRegistry
                val tokenRequest = auth.tokenRequest
                val profileRequest = auth.profileRequest
                val pairingRequest = auth.pairingRequest
                val authenticationFlow = auth.authenticationFlow
                return ProvisionWorkflow(
                    lock, scheduler, loginRequest, refreshRequest, logoutRequest,
                    registerRequest, accountInfo, userSession, tokenRequest, profileRequest,
                    pairingRequest, authenticationFlow
                )
            }
            // Starts cleaning with second as the DataCleaningParameters. CleaningCallback 6
            // receives the start callback and CleaningCallback 7 any error, both tied to the same
            // context.
            4 -> {
                val guard = (first as CleaningModule).backgroundStartGuard as PlaybackControl
                val context = third as ActionContext
                guard.start(CleaningCallback(context, 6)::invoke, second as DataCleaningParameters)
                    .onError(CleaningCallback(context, 7))
                return Unit
            }
            5 -> {
                // Dispatches on the CleaningStep ordinal, so reordering that enum changes which
                // branch runs. Ordinals above 3 throw IllegalStateError(8).
                val step = (first as CleaningStep).ordinal
                val context = third as ActionContext
                val handlers = second as CleaningHandlers
                when (step) {
                    0 -> {
                        val settlementStore = handlers.settlementStore
                        val listener = CleaningListener(context, 2)
                        // The settleAll operation is acquired before settling. On success
                        // SettleLambda runs against the same store, and listener code 3 reports
                        // errors.
                        settlementStore.operations.acquire("settleAll")
                            .onSuccess(SettleLambda(settlementStore, listener))
                            .onError(ErrorHandler(listener, 3))
                    }
                    1 -> {
                        // Errors from the parameter lookup pass through CleaningCallback 29 before
                        // CleaningListener 0 sees them. Success goes on to CleaningMapper step 1.
                        val parameters = context.parameters
                        (handlers.byParameters.invoke(parameters) as Result2)
                            .mapError(CleaningCallback(context, 29))
                            .onSuccess(CleaningMapper(handlers, context, 1))
                            .onError(CleaningListener(context, 0))
                    }
                    2 -> {
                        val settlementStore = handlers.settlementStore
                        // The store's needed() entries are wrapped in Success and then unwrapped,
                        // so bySet receives them unchanged.
                        val entries = settlementStore.needed()
                        // Passes the permissions the modules need to the set handler.
                        val keys = Success(entries).value
                        (handlers.bySet.invoke(keys) as Result2)
                            .onSuccess(CleaningListener(context, 4))
                            .onError(CleaningCallback(context, 22))
                    }
                    3 -> {
                        // This mirrors step 1 for deletion: success goes to CleaningMapper 2 and
                        // failure to listener code 1, with no error mapping in between.
                        val parameters = context.parameters
                        (handlers.byDeleteParameters.invoke(parameters) as Result2)
                            .onSuccess(CleaningMapper(handlers, context, 2))
                            .onError(CleaningListener(context, 1))
                    }
                    else -> throw IllegalStateError(8)
                }
                return Unit
            }
            6 -> {
                val launchHandlers = first as LaunchHandlers
                val launchParams = launchHandlers.collaborator as LaunchParams
                val launchable = second as KDDILaunchable
                val context = third as ActionContext
                // Browser targets need a resolving activity, chat targets a supported service
                var canLaunch: Boolean
                // A browser target counts as launchable when the package manager resolves an
                // activity for a VIEW intent on its URL. A chat target needs its service in the
                // capability list, and any other target is always allowed.
                if (launchable is KDDILaunchable.browser) {
                    val intent = Intent("android.intent.action.VIEW", launchable.url)
                    canLaunch = launchParams.app.packageManager.resolveActivity(intent, 0)
                        ?.let { it -> intent != null } != null
                } else if (launchable is KDDILaunchable.chat) {
                    canLaunch = launchParams.capabilities.chatServices.contains(launchable.service)
                } else {
                    canLaunch = true
                }
                // For example, a browser URL that no installed activity handles leaves canLaunch
                // false. The context then fails with a LaunchFailure carrying the launchable's
                // text, and no launch is attempted.
                if (canLaunch) {
                    val listener = CleaningListener(context, 20)
                    (launchHandlers.service as AppLauncher).launch(launchable).task.start { listener.invoke(it) }
                } else {
                    val toString = second.toString()
                    Navigator.failWithException(context, LaunchFailure(toString))
                }
                return Unit
            }
            7 -> {
                val decoders = first as LogHandlers
                val decoder = decoders.decoder
                val context = second as ActionContext
                // The decoder reads the action's parameters and LogMapper 20 transforms its
                // result. That result is then chained into ActionLambda 13 together with the log
                // event.
                val mapped = (decoder.invoke(context.parameters) as Result2)
                    .map(LogMapper(20))
                val event = third as LogSubsystemEvent
                // Listener code 21 receives failures from either the decode or the chained action;
                // code 22 receives the final success.
                mapped.flatMap(ActionLambda(13, decoders, event))
                    .onError(CleaningListener(context, 21))
                    .onSuccess(CleaningListener(context, 22))
                return Unit
            }
            else -> {
                // Every kind other than 0 to 7 lands here, for example kind 9. first must then be
                // an AppEvent.
                val subsystem = second as TallaZo
                val context = third as ActionContext
                // Events 0 to 3 differ only in the LoginStateHandler code and the EventTask number
                // submitted to the user manager: event 0 uses 13 and 5, event 3 uses 2 and 0.
                // Ordinals above 8 throw IllegalStateError(8).
                when ((first as AppEvent).ordinal) {
                    0 -> {
                        val handler = LoginStateHandler(context, subsystem, 13)
                        val userManager = subsystem.userManager
                        userManager.submit(handler, EventTask(userManager, 5))
                    }
                    1 -> {
                        val handler = LoginStateHandler(context, subsystem, 14)
                        val userManager = subsystem.userManager
                        userManager.submit(handler, EventTask(userManager, 2))
                    }
                    2 -> {
                        val handler = LoginStateHandler(context, subsystem, 12)
                        val userManager = subsystem.userManager
                        userManager.submit(handler, EventTask(userManager, 1))
                    }
                    3 -> {
                        val handler = LoginStateHandler(context, subsystem, 2)
                        val userManager = subsystem.userManager
                        userManager.submit(handler, EventTask(userManager, 0))
                    }
                    4 -> {
                        val parameters = context.parameters
                        // Reads the cached provision state for these parameters and adapts the
                        // Result2 into a Completable source. It then chains it through
                        // RequestMapper 1, and handler 11 subscribes. Event 8 follows the same
                        // path with the login state, RequestMapper 0 and handler 10.
                        val result = subsystem.cachedProvisionState.invoke(parameters) as Result2
                        val completable = Completable(CallableSource(ResultSourceAdapter(result, 10)))
                            .flatMap(RequestMapper(subsystem, 1))
                        val handler = LoginStateHandler(context, subsystem, 11)
                        completable.source.subscribe(handler)
                    }
                    5 -> {
                        // Events 5 and 6 report through a WorkflowEventAction instead of a
                        // LoginStateHandler, but are submitted to the user manager the same way.
                        val handler = WorkflowEventAction(context, 11)
                        val userManager = subsystem.userManager
                        userManager.submit(handler, EventTask(userManager, 4))
                    }
                    6 -> {
                        val handler = WorkflowEventAction(context, 2)
                        val userManager = subsystem.userManager
                        userManager.submit(handler, EventTask(userManager, 3))
                    }
                    // The contract settings come from the user manager's subscriber store, which
                    // exists nowhere: the branch is in SwitchTaskLeftover.kt (README).
                    7 -> Navigator.failWithException(context, UnsupportedOperationException("contractSettings"))
                    8 -> {
                        val parameters = context.parameters
                        val result = subsystem.cachedLoginState.invoke(parameters) as Result2
                        val completable = Completable(CallableSource(ResultSourceAdapter(result, 10)))
                            .flatMap(RequestMapper(subsystem, 0))
                        val handler = LoginStateHandler(context, subsystem, 10)
                        completable.source.subscribe(handler)
                    }
                    else -> throw IllegalStateError(8)
                }
                // Every event branch returns Unit; results reach the caller only through the
                // handlers subscribed or submitted above.
                return Unit
            }
        }
    }
}
