/*
 * Wraps one MediaPlayer that is set up once with the Uri and port attributes, then prepared
 * asynchronously on each play(). play() stops any current playback, marks playback as wanted and
 * calls prepareAsync, and the prepared callback then starts it. Completion and errors go to an
 * optional Listener, and an error resets and reloads the player. After release(), the public
 * control methods and the player callbacks return early.
 */
package com.renratro.diag.engine.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class PleasantAudioPlayer {

    private static final String TAG = PleasantAudioPlayer.class.getName();

    private final Context context;
    private final AudioPort port;
    private final Uri uri;
    @Nullable
    private Listener listener;
    private boolean isPrepared;
    private boolean shouldPlayWhenPrepared;
    private boolean isReleased;
    private final MediaPlayer player;

    public PleasantAudioPlayer(@NonNull Context context,
                               @NonNull Uri uri,
                               @NonNull AudioPort port) {
        this.context = context;
        this.uri = uri;
        this.port = port;
        player = new MediaPlayer();
        initialize();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener; after a release, false is returned. The player is then reset and loaded again, so
     * a later play() can prepare it.
     */
    private MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
        if (isReleased) {
            return false;
        }
        notifyError();
        isPrepared = false;
        initialize();
        return true;
    };
    private MediaPlayer.OnCompletionListener completionListener = (mp -> {
        onCompletion(mp);
    });

    private MediaPlayer.OnPreparedListener preparedListener = (mp -> {
        if (isReleased) {
            return;
        }
        isPrepared = true;
        if (shouldPlayWhenPrepared) {
            mp.start();
        }
    });

    private void initialize() {

        if (isReleased) {
            return;
        }
        player.reset();
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setAudioAttributes(port.mediaPlayerAudioAttributes());

        try {
            player.setDataSource(context, uri);
        } catch (Exception e) {
            // A Uri that cannot be set releases the player, so later calls do nothing.
            release();
            Log.e(TAG, "Cannot set data source for: " + uri);
        }
    }

    private void onCompletion(MediaPlayer mp) {
        if (isReleased) {
            return;
        }
        notifyCompleted();
    }

    private void notifyCompleted() {
        if (listener != null) {
            listener.onPlaybackCompleted();
            player.stop();
        }
    }

    private void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }


    public synchronized void play() {
        if (isReleased) {
            return;
        }
        // stop() moves a prepared, playing or completed player to the stopped state, from which
        // prepareAsync is allowed again.
        stop();
        try {
            // Set before prepareAsync, so a call made while preparation is still pending keeps playback wanted.
            shouldPlayWhenPrepared = true;
            player.prepareAsync();
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    public synchronized void release() {
        if (isReleased) {
            return;
        }
        player.release();
        isReleased = true;
    }


    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }


    public synchronized void setLooping(boolean looping) {
        if (isReleased) {
            return;
        }
        player.setLooping(looping);
    }


    public synchronized void stop() {
        if (isReleased) {
            return;
        }
        // A player that is only initialized is not stopped. Clearing shouldPlayWhenPrepared keeps
        // a pending preparation from starting playback.
        if (player.isPlaying() || isPrepared) {
            player.stop();
        }
        shouldPlayWhenPrepared = false;
        isPrepared = false;
    }

    public interface Listener {

        void onPlaybackCompleted();

        void onError();
    }

}
