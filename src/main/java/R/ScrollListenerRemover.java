/*
 * Runnable that undoes one listener registration, chosen by action. Action 0 removes a
 * ChatScrollListener from the activity's message list. Action 1 removes a ScrollChangedForwarder
 * from a RecyclerView's view tree, and action 2 a GlobalLayoutForwarder from a view's tree. Any
 * other value removes a LayoutChangeForwarder from a LinearLayout. ViewContentCommitter hands it
 * to setCancellable with action 2. The target and listener must have the types the action expects,
 * or the casts throw ClassCastException.
 */
package R;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renratro.titan.chat.ui.ChatActivity;


public final class ScrollListenerRemover implements Runnable {
    public final int action;
    public final Object listener;
    public final KeyEvent.Callback target;

    public ScrollListenerRemover(KeyEvent.Callback callback, Object obj, int i) {
        this.action = i;
        this.target = callback;
        this.listener = obj;
    }

    @Override
    public final void run() {
        KeyEvent.Callback callback = this.target;
        switch (this.action) {
            case 0:
                ((RecyclerView) ((ChatActivity) callback).getBinding().messageList).removeOnScrollListener((ChatScrollListener) this.listener);
                break;
            case 1:
                ((RecyclerView) callback).getViewTreeObserver().removeOnScrollChangedListener((ScrollChangedForwarder) this.listener);
                break;
            case 2:
                ((View) callback).getViewTreeObserver().removeOnGlobalLayoutListener((GlobalLayoutForwarder) this.listener);
                break;
            default:
                ((LinearLayout) callback).removeOnLayoutChangeListener((LayoutChangeForwarder) this.listener);
                break;
        }
    }
}
