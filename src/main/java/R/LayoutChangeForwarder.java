/*
 * Turns every layout change of a view into a Unit item on an RxJava emitter. The eight bounds
 * arguments are ignored. ScrollListenerRemover's default branch removes it from a LinearLayout.
 */
package R;

import android.view.View;

import kotlin.Unit;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class LayoutChangeForwarder implements View.OnLayoutChangeListener {
    public final ObservableEmitter<Object> emitter;

    public LayoutChangeForwarder(ObservableEmitter<Object> logEvent) {
        this.emitter = logEvent;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Unit unit = Unit.INSTANCE;
        this.emitter.onNext(unit);
    }
}
