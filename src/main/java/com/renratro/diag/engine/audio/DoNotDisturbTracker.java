/*
 * Reports the phone as silent whenever the notification interruption filter is anything other than
 * INTERRUPTION_FILTER_ALL. The state is read at construction and re-read only when an
 * interruption-filter-changed intent arrives.
 */
package com.renratro.diag.engine.audio;

import android.app.NotificationManager;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = 23)
class DoNotDisturbTracker implements ContributorFromIntent<Silent> {

	private final NotificationManager notificationManager;

	private Silent currentState;

	public DoNotDisturbTracker(@NonNull NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
		this.currentState = syncState();
	}

	@NonNull
	private Silent syncState() {
		// Every other filter value counts as silent, for example priority-only, alarms-only or
		// none.
		return notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL ? Silent.notSilent : Silent.silent;
	}

	@NonNull
	@Override
	public String intentAction() {
		return NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED;
	}

	@Override
	public void update(@NonNull Intent intent) {
		String action = intent.getAction();
		// Intents with other actions leave the cached state untouched.
		if (action != null && action.equals(intentAction())) {
			this.currentState = syncState();
		}
	}

	@NonNull
	@Override
	public Silent getState() {
		return currentState;
	}
}
