package com.renratro.diag.engine.audio;

/**
 * Returned by the CompositeEarphoneTracker factories; call unregister once listening is no longer
 * needed.
 */
public interface EarphoneConnection {
	void unregister(); // stops the broadcast receivers from receiving broadcasts
}
