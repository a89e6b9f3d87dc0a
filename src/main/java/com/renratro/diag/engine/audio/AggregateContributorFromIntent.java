/*
 * Combines several intent-driven contributors behind one broadcast receiver. The constructor
 * registers a filter holding each contributor's action. Each received intent goes to every
 * contributor, and then their current states are gathered in list order and passed to the
 * subclass's update(List), which decides how to reduce them.
 */
package com.renratro.diag.engine.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.internal.Compat;

import java.util.List;

abstract class AggregateContributorFromIntent<State> {

	@NonNull
	private final Context context;

	@NonNull
	final List<ContributorFromIntent<State>> contributors;

	private static final String TAG = AggregateContributorFromIntent.class.getName();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			ListUtil.forEach(contributors, contributor -> contributor.update(intent));
			// Runs only after every contributor has seen the intent, so the gathered states
			// already reflect this broadcast.
			update();
		}
	};

	public abstract void update(@NonNull List<State> contributions);

	public AggregateContributorFromIntent(@NonNull Context context, @NonNull List<ContributorFromIntent<State>> contributors) {
		this.context = context;
		this.contributors = contributors;
		startListening();
	}

	static void addActionToFilter(IntentFilter filter, ContributorFromIntent<?> contributor) {
		filter.addAction(contributor.intentAction());
	}

	static void dispatchUpdate(Intent intent, ContributorFromIntent<?> contributor) {
		contributor.update(intent);
	}

	public void startListening() {
		final IntentFilter filter = new IntentFilter();
		ListUtil.forEach(contributors, contributor -> filter.addAction(contributor.intentAction()));
		Compat.registerReceiver(context, receiver, filter);
	}

	public void unregister() {
		try {
			// Throws IllegalArgumentException when the receiver is not registered, for example on
			// a second unregister call; this is logged and not rethrown.
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Cannot unregister unknown receiver");
		}
	}

	public void update() {
		// The list keeps the contributors' order, one state per contributor.
		final List<State> contributions = ListUtil.map(contributors, ContributorFromIntent::getState);
		update(contributions);
	}
}
