/*
 * Records microphone audio to the file path of a URI through MediaRecorder and reports outcomes to
 * an Action1 of RecorderState. The constructor prepares the recorder immediately; record starts it
 * and stop ends it. clear releases it, after which record and stop do nothing, since nothing
 * recreates the recorder.
 */
package com.renratro.diag.engine.audio;

import android.media.MediaRecorder;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.statistic.DiagLogger;

import java.io.IOException;

class SimpleAudioRecorder implements AudioRecorder {
    private MediaRecorder mMediaRecorder = null;
    private final String fileName;

    private @NonNull final Action1<RecorderState> stateHandler;

    public SimpleAudioRecorder(@NonNull final Uri audioUri,
                               @NonNull final Action1<RecorderState> handler) {
        this.fileName = audioUri.getPath();
        this.stateHandler = handler;
        initRecorder();
    }

    /**
     * The calls run in the order MediaRecorder requires: source, format, encoder, output file,
     * then prepare. A RuntimeException from any step is reported as encodingError, and an
     * IOException as unspecified. In both cases the recorder object is kept.
     */
    private void initRecorder() {
        try {
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setOutputFile(fileName);
            mMediaRecorder.prepare();
        } catch (RuntimeException e) {
            stateHandler.execute(RecorderState.encodingError);
        } catch (IOException e) {
            stateHandler.execute(RecorderState.unspecified);
        }
    }

    @Override
    public void clear() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    public void record() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.start();
                // recording is reported only after start returns; an IllegalStateException from
                // start is reported as busy and logged.
                stateHandler.execute(RecorderState.recording);
            } catch (IllegalStateException e) {
                stateHandler.execute(RecorderState.busy);
                DiagLogger.e("Unable to start"+e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void stop() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
                stateHandler.execute(RecorderState.stopped);
            } catch (IllegalStateException e) {
                DiagLogger.e("Stop method called before start"+e.getLocalizedMessage());
            } catch (RuntimeException e) {
                stateHandler.execute(RecorderState.unspecified);
                DiagLogger.e("Unable to stop"+e.getLocalizedMessage());
            }
        }
    }
}
