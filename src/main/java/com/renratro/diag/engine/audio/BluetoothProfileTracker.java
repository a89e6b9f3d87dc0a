/*
 * Tracks whether a Bluetooth headset is connected. forHeadset seeds the state from the adapter's
 * current headset connection state and requests a profile proxy. Until onServiceConnected sets
 * connected, intents passed to update are ignored. After that, each matching connection-state
 * intent maps EXTRA_STATE to plugged, unplugged or unspecified. onServiceDisconnected resets the
 * state to unspecified and stops updates again, and close releases the proxy.
 */
package com.renratro.diag.engine.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Responsible for listening to changes to a bluetooth profile's connection state
 * and maintaining the current state.
 */
class BluetoothProfileTracker implements ContributorFromIntent<EarphoneState>, BluetoothProfile.ServiceListener {

	/**
	 * Default for getIntExtra, so an intent without EXTRA_STATE yields unspecified rather than
	 * unplugged.
	 */
	private static final int NO_STATE = -1;
	@NonNull
	private EarphoneState currentState;

	@NonNull
	private final String intentAction;

	private boolean connected;

	private BluetoothAdapter adapter;

	private BluetoothProfile proxy;

	private BluetoothProfileTracker(@NonNull EarphoneState initialState, @NonNull String intentAction) {
		currentState = initialState;
		this.intentAction = intentAction;
	}

	/**
	 * Creates and initializes a Bluetooth headset tracker.
	 * Updates through {@link BluetoothProfileTracker#update(Intent)} are ignored until the profile proxy
	 * requested with {@link BluetoothAdapter#getProfileProxy(Context, BluetoothProfile.ServiceListener, int)} is connected.
	 */
	@NonNull
	public static BluetoothProfileTracker forHeadset(@NonNull Context context, @NonNull BluetoothAdapter bluetoothAdapter) {
		final boolean isPresent = BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
		final String intentAction = BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED;
		final BluetoothProfileTracker tracker = new BluetoothProfileTracker(isPresent ? EarphoneState.plugged : EarphoneState.unplugged, intentAction);
		// Kept so close can release the proxy through the same adapter; it is set before
		// getProfileProxy, whose result arrives through onServiceConnected.
		tracker.adapter = bluetoothAdapter;
		bluetoothAdapter.getProfileProxy(context, tracker, BluetoothProfile.HEADSET);
		return tracker;
	}

	@NonNull
	@Override
	public String intentAction() {
		return this.intentAction;
	}

	@Override
	public void update(@NonNull Intent intent) {
		if (connected) {
			final String action = intent.getAction();
			if (action != null && action.equals(intentAction())) {
				switch (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, NO_STATE)) {
					case BluetoothProfile.STATE_CONNECTED:
						currentState = EarphoneState.plugged;
						break;
					case NO_STATE:
						currentState = EarphoneState.unspecified;
						break;
					// Only a fully connected headset counts as plugged. Transitional and unknown
					// values all give unplugged; for example, STATE_CONNECTING yields unplugged.
					case BluetoothProfile.STATE_CONNECTING:
					case BluetoothProfile.STATE_DISCONNECTING:
					case BluetoothProfile.STATE_DISCONNECTED:
					default:
						currentState = EarphoneState.unplugged;
						break;
				}
			}
		}
	}

	@NonNull
	@Override
	public EarphoneState getState() {
		return currentState;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		this.proxy = proxy;
		connected = true;
	}

	/**
	 * Closes the headset profile proxy, once it has connected, so its service binding ends.
	 */
	void close() {
		if (proxy != null) {
			adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
			proxy = null;
		}
	}

	@Override
	public void onServiceDisconnected(int profile) {
		// Without the proxy the last known state can't be relied on, so it becomes unspecified.
		currentState = EarphoneState.unspecified;
		connected = false;
	}
}
