/*
 * Runnable that performs one VideoCamera1 operation, chosen by its selector.
 */
package com.renratro.diag.engine.camera;

public final class VideoCamera1Task implements Runnable {

    public final int selector;

    public final VideoCamera1 camera;

    public VideoCamera1Task(VideoCamera1 camera, int selector) {
        this.selector = selector;
        this.camera = camera;
    }

    @Override
    public void run() {
        // Selector 0 deletes the recorded file; any other value runs the start-recording routine,
        // so only 0 leads to deletion.
        switch (selector) {
            case 0:
                VideoCamera1.deleteRecordedFile(camera);
                break;
            default:
                VideoCamera1.runStartRecording(camera);
        }
    }
}
