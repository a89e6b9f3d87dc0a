package R;

import com.renratro.titan.chat.ui.ChatActivity;

import app.chat.model.Assignment;
import app.descriptors.AuthClient;

import app.net.probe.Logger2;

/**
 * AuthClient that also keeps a reference to its ChatActivity, whose view model gets the retry
 * (approve) and clear (reject) of a failed message.
 */
public final class ActivityViewHolder extends AuthClient {
    public final ChatActivity activity;

    public ActivityViewHolder(ChatActivity chatActivity, Logger2 contextKey) {
        super(contextKey);
        this.activity = chatActivity;
    }

    @Override
    public void onApproveClicked(Assignment assignment) {
        activity.getViewModel().retrySubject.onNext(assignment);
    }

    @Override
    public void onRejectClicked(Assignment assignment) {
        activity.getViewModel().clearSubject.onNext(assignment);
    }
}
