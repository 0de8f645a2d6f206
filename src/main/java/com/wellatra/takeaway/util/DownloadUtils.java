/*
 * Resolves a per-app download directory under the cache area, creating it on demand, plus
 * null-or-empty string checks.
 */
package com.wellatra.takeaway.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DownloadUtils {

    public static String getAppName(Context context) {
        return context.getApplicationContext().getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
    public static File getAppDownLoadFileDir(Context context){
        // The directory name is "download_" plus the app's label, so a label "Shop" gives
        // "download_Shop".
        String dirName = "download_" + getAppName(context);
        File cacheFile = null;
        // 外部存储已挂载或不可移除时优先使用外部缓存目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // getExternalCacheDir can return null even when storage reports mounted, so the
            // internal cache is used as a fallback.
            if (context.getExternalCacheDir() != null) {
                cacheFile = new File(context.getExternalCacheDir().getPath(), dirName);
            } else {
                cacheFile = new File(context.getCacheDir().getPath(), dirName);
            }
        } else {
            cacheFile = new File(context.getCacheDir().getPath(), dirName);
        }
        // The result of mkdirs is not checked, so callers get the File whether or not creation
        // succeeded.
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cacheFile;
    }
    public static boolean isEmpty(String s) {
        // Whitespace counts as non-empty: " " returns false.
        return s==null||s.length()==0;
    }
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
