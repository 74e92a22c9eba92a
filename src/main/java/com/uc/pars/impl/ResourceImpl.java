/*
 * Wraps a native resource handle held as a long and forwards each accessor to a native method that
 * takes that handle. Native code creates instances with the handle. Release happens in two steps:
 * destroy zeroes the field under the object lock, then hands the old handle to the upgrade
 * service's delayed-task queue with zero delay, so the native release is not run inline. Several
 * accessors are synchronized on the instance so they cannot interleave with destroy. Once destroy
 * has run, later calls pass 0 to native.
 */
package com.uc.pars.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.ParsImpl;
import com.uc.pars.api.CalledByNative;
import com.uc.pars.api.Resource;
import com.uc.pars.util.ParsLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ResourceImpl implements Resource {
	/**
	 * Chunk size for each native read in readFullBytes; a read result above this is treated as an
	 * error and ends the loop.
	 */
	public final int READ_BUFF_SIZE = 4 * 1024;

	// Pointer to the native resource object.
	public long address;

	static {
		ReportUtil.addClassCallTime(1663662762);
		ReportUtil.addClassCallTime(2120197075);
	}

	@CalledByNative
	public ResourceImpl(long resPtr) {
		address = resPtr;
	}

	/**
	 * Runs destroy when the object is collected, so a handle that was never released explicitly
	 * still gets freed; after an explicit destroy, the zero check makes this call do nothing.
	 */
	@Override
	public void finalize() {
		destroy();
	}

	@Override
	public synchronized void destroy() {
		// The handle is copied before the field is cleared so the queued task still holds the real
		// pointer; clearing it under the lock makes any second destroy, including one from
		// finalize, return at the zero check and never queue a second release.
		final long ptr = address;
		if (ptr == 0) {
			return;
		}
		address = 0;
		ParsImpl.getInstance().getUpgradeService().addDelayTask(new Runnable() {
			@Override
			public void run() {
				nativeDestroy(ptr);
			}
		}, 0);
	}

	@Override
	public synchronized int read(byte[] bytes, int need) {
		return nativeRead(address, bytes, need);
	}

	@Override
	public synchronized String getRawHeader() {
		return nativeGetRawHeader(address);
	}

	@Override
	public byte[] readFullBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] bytes = new byte[READ_BUFF_SIZE];
		int rc = 0;
		// Loops until read returns zero or a negative value, appending each chunk. For example, a
		// 10000-byte resource is read as 4096, 4096, 1808, then 0, giving a 10000-byte array. An
		// error code ends the loop and returns whatever bytes were read before it.
		while ((rc = read(bytes, READ_BUFF_SIZE)) > 0) {
			if (rc <= READ_BUFF_SIZE) {
				bout.write(bytes, 0, rc);
			} else {
				ParsLogUtils.log( "readFullBytes result over size ret=" + rc);
				break;
			}
		}
		try {
			return bout.toByteArray();
		} catch (Exception ignored) {
			return null;
		} finally {
			try {
				bout.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
    public synchronized long size() {
        return nativeSize(address);
    }

	@Override
	public synchronized String getKey() {
		return nativeGetKey(address);
	}

	@Override
	public String getVer() {
		return null;
	}

	@Override
	public String getMimeType() {
		return nativeGetMimeType(address);
	}

	@Override
	public int getMatchReason() {
		return nativeGetMatchReason(address);
	}

    @Override
    public String getMatchBundle() {
        return nativeGetMatchBundle(address);
    }

	@Override
	public int getMatchSource() {
		return nativeGetMatchSource(address);
	}

    @Override
	public synchronized String getPath() {
		return nativeGetPath(address);
	}

	//natives

	public native void nativeDestroy(long address);

	public native String nativeGetKey(long address);

	public native String nativeGetMimeType(long address);

    public native String nativeGetVer(long address);

    public native String nativeGetPath(long address);

	public native int nativeGetMatchReason(long address);

    public native int nativeGetMatchSource(long address);

    public native String nativeGetMatchBundle(long address);

    public native String nativeGetRawHeader(long address);

	public native int nativeRead(long address, byte[] out, int need);

    public native long nativeSize(long address);
}
