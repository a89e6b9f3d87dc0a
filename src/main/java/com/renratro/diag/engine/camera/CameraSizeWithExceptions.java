/*
 * Chooses camera sizes, first from per-device overrides keyed by Build.MODEL, then by rules over
 * the candidate list. Picture and video-preview selection keep only candidates within 5% of the
 * default's aspect ratio. Among those they prefer the closest-area size that covers the default,
 * then the closest-area size that fits inside it. Plain preview skips the ratio filter and only
 * tries sizes that fit. Anything still unresolved falls back to the closest-area size in the whole
 * list, and the two override maps, filled through the add methods, are the only state.
 */
package com.renratro.diag.engine.camera;

import android.os.Build;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Option;
import com.renratro.diag.engine.util.Size;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraSizeWithExceptions implements CameraSize {

    private final Map<String, Size> previewSizeExceptions = new HashMap<>();
    private final Map<String, Size> pictureSizeExceptions = new HashMap<>();

    /**
     * putAll copies the other instance's overrides, replacing entries here for any model the other
     * also lists.
     */
    public void addExceptionsFrom(@NonNull CameraSizeWithExceptions other) {
        previewSizeExceptions.putAll(other.previewSizeExceptions);
        pictureSizeExceptions.putAll(other.pictureSizeExceptions);
    }

    public void addPreviewSizeException(@NonNull String deviceModel, @NonNull Size size) {
        previewSizeExceptions.put(deviceModel, size);
    }

    public void addPictureSizeException(@NonNull String deviceModel, @NonNull Size size) {
        pictureSizeExceptions.put(deviceModel, size);
    }

    // sorts the given list in place by how close each area is to the default size's area
    @NonNull
    private Size getClosestAreaSize(@NonNull List<Size> sizes, Size defaultSize) {
        final int defaultArea = defaultSize.width * defaultSize.height;
        // Example: with a default of 1920x1080 (area 2073600), 1280x720 differs by 1152000 and
        // 2560x1440 by 1612800, so 1280x720 sorts first. An empty list makes get(0) throw.
        Collections.sort(sizes, (a, b) -> Math.abs(a.width * a.height - defaultArea) - Math.abs(b.width * b.height - defaultArea));
        return sizes.get(0);
    }

    private Option<Size> getHardcodedSize(Map<String, Size> sizeMap) {
        String buildModel = Build.MODEL;
        // The model is upper-cased before the lookup, so keys must be stored in upper case to
        // match.
        return Option.fromNullable(sizeMap.get(buildModel.toUpperCase()));
    }

    private static Boolean fitsWithin(Size b, Size a) {
        return b.smallerThanOrEqualTo(a);
    }

    @NonNull
    private Option<Size> getLargestThatFits(@NonNull Size defaultSize, @NonNull List<Size> sizeList) {
        List<Size> filteredList = ListUtil.filter(sizeList, s -> fitsWithin(s, defaultSize));
        if (filteredList.isEmpty()) {
            return Option.none();
        }
        return Option.some(getClosestAreaSize(filteredList, defaultSize));
    }

    private static Boolean coversSize(Size a, Size b) {
        return b.largerThanOrEqualTo(a);
    }

    @NonNull
    private Option<Size> getSmallestThatCovers(@NonNull Size defaultSize, @NonNull List<Size> sizeList) {
        List<Size> filteredList = ListUtil.filter(sizeList, s -> coversSize(defaultSize, s));
        if (filteredList.isEmpty()) {
            return Option.none();
        }
        return Option.some(getClosestAreaSize(filteredList, defaultSize));
    }

    private boolean closeEnoughAspectRatio(Size a, Size b) {
        double allowedVariance = 0.05;
        int aProduct = a.height * b.width;
        int bProduct = b.height * a.width;
        // Compares the ratios by cross-multiplying, allowing a difference under 5% of aProduct. s
        // = 1280x720 against a default of 1920x1080 gives 1382400 for both products and passes. s
        // = 1280x960 gives 1843200 against 1382400, a difference of 460800 that exceeds 92160, so
        // it is dropped.
        return Math.abs(aProduct - bProduct) < aProduct * allowedVariance;
    }

    @NonNull
    private Size SAFE_DEFAULT(@NonNull Size defaultSize, @NonNull List<Size> sizeList) {
        // The caller's sizeList itself is reordered here, since getClosestAreaSize sorts the list
        // it receives.
        return getClosestAreaSize(sizeList, defaultSize);
    }

    private Option<Size> lambdaSmallestPictureCover(List<Size> sizeList, Size defaultSize) {
        List<Size> sizesWithCloseAspectRatio = ListUtil.filter(sizeList, s -> closeEnoughAspectRatio(s, defaultSize));
        return getSmallestThatCovers(defaultSize, sizesWithCloseAspectRatio).orElse(() -> getLargestThatFits(defaultSize, sizesWithCloseAspectRatio));
    }

    @Override
    @NonNull
    public Size getBestPictureSize(@NonNull Size defaultSize, @NonNull List<Size> sizeList) {
        return getHardcodedSize(this.pictureSizeExceptions).orElse(() -> lambdaSmallestPictureCover(sizeList, defaultSize)).getOrElse(() -> SAFE_DEFAULT(defaultSize, sizeList));
    }

    private Option<Size> lambdaSmallestVideoPreviewCover(List<Size> sizeList, Size defaultSize) {
        List<Size> sizesWithCloseAspectRatio = ListUtil.filter(sizeList, s -> closeEnoughAspectRatio(s, defaultSize));
        return getSmallestThatCovers(defaultSize, sizesWithCloseAspectRatio).orElse(() -> getLargestThatFits(defaultSize, sizesWithCloseAspectRatio));
    }

    @Override
    @NonNull
    public Size getBestPreviewSizeForVideo(@NonNull Size defaultSize, @NonNull List<Size> sizeList) {
        return getHardcodedSize(this.previewSizeExceptions).orElse(() -> lambdaSmallestVideoPreviewCover(sizeList, defaultSize)).getOrElse(() -> SAFE_DEFAULT(defaultSize, sizeList));
    }

    @Override
    @NonNull
    public Size getBestPreviewSize(@NonNull Size defaultSize, @NonNull List<Size> sizeList) {
        // Preview without video gets no aspect-ratio filter: the first rule-based choice is the
        // closest-area size that fits within the default.
        return getHardcodedSize(previewSizeExceptions).orElse(() -> getLargestThatFits(defaultSize, sizeList)).getOrElse(() -> SAFE_DEFAULT(defaultSize, sizeList));
    }
}
