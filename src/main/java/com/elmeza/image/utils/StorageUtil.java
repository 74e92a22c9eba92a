/*
 * Reports whether external storage is mounted and resolves its directory, falling back to the root
 * "/" when it is unavailable.
 */
package com.elmeza.image.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
	/**
	 * 是否存在SD卡
	 */
	public static boolean isExternalStorageMounted() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 获取外部存储路径
	 * 如果获取失败，则返回根目录
	 */
	public static File getExternalStorageDir() {
		if (!isExternalStorageMounted()) {
			return new File("/");
		}
		
		File dir = Environment.getExternalStorageDirectory();
		if (dir != null && dir.exists()) {
			return dir;
		}
		return new File("/");
	}
	
	public static String getExternalStorageDirPath() {
		String path = getExternalStorageDir().getAbsolutePath();
		// A trailing slash is added so callers can append names directly; the "/" fallback already
		// ends with one and is returned unchanged.
		if (!path.endsWith("/")) {
			path += "/";
		}
		return path;
	}
}
