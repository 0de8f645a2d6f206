/*
 * Static helpers for image uploads. One decodes a downsampled thumbnail bitmap from a Uri. Another
 * resolves a file or content Uri to a File through MediaStore's DATA column. The last uploads a
 * File as an image through UploadHelper while showing the activity's progress bar, then reports
 * the resulting URL or a failure to the callback.
 */
package com.wellatra.takeaway.view.uploadimggridview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.common.upload.FileType;
import com.wellatra.takeaway.common.upload.Result;
import com.wellatra.takeaway.common.upload.UploadCallback;
import com.wellatra.takeaway.common.upload.UploadHelper;
import com.wellatra.takeaway.common.upload.UploadResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UploadUtils {
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        ContentResolver contentResolver = context.getContentResolver();
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Requests a decode at roughly 1/10 per side (the decoder may round to a power of
            // two), which keeps grid thumbnails cheap in memory.
            options.inSampleSize = 10;
            in = contentResolver.openInputStream(uri);
            // The result is null when decoding fails or the Uri cannot be opened; callers check
            // for null.
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    public static File uriToFile(Uri uri,Context context) {
        String path = null;
        // For file Uris the decoded path is matched against MediaStore rows. The loop keeps the
        // last row's id and path, and if no row matches, the decoded path is kept.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA },
                        buff.toString(), new String[] { path }, null);
                int index = 0;
                int dataIdx = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            // A File is returned for the path without checking that it exists.
            if (path != null) {
                 return new File(path);
            }
        }else if ("content".equals(uri.getScheme())) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            if (path != null) {
                return new File(path);
            }
        }
        // Other schemes, or a path that could not be resolved, give null.
        return null;
    }

    public static void upload(BaseActivity activity, File file, final UploadResultCallback callback){
        // When the activity is null or finishing, nothing is shown and the callback is never
        // called.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        activity.showProgressBar();
        new UploadHelper.Builder().fileType(FileType.Image).url(file).callback(new UploadCallback<Result>() {
            @Override
            public void onFailure(int code, String message) {
                // The activity may have finished while the upload ran; in that case neither the
                // progress bar nor the callback is touched.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                activity.hideProgressBar();

                //处理失败
                Log.d("MCSdk", "上传失败了");
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onResponse(Result result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                activity.hideProgressBar();

                //处理成功
                Log.d("MCSdk", "上传成功了");
                if (callback != null) {
                    // On success the callback receives only the URL from the upload result.
                    callback.onSuccess(result.url);
                }
            }

            @Override
            public void onProgress(int progress) {
                //处理进度
            }
        }).build().upload(String.valueOf(3449923));
    }


}
