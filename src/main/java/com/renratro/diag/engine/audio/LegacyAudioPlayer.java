/*
 * Plays one audio Uri on a chosen port through MediaPlayer and reports outcomes to one handler as
 * AudioState values. It changes device volume, audio mode and speakerphone for the port and can
 * restore them later. play() checks headset, ringer and do-not-disturb settings before asking for
 * audio focus. interrupted() re-runs those checks whenever a ringer, headset or
 * interruption-filter broadcast arrives, and pauses playback if they now fail. The static
 * sessionInterrupted flag links a failed check to the next broadcast, which then reports the
 * change. clear() undoes the device changes and unregisters the broadcast listener.
 */
package com.renratro.diag.engine.audio;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.statistic.DiagLogger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

class LegacyAudioPlayer implements AudioPlayer, AudioInterruption.InterruptionListener {

    //region Constants
    private final static String ZEN_MODE = "zen_mode";
    /**
     * Build.DEVICE values on which the speaker port also needs the normal ringer mode; see
     * isAudioSettingsValid.
     */
    private final static Set<String> SPECIAL_MODEL = new HashSet<>();
    //endregion

    //region Properties
    @NonNull private final Uri audioUri;
    @NonNull private final Action1<AudioState> stateHandler;
    @NonNull private final AudioPort port;
    @NonNull private final Context context;
    private final boolean isLooping;
    private final boolean restoreDeviceVolume;
    private final int audioStreamType;
    private final NotificationManager notificationManager;

    @Nullable private MediaPlayer mMediaPlayer = null;
    private AudioManager audioManager;//stores the current audio manager
    private AudioInterruption audioInterruption;

    /**
     * Static, so it is shared by every instance in the process; the constructor clears it.
     */
    private static boolean sessionInterrupted = false;
    private int mUserVolSetting; //stores the user's stream volume before playback
    private int originalMode; //stores the audio mode, only changed for receiver or earphone
    //endregion

    static {
        SPECIAL_MODEL.add("F04J");
        SPECIAL_MODEL.add("F03K");
        SPECIAL_MODEL.add("F06F");
    }

