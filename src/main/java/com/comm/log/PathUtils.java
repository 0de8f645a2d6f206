package com.comm.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * An Utility class for getting the dir or file path
 */
public class PathUtils {

    /**
     * Get the file path.
     *
     * @param context the context
     * @param dirName the dir name,can be null,then the cache file will be at the path "/Android/data/packageName/
     *                files/xx.png"
     * @param fileName the file name,can be null,then the cache file will be at the path "/Android/data/packageName/
     *                 files/dirName".
     * @return the file with special dir name and file name
     */
    public static File getCacheFile(Context context, String dirName, String fileName) {
        File file = null;
        // Mounted external storage is preferred; otherwise the path is built under the app's
        // internal files directory.
        if (isSDCardAvailable()) {
            // sdcard/Android/data/包名/files目录
            if (dirName != null) {
                if (fileName == null) {
                    file = new File(context.getExternalFilesDir(null) + "/" + dirName);
                } else {
                    file = new File(context.getExternalFilesDir(null) + "/" + dirName + "/" + fileName);
                }
            } else {
                if (fileName == null) {
                    file = context.getExternalFilesDir(null);
                } else {
                    file = new File(context.getExternalFilesDir(null) + "/" + fileName);
                }
            }
        } else {
            if (dirName != null) {
                if (fileName == null) {
                    // data/data/包名/files/dirName
                    file = new File(context.getFilesDir() + "/" + dirName);
                } else {
                    file = new File(context.getFilesDir() + "/" + dirName, fileName);
                }
            } else {
                if (fileName == null) {
                    file = context.getFilesDir();
                } else {
                    file = new File(context.getFilesDir() + "/" + fileName);
                }
            }

        }


        // The parent directory is created first because createNewFile fails when it is missing.
        // When fileName is null, the path itself is created as a directory.
        File parent = new File(file.getParent());
        if (!parent.exists())
            parent.mkdirs();
        if (!file.exists() && fileName == null) {
            file.mkdirs();
        } else if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failed creation is only logged. The File is still returned, so callers must check
        // exists() themselves.
        if (file != null && !file.exists()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }


    /**
     * Check the SD card
     *
     * @return 　SD卡是否准备好
     */
    public static boolean isSDCardAvailable() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
