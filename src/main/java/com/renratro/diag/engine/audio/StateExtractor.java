/*
 * A Function that reads the current EarphoneState held by a ContributorFromIntent such as
 * WiredHeadsetTracker.
 */
package com.renratro.diag.engine.audio;

import com.renratro.diag.engine.util.Function;

// MT: thread-safe.
public final class StateExtractor implements Function<ContributorFromIntent<EarphoneState>, EarphoneState> {

    @Override
    public EarphoneState apply(final ContributorFromIntent<EarphoneState> wiredHeadsetTracker) {
        return wiredHeadsetTracker.getState();
    }
}
