/*
 * Implements Action1 as one class that forwards execute to one of three static methods, picked by
 * selector. It passes on the stored target together with the argument it receives. This lets
 * intent-filter setup, intent dispatch and earphone-state forwarding each be handed around as an
 * Action1.
 */
package com.renratro.diag.engine.audio;

import android.content.Intent;
import android.content.IntentFilter;

import com.renratro.diag.engine.util.Action1;

public final class DispatchingAction implements Action1 {
    public final Object target;
    /**
     * 0 forwards to AggregateContributorFromIntent.addActionToFilter(IntentFilter, ...).
     * 1 forwards to AggregateContributorFromIntent.dispatchUpdate(Intent, ...).
     * 2 forwards to SimpleAudioPlayerImpl.forwardEarphoneState(..., EarphoneState).
     */
    public final int selector;

    public DispatchingAction(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void execute(final Object tracker) {
        // The casts are checked only when execute runs, so target and argument types must fit the
        // selector. For example, selector 1 needs an Intent target and a ContributorFromIntent
        // argument.
        switch (selector) {
            case 0:
                AggregateContributorFromIntent.addActionToFilter((IntentFilter) target, (ContributorFromIntent) tracker);
                break;
            case 1:
                AggregateContributorFromIntent.dispatchUpdate((Intent) target, (ContributorFromIntent) tracker);
                break;
            // Selector 2 lands here, and so does every value other than 0 or 1.
            default:
                SimpleAudioPlayerImpl.forwardEarphoneState((SimpleAudioPlayerImpl) target, (EarphoneState) tracker);
                break;
        }
    }
}
