/*
 * Capture formats the camera layer can request, each mapping to an android.graphics.ImageFormat
 * constant.
 */
package com.renratro.diag.engine.camera;

import android.graphics.ImageFormat;
import android.os.Build;

import androidx.annotation.RequiresApi;

public enum CaptureFormat {
        jpeg,
        raw,
        yuv_420_888;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public int toImageFormat() {
            switch (this) {
                case jpeg: return ImageFormat.JPEG;
                case yuv_420_888: return ImageFormat.YUV_420_888;
                case raw: return ImageFormat.RAW_SENSOR;
            }
            // The compiler cannot see that every constant is handled, so a trailing return is
            // required.
            return 0;
        }
    }
