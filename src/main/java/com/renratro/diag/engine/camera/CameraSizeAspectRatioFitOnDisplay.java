/*
 * Picks a camera size whose aspect ratio is nearest a target and whose width fits the physical
 * display. select first groups the candidates by exact width/height ratio and keeps the group
 * closest to the target. It then asks bestFitForDisplay for a size in that group narrower than the
 * display, measured along the axis that matches the playback rotation. If none is found, it falls
 * back to the last candidate of the full input list.
 */
package com.renratro.diag.engine.camera;

import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Option;
import com.renratro.diag.engine.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CameraSizeAspectRatioFitOnDisplay {

    private final Display display;
    private final OrientationHelper2 orientationHelper;

    public CameraSizeAspectRatioFitOnDisplay(Display display, OrientationHelper2 orientationHelper) {
        this.display = display;
        this.orientationHelper = orientationHelper;
    }

    @NonNull
    public Size select(@NonNull List<Size> sizeList, float aspectRatio) {
        List<Size> sizesCloseToAspectRatio = getSizesCloseToAspectRatio(sizeList, aspectRatio);
        Option<Size> optionalBestFit = bestFitForDisplay(sizesCloseToAspectRatio);
        if (optionalBestFit.isNone()) {
            // With an empty sizeList, size() - 1 is -1 here, so get throws.
            return sizeList.get(sizeList.size() - 1);
        } else {
            return optionalBestFit.get();
        }
    }

    private static Boolean isNarrowerThan(int width, Size size) {
        return size.width < width;
    }

    @NonNull
    private List<Size> getSizesCloseToAspectRatio(@NonNull List<Size> sizeList, float aspectRatio) {
        // Sizes are grouped by their exact float ratio, so 1920x1080 and 1280x720 share the key
        // 1.7777778 while 1440x1080 (1.3333334) forms its own group; a target of 1.78 picks the
        // 16:9 group. Only a strictly smaller distance replaces the best one, so on a tie the
        // ratio seen first is kept.
        Map<Float, List<Size>> sizeMap = new HashMap<>();
        float closestRatioToTarget = 0;
        float closestRatioDistance = Float.MAX_VALUE;
        for (Size size : sizeList) {
            float sizeAspectRatio = (float)size.width / size.height;
            List<Size> sizes = sizeMap.get(sizeAspectRatio);
            if (sizes == null) {
                sizes = new ArrayList<>();
                sizeMap.put(sizeAspectRatio, sizes);
            }
            sizes.add(size);
            float distanceToTarget = Math.abs(sizeAspectRatio - aspectRatio);
            if (distanceToTarget < closestRatioDistance) {
                closestRatioDistance = distanceToTarget;
                closestRatioToTarget = sizeAspectRatio;
            }
        }
        List<Size> result = sizeMap.get(closestRatioToTarget);
        // An empty input leaves the map empty, and this returns an empty list.
        return result == null ? Collections.<Size>emptyList() : result;
    }

    @NonNull
    private Option<Size> bestFitForDisplay(List<Size> sizeList) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        int angle = orientationHelper.getVideoPlaybackAngle(display);
        // when the playback is rotated, the display's height runs along the size's width
        int width = angle == 90 || angle == 270 ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        Option<Size> optionalBestFit = ListUtil.first(sizeList, x -> isNarrowerThan(width, x));
        return optionalBestFit;
    }
}
