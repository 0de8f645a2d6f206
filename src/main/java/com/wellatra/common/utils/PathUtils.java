/*
 * Resolves app storage locations for cache files and folders. They go under the app's external
 * files directory while external storage is mounted, and under its internal files directory
 * otherwise, with fixed img, voice and video subfolders. The getCache methods that return File all
 * funnel into the three-argument getCacheFile, which also creates missing folders.
 * getCacheFilePath builds strings only and creates nothing. getExtentsImgFile instead writes under
 * a fixed folder beneath the external storage root.
 */
package com.wellatra.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class PathUtils {

	/**
	 * Read once when the class loads.
	 */
	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** SD卡上的存储文件夹 */
	public static final String SAVE_PATH_IN_SDCARD = "/wellatra";
	/** 图片文件夹 */
	public static final String IMG = "/image";

	/**
	 * A null name makes getCacheFile return the img folder itself, creating it if absent.
	 */
	public static File getCacheImgDir(Context context) {
		return getCacheImgFile(context, null);
	}

	/**
	 * Returns the video folder, created if absent, as getCacheImgDir does for img.
	 */
	public static File getCacheVideoDir(Context context) {
		return getCacheViedeoFile(context, null);
	}

	public static File getCacheVoiceDir(Context context) {
		return getCacheVoiceFile(context, null);
	}

	public static File getCacheImgFile(Context context, String fileName) {
		return getCacheFile(context, "img", fileName);
	}

	/**
	 * Creates the img folder if needed, then appends fileName after a slash.
	 */
	public static String getCacheImgFilePath(Context context, String fileName) {
		return getCacheImgDir(context).getAbsolutePath() + "/" + fileName;
	}

	public static File getCacheVoiceFile(Context context, String fileName) {
		return getCacheFile(context, "voice", fileName);
	}

	public static File getCacheViedeoFile(Context context, String fileName) {
		return getCacheFile(context, "video", fileName);
	}

	public static File getCacheFile(Context context, String fileName) {
		return getCacheFile(context, null, fileName);
	}

	public static String getCacheFilePath(Context context) {
		return getCacheFilePath(context, null);
	}

	public static String getCacheFilePath(Context context, String fileName) {
		// Without a context the result is an empty string, not a path.
		if (context == null) {
			return "";
		}

		// The mount state is checked on every call, so the same name can resolve to different
		// roots if storage mounts or unmounts between calls.
		boolean isExpandCache = isSDCardAvailable();
		if (isExpandCache) {
			if (fileName != null)
				return context.getExternalFilesDir(null) + "/" + fileName;
			else
				return context.getExternalFilesDir(null).getAbsolutePath();
		} else {
			if (fileName != null)
				return context.getFilesDir() + "/" + fileName;
			else
				return context.getFilesDir().getAbsolutePath();
		}
	}

	/**
	 * Resolves under external files when mounted, else internal files. fileDir adds one subfolder.
	 * The path built is created as a directory if absent, except that when fileName is given only
	 * its parent folder is created.
	 */
	public static File getCacheFile(Context context, String fileDir, String fileName) {

		File file = null;

		boolean isExpandCache = isSDCardAvailable();
		if (isExpandCache) {
			if (fileDir != null) {
				if (fileName == null) {
					file = new File(context.getExternalFilesDir(null) + "/" + fileDir);
				} else {
					file = new File(context.getExternalFilesDir(null) + "/" + fileDir, fileName);
				}
			} else {
				if (fileName == null) {
					file = context.getExternalFilesDir(null);
				} else {
					file = new File(context.getExternalFilesDir(null), fileName);
				}
			}
		} else {

			if (fileDir != null) {
				if (fileName == null) {
					file = new File(context.getFilesDir() + "/" + fileDir);
				} else {
					file = new File(context.getFilesDir() + "/" + fileDir, fileName);
				}
			} else {
				if (fileName == null) {
					file = context.getFilesDir();
				} else {
					file = new File(context.getFilesDir(), fileName);
				}
			}
		}

		// For example, fileDir "img" with name "a.jpg" creates the img folder and returns the File
		// for img/a.jpg without creating that file. A mkdirs failure is only logged, and the File
		// is still returned.
		File dir = fileName != null ? file.getParentFile() : file;
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e("SignaturePad", "Directory not created");
		}
		return file;
	}

	public static boolean isSDCardAvailable() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as unavailable.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @Description: 在SD卡图片目录下重新创建指定名称的jpg文件
	 * @Return File
	 */
	public static File getExtentsImgFile(String imageName) {

		// Builds SDCARD_ROOT_PATH/wellatra/image/<imageName>.jpg and deletes any existing file so an
		// empty one is returned. A createNewFile failure is only printed, and the File is still
		// returned.
		File sdDir = new File(SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD + IMG);
		if (!sdDir.exists())
			sdDir.mkdirs();
		File imageFile = new File(SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD + IMG + "/" + imageName + ".jpg");
		
		if (imageFile.exists()) {
			imageFile.delete();
		}

		try {
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imageFile;
	}
}
