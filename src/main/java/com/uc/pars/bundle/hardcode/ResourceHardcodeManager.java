/*
 * Feeds bundled resources to native code. A manifest is read fully into a byte array and passed
 * across with its length. A pars bundle is streamed through a native hardcoder in fixed-size
 * chunks. A zip bundle is unzipped into the bundle's directory, and setBundle picks between the
 * pars and zip paths by a type code.
 */
package com.uc.pars.bundle.hardcode;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.Pars;
import com.uc.pars.util.IoUtils;
import com.uc.pars.util.ParsFileUtils;

import java.io.IOException;
import java.io.InputStream;

public class ResourceHardcodeManager {
	static {
		ReportUtil.addClassCallTime(1730472230);
	}

	public static native void setManifest(String bundleName, String bundleType, String host, byte[] manifest, int length);
	public static void setManifest(String bundleName, String bundleType, String host, InputStream manifest) {
		// Any exception while reading is swallowed, and the native call is then skipped.
		try {
			byte[] content = ParsFileUtils.readStream(manifest);
			setManifest(bundleName, bundleType, host, content, content.length);
		} catch (Exception e) {

		}
	}


	public static void setParsBundle(InputStream parsbundle, ResourceHardcoder.ResourceHardcoderListener listener) throws IOException {
        ResourceHardcoder hardcoder = getBundleHardcoder(listener);
        byte[] cache = new byte[10 * 1024];
        int length;
        try {
            // Copies in 10 KB chunks and stops on the first read that returns 0 or -1. Only the
            // first length bytes of the buffer are valid on each pass.
            while ((length = parsbundle.read(cache)) > 0) {
				hardcoder.write(hardcoder.nativePtr, cache, length);
            }
        } finally {
            // end runs even if a read or write throws. nativePtr is zeroed after end, so the Java
            // object no longer holds the released pointer.
            hardcoder.end(hardcoder.nativePtr);
            hardcoder.nativePtr = 0;
        }
    }

	/**
	 * 使用unzip将zip 解压到以bundlepackage.bundlename 命名的目录下
	 */
	public static void setZipBundle(InputStream zipbundle, ResourceHardcoder.ResourceHardcoderListener listener, String bundlename) {
		// onBundleFinish runs exactly once whenever a listener is given, whether unzip returned 0
		// or not. The listener therefore cannot tell success from failure by this call.
		int result = IoUtils.unZipFile(zipbundle, Pars.getBundlePath(bundlename));
		if (result != 0) {
			if (listener != null) {
				listener.onBundleFinish();
			}
		}
		if (result == 0 && listener != null) {
			listener.onBundleFinish();
		}
	}

	/**
	 * setBundle4zipFile or setBundle4parsBundleFile
	 */
	public static void setBundle(InputStream bundle, ResourceHardcoder.ResourceHardcoderListener listener, String bundlename, int type) throws IOException {
		// Type 0 streams a pars bundle and type 1 unzips. Any other value does nothing, and the
		// listener is not called.
		if (type == 0) {
			setParsBundle(bundle, listener);
		} else if (type == 1) {
			setZipBundle(bundle, listener, bundlename);
		}
	}
	

	public static native ResourceHardcoder getBundleHardcoder(ResourceHardcoder.ResourceHardcoderListener listener);

}
