/*
 * Java peer for a native hardcoder. Native code constructs it with a pointer, and write and end
 * pass that pointer back explicitly. The manager zeroes nativePtr after end.
 */
package com.uc.pars.bundle.hardcode;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.CalledByNative;

@CalledByNative
public class ResourceHardcoder {
	@CalledByNative
	public interface ResourceHardcoderListener {
		@CalledByNative
		public void onBundleFinish();
	}

	static {
		ReportUtil.addClassCallTime(380457448);
	}

	@CalledByNative
	public ResourceHardcoder(long ptr) {
		this.nativePtr = ptr;
	}

	public long nativePtr;

	public native void write(long ptr, byte[] cache, int length);

	public native void end(long ptr);
}
