/*
 * Routes a single callback value to one of three capture controllers, based on a selector fixed at
 * construction. Selector 0 tells a PhotoCamera1 its feed started, 1 gives a Result to PhotoCamera2
 * to notify and unlock, and any other value tells a VideoCamera1 its feed started.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

public final class MediaCaptureAction implements Action1 {

    public final int selector;

    public final MediaCaptureController controller;

    public MediaCaptureAction(MediaCaptureController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public void execute(Object t) {
        // The stored controller is downcast in each case, so it must be the concrete type the
        // selector expects, and t must be a Boolean or a Result to match.
        switch (selector) {
            case 0:
                PhotoCamera1.onFeedStarted((PhotoCamera1) controller, (Boolean)t);
                break;
            case 1:
                PhotoCamera2.notifyResultAndUnlock((PhotoCamera2) controller, (Result) t);
                break;
            default:
                VideoCamera1.onFeedStarted((VideoCamera1)controller, (Boolean)t);
                break;
        }
    }
}
