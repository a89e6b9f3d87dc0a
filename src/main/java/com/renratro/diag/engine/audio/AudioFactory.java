/*
 * Static entry points that build the audio engine's players, recorder and earphone tracking, and
 * read the current wired-headset state. queryEarphoneState and both createPlayer variants first
 * fetch the AudioManager system service from the given Context. The player variants turn a missing
 * service into a Result failure rather than an exception, while queryEarphoneState falls back to
 * unspecified. Each call builds fresh objects and keeps no fields, so calls need no particular
 * order.
 */
package com.renratro.diag.engine.audio;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

// MT: stateless and therefore thread-safe.
public abstract class AudioFactory {

    public static EarphoneState queryEarphoneState(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            return manager.isWiredHeadsetOn() ?
                    EarphoneState.plugged : EarphoneState.unplugged;
        }
        // Without an AudioManager, plugged cannot be told from unplugged, so the third value is
        // returned.
        return EarphoneState.unspecified;
    }

    public static AudioPlayer createLegacyPlayer(
            final Context context,
            final Uri audioUri,
            @NonNull final AudioPort port,
            final boolean loop,
            final boolean visible,
            final Action1 playerStateHandler) {
        // Unlike createPlayer, this builds its player directly, with no AudioManager lookup and no
        // Result wrapper.
        return new LegacyAudioPlayer(context, audioUri, port, loop, visible,
                playerStateHandler);
    }

    public static AudioRecorder createRecorder(@NonNull final Uri audioUri,
                                               @NonNull final Action1 handler) {
        return new SimpleAudioRecorder(audioUri, handler);
    }

    public static EarphoneConnection createEarphoneConnection(
            @NonNull final Context context,
            @NonNull final Action1<EarphoneState> sender) {
        // Delegates so that EarphoneConnectionFactory picks the tracker implementation by API
        // level.
        return EarphoneConnectionFactory.createEarphoneConnection(context, sender);
    }

    /**
     * This one creates instances of SimpleAudioPlayer. A creation may fail due
     * to a failure to access the Audio Manager component.
     */
    public static Result<SimpleAudioPlayer> createPlayer(
            @NonNull final Context context,
            @NonNull /* final */ Uri audioUri,
            @NonNull /* final */ AudioPort port,
            @NonNull final SimpleAudioPlayer.Listener stateHandler) {
        AudioManager manager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return Result.failure("Cannot create " +
                    SimpleAudioPlayer.class.getName() +
                    ": no audio manager.");
        } else {
            // The session wraps the same AudioManager and is handed to the player, whose
            // constructor configures and activates it for the given port.
            AudioSession session =
                    AudioSession.create(context, manager, false);
            return Result.<SimpleAudioPlayer>success(new SimpleAudioPlayerImpl
                    (context, audioUri, port, session, stateHandler));
        }
    }

    public static Result<SimpleAudioPlayer> createPlayerWithFlag(
           final Context context,
           final Uri audioUri,
            final AudioPort port,
            final SimpleAudioPlayer.Listener stateHandler) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return Result.failure("Cannot create " + SimpleAudioPlayer.class.getName() + ": no audio manager.");
        } else {
            // This matches createPlayer except that AudioSession.create receives true as its third
            // argument, and none of the parameters carry @NonNull.
            AudioSession session = AudioSession.create(context, manager, true);
            return Result.success(new SimpleAudioPlayerImpl
                    (context, audioUri, port, session, stateHandler));
        }
    }
}
