/*
 * Size rules with fixed 1280x960 preview and picture sizes for model MO-01K, keyed in upper case
 * to match the lookup.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Size;

public class CameraSizeWithCamera1Exceptions extends CameraSizeWithExceptions {

    public CameraSizeWithCamera1Exceptions() {
        addPreviewSizeException("MO-01K", new Size(1280, 960));
        addPictureSizeException("MO-01K", new Size(1280, 960));
    }
}
