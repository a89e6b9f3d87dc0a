package R;

import android.view.ViewTreeObserver;

import lazy.Unit;

import reactive.LogEvent;

public final class ScrollChangedForwarder implements ViewTreeObserver.OnScrollChangedListener {
    public final LogEvent emitter;

    public ScrollChangedForwarder(LogEvent logEvent) {
        this.emitter = logEvent;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        // Emits Unit with no position data; subscribers learn only that a scroll changed.
        Unit unit = Unit.INSTANCE;
        this.emitter.emit(unit);
    }
}
