/*
 * Turns each global layout pass of a view tree into a Unit item on an RxJava emitter.
 * ViewContentCommitter registers it, and ScrollListenerRemover action 2 removes it.
 */
package R;

import android.view.ViewTreeObserver;

import kotlin.Unit;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class GlobalLayoutForwarder implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ObservableEmitter<Object> emitter;

    public GlobalLayoutForwarder(ObservableEmitter<Object> logEvent) {
        this.emitter = logEvent;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Unit unit = Unit.INSTANCE;
        this.emitter.onNext(unit);
    }
}
