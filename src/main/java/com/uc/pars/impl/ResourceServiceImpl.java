/*
 * Java side of a native resource service. A process-wide singleton, created by initService,
 * forwards lookups, prefetches, deletions and cache queries to native methods, while static
 * methods marked CalledByNative bring events and results back. Load stages reported before a stage
 * callback exists are buffered in pendingStages and replayed when initService sets the callback.
 * Prefetch callbacks are stored in prefetchCallbacks under the request id the native prefetch
 * returns, then fired and dropped when native reports that id as finished. Registered observers
 * are told about failed preload lookups, and getInstance returns null until initService has run.
 */
package com.uc.pars.impl;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.VisibleForTesting;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.ParsImpl;
import com.uc.pars.api.CalledByNative;
import com.uc.pars.api.Pars;
import com.uc.pars.api.Resource;
import com.uc.pars.util.IoUtils;
import com.uc.pars.util.ParsLogUtils;
import com.uc.pars.util.TraceEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceServiceImpl {
	/**
	 * Set once by initService; getNativeCacheDir checks it for null before calling native.
	 */
	public static volatile ResourceServiceImpl instance;
	/**
	 * Last stage reported through onParsLoadStage; -1 means none yet, and getNativeCacheDir
	 * requires at least 1.
	 */
	public static volatile int loadStage = -1;
	/**
	 * Set by initService under the pendingStages lock; while it is null, reported stages pile up
	 * in pendingStages instead of being delivered.
	 */
	public static ValueCallback<Long> stageCallback;
	/**
	 * Maps each native prefetch request id to its caller's callback, guarded by locking the map
	 * itself; onPrefetchFinish removes an entry when its id finishes.
	 */
	public static HashMap<Integer, ValueCallback> prefetchCallbacks = new HashMap<>();
	/**
	 * Because this is a set, a stage repeated before replay is kept once, and replay order is not
	 * guaranteed to follow arrival order.
	 */
	public static Set<Integer> pendingStages = new HashSet<>();

	/**
	 * Guarded by its own monitor for adding, removing and notifying.
	 */
	public final List<Pars.ResourceObserver> observers = new ArrayList<>();

	static {
		ReportUtil.addClassCallTime(1901237315);
	}

	public static synchronized void initService(Context context) {
		// Uses type 0, no file-system parameters and no stage callback.
		initService(context, 0, null, null);
	}

	public static synchronized void initService(
			Context context, int type, Map<String, String> fsParams, ValueCallback<Long> callback) {
		// Replacing the callback and flushing buffered stages under the lock onParsLoadStage also
		// takes means a stage arriving meanwhile is either buffered and replayed or delivered
		// directly. The callback is replaced on every call, even when the service already exists,
		// and a null one, as from the one-argument overload, sends later stages back into the
		// buffer.
		synchronized (pendingStages) {
			stageCallback = callback;
			dumpPendingState();
		}
		// This runs inside a static synchronized method, so concurrent calls cannot create two
		// instances; later calls skip native init and ignore type and fsParams.
		if(instance == null) {
			try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.initService")) {
				instance = new ResourceServiceImpl();
				instance.initNativeService(context, type, fsParams);
			}
		}
	}

	public final void initNativeService(Context context, int type, Map<String, String> fsParams) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.constructor")) {
			String dataDir = context.getApplicationInfo().dataDir + "/";

			String[] mapKeys = null;
			String[] mapValues = null;
			// The map becomes two parallel arrays in its iteration order, for example {a=1, b=2}
			// gives keys [a, b] and values [a's value 1, b's value 2]; a null or empty map passes
			// null for both.
			if (fsParams != null && fsParams.size() > 0) {
				mapKeys = new String[fsParams.size()];
				mapValues = new String[fsParams.size()];
				int i = 0;
				for (Map.Entry<String, String> entry : fsParams.entrySet()) {
					mapKeys[i] = entry.getKey();
					mapValues[i] = entry.getValue();
					i++;
				}
			}

			nativeInitService(dataDir, type, mapKeys, mapValues);
		}
	}

	public void addResourceObserver(Pars.ResourceObserver observer) {
		// Null observers are skipped so notification never meets one. Duplicates are allowed, and
		// an observer added twice is notified twice.
		if(observer == null) {
			return;
		}
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public void removeResourceObserver(Pars.ResourceObserver observer) {
		if(observer == null) {
			return;
		}
		synchronized (observers) {
			// ArrayList.remove drops only the first match, so an observer added twice must be
			// removed twice.
			observers.remove(observer);
		}
	}

    public static ResourceServiceImpl getInstance() {
		return instance;
	}

	public void addUrlWrite(String new_url, String old_url, String bundle_name){
		nativeAddUrlWrite(new_url, old_url, bundle_name);
	}

	public void addPreconnection(String url){
		// The trace label includes the url, so each url is traced under its own name.
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.addPreconnection_" + url)) {
			nativeAddPreconnection(url);
		}
	}

    public boolean hasResource(String key) {
		boolean ret = nativeHasResource(key);
		return ret;
    }

	public void setConfig(String key, String value) {
		nativeSetConfig(key, value);
	}

	public String commitPrefetchStats(String url) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.commitPrefetchStats_" + url)) {
			return nativeCommitPrefetchStats(url);
		}
	}

    public boolean resourceInDeleteList(String key) {
		return nativeResourceInDeleteList(key);
	}

	public boolean resourceInBundleIndex(String key) {
		return nativeResourceInBundleIndex(key);
	}

	public boolean deleteResource(String key, ValueCallback<Long> callback) {
		ParsLogUtils.log( "deleteResource key=" + key);
		return nativeDeleteResource(key, callback);
	}

	public boolean deleteBundleByVersions(
			String bn, String[] whiteVers, String[] blackVers, ValueCallback<Long> callback, boolean deleteAll) {
		ParsLogUtils.log( "deleteBundle bn=" + bn + ",whtie vers=" + whiteVers + ",black vers=" + blackVers);
		return nativeDeleteBundleByVersions(bn, whiteVers, blackVers, callback, deleteAll);
	}
	public String getBundlePath(String key) {
		String path = getNativeBundlePath(key);
		return path;
	}

	public Resource getManifestByBn(String bn) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.getManifest_" + bn)) {
			Resource res = getNativeManifestByBn(bn);
			return res;
		}
	}

	public Resource getResource(String key) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.getResource_" + key)) {
			Resource res = getNativeResource(key);
			return res;
		}
	}

	public final void notifyResourceMiss(String key, boolean success, String url, boolean preload) {
		// Acts only for preload lookups, and only tells observers when success is false; the
		// two-argument getResource passes false, so only the four-argument lookup reaches
		// observers.
		if(!preload) {
			return;
		}

		// Observers are called while the list lock is held, so another thread adding or removing
		// an observer waits for the loop to finish.
		synchronized (observers) {
			for (Pars.ResourceObserver obs : observers) {
				if (!success) {
					// match failed
					obs.onResourceMiss(key, url, preload);
				}
			}
		}
	}

	public Resource getResource(String key, String url) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.getResource2_" + url)) {
			Resource res = getNativeResource2(key, url);

			if(!url.isEmpty()) {
				notifyResourceMiss(key, res != null, url, false);
			}
			return res;
		}
	}

	public Resource getResourceWithMissReason(String key, boolean preload, String url, String ver, String[] missReason) {
		// The out slot is cleared first so a reason left from an earlier call never survives a
		// hit.
		if (missReason != null && missReason.length > 0) {
			missReason[0] = null;
		}

		String safeUrl = (url == null) ? "" : url;
		String safeVer = (ver == null) ? "" : ver;

        Object[] resultArr = getNativeResource3WithMissReason(key, preload, safeUrl, safeVer);
        Resource res = null;
        // Native returns a pair: slot 0 holds the resource when found and slot 1 holds the miss
        // reason, and a non-String reason becomes "unknown". A shorter or null array yields null
        // with the reason slot left null. Unlike getResource, this method never notifies
        // observers.
        if (resultArr != null && resultArr.length >= 2) {
            if (resultArr[0] instanceof Resource) {
                res = (Resource) resultArr[0];
            }
            if (res == null && missReason != null && missReason.length > 0) {
                Object reason = resultArr[1];
                missReason[0] = (reason instanceof String) ? (String) reason : "unknown";
            }
        }

        return res;
    }

	public Resource getResource(String key, boolean preload, String url, String ver) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.getResource3_" + key)) {
			// Null is replaced before both the native call and the emptiness check that decides
			// whether to notify.
			if (url == null) {
				url = "";
			}
			Resource res = getNativeResource3(key, preload,
					url, (ver == null) ? "" : ver);

			if(!url.isEmpty()) {
				notifyResourceMiss(key, res != null, url, preload);
			}
			return res;
		}
	}

	public void getResourceAsync(String key, String url, ValueCallback<Resource> callback) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.getResourceAsync_" + key)) {
			nativeGetResourceAsync(key, url, callback);
		}
	}

	public String getNativeCacheDir() {
		String error = null;
		// Native is called only when the instance exists and loadStage is at least 1; otherwise
		// the matching error is logged and null is returned, so loadStage 0 logs the loadso
		// message.
		if (instance == null) {
			error = "getCacheDir error instance null";
		} else {
			if (loadStage >= 1) {
				return nativeGetCacheDir();
			} else {
				error = "getCacheDir error loadso not finish";
			}
		}
		ParsLogUtils.e("J-PARS", error);
		return null;
	}

	public void loadBundleToMemory(String bn, int type, ValueCallback<Long> callback) {
		nativeLoadBundleToMemory(bn, type, callback);
	}

    public int prefetchResource(String url, String bn, Map<String, String> headers, ValueCallback<Pars.PrefetchResult> callback) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.prefetchResource_" + url)) {
			int ret;
			// The native call and the put share the map lock, so a finish reported from another
			// thread blocks in onPrefetchFinish until the callback is stored.
			synchronized (prefetchCallbacks) {
				// Passes no version, no file name and loadLimit -1.
				ret = prefetchWithHeaders(url, bn, null, headers, null, -1);
				if (callback != null) {
					prefetchCallbacks.put(ret, callback);
				}
			}
			return ret;
		}
    }

    public int prefetchResource(String url, String bn, String ver, Map<String, String> headers, String fileName,
								ValueCallback<Pars.PrefetchResult> callback, int loadLimit) {
		try(TraceEvent e = TraceEvent.scoped("ResourceServiceImpl.prefetchResource2_" + url)) {
			int ret;
			synchronized (prefetchCallbacks) {
				ret = prefetchWithHeaders(url, bn, ver, headers, fileName, loadLimit);
				// A null callback is stored as it is; onPrefetchFinish then returns without firing
				// anything.
				prefetchCallbacks.put(ret, callback);
			}
			return ret;
		}
	}

    public final int prefetchWithHeaders(String url, String bn, String ver, Map<String, String> headers, String fileName,
                                    int loadLimit) {
        String mapStr = "";
        if (headers != null) {
            mapStr = new String();
            for (String key : headers.keySet()) {
                mapStr += key + ": " + headers.get(key) + "\r\n";
            }
        }
        return nativePrefetchResourceImpl(url, bn, ver, mapStr, fileName, loadLimit);
    }

	// Upgrade stages reported by native code are not handled.
	@CalledByNative
	public static void onParsUpgradeStage(int stage) {
	}

	public static void setDebugMode(boolean debugMode) {
		nativeSetDebugMode(debugMode);
	}

	public static void dumpPendingState() {
		// Replays and then clears the buffer only when a callback is set; with none, the buffer is
		// kept for a later initService. When called from initService this lock is already held,
		// which Java monitors allow because they are reentrant.
		synchronized (pendingStages) {
			if(stageCallback != null) {
				String dump = "";
				for (int stage: pendingStages) {
					stageCallback.onReceiveValue((long)stage);
					dump += stage + ";";
				}
				ParsLogUtils.log( "dumpPendingState pending=" + dump);
				pendingStages.clear();
			}
		}
	}

	@CalledByNative
	public static void onNativeClearCache(String bn) {
		ParsLogUtils.log( "onNativeClearCache bn=" + bn);
		// A null or empty name clears all of the upgrade service's bundle data; otherwise only
		// that bundle's info list is deleted.
		if(bn == null || bn.isEmpty()) {
			ParsImpl.getInstance().getUpgradeService().clear();
		} else {
			ParsImpl.getInstance().getUpgradeService().deleteBundleInfoList(bn);
		}
	}

	@CalledByNative
	public static void onParsLoadStage(int stage) {
		// The stage is recorded before taking the lock, so loadStage updates even while
		// initService holds it; delivery or buffering then happens under the lock.
		ResourceServiceImpl.loadStage = stage;
		synchronized (pendingStages) {
			ParsLogUtils.log( "onParsLoadStage state=" + stage + ",cb=" + stageCallback);
			if(stageCallback != null) {
				stageCallback.onReceiveValue((long)stage);
			} else {
				pendingStages.add(stage);
			}
		}
	}

	@CalledByNative
	public static void onPrefetchFinish(int requestId, int index) {
		ValueCallback callback;
		synchronized (prefetchCallbacks) {
			// An unknown id, such as one already reported, returns silently.
			if(!prefetchCallbacks.containsKey(requestId)) {
				return;
			}
			callback = prefetchCallbacks.get(requestId);
			if(callback == null) {
				return;
			}
			// The entry is removed before its callback fires, so each request id is reported at
			// most once.
			prefetchCallbacks.remove(requestId);
		}
		// The callback runs outside the lock, so other threads can register or finish prefetches
		// while it executes.
		callback.onReceiveValue(new Pars.PrefetchResult(requestId, index));
	}

    @CalledByNative
    public static int unzipFile(String source, String dest) {
        return unZip(source, dest);
    }

    @CalledByNative
    public static String getBundleType(String bn) {
		// Answers native queries from the upgrade service's bundle records.
		return ParsImpl.getInstance().getUpgradeService().getBundleType(bn);
	}

	public static void clearCache(ValueCallback<Long> callback) {
		nativeClearCache(callback);
	}

    public static int unZip(String zip, String dest) {
        UnzipAdapter impl = new UnzipAdapter();
        return impl.unzipfile(zip, dest);
    }

	public static void setMaxCacheSize(long size){
		nativeSetMaxCacheSize(size);
	}

	@VisibleForTesting
	public static int getMaxCacheSize(){
		return nativeGetMaxCacheSize();
	}
	public static int getTotalCacheSize(){
		return nativeGetTotalCacheSize();
	}
    public static List<String> getBundleList(){
		return nativeGetBundleList();
	}
	public static int getCacheIndexSize(){
		return nativeGetCacheIndexSize();
	}
	public static List<String> getBundleUrlList(String bn){
		return nativeGetBundleUrlList(bn);
	}
	public static String getMissResources(){
		return nativeGetMissResources();
	}

	public static String getHash(String bn){
		return nativeGetHash(bn);
	}

	public static native void nativeSetDebugMode(boolean debugMode);

	public static native List<String> nativeGetBundleList();
	public static native List<String> nativeGetBundleUrlList(String bn);

	public static native void nativeSetMaxCacheSize(long size);
	public static native int nativeGetMaxCacheSize();
	public static native int nativeGetTotalCacheSize();
    public static native String nativeGetHash(String bn);
	public static native String nativeGetMissResources();
	public static native int nativeGetCacheIndexSize();
	public static native void nativeAddUrlWrite(String new_url, String old_url, String bundle_name);
	public static native void nativeAddPreconnection(String url);

	public static native void nativeSetConfig(String key, String value);

	public static native void nativeLoadBundleToMemory(String bn, int flag, ValueCallback<Long> callback);

	public static native void nativeloadLocalBundle(String bn, String path, String ver, ValueCallback<Object> callback);

    public native int nativePrefetchResourceImpl(
			String url, String bn, String ver, String headerStr, String savePath, int loadLimit);

	public native Resource getNativeManifestByBn(String bn);

    public native Resource getNativeResource(String key);

    public native Resource getNativeResource2(String key, String url);

	public native Object[] getNativeResource3WithMissReason(String key, boolean preload, String url, String bundle);

    public native Resource getNativeResource3(String key, boolean preload, String url, String bundle);

    public native boolean nativeHasResource(String key);

	public native void nativeInitService(String dataDir, int type, String[] mapKeys, String[] mapValues);

	public native boolean nativeResourceInDeleteList(String key);
	public native boolean nativeResourceInBundleIndex(String key);

	public native boolean nativeDeleteResource(String key, ValueCallback<Long> callback);

	public native boolean nativeDeleteBundleByVersions(
			String bn, String[] whiteVers, String[] blackVers, ValueCallback<Long> callback, boolean deleteAll);

	public native void nativeGetResourceAsync(String key, String url, ValueCallback<Resource> callback);

    public final native String nativeCommitPrefetchStats(String url);

	public native void nativeAddUrl2BundleMap(String url, String bn);

	public native void nativeRemoveUrl2BundleMap(String url);

	public native static void nativeClearCache(ValueCallback<Long> callback);
	public static native String nativeGetCacheDir();

	public native String getNativeBundlePath(String key);

    /**
     * Instance wrapper around the static IoUtils.unZipFile; unZip creates a new one on each call.
     */
    public static class UnzipAdapter {
        static {
            ReportUtil.addClassCallTime(2053001523);
        }

        public int unzipfile(String zip, String dest) {
            return IoUtils.unZipFile(zip, dest);
        }
    }

}
