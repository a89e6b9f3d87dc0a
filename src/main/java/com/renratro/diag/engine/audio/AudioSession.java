package com.renratro.diag.engine.audio;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages audio resources. Resources need to be acquired before actions like playback and recording
 * can be used (through a call to {@link #activate(AudioPort)}, and are released when call {@link #deactivate()} is called.
 */
class AudioSession {

	/**
	 * Provide callbacks for resource changes.
	 */
	public interface Listener {

		/**
		 * Called when change silent mode.
		 */
		void onSilentModeChange(boolean isSilent);

		/**
		 * Called when audio focus is lost or regained.
		 */
		void onInterruptionChange(boolean isInterrupted);
	}

	@NonNull
	private final AudioManager audioManager;

	/**
	 * Captured at construction, so deactivate() restores the state from when the session was
	 * created, not from the last activate().
	 */
	private final int originalAudioMode;
	private final boolean wasSpeakerPhoneOn;

	@NonNull
	private final CompositeSilenceTracker silentMode;

	@Nullable
	private Listener listener;

	private final CompositeSilenceTracker.Listener silentModeListener = isSilent -> notifySilentModeChange(isSilent);

	private final AudioFocusContributor audioFocusChangeListener = new AudioFocusContributor();

	/**
	 * Tracks changes to {@link AudioManager#requestAudioFocus(AudioManager.OnAudioFocusChangeListener, int, int)}
	 * by implementing {@link AudioManager.OnAudioFocusChangeListener}. It will also notify interested observers when the focus changes.
	 */
	public class AudioFocusContributor implements AudioManager.OnAudioFocusChangeListener {

		/**
		 * Set directly by activate() so the focus callback only reports later transitions.
		 */
		private boolean hasFocus = false;

		private AudioFocusContributor() {
		}

		@Override
		public void onAudioFocusChange(int focusChange) {
			//treat every change other than a full focus gain as an interruption.
			boolean newFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
			// Only transitions are reported: a transient loss followed by a full loss notifies
			// once.
			if (newFocus != hasFocus) {
				hasFocus = newFocus;
				notifyInterruptionChange(!newFocus);
			}
		}
	}

	/**
	 * Remembers the audio settings to restore on deactivation.
	 */
	private AudioSession(@NonNull AudioManager audioManager, @NonNull CompositeSilenceTracker silentMode) {
		this.audioManager = audioManager;
		this.silentMode = silentMode;
		originalAudioMode = audioManager.getMode();
		wasSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
	}

	/**
	 * Restore audio options prior to the creation of the current instance.
	 */
	private void restoreMode() {
		audioManager.setMode(originalAudioMode);
		audioManager.setSpeakerphoneOn(wasSpeakerPhoneOn);
	}

	/**
	 * Clamp a volume value between <code>0.0f</code> and <code>1.0f</code>,
	 * useful to avoid out of range values.
	 */
	private float clampVolume(float volume) {
		//clamping ensures that attempts to set incorrect values in the system cannot adversely affect the app.
		return Math.max(0.0f, Math.min(1.0f, volume));
	}

	static void forwardSilentModeChange(AudioSession session, boolean isSilent) {
		session.notifySilentModeChange(isSilent);
	}

	private void notifySilentModeChange(boolean isSilent) {
		if (null != this.listener) {
			this.listener.onSilentModeChange(isSilent);
		}
	}

	/**
	 * Acquires audio focus for the stream of the specified sink.
	 *
	 * @param port Audio port to acquire
	 * @return true if the resource was successfully acquired, false otherwise
	 */
	public boolean activate(AudioPort port) {
		final int focusResult =
			audioManager.requestAudioFocus(audioFocusChangeListener, port.audioStreamType(), AudioManager.AUDIOFOCUS_GAIN);

		boolean acquired = focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		// Seeding hasFocus from the request result means a later AUDIOFOCUS_GAIN after a granted
		// request does not report a recovery.
		audioFocusChangeListener.hasFocus = acquired;
		return acquired;
	}

	/**
	 * Routes audio for the given port: communication mode with the speakerphone off for the receiver
	 * and earphone, the speakerphone on for the speaker.
	 */
	public void configureForPlayback(@NonNull AudioPort port) {

		// The speaker leaves the audio mode unchanged and only turns the speakerphone on.
		if (port == AudioPort.receiver || port == AudioPort.earphone) {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			audioManager.setSpeakerphoneOn(false);
		} else if (port == AudioPort.speaker) {
			audioManager.setSpeakerphoneOn(true);
		}
	}

	/**
	 * Releases audio resources for the specified sink.
	 *
	 * @return true if the resource was successfully released, false otherwise.
	 */
	public boolean deactivate() {
		// Mode and speakerphone are restored even when abandoning focus is not granted.
		restoreMode();
		return audioManager.abandonAudioFocus(audioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	/**
	 * Retrieves the volume setting for the given port.
	 *
	 * @param port Destination audio port
	 * @return a value between <code>0.0f</code> and <code>1.0f</code> representing the current volume level
	 */
	public float getVolume(AudioPort port) {
		int streamType = port.audioStreamType();
		int maxVolume = audioManager.getStreamMaxVolume(streamType);
		// A zero maximum would make the ratio 0/0, which is NaN.
		if (maxVolume == 0) {
			return 0.0f;
		}
		int currentVolume = audioManager.getStreamVolume(streamType);
		// Example: 7 of 15 gives about 0.47.
		return clampVolume(currentVolume / (float) maxVolume);
	}

	/**
	 * Sets up the listener for this audio-session. The provided listener will be notified of interruptions
	 * and silent mode changes.
	 */
	public void setListener(@Nullable Listener listener) {
		this.listener = listener;

		// Clearing the listener also unregisters the silence tracker's receiver; a new listener
		// gets the current silent state at once.
		if (null == listener) {
			this.silentMode.setListener(null);
		} else {
			this.silentMode.setListener(silentModeListener);
		}
	}

	private void notifyInterruptionChange(boolean isInterrupted) {
		if (null != this.listener) {
			this.listener.onInterruptionChange(isInterrupted);
		}
	}

	/**
	 * Factory method for AudioSession
	 */
	@NonNull
	public static AudioSession create(@NonNull Context context, @NonNull AudioManager audioManager, boolean playSystemSound) {

		final List<ContributorFromIntent<Silent>> silenceTrackers = new ArrayList<>();
		// The ringer mode counts toward silence only when system sounds are played.
		if (playSystemSound) {
			silenceTrackers.add(new RingerModeTracker(audioManager.getRingerMode()));
		}
		// Do Not Disturb is tracked only on API 23 and up, and only if the notification service
		// exists. With no trackers the session never reports silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (null != notificationManager) {
				silenceTrackers.add(new DoNotDisturbTracker(notificationManager));
			}
		}
		// This constructor registers the silence receiver right away, before any listener is set.
		final CompositeSilenceTracker silentMode = new CompositeSilenceTracker(context, silenceTrackers);
		return new AudioSession(audioManager, silentMode);
	}

	/**
	 * Set the volume for the given output port.
	 *
	 * @param port   ({@link AudioPort} retrieves the sink to set the volume to.
	 * @param volume A value between <code>0.0f</code> and <code>1.0f</code>
	 */
	public void setVolume(@NonNull AudioPort port, float volume) {
		int max = audioManager.getStreamMaxVolume(port.audioStreamType());
		// Example: a maximum of 15 and volume 0.5 round to 8; volume 1.3 is clamped to 1 and gives
		// 15.
		max = Math.round(max * clampVolume(volume));
		// Flags 0 shows no volume UI.
		audioManager.setStreamVolume(port.audioStreamType(), max, 0);
	}
}
