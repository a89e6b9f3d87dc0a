/*
 * Finds a torch on the requested side. On API 23 and later it prefers the camera2 search, falling
 * back to the legacy Camera search when CameraManager is unavailable or the camera2 search finds
 * nothing.
 */
package com.renratro.diag.hardware.flash;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.renratro.diag.engine.util.Option;

public abstract class TorchOptionFinder {
    public static Option<Torch> findTorchOption(Context context, boolean back) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager cameraManager =
                    (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            if (cameraManager == null) {
                return Torch.SAFE.findFacing(back);
            }
            return new Torch.MARSHMALLOW(cameraManager)
                    .findFacing(back)
                    .orElse(() -> Torch.SAFE.findFacing(back));
        }
        return Torch.SAFE.findFacing(back);
    }

    public static Option<Torch> findTorch(Context context) {
        // Passes back=false, so this searches front-facing cameras, while findTorchFacing searches
        // the back.
        return findTorchOption(context, false);
    }

    public static Option<Torch> findTorchFacing(Context context) {
        return findTorchOption(context, true);
    }
}
