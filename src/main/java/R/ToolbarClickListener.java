/*
 * Click handler whose action picks the effect. Action 0 closes the host activity. Any other value
 * treats the host as a ChatActivity, emits Unit on the view model's sendSubject and then empties
 * the message input.
 */
package R;

import android.view.View;
import android.widget.EditText;

import com.renratro.titan.chat.ui.ChatActivity;

import kotlin.Unit;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final ToolbarActivity host;

    public ToolbarClickListener(ToolbarActivity toolbarActivity, int i) {
        this.action = i;
        this.host = toolbarActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ToolbarActivity toolbarActivity = this.host;
        switch (this.action) {
            case 0:
                toolbarActivity.finish();
                break;
            default:
                int i = ChatActivity.DEFAULT_MODE;
                // The host must really be a ChatActivity for any action other than 0; otherwise
                // this cast throws ClassCastException.
                ChatActivity chatActivity = (ChatActivity) toolbarActivity;
                PublishSubject<Object> sendSubject = chatActivity.getViewModel().sendSubject;
                Unit unit = Unit.INSTANCE;
                // The send signal is emitted while the input still holds the typed text; only
                // afterwards does setText(null) empty the field.
                sendSubject.onNext(unit);
                ((EditText) chatActivity.getBinding().messageInput).setText((CharSequence) null);
                break;
        }
    }
}
