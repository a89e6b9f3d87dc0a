package R;

import android.view.ViewTreeObserver;

import lazy.Unit;

import reactive.LogEvent;

public final class GlobalLayoutForwarder implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LogEvent emitter;

    public GlobalLayoutForwarder(LogEvent logEvent) {
        this.emitter = logEvent;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Emits Unit with no layout data; subscribers learn only that a layout pass ran.
        Unit unit = Unit.INSTANCE;
        this.emitter.emit(unit);
    }
}
