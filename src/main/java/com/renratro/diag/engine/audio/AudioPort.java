package com.renratro.diag.engine.audio;

import android.media.AudioAttributes;
import android.media.AudioManager;

import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;

import com.renratro.diag.engine.util.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Possible types of audio sinks.
 */
public enum AudioPort {
	receiver,
	speaker,
	earphone;

	/**
	 * Device rules that override the earphone usage; each pairs a device match with the usage to
	 * apply.
	 */
	private static final List<Pair<Rule, Integer>> earphoneStereoPlaybackUsage;

	static {
		earphoneStereoPlaybackUsage = new ArrayList<>();
		earphoneStereoPlaybackUsage.add(Pair.create(Rule.model("HW-01K"), AudioAttributes.USAGE_VOICE_COMMUNICATION));
	}

	/**
	 * Return the corresponding stream audio.
	 *
	 * @return Stream audio type.
	 */
	public int audioStreamType() {
		// Receiver and earphone share the voice call stream, so their volume is read and set
		// together.
		switch (this) {
			case receiver:
			case earphone:
				return AudioManager.STREAM_VOICE_CALL;
			default:
				return AudioManager.STREAM_MUSIC;
		}
	}

	/**
	 * Returns the audio attributes to play back the media files by {@link android.media.MediaPlayer }.
	 * This is available for SDK 21 or above.
	 *
	 * @return Audio attributes.
	 */

	@RequiresApi(api = 21)
	public AudioAttributes mediaPlayerAudioAttributes() {
		int usage;
		// The content type is always music; only the usage varies by port.
		switch (this) {
			case earphone:
				usage = usageAudioAttributeForEarphonesStereoPlayback();
				break;
			case receiver:
				usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
				break;
			default:
				usage = AudioAttributes.USAGE_MEDIA;
		}
		return new AudioAttributes.Builder()
			.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
			.setUsage(usage)
			.build();
	}

	@RequiresApi(api = 21)
	private int usageAudioAttributeForEarphonesStereoPlayback() {
		// Devices no rule matches get USAGE_MEDIA, passed as the default.
		return Rule.behaviorFromListOfRules(earphoneStereoPlaybackUsage, Rule.DeviceSpec.fromBuild(), AudioAttributes.USAGE_MEDIA);
	}
}
