/*
 * Shrinks an image file into the app cache as a JPEG. It decodes a downsampled bitmap sized from
 * the requested bounds and rotated upright per its EXIF orientation. It then measures that bitmap
 * at full quality and picks a lower JPEG quality aimed at a target size in kilobytes.
 * compressImage drives the flow and falls back to the source file when anything fails.
 */
package com.wellatra.mediacenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @desc: 图片操作封装工具类
 *
 */
public class MCImageUtil {

    public static File compressImage(Context context, File uri, int reqWidth, int reqHeight, int compressSize) throws IOException {
        if (uri == null) {
            return null;
        }
        // Output goes to cache/images under the source file's name, so two sources with the same
        // name overwrite each other's result.
        String path = context.getCacheDir().getPath() + File.separator + "images" + File.separator + uri.getName();
        File ch = new File(path).getParentFile();
        if (!ch.exists()) {
            ch.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            Bitmap bitmap = decodeSampledBitmapFromFile(uri, reqWidth, reqHeight);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int scaleCount = baos.toByteArray().length;
            Log.d("MCImageUtil", "scaleCount===============" + scaleCount / 1024 + "kb");
            // Quality scales linearly toward compressSize KB, using whole KB: a bitmap measuring
            // 800 KB with compressSize 200 gives 200/800*100 = 25; at or under the target it stays
            // 100.
            int quality = scaleCount / 1024 > (Float.parseFloat(compressSize + "")) ? (int) ((Float.parseFloat(compressSize + "") / ((float) (scaleCount / 1024))) * 100) : 100;
            Log.d("MCImageUtil", "quality===============" + quality);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            return new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null bitmap from decoding, returns the original file
            // unchanged.
            return uri;
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
    }


    // 通过原始图片重量创建新的压缩图片采样
    private static Bitmap decodeSampledBitmapFromFile(File uri, int reqWidth, int reqHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so this first
        // result is null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(uri.getAbsolutePath(), options);
        try {
            ExifInterface exif = new ExifInterface(uri.getAbsolutePath());
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix m = new Matrix();
            int angle = 0;
            if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
            // Orientations other than 90, 180 or 270, including a missing tag, rotate by 0.
            m.postRotate(angle);
            bitmap = Bitmap.createBitmap(src, 0, 0,
                    src.getWidth(), src.getHeight(), m, true);
        } catch (IOException e) {
            e.printStackTrace();
            // A null return makes compressImage fail on the bitmap and fall back to the source
            // file.
            return null;
        }
        return bitmap;
    }

    // 生成的采样计算
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size while halving still stays at or above both requested sizes: a
        // 4000x3000 image with 1000x1000 requested has halves 2000x1500, so 1 becomes 2, then
        // 1000x750 fails the height test and 2 is returned, decoding at 2000x1500.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
