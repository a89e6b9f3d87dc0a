/*
 * Each subscription creates and registers its own GlobalLayoutForwarder. A ScrollListenerRemover
 * with action 2 is the cancellable, removing that forwarder when the subscription is disposed.
 */
package R;

import android.view.View;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits on each global layout of the view (its content size settling); disposing removes the
 * listener.
 */
public final class ViewContentCommitter implements ObservableOnSubscribe<Object> {
    public final View view;

    public ViewContentCommitter(View view) {
        this.view = view;
    }

    @Override // io.reactivex.rxjava3.core.ObservableOnSubscribe
    public void subscribe(ObservableEmitter<Object> emitter) {
        GlobalLayoutForwarder globalLayoutForwarder = new GlobalLayoutForwarder(emitter);
        View view = this.view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutForwarder);
        ScrollListenerRemover scrollListenerRemover = new ScrollListenerRemover(view, globalLayoutForwarder, 2);
        // Without the cancellable, the listener would stay on the view tree and keep emitting into
        // a finished emitter.
        emitter.setCancellable(scrollListenerRemover::run);
    }
}
