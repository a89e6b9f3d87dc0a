/*
 * After each edit, pushes the message input's text, trimmed at both ends, into the view model's
 * inputSubject. The before-change and on-change callbacks do nothing.
 */
package R;

import android.text.Editable;
import android.text.TextWatcher;

import com.renratro.titan.chat.ui.ChatActivity;

import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {
    public final ChatActivity activity;

    public SearchTextWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        ChatViewModel viewModel = this.activity.getViewModel();
        // Whitespace is trimmed before sending: "  hi " goes out as "hi", and an input of only
        // spaces as an empty string.
        viewModel.inputSubject.onNext(StringsKt.trim((CharSequence) String.valueOf(editable)).toString());
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
