package com.wellatra.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 7.0 起经 FileProvider (授权 包名.fileprovider，路径见 res/xml/file_paths.xml) 取 content:// Uri，
     * 之前直接用 file:// Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
