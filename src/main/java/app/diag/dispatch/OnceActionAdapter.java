/*
 * Adapts a OnceAction1 to Action1 by passing the argument of execute to one of the delegate's run
 * overloads. Discriminator 0 casts the argument to DiagnosticExecutionStrategy, and any other
 * value casts it to DiagResult. An argument of the wrong type therefore throws ClassCastException.
 */
package app.diag.dispatch;

import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;

public final class OnceActionAdapter implements Action1 {

    public final int discriminator;
    public final OnceAction1 delegate;

    public OnceActionAdapter(OnceAction1 onceAction, int sentinel) {
        this.discriminator = sentinel;
        this.delegate = onceAction;
    }

    @Override
    public final void execute(Object object) {
        switch (this.discriminator) {
            case 0:
                this.delegate.run((DiagnosticExecutionStrategy) object);
                break;
            default:
                this.delegate.run((DiagResult) object);
                break;
        }
    }
}
