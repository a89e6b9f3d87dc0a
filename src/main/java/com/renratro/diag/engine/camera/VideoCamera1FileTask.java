/*
 * Packages a VideoCamera1 and a recording File as a Runnable, so a recording-ended or
 * recording-started notification can be run later.
 */
package com.renratro.diag.engine.camera;

import java.io.File;

public final class VideoCamera1FileTask implements Runnable {

    public final int selector;

    public final VideoCamera1 camera;

    public final File file;

    public VideoCamera1FileTask(VideoCamera1 camera, File file, int selector) {
        this.selector = selector;
        this.camera = camera;
        this.file = file;
    }

    @Override
    public void run() {
        // Selector 0 dispatches recording ended and every other selector dispatches recording
        // started, the reverse of the mapping in VideoCamera2FileTask.
        switch (selector) {
            case 0:
                VideoCamera1.dispatchRecordingEnded(camera, file);
                break;
            default:
                VideoCamera1.dispatchRecordingStarted(camera, file);
        }
    }
}
