package R;

import android.view.View;
import android.widget.TextView;

import com.renratro.titan.chat.R;

import errors.IllegalStateError;

import model.Assignment;
import model.AssignmentFailure;

public final class HistoryViewHolder extends ChatViewHolder {
    public HistoryViewHolder(View view) {
        super(view);
    }

    @Override // R.ChatViewHolder
    public final void bind(Assignment assignment) {
        // Only AssignmentFailure items change the view; other assignments leave the text as it
        // was.
        if (assignment instanceof AssignmentFailure) {
            AssignmentFailure assignmentFailure = (AssignmentFailure) assignment;
            switch (assignmentFailure.state) {
                case HistoryLoadingFailure:
                    CharSequence text = this.itemView.getResources().getText(R.string.history_loading_failure);
                    TextView textView = this.messageText;
                    textView.setText(text);
                    return;
                // Any failure state other than HistoryLoadingFailure throws.
                default:
                    throw new IllegalStateError(8);
            }
        }
    }
}
