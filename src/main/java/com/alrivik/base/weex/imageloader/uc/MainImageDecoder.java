/*
 * Chooses a decoder for each image request and combines their results. Remote http(s) URIs go
 * straight to BaseImageDecoder, and .apk paths go to ApkIconDecoder. Local images try
 * ThumbnaiImageDecoder first when info.m() is true. After that, JPEG-like files fall back to
 * BaseImageDecoder, and other files to UcBaseImageDecoder and then BaseImageDecoder. JPEG-like
 * results are passed through ShareUtils.rotateByExif with the file path. Each helper decoder is
 * created on first use and kept by this instance.
 */
package com.alrivik.base.weex.imageloader.uc;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.share.utils.ShareUtils;

import java.io.IOException;
import java.util.Locale;

public class MainImageDecoder implements ImageDecoder {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * Each of these stays null until its getter first runs.
	 */
	private UcBaseImageDecoder ucDecoder;
	private BaseImageDecoder baseDecoder;
	private ApkIconDecoder apkDecoder;
	private ThumbnaiImageDecoder thumbnailDecoder;

	static {
		ReportUtil.addClassCallTime(1906719229);
		ReportUtil.addClassCallTime(916055151);
	}

	private ImageDecoder getApkDecoder() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (ImageDecoder) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		if (apkDecoder == null) {
			apkDecoder = new ApkIconDecoder();
		}
		return apkDecoder;
	}

	private BaseImageDecoder getBaseDecoder() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (BaseImageDecoder) surgeon.surgeon$dispatch("2", new Object[]{this});
		}
		if (baseDecoder == null) {
			baseDecoder = new BaseImageDecoder();
		}
		return baseDecoder;
	}

	private ImageDecoder getThumbnailDecoder() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			return (ImageDecoder) surgeon.surgeon$dispatch("4", new Object[]{this});
		}
		if (thumbnailDecoder == null) {
			thumbnailDecoder = new ThumbnaiImageDecoder();
		}
		return thumbnailDecoder;
	}

	private ImageDecoder getUcDecoder() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (ImageDecoder) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		if (ucDecoder == null) {
			ucDecoder = new UcBaseImageDecoder(false);
		}
		return ucDecoder;
	}

	private boolean isApk(String fileName) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, fileName});
		}
		return fileName.endsWith(".apk");
	}

	private boolean isJpeg(String fileName, String imageUri) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, fileName, imageUri});
		}
		// Both arguments arrive lowercased. The URI test matches anywhere, so "a.jpg.png" counts
		// as JPEG. .tif counts only through the path.
		return fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".tif")
				|| imageUri.contains(".jpg") || imageUri.contains(".jpeg");
	}
	
	@Override
	public Bitmap decode(ImageDecodingInfo info) throws IOException {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return (Bitmap) surgeon.surgeon$dispatch("5", new Object[]{this, info});
		}
		// A null info or a null URI returns null without calling any decoder.
		if (info == null) {
			return null;
		}
		
		String imageUri = info.g();
		if (imageUri == null) {
			return null;
		}
		// Lowercased so the scheme and extension checks ignore case. startsWith("http") already
		// covers https.
		imageUri = imageUri.toLowerCase(Locale.getDefault());
		if (imageUri.startsWith("http") || imageUri.startsWith("https")) {
			return getBaseDecoder().decode(info);
		}
		
		// imgPath keeps its original case for rotateByExif, while lowerImgPath is used only for
		// the extension checks.
		String imgPath = ImageDownloader.Scheme.FILE.crop(info.i());
		String lowerImgPath = imgPath.toLowerCase(Locale.getDefault());

		if (isApk(lowerImgPath)) {
			return getApkDecoder().decode(info);
		}

		Bitmap bitmap = null;
		if (info.m()) {
			bitmap = getThumbnailDecoder().decode(info);
		}
		boolean isJpeg = isJpeg(lowerImgPath,imageUri);
		// With no thumbnail, JPEG-like files go through BaseImageDecoder and EXIF rotation. Other
		// files try UcBaseImageDecoder first, use BaseImageDecoder only when that returns null,
		// and are not rotated.
		if (bitmap == null) {
			if (isJpeg) {
				bitmap = ShareUtils.rotateByExif(imgPath, getBaseDecoder().decode(info));
			} else {
				bitmap = getUcDecoder().decode(info);
				if (bitmap == null) {
					bitmap = getBaseDecoder().decode(info);
				}
			}
		} else {
			// A thumbnail from a JPEG-like source is rotated the same way as a full decode.
			if (isJpeg) {
				bitmap = ShareUtils.rotateByExif(imgPath, bitmap);
			}
		}

		return bitmap;
	}

}
