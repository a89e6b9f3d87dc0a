/*
 * Adapts MediaPlayer completion callbacks to the static handleCompletion of one of two player
 * classes. The selector picks the class, and the stored target is passed along with the finished
 * MediaPlayer.
 */
package com.renratro.diag.engine.audio;

import android.media.MediaPlayer;

public final class CompletionDispatcher implements MediaPlayer.OnCompletionListener {
    public /* Player */ final Object target;
    /**
     * 0 indicates the closure of LegacyAudioPlayer.handleCompletion.
     * 1 indicates the closure of PleasantAudioPlayer.handleCompletion.
     */
    public final int selector;

    public CompletionDispatcher(final /* Player */ Object target, final int selector) {
        this.target = target;
        this.selector = selector;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Any selector other than 0 goes to PleasantAudioPlayer, so target must match the selector
        // or the cast throws ClassCastException.
        if (selector == 0) {
            LegacyAudioPlayer.handleCompletion((LegacyAudioPlayer) target, player);
        } else {
            PleasantAudioPlayer.handleCompletion((PleasantAudioPlayer) target, player);
        }
    }
}
