/*
 * Builds a MediaPlayer with the port's audio attributes and prepares it synchronously on the
 * calling thread. IllegalStateException and IOException from loading are only logged, so the
 * caller can get back a player that was never prepared. Other runtime exceptions propagate.
 */
package com.renratro.diag.engine.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renratro.diag.statistic.DiagLogger;

import java.io.IOException;

class MediaPlayerFactory {

    public static MediaPlayer create(@NonNull Context context,
                               @NonNull Uri uri,
                               @NonNull AudioPort port) {

        MediaPlayer mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioAttributes(port.mediaPlayerAudioAttributes());

        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
        } catch (IllegalStateException illegalStateException){
            DiagLogger.throwable(illegalStateException);
        } catch (IOException ioException) {
            DiagLogger.throwable(ioException);
        }

        return mediaPlayer;
    }
}
