/*
 * Reads selected files under a root directory into memory on a background thread, so later lookups
 * by absolute path can skip disk reads. preload records the root and the prefix list and posts the
 * scan, which walks the tree recursively and caches only files whose path starts with the root
 * plus a listed prefix. The volatile state moves from INIT to LOADING to FINISHED, and getResource
 * answers only once it is FINISHED. A preload call made while a scan runs resets the state to
 * INIT; that stops the running scan, which then clears its partial cache and leaves the state at
 * INIT.
 */
package com.uc.minigame.game.webview;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.ucache.base.UCacheThread;
import com.uc.ucache.util.IoUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameBundleCache {
	public static final int DL_STATE_LOADING = 3;
	public static final int DL_STATE_FINISHED = 1;
	public static final int DL_STATE_INIT = 0;
	private Map<String, byte[]> mResCache = Collections.synchronizedMap(new HashMap<String, byte[]>());
	/**
	 * The thread is static, so every instance posts its scans to the same thread, created by the
	 * first constructor.
	 */
	private static UCacheThread mPreloadThread;
	private volatile int mState = DL_STATE_INIT;
	private String mRootPath;
	private List<String> mPreLoadList;

	static {
		ReportUtil.addClassCallTime(36153059);
	}

	public GameBundleCache() {
		if (mPreloadThread == null) {
			mPreloadThread = new UCacheThread("GameBundleCacheThread");
		}
	}

	/**
	 * This is a string-prefix test, not a directory match. With root "/g/" and entry "res", both
	 * "/g/res/a.png" and "/g/resx.png" match.
	 */
	private boolean containPath(String path) {
		if (mPreLoadList == null) {
			return false;
		}
		for (int i = 0; i < mPreLoadList.size(); i++) {
			String temp = mPreLoadList.get(i);
			if (path.startsWith(mRootPath + temp))
				return true;
		}
		return false;
	}

	private void load(File dir) {
		if (dir == null || !dir.exists())
			return;
		File[] files = dir.listFiles();
		byte[] data = null;
		for (File file : files) {
			// The state is checked for each file so that a preload call that resets it stops the
			// scan early.
			if (mState != DL_STATE_LOADING)
				break;
			if (file.isDirectory()) {
				load(file);
			} else if (containPath(file.getAbsolutePath())) {
				MiniGameLog.i("GamePerformanceStat", "PreloadStart:"
						+ file.getAbsolutePath());
				data = IoUtils.readBytes(file);
				MiniGameLog.i("GamePerformanceStat", "PreloadEnd:"
						+ file.getAbsolutePath());
				if (data != null && data.length > 0) {
					mResCache.put(file.getAbsolutePath(), data);
				}
			}
		}

	}

	public byte[] getResource(String path) {
		if (mState != DL_STATE_FINISHED)
			return null;
		return mResCache.get(path);
	}
	
	public boolean isLoadFinished(){
		return mState == DL_STATE_FINISHED;
	}

	/**
	 * Resetting to INIT first hides any earlier cache from getResource at once, even when the root
	 * is empty or not a directory and nothing is scanned.
	 */
	public void preload(final String rootDir, List<String> preloadList) {
		mState = DL_STATE_INIT;
		if (TextUtils.isEmpty(rootDir)) {
			return;
		}
		mRootPath = rootDir;
		mPreLoadList = preloadList;
		final File file = new File(rootDir);
		if (!file.isDirectory())
			return;
		mPreloadThread.getHandler().post(new Runnable() {

			@Override
			public void run() {
				mState = DL_STATE_LOADING;
				mResCache.clear();
				load(file);
				// If the state changed during the scan, a newer preload has superseded it, so the
				// partial cache is dropped instead of being marked finished.
				if (mState == DL_STATE_LOADING) {
					mState = DL_STATE_FINISHED;
				} else {
					mResCache.clear();
					mState = DL_STATE_INIT;
				}
			}
		});

	}
}
