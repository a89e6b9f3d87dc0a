/*
 * Outcome whose start and cancel behaviour is chosen by kind: kind 0 works on a CommitHandle, and
 * any other kind works on a MessagingSubsystem for one EventType. Start attaches a handler or
 * posts work so that results reach the callback context. Cancel schedules a clear of the matching
 * dispatcher's pending queue, then removes the cached entry under the cache lock if a
 * CleaningListener accepts it. Target and argument are cast according to kind (a CommitHandle and
 * a Unit key, or an EventType and a subsystem), so they must match the kind.
 */
package app.performance;

import app.cache.LockedMap;
import app.channel.ActionContext;
import app.channel.Outcome;
import app.channel.Navigator;
import app.messaging2.EventType;
import app.messaging2.EventTypeSwitchMap;
import app.messaging2.MessagingSubsystem;
import app.retry.Result2;
import app.util.IllegalStateError;
import app.tasks.TaskLambda;
import bridge.SerialDispatcher;
import com.renratro.titan.subsystems.messaging.models.MessagingCheckPermissionsResponse;
import settings.MessagingSettingStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class CancellableAction implements Outcome {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final ActionContext callback;

    public CancellableAction(Object target, Object argument, ActionContext callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
                {
                    CommitHandle handle = (CommitHandle) this.target;
                    SerialDispatcher client = handle.client;
                    // The clear is handed to the dispatcher's executor instead of running on the
                    // calling thread, so it may still be pending when cancel returns.
                    client.executor.execute(client.pending::clear);
                    Function1 matcher = new CleaningListener(callback, 5);
                    Unit key = (Unit) argument;
                    LockedMap cache = handle.cache;
                    ReentrantLock lock = (ReentrantLock) cache.lock;
                    // Holding the lock makes the read, the matcher check and the removal one step,
                    // and finally releases it even if the matcher throws.
                    lock.lock();
                    LinkedHashMap map = (LinkedHashMap) cache.map;
                    try {
                        // Drop the cached entry only when the matcher accepts it
                        Object existing = map.get(key);
                        // A missing key gives null, so the matcher is not called and the map stays
                        // as it is.
                        if (existing != null && (Boolean) matcher.invoke(existing)) {
                            map.remove(key);
                        }
                    } finally {
                        lock.unlock();
                    }
                    return;
                }
            default:
                {
                    int[] mapping = EventTypeSwitchMap.$SwitchMap$app$messaging2$EventType;
                    EventType eventType = (EventType) this.target;
                    // The table turns the ordinal into a case number; a constant it does not list
                    // gives 0, which reaches the default and throws.
                    int index = mapping[eventType.ordinal()];
                    MessagingSubsystem subsystem = (MessagingSubsystem) argument;
                    switch (index) {
                        case 1:
                            {
                                SerialDispatcher sendRequest = subsystem.sendRequest;
                                sendRequest.executor.execute(sendRequest.pending::clear);
                                break;
                            }
                        case 2:
                            {
                                SerialDispatcher refreshRequest = subsystem.refreshRequest;
                                refreshRequest.executor.execute(refreshRequest.pending::clear);
                                break;
                            }
                        case 3:
                            // Case 3 returns at once, skipping both the dispatcher clear and the
                            // cache removal below.
                            return;
                        default:
                            throw new IllegalStateError(8);
                    }
                    // Only cases 1 and 2 reach this point, and the cache entry is keyed by the
                    // EventType itself.
                    LockedMap cache = subsystem.cache;
                    Function1 matcher = new CleaningListener(callback, 25);
                    ReentrantLock lock = (ReentrantLock) cache.lock;
                    lock.lock();
                    LinkedHashMap map = (LinkedHashMap) cache.map;
                    try {
                        Object existing = map.get(eventType);
                        if (existing != null && (Boolean) matcher.invoke(existing)) {
                            map.remove(eventType);
                        }
                    } finally {
                        lock.unlock();
                    }
                    return;
                }
        }
    }

    @Override
    public final void start() {
        switch (kind) {
            case 0:
                {
                    CommitHandle handle = (CommitHandle) this.target;
                    // Kind 0 start only attaches the handle's request to its client and writes
                    // nothing to the cache.
                    handle.client.attach(handle.request);
                    return;
                }
            default:
                {
                    int[] mapping = EventTypeSwitchMap.$SwitchMap$app$messaging2$EventType;
                    EventType eventType = (EventType) this.target;
                    int index = mapping[eventType.ordinal()];
                    MessagingSubsystem subsystem = (MessagingSubsystem) argument;
                    switch (index) {
                        case 1:
                            // Cancel later clears this same send dispatcher for case 1.
                            subsystem.sendRequest.attach(subsystem.pushHandler);
                            break;
                        case 2:
                            {
                                // Case 2 posts a task carrying the subsystem and event type to
                                // messageState, and cancel later clears the refresh dispatcher.
                                TaskLambda task = new TaskLambda(14, subsystem, eventType);
                                subsystem.messageState.post(task);
                                break;
                            }
                        case 3:
                            {
                                // The value is either a failure or the permission status
                                Object value = subsystem.permissionStatus();
                                // A non-null result means the value is a failure, and only its
                                // message reaches the callback. The original exception is not
                                // passed on.
                                Throwable error = value instanceof Throwable ? (Throwable) value : null;
                                ActionContext payload = this.callback;
                                if (error == null) {
                                    MessagingSettingStatus status = (MessagingSettingStatus) value;
                                    // The status is wrapped in a response and mapped by
                                    // pushMapper; the resulting Result2 reports success and
                                    // failure to the same callback through two CleaningListener
                                    // kinds.
                                    MessagingCheckPermissionsResponse response = new MessagingCheckPermissionsResponse(status);
                                    ((Result2) subsystem.pushMapper.invoke(response)).onSuccess(new CleaningListener(payload, 23)).onFailure(new CleaningListener(payload, 24));
                                    break;
                                }
                                // If the failure has no message, the new Exception passed on has a
                                // null message as well.
                                Navigator.failWithException(payload, new Exception(error.getMessage()));
                                break;
                            }
                        default:
                            throw new IllegalStateError(8);
                    }
                    return;
                }
        }
    }
}
