/*
 * Broadcast receiver that hands every intent it receives, unchanged, to one listener. The caller
 * chooses which broadcasts count by passing a filter to register, and unregister uses the same
 * stored context.
 */
package com.renratro.diag.engine.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renratro.diag.internal.Compat;
import com.renratro.diag.statistic.DiagLogger;

class AudioInterruption extends BroadcastReceiver {

	public interface InterruptionListener {
		void interrupted(Intent intent);
	}

	private final InterruptionListener interruptionListener;
	private final Context context;

	public AudioInterruption(Context context, InterruptionListener interruptionListener) {
		this.interruptionListener = interruptionListener;
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context argument of onReceive is ignored; the listener gets only the intent.
		interruptionListener.interrupted(intent);
	}


	public void register(IntentFilter filter) {
		Compat.registerReceiver(context, this, filter);
	}


	public void unregister() {
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e){
			// Logging instead of rethrowing lets unregister be called repeatedly without crashing.
			DiagLogger.throwable(e);
		} // thrown when the receiver is not registered
	}
}
