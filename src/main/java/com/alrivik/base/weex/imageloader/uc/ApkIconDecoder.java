/*
 * Turns an APK file into a bitmap of its app icon for the image loader. decode() takes the path
 * from the decoding info. Only when the last extension is .apk does loadApkIcon() read the archive
 * through PackageManager and return the icon. Any other file, or an archive that cannot be read,
 * yields null.
 */
package com.alrivik.base.weex.imageloader.uc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;

import java.io.IOException;
import java.util.Locale;

public class ApkIconDecoder implements ImageDecoder {
	private static transient ISurgeon $surgeonFlag;

	static {
		ReportUtil.addClassCallTime(1123637311);
		ReportUtil.addClassCallTime(916055151);
	}

	/**
	 * Load apk icon if image is apk file
	 */
	private Bitmap loadApkIcon(String filePath) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{this, filePath});
		}
		PackageInfo apkInfo = null;
		try {
            PackageManager packageManager =  ContextManager.getContext().getPackageManager();
			apkInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			// A parse failure is not rethrown; the method falls through to return null.
			apkInfo = null;
		}

		if (apkInfo != null) {
			ApplicationInfo appInfo = apkInfo.applicationInfo;
			// loadIcon reads resources through these fields, so both are pointed at the archive
			// path before it is called.
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
            PackageManager packageManager =  ContextManager.getContext().getPackageManager();
            Drawable drawable = appInfo.loadIcon(packageManager);
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				return bd.getBitmap();
			}
			// Drawables that are not BitmapDrawable are drawn onto a new ARGB_8888 bitmap of their
			// intrinsic size. An intrinsic width or height of zero or less, such as the -1 of
			// drawables with no intrinsic size, gives null instead.
			if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				return bitmap;
			}
		}
		
		return null;
	}

	@Override
	public Bitmap decode(ImageDecodingInfo info) throws IOException {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{this, info});
		}

		// Strips the file scheme prefix from info.i(). filePath keeps its original case for
		// reading the archive, and only the lowercased copy is used for the extension test.
		String filePath = ImageDownloader.Scheme.FILE.crop(info.i());

		String fileName = filePath.toLowerCase(Locale.getDefault());

		// load apk icon when imgpath is .apk
		int pos = fileName.lastIndexOf(".");
		// postfix runs from the last dot to the end, so "/sdcard/App.APK" gives ".apk" and is
		// loaded from the original-case path. A path with no dot gives pos -1, and substring(-1)
		// throws StringIndexOutOfBoundsException.
		String postfix = fileName.substring(pos);
		postfix = postfix.toLowerCase(Locale.getDefault());

		if (postfix.equals(".apk")) {
			return loadApkIcon(filePath);
		} else {
			return null;
		}
	}

}
