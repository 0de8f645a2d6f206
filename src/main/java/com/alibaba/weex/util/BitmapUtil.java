package com.alibaba.weex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Scaling and compression of the images the Weex pages pick.
 */
public class BitmapUtil {
    /** bitmap scaled to width, keeping its aspect ratio. */
    public static Bitmap fitBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * bitmap as JPEG at quality (0-100), the quality lowered by 10 at a time (not below 10) until
     * the data is at most maxSizeKb kilobytes, decoded again.
     */
    public static Bitmap compressImage(Bitmap bitmap, int quality, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        int q = Math.max(10, Math.min(100, quality));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        while (out.size() / 1024 > maxSizeKb && q > 10) {
            q = Math.max(10, q - 10);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
