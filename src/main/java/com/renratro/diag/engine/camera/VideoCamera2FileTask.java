/*
 * Runnable that carries a VideoCamera2 and a File and, when run, reports that a recording of that
 * file started or ended.
 */
package com.renratro.diag.engine.camera;

import java.io.File;

public final class VideoCamera2FileTask implements Runnable {

    public final int selector;

    public final VideoCamera2 camera;

    public final File file;

    public VideoCamera2FileTask(VideoCamera2 camera, File file, int selector) {
        this.selector = selector;
        this.camera = camera;
        this.file = file;
    }

    @Override
    public void run() {
        // Here 0 means recording started and any other value means ended, the opposite of
        // VideoCamera1FileTask, so selector values do not carry over between the two classes.
        switch (selector) {
            case 0:
                VideoCamera2.dispatchRecordingStarted(camera, file);
                break;
            default:
                VideoCamera2.dispatchRecordingEnded(camera, file);
                break;
        }
    }
}
