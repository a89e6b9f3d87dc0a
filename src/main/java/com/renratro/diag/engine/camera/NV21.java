/*
 * Converts a three-plane YUV Image into one NV21 byte array. The array holds full-resolution luma
 * first, then interleaved V/U pairs at half resolution in each dimension. convert sizes the array
 * and runs two passes. copy1 writes the luma and interleave2 writes the chroma. Each pass returns
 * the next write index so the second continues where the first stopped.
 */
package com.renratro.diag.engine.camera;

import android.media.Image;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class NV21 {
    @NonNull
    public static byte[] convert(@NonNull Image image) {
        final int width = image.getWidth(), height = image.getHeight();
        final Image.Plane yPlane = image.getPlanes()[0];
        final Image.Plane uPlane = image.getPlanes()[1];
        final Image.Plane vPlane = image.getPlanes()[2];
        // Integer division drops a trailing odd column or row, so a 641x481 image gets a 320x240
        // chroma grid.
        final int chromaW = width / 2, chromaH = height / 2;
        final int chromaSize = chromaW * chromaH;
        // For 640x480 this is 307200 luma bytes plus 2 * 76800 chroma bytes, which gives 460800.
        byte[] nv21 = new byte[width * height + chromaSize + chromaSize];
        int j = 0;
        j = copy1(yPlane, width, height, nv21, j);
        // V is passed as plane1 so each pair is written V first and then U, which is the NV21
        // order.
        j = interleave2(vPlane, uPlane, chromaW, chromaH, nv21, j);
        return nv21;
    }

    private static int copy1(@NonNull Image.Plane p, int width,
                             int height, @NonNull byte[] out, int j) {
        final ByteBuffer buffer = p.getBuffer();
        final int rowStride = p.getRowStride();
        final int pixelStride = p.getPixelStride();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                // The absolute get(index) reads by row and pixel stride without moving the buffer
                // position, so padding at the end of each row is skipped.
                out[j++] = buffer.get(col * pixelStride + row * rowStride);
            }
        }
        return j;
    }

    private static int interleave2(@NonNull Image.Plane plane1, @NonNull Image.Plane plane2, int chromaW,
                                   int chromaH, @NonNull byte[] out, int j) {
        final ByteBuffer b1 = plane1.getBuffer(), b2 = plane2.getBuffer();
        // The row and pixel strides are read from plane1 only and are used to index both buffers.
        final int rowStride = plane1.getRowStride();
        final int pixelStride = plane1.getPixelStride();
        for (int row = 0; row < chromaH; ++row) {
            int i = 0, offset1 = row * rowStride, offset2 = row * rowStride;
            for (int col = 0; col < chromaW; ++col) {
                out[j++] = b1.get(offset1 + i);
                out[j++] = b2.get(offset2 + i);
                i += pixelStride;
            }
        }
        return j;
    }
}
