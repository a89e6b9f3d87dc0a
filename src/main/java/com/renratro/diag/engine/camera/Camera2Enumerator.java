/*
 * Lists the device's camera2 cameras lazily by probing ids "0", "1", "2" and so on, in order,
 * until the characteristics for the next id can no longer be read. allCameras wraps one ItemCache
 * in an Iterable. Each Camera2Iterator asks that cache to load one Item ahead in hasNext and hands
 * it over in next. Each Item reads facing, flash, output formats and a horizontal angle of view
 * from the CameraCharacteristics once, and records whether its id also appears in the manager's
 * own id list. All iterators from one Iterable share the cache and its id counter.
 */
package com.renratro.diag.engine.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

@RequiresApi(api = 21)
class Camera2Enumerator {
    /**
     * Holds one camera's characteristics, with values derived once in the constructor. If a
     * required key is missing, the constructor throws, and ItemCache.load turns that into the end
     * of the enumeration.
     */
    public static class Item {
        @NonNull
        final CameraCharacteristics characteristics;

        @NonNull
        final String id;

        @NonNull
        final List<String> supportedOutputs;

        final boolean facingFront;

        final boolean hasFlash;

        /**
         * True only when the id was in CameraManager.getCameraIdList; probed ids outside that list
         * can still be enumerated.
         */
        final boolean officiallySupported;

        /**
         * The full horizontal field of view in whole degrees, computed from the sensor width and
         * the first listed focal length.
         */
        final long horizontalAngleOfView;

        public Item(@NonNull final String id,
                    final boolean officiallySupported,
                    @NonNull final CameraCharacteristics characteristics) {
            this.id = id;
            this.officiallySupported = officiallySupported;
            this.characteristics = characteristics;
            this.facingFront = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;
            this.hasFlash = Objects.requireNonNull(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
            this.supportedOutputs = formatSupportedOutputs(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputFormats());
            final float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            // half of the horizontal field of view, in radians
            final double halfFoV = Math.atan2(
                characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE).getWidth() / 2.0,
                focalLengths[0]);
            // For a 6.4 mm wide sensor and a 4.0 mm focal length, atan2(3.2, 4.0) is about 0.675
            // rad, or 38.66 degrees; doubled that is 77.3, which rounds to 77.
            this.horizontalAngleOfView = Math.round(Math.toDegrees(halfFoV) * 2);
        }

        @NonNull
        private static List<String> formatSupportedOutputs(int[] outputs) {
            List<String> list = new ArrayList<>();
            for (int output : outputs)
                list.add(outputFormatName(output));
            return list;
        }

        @NonNull
        private static String outputFormatName(int format) {
            switch (format) {
                case ImageFormat.DEPTH16: return "depth16";
                case ImageFormat.DEPTH_JPEG: return "depth_jpeg";
                case ImageFormat.FLEX_RGBA_8888: return "flex_rgba_888";
                case ImageFormat.FLEX_RGB_888: return "flex_rgb_888";
                case ImageFormat.HEIC: return "heic";
                case ImageFormat.JPEG: return "jpeg";
                case ImageFormat.NV16: return "nv16";
                case ImageFormat.NV21: return "nv21";
                case ImageFormat.PRIVATE: return "private";
                case ImageFormat.RAW10: return "raw_10";
                case ImageFormat.RAW12: return "raw_12";
                case ImageFormat.RAW_PRIVATE: return "raw_private";
                case ImageFormat.RAW_SENSOR: return "raw";
                case ImageFormat.YUV_420_888: return "yuv_420_888";
                case ImageFormat.YUV_422_888: return "yuv_422_888";
                case ImageFormat.YUV_444_888: return "yuv_444_888";
                case ImageFormat.YV12: return "yv12";
                case ImageFormat.Y8: return "y8";
                case ImageFormat.YUY2: return "yuv2";
                // A format without a case here is reported as its decimal code, so no format is
                // dropped from the list.
                default: return Integer.toString(format);
            }
        }

        @NonNull
        public Set<String> componentCameras() {
            if (Build.VERSION.SDK_INT >= 28) {
                return characteristics.getPhysicalCameraIds();
            } else {
                return Collections.emptySet();
            }
        }

        /**
         * Uses the same API 28 guard as componentCameras; before that level, no id is reported as
         * a component.
         */
        public boolean hasComponentCamera(@NonNull final String id) {
            if (Build.VERSION.SDK_INT >= 28) {
                return characteristics.getPhysicalCameraIds().contains(id);
            } else {
                return false;
            }
        }
    }

    /**
     * Holds at most one loaded Item between hasNext and next, plus the next id to probe.
     */
    public static class ItemCache {
        @NonNull
        private final CameraManager manager;

        @NonNull
        private final List<String> officiallySupportedCameras;

        @Nullable
        private Item item = null;

        /**
         * Advanced only after a successful load, so a failed probe leaves it on the same id and
         * later calls retry that id.
         */
        private int nextCameraId = 0;

        public ItemCache(@NonNull final CameraManager manager) {
            this.manager = manager;
            List<String> idList;
            try {
                // If the id list can't be read, every enumerated camera is marked as not
                // officially supported.
                idList = Arrays.asList(manager.getCameraIdList());
            } catch (Exception ignored) {
                idList = Collections.emptyList();
            }
            this.officiallySupportedCameras = idList;
        }

        private boolean isLoaded() {
            return item != null;
        }

        /**
         * Probes the id at nextCameraId. Any exception, whether from the manager or the Item
         * constructor, clears the cache and returns false, which the iterator treats as the end.
         */
        private boolean load() {
            try {
                String id = Integer.toString(nextCameraId);
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                boolean officiallySupported = officiallySupportedCameras.contains(id);
                item = new Item(id, officiallySupported, characteristics);
                nextCameraId++;
                return true;
            } catch (Exception exception) {
                item = null;
                return false;
            }
        }

        @NonNull
        private Item unload() throws NoSuchElementException {
            if (item == null) {
                throw new NoSuchElementException("Cannot unload an empty cache");
            } else {
                @NonNull Item cache = item;
                item = null;
                return cache;
            }
        }
    }

    public static class Camera2Iterator implements Iterator<Item> {
        @NonNull
        private final ItemCache cache;

        public Camera2Iterator(@NonNull final ItemCache cache) {
            this.cache = cache;
        }

        @Override
        public boolean hasNext() {
            // Loads ahead only when the cache is empty, so repeated hasNext calls don't skip
            // cameras.
            return cache.isLoaded() || cache.load();
        }

        @Override
        public Item next() {
            // If load fails here, unload throws NoSuchElementException, which is what
            // Iterator.next must do when nothing is left.
            if (!cache.isLoaded()) {
                cache.load();
            }
            return cache.unload();
        }
    }

    public Camera2Enumerator() {
    }

    @NonNull
    public static Iterable<Item> allCameras(@NonNull CameraManager manager) {
        @NonNull ItemCache cache = new ItemCache(manager);
        // Every iterator created from this Iterable uses the same cache, so a second iteration
        // continues from the next unprobed id.
        return () -> new Camera2Iterator(cache);
    }
}
