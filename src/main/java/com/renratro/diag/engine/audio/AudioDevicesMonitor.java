package com.renratro.diag.engine.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.HashSet;
import java.util.Set;

/**
 * Reduces whether any device of the given types is connected to one boolean, broadcast within this
 * app only when it flips.
 */
@RequiresApi(api = 23)
class AudioDevicesMonitor {
	/**
	 * Broadcast action sent whenever the connection state of the targeted audio device types changes,
	 * and once when monitoring first starts.
	 */
	public static final String ACTION_AUDIO_DEVICES_CHANGED = "com.renratro.diag.engine.audio.ACTION_AUDIO_DEVICES_CHANGED";
	public static final String EXTRA_CONNECTION_STATE = "connectionState";

	@NonNull
	private final Set<Integer> types;
	@NonNull
	private final AudioManager audioManager;
	/**
	 * Null until the first broadcast, so the first state is always sent, even when it is false.
	 */
	@Nullable
	private Boolean lastConnectionState = null;

	private final AudioDeviceListener audioDeviceListener = new AudioDeviceListener();

	@NonNull
	private final Context context;

	/**
	 * Keeps track of currently connected devices.
	 */
	private final Set<Integer> connectedDevices = new HashSet<>();

	public AudioDevicesMonitor(
		@NonNull AudioManager audioManager,
		@NonNull Context context,
		@NonNull Set<Integer> types
	) {
		this.audioManager = audioManager;
		this.context = context;
		// Copied so later changes to the caller's set do not change which types are tracked.
		this.types = new HashSet<>(types);
	}

	/**
	 * Registers an audio device listener to watch {@link AudioDeviceCallback#onAudioDevicesAdded(AudioDeviceInfo[])
	 * added} and {@link AudioDeviceCallback#onAudioDevicesRemoved(AudioDeviceInfo[]) removed} devices.
	 * Note The callbacks will be received in the application's main thread.
	 */
	public void start() {
		// A null handler delivers the callbacks on the main thread.
		audioManager.registerAudioDeviceCallback(audioDeviceListener, null);

		// report the devices already connected at registration time
		sendInitialBroadcast();
	}

	/**
	 * Unregister the audio device listener.
	 */
	public void stop() {
		audioManager.unregisterAudioDeviceCallback(audioDeviceListener);
		// start() rebuilds the set from the devices connected at that time.
		connectedDevices.clear();
	}


	/**
	 * Sends an initial broadcast that is useful in inferring the state of the system before audio device callbacks are first received.
	 */
	private void sendInitialBroadcast() {
		// Only output devices are considered.
		final AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
		addDevices(devices);
	}

	public class AudioDeviceListener extends AudioDeviceCallback {

		private AudioDeviceListener() {
		}

		@Override
		public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
			addDevices(addedDevices);
		}

		@Override
		public void onAudioDevicesRemoved(final AudioDeviceInfo[] removedDevices) {
			removeDevices(removedDevices);
		}
	}

	private void addDevices(final AudioDeviceInfo[] addedDevices) {
		for (final AudioDeviceInfo deviceInfo : addedDevices) {
			if (types.contains(deviceInfo.getType())) {
				// Keyed by device id, so a device reported both at start and by the callback is
				// counted once.
				connectedDevices.add(deviceInfo.getId());
			}
		}
		// Example: with A2DP and SCO connected the state is true; removing one keeps it true and
		// sends nothing; removing both sends false.
		broadcastIfNecessary(!connectedDevices.isEmpty());
	}

	private void removeDevices(final AudioDeviceInfo[] removedDevices) {
		for (final AudioDeviceInfo deviceInfo : removedDevices) {
			if (types.contains(deviceInfo.getType())) {
				connectedDevices.remove(deviceInfo.getId());
			}
		}
		broadcastIfNecessary(!connectedDevices.isEmpty());
	}

	/**
	 * Broadcast that devices have changed if necessary.
	 */
	private void broadcastIfNecessary(final boolean newConnectionState) {
		//do not send a broadcast if the connection state is unchanged
		if (lastConnectionState != null && newConnectionState == lastConnectionState) {
			return;
		}

		lastConnectionState = newConnectionState;
		// setPackage limits delivery to receivers in this app.
		final Intent intent = new Intent(ACTION_AUDIO_DEVICES_CHANGED)
			.setPackage(context.getPackageName())
			.putExtra(EXTRA_CONNECTION_STATE, newConnectionState);

		context.sendBroadcast(intent);
	}
}