    //region Constructor
    public LegacyAudioPlayer(@NonNull Context context,
                             @NonNull Uri audioUri,
                             @NonNull AudioPort port,
                             boolean isLooping,
                             boolean restoreDeviceVolume,
                             @NonNull Action1<AudioState> stateHandler) {

        this.port = port;
        this.audioStreamType = port.audioStreamType();
        this.audioUri = audioUri;
        this.isLooping = isLooping;
        this.restoreDeviceVolume = restoreDeviceVolume;
        this.stateHandler = stateHandler;
        this.context = context;
        LegacyAudioPlayer.sessionInterrupted = false;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) stateHandler.execute(AudioState.audioServiceUnavailable);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initMediaPlayer();
        initAudioInterruption();
    }
    //endregion

    //region Actions
    private void checkAction(Intent intent) {

        // Maps the broadcast that ended an interruption to the state sent to the handler. A ringer
        // or interruption-filter change gives ringModeAvailable, a headset plug gives
        // portJustBecameAvailable, and any other action reports nothing.
        switch (intent.getAction()) {

            case AudioManager.RINGER_MODE_CHANGED_ACTION:
                // 振铃模式改变
                stateHandler.execute(AudioState.ringModeAvailable);
                break;
            case AudioManager.ACTION_HEADSET_PLUG:
                // 耳机插拔
                stateHandler.execute(AudioState.portJustBecameAvailable);
                break;
            case NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED:
                // 勿扰模式
                stateHandler.execute(AudioState.ringModeAvailable);
                break;
        }
    }

    private void initAudioInterruption() {

        // The null check keeps the receiver from being registered twice for one player.
        if (audioInterruption == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);

            // The interruption-filter broadcast exists only from API 23, so it is added only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intentFilter.addAction(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED);
            }

            audioInterruption = new AudioInterruption(context, this);
            audioInterruption.register(intentFilter);
        }
    }

    private void initMediaPlayer() {
        try {
            mMediaPlayer = MediaPlayerFactory.create(context, audioUri, port);
            // A looping player never completes, so the completion listener that reports stopped is
            // set only when not looping.
            if (isLooping) mMediaPlayer.setLooping(true);
            else {
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnCompletionListener(__ -> onCompletion(__));
            }

            int maxVol = audioManager.getStreamMaxVolume(audioStreamType);
            // The user's volume is read before it is changed, so clear() can put it back when
            // restoreDeviceVolume is set.
            mUserVolSetting = audioManager.getStreamVolume(audioStreamType);
            if (port == AudioPort.receiver || port == AudioPort.earphone) {
                // Integer division sets a quarter of the maximum, so a maximum of 15 sets the
                // stream to 3. The current mode is saved before switching to communication mode so
                // clear() can restore it.
                audioManager.setStreamVolume(audioStreamType, (maxVol / 4), 0);
                originalMode = audioManager.getMode();
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
            } else if (port == AudioPort.speaker) {
                // A maximum of 15 gives 5 here, and audio is routed to the speakerphone.
                audioManager.setStreamVolume(audioStreamType, (maxVol / 3), 0);
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (RuntimeException e) {
            // Any runtime failure while building or configuring the player is reported as
            // decodingError. mMediaPlayer keeps whatever was assigned before the failure, and
            // stays null if creation itself threw.
            stateHandler.execute(AudioState.decodingError);
        }
    }

    /**
     * Returns true only when the port's headset rule holds and validateAudioSettings passes. Each
     * failing check sends its own AudioState before returning false. Example: the speaker port on
     * a listed device, with no headset and the ringer on vibrate, gives ringModeRequired.
     */
    private boolean isAudioSettingsValid() {

        int mode = audioManager.getRingerMode();
        boolean headsetConnected = audioManager.isWiredHeadsetOn();

        if (port == AudioPort.receiver || port == AudioPort.speaker) {
            if (headsetConnected) {
                stateHandler.execute(AudioState.portUnavailable);
                return false;
            } else if (SPECIAL_MODEL.contains(Build.DEVICE) && (port == AudioPort.speaker && mode != AudioManager.RINGER_MODE_NORMAL)) {
                stateHandler.execute(AudioState.ringModeRequired);
                return false;
            }
        }
        if (port == AudioPort.earphone) {
            // remind plug in headset
            if (!headsetConnected) {
                stateHandler.execute(AudioState.portUnavailable);
                return false;
            }
        }
        return validateAudioSettings();
    }

    private void onCompletion(MediaPlayer mp) {
        // 播放结束回调
        stateHandler.execute(AudioState.stopped);
    }

    private void playSound() {
        try {
            // Nothing happens if the player is missing or already playing, so a repeated play()
            // does not request focus again.
            if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
                // 判断是否获得音频焦点
                int requestFocus = audioManager.requestAudioFocus(null, audioStreamType, AudioManager.AUDIOFOCUS_GAIN);
                if (requestFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Objects.requireNonNull(mMediaPlayer);
                    mMediaPlayer.start();
                    stateHandler.execute(AudioState.playing);
                } else stateHandler.execute(AudioState.audioFocusRejected);
            }
        } catch (IllegalStateException e) {
            stateHandler.execute(AudioState.unspecified);
            DiagLogger.throwable(e);
        } catch (RuntimeException e) {
            stateHandler.execute(AudioState.unspecified);
            DiagLogger.throwable(e);
        }
    }

    /**
     * Combines several silencing checks. From API 23, a muted stream or the no-interruptions
     * filter counts as silenced, and on every version the global zen_mode setting is checked. Any
     * one of them makes the result false and reports ringModeRequired.
     */
    private boolean validateAudioSettings() {

        boolean ringMode = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isMute = audioManager.isStreamMute(audioStreamType);

            int currentInterruptionFilter = notificationManager.getCurrentInterruptionFilter();
            ringMode = !(currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE ||
                    isMute);
        }
        try {
            // zen mode 2 means no interruptions at all
            ringMode = Settings.Global.getInt(context.getContentResolver(), ZEN_MODE) != 2 && ringMode;
        } catch (Exception e) {
            // If the setting cannot be read, the error is logged and the result from the earlier
            // checks stands.
            DiagLogger.e(e.getMessage());
        }

        if (!ringMode) stateHandler.execute(AudioState.ringModeRequired);
        return ringMode;
    }
    //endregion

    //region AudioPlayer
    @Override
    public void clear() {

        if (null != mMediaPlayer) {
            // Detaching the completion listener first keeps a late completion from reporting
            // stopped after clearing.
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (audioManager != null) {
            //restore user setting when audio play
            if (port == AudioPort.receiver || port == AudioPort.earphone) {
                // Speakerphone is turned on and the audio mode saved in initMediaPlayer is
                // restored.
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(originalMode);
            }
            // Focus is abandoned here for every port.
            audioManager.abandonAudioFocus(null);
            if (restoreDeviceVolume) {
                audioManager.setStreamVolume(audioStreamType, mUserVolSetting, 0);
            }
        }

        if (audioInterruption != null) {
            audioInterruption.unregister();
        }
    }

    @Override
    public void interrupted(Intent intent) {

        // The check runs for every broadcast and reports its failure state even when nothing is
        // playing.
        boolean isAudioSettingValid = isAudioSettingsValid();

        if (mMediaPlayer != null) {

            Objects.requireNonNull(mMediaPlayer);
            // Playback is paused without sending paused; the handler sees only the failure state
            // from the check. The flag marks that a later broadcast should report the change.
            if (mMediaPlayer.isPlaying() && !isAudioSettingValid) {
                sessionInterrupted = true;
                Objects.requireNonNull(mMediaPlayer);
                mMediaPlayer.pause();
            } else if (sessionInterrupted) {
                sessionInterrupted = false;
                checkAction(intent);
            }
        }
    }

    @Override
    public void pause() {

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            stateHandler.execute(AudioState.paused);
            // Focus is given up only when something was actually paused.
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void play() {

        // When the checks fail nothing plays, and the flag is set so the next ringer, headset or
        // filter broadcast reports through checkAction.
        if (isAudioSettingsValid()) {
            playSound();
        } else sessionInterrupted = true;
    }

    @Override
    public void setVolume(float value) {
        // value is a fraction of the stream maximum, rounded; with a maximum of 15, 0.5 gives
        // round(7.5) = 8.
        int maxVol = audioManager.getStreamMaxVolume(audioStreamType);
        int volume = Math.round(maxVol * value);
        audioManager.setStreamVolume(audioStreamType, volume, 0);
    }

    @Override
    public void stop() {

        if (null != mMediaPlayer) {
            try {
                // Reset returns the player to idle, so the same Uri is loaded and prepared again
                // synchronously and looping is reapplied. This leaves the player ready for a fresh
                // play() from the start.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(context, audioUri);
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(isLooping);
                stateHandler.execute(AudioState.stopped);
                audioManager.abandonAudioFocus(null);
            } catch (IOException e) {
                stateHandler.execute(AudioState.unspecified);
            }
        }
    }
    //endregion
}
