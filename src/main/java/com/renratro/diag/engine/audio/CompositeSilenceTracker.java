package com.renratro.diag.engine.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Responsible for maintaining a up-to-date view of whether the phone is in silent mode.
 */
class CompositeSilenceTracker extends AggregateContributorFromIntent<Silent> {

	public interface Listener {
		void onChange(boolean isSilent);
	}

	@Nullable
	private Listener listener;

	@NonNull
	private Silent currentState;

	/**
	 * @param contributions Trackers whose states are combined; the phone counts as silent if any of them is silent.
	 * @param context       Context.
	 */
	public CompositeSilenceTracker(@NonNull Context context, @NonNull List<ContributorFromIntent<Silent>> contributions) {
		super(context, contributions);
		// Inside sync(), the first update sees currentState still null, so it always assigns; no
		// listener is set yet, so nothing is notified.
		this.currentState = sync(); // the contributors are set by the super constructor
	}

	@Override
	public void update(@NonNull List<Silent> contributions) {
		// Silent if any contributor is silent; with no contributors the phone is never silent.
		final Silent newState = contributions.contains(Silent.silent) ? Silent.silent : Silent.notSilent;
		if (newState != currentState) {
			currentState = newState;
			notifyListener(newState);
		}
	}

	private Silent sync() {
		super.update();
		return currentState;
	}

	public void setListener(@Nullable Listener listener) {
		this.listener = listener;
		// Clearing the listener unregisters the receiver; setting one reports the current state
		// before registering.
		if (null == listener) {
			unregister();
		} else {
			notifyListener(currentState);
			startListening();
		}
	}

	private void notifyListener(@NonNull Silent newState) {
		if (null != listener) {
			listener.onChange(newState == Silent.silent);
		}
	}
}
