/*
 * Combines wired and Bluetooth earphone trackers into one plugged or unplugged signal for a
 * listener. The legacy factory pairs a wired-headset tracker with a Bluetooth headset profile
 * tracker when a default adapter exists. The API 23 factory pairs the wired tracker with a
 * SafeBluetoothDeviceTracker and adds an AudioDevicesMonitor that watches A2DP and SCO outputs.
 * Every broadcast updates each contributor, and then update reduces their states, notifying the
 * listener only on change. unregister stops the monitor, closes profile proxies and then drops the
 * receiver.
 */
package com.renratro.diag.engine.audio;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Responsible for maintaining an updated tracker for earphones.
 */
class CompositeEarphoneTracker extends AggregateContributorFromIntent<EarphoneState> implements EarphoneConnection {

	/**
	 * Starts as unspecified, which update never produces, so the first reduced state is always
	 * reported.
	 */
	@NonNull
	private EarphoneState currentState;

	@Nullable
	private final AudioDevicesMonitor audioDevicesMonitor;

	@Nullable
	private final Action1<EarphoneState> earphoneListener;

	/**
	 * Tracks wired headsets and, through an {@link AudioDevicesMonitor}, bluetooth A2DP and SCO audio devices.
	 */
	@NonNull
	@RequiresApi(api = 23)
	public static EarphoneConnection safeEarphoneConnection(@NonNull Context context, @NonNull Action1<EarphoneState> listener) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		final Set<Integer> audioDevices = new HashSet<>();
		audioDevices.add(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
		audioDevices.add(AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
		final AudioDevicesMonitor audioDevicesMonitor = new AudioDevicesMonitor(audioManager, context, audioDevices);
		final List<ContributorFromIntent<EarphoneState>> contributors = new ArrayList<>();
		contributors.add(wiredHeadsetTracker(context));
		contributors.add(new SafeBluetoothDeviceTracker());
		return new CompositeEarphoneTracker(context, listener, contributors, audioDevicesMonitor);
	}

	@NonNull
	public static EarphoneConnection legacyEarphoneConnection(@NonNull Context context, @NonNull Action1<EarphoneState> connectionStateListener) {
		final List<ContributorFromIntent<EarphoneState>> contributors = new ArrayList<>();
		contributors.add(wiredHeadsetTracker(context));
		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {
			contributors.add(bluetoothHeadsetTracker(context, bluetoothAdapter));
		}
		return new CompositeEarphoneTracker(context, connectionStateListener, contributors);
	}

	@NonNull
	public static ContributorFromIntent<EarphoneState> bluetoothHeadsetTracker(@NonNull Context context, @NonNull BluetoothAdapter bluetoothAdapter) {
		return BluetoothProfileTracker.forHeadset(context, bluetoothAdapter);
	}

	@NonNull
	public static ContributorFromIntent<EarphoneState> wiredHeadsetTracker(@NonNull Context context) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		final EarphoneState initialState;
		// Without an audio service the wired state is unknown; in update an unspecified state
		// never counts as plugged.
		if (null == audioManager) {
			initialState = EarphoneState.unspecified;
		} else {
			initialState = audioManager.isWiredHeadsetOn() ? EarphoneState.plugged : EarphoneState.unplugged;
		}
		return new WiredHeadsetTracker(initialState);
	}

	public CompositeEarphoneTracker(
		@NonNull Context context,
		@NonNull Action1<EarphoneState> earphoneListener,
		@NonNull List<ContributorFromIntent<EarphoneState>> contributors
	) {
		super(context, contributors);
		this.currentState = EarphoneState.unspecified;
		this.earphoneListener = earphoneListener;
		this.audioDevicesMonitor = null; //null if there is no device monitor because we don't watch for it
		startListening();
	}

	@RequiresApi(api = 23)
	public CompositeEarphoneTracker(
		@NonNull Context context,
		@NonNull Action1<EarphoneState> earphoneListener,
		@NonNull List<ContributorFromIntent<EarphoneState>> contributors,
		@NonNull AudioDevicesMonitor audioDevicesMonitor
	) {
		super(context, contributors);
		this.currentState = EarphoneState.unspecified;
		this.earphoneListener = earphoneListener;
		this.audioDevicesMonitor = audioDevicesMonitor;
		startListening();
		// The monitor starts after the receiver is registered; start immediately broadcasts the
		// current connection state of the watched device types.
		startMonitor();
	}

	@Override
	public void unregister() {
		stopMonitor();//stop monitor first.
		// Only BluetoothProfileTracker contributors hold a profile proxy, so only those are closed
		// here.
		for (ContributorFromIntent<EarphoneState> contributor : contributors) {
			if (contributor instanceof BluetoothProfileTracker) {
				((BluetoothProfileTracker) contributor).close();
			}
		}
		super.unregister();
	}

	private void startMonitor() {
		// The version check guards the API 23 monitor calls; the legacy constructor leaves the
		// monitor null, which makes this a no-op.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != audioDevicesMonitor) {
			audioDevicesMonitor.start();
		}
	}

	private void stopMonitor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != audioDevicesMonitor) {
			audioDevicesMonitor.stop();
		}
	}

	private void notifyListener(@NonNull EarphoneState newState) {
		if (null != earphoneListener) {
			earphoneListener.execute(newState);
		}
	}

	@Override
	public void update(@NonNull List<EarphoneState> contributions) {
		// Any plugged contributor wins. For example, [unplugged, plugged] gives plugged, while
		// [unspecified, unplugged] gives unplugged.
		final EarphoneState newState = contributions.contains(EarphoneState.plugged) ? EarphoneState.plugged : EarphoneState.unplugged;
		if (newState != currentState) {
			currentState = newState;
			notifyListener(newState);
		}
	}
}
