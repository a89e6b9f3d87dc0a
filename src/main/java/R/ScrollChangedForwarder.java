/*
 * Turns each scroll change in a view tree into a Unit item on an RxJava emitter.
 * ScrollListenerRemover action 1 removes it from a RecyclerView's tree.
 */
package R;

import android.view.ViewTreeObserver;

import kotlin.Unit;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class ScrollChangedForwarder implements ViewTreeObserver.OnScrollChangedListener {
    public final ObservableEmitter<Object> emitter;

    public ScrollChangedForwarder(ObservableEmitter<Object> logEvent) {
        this.emitter = logEvent;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        Unit unit = Unit.INSTANCE;
        this.emitter.onNext(unit);
    }
}
