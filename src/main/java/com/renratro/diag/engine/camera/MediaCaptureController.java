/*
 * Contract for a capture source that starts a camera feed on a display and reports the outcome
 * through a callback, stops it, and exposes its preview view.
 */
package com.renratro.diag.engine.camera;

import android.view.Display;
import android.view.View;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

interface MediaCaptureController {
    void startFeed(Display display, Action1<Result<Boolean>> onResult);

    void stopFeed();

    View getPreviewView();
}
