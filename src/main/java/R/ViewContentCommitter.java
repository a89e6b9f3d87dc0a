package R;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import disposal.DisposableSlots;

import observers.ActionDisposable;

import reactive.LogEvent;

public final class ViewContentCommitter implements io.reactivex.rxjava3.core.j_2, InputConnectionCompat.OnCommitContentListener {
    public final View view;

    public ViewContentCommitter(View view) {
        this.view = view;
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // Forwards the commit to InputConnectionCompat for this view and returns its result.
        return InputConnectionCompat.a(this.view, inputContentInfoCompat, i, bundle);
    }

    /**
     * Emits Unit on every global layout of the view until the subscription is disposed.
     */
    @Override // io.reactivex.rxjava3.core.j_2
    public void subscribe(io.reactivex.rxjava3.core.i_2 emitter) {
        LogEvent logEvent = (LogEvent) emitter;
        GlobalLayoutForwarder globalLayoutForwarder = new GlobalLayoutForwarder(logEvent);
        View view = this.view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutForwarder);
        ScrollListenerRemover scrollListenerRemover = new ScrollListenerRemover(view, globalLayoutForwarder, 2);
        // Disposal runs ScrollListenerRemover action 2, which removes the layout listener, so the
        // view tree observer stops holding the emitter.
        DisposableSlots.set(logEvent, new ActionDisposable(scrollListenerRemover, 1));
    }
}
