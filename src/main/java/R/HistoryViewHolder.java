/*
 * Binds history rows. For an AssignmentFailure in the HistoryLoadingFailure state, it sets the
 * message text to the history loading failure string.
 */
package R;

import android.view.View;
import android.widget.TextView;

import com.renratro.titan.chat.R;


import app.chat.model.Assignment;
import app.chat.model.AssignmentFailure;

public final class HistoryViewHolder extends ChatViewHolder {
    public HistoryViewHolder(View view) {
        super(view);
    }

    @Override // R.ChatViewHolder
    public final void bind(Assignment assignment) {
        // Assignments that are not failures leave the view untouched, so a recycled row keeps its
        // earlier text.
        if (assignment instanceof AssignmentFailure) {
            AssignmentFailure assignmentFailure = (AssignmentFailure) assignment;
            switch (assignmentFailure.state) {
                case HistoryLoadingFailure:
                    CharSequence text = this.itemView.getResources().getText(R.string.history_loading_failure);
                    TextView textView = this.messageText;
                    textView.setText(text);
                    return;
                default:
                    // Any other failure state throws, so a new HistoryState needs its own branch
                    // here.
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        }
    }
}
