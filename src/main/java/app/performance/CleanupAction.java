/*
 * No-argument cleanup callback in which kind picks the owner cast and the teardown. Kind 0 stops
 * an ActionFactory's client, kind 2 notifies and clears a HardwareSession, and kinds above 2
 * detach a Session and report a result. Each branch returns Unit.
 */
package app.performance;

import app.channel.Handler2;
import app.hardware.HardwareSession;
import app.messaging.MessageListener;
import app.screen.ResultMapper;
import app.screen.ScreenEvent;
import app.session.Session;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CleanupAction implements Function0 {
    public final int kind;
    public final Handler2 owner;

    public CleanupAction(Handler2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((ActionFactory) owner).client.stop();
                return Unit.INSTANCE;
            case 1:
                {
                    Object monitor = ((TraceRouter) owner).monitor;
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // Kind 2 expects a DualHandler whose second member is a HardwareSession.
                    HardwareSession session = (HardwareSession) ((DualHandler) owner).second;
                    ResultMapper callback = session.callback;
                    if (callback != null) {
                        // STOP is sent before callback and state are cleared, so running this
                        // again finds callback null and sends nothing.
                        callback.invoke(ScreenEvent.STOP);
                    }
                    session.callback = null;
                    session.state = null;
                    return Unit.INSTANCE;
                }
            default:
                {
                    Session session = (Session) ((DualHandler) owner).first;
                    MessageListener listener = session.listener;
                    // Kinds above 2 treat the first member as a Session. The listener is removed
                    // before current is cleared, and onResult, when set, receives DiagResult(2).
                    session.dispatcher.removeListener(listener);
                    session.current = null;
                    Action1 onResult = (Action1) session.options.onResult;
                    if (onResult != null) {
                        onResult.execute(new DiagResult(2));
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
