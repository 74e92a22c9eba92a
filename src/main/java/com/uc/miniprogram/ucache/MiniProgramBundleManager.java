/*
 * Wraps the shared UCache bundle manager for mini programs. Every game id becomes a cache key by
 * prefixing "miniprogram", and loads, preloads, deletes and lookups go through that key. init must
 * run first: it registers this object as a bundle listener and installs a
 * MiniProgramCacheBizHandler under the "miniprogram" business key, and that handler parses and
 * stores each bundle's metadata. Load callbacks are narrowed so callers receive either a
 * MiniProgramBundle whose name matches their request or null. Listener callbacks record the init
 * cost and the bundle count, which getLoadBundleStatus reports with the handler's parse
 * statistics, and saveBundleInfo debounces writes of the handler's metadata file.
 */
package com.uc.miniprogram.ucache;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.ucache.PLWBundleManager;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.ucache.base.UCacheRequest;
import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;
import com.uc.ucache.bundlemanager.IUCacheBundleListener;
import com.uc.ucache.bundlemanager.IUCacheBundleReceiver;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleManager;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiniProgramBundleManager implements IUCacheBundleListener {

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * object once another thread has published it.
     */
    private static volatile MiniProgramBundleManager sInstance;

    /**
     * Created only in init. While it is null, saveBundleInfo returns at once and
     * getLoadBundleStatus leaves the three parse fields at 0 or false.
     */
    private MiniProgramCacheBizHandler mMiniProgramCacheBizHandler = null;

    public long mInitCostTime;
    /**
     * Uptime in milliseconds, stamped by init; onAllBundlesLoaded subtracts it to get
     * mInitCostTime.
     */
    public long mInitStartTime;
    /**
     * Set to true by onAllBundlesLoaded and never reset here, so it only tells whether that
     * callback has run at least once.
     */
    private boolean mFinish;
    private int mBundleInfoSize;
    /**
     * One shared instance, so saveBundleInfo can cancel a pending save by reference before posting
     * a new one.
     */
    private Runnable mSaveRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMiniProgramCacheBizHandler != null) {
                mMiniProgramCacheBizHandler.saveFile();
            }
        }
    };
    public static String DEBUG_MINIGAME_PATH = "/sdcard/miniprogram/";

    static {
        ReportUtil.addClassCallTime(1205440721);
        ReportUtil.addClassCallTime(1817926820);
    }

    private MiniProgramBundleManager() {
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static MiniProgramBundleManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (MiniProgramBundleManager.class) {
            if (sInstance == null) {
                sInstance = new MiniProgramBundleManager();
            }
            return sInstance;
        }
    }

    public void deleteBundle(String bundleName) {
        UCacheBundleManager.getInstance().deleteBundleByName(getBundleName(bundleName));
    }

    public UCacheBundleInfo getBundleInfoSync(String bundleName) {
        String getBundleName = getBundleName(bundleName);
        return UCacheBundleManager.getInstance().getBundleInfoSync(getBundleName);
    }

    /**
     * Builds the cache key for a game: gameId "123" gives "miniprogram123". Every method here that
     * takes an id uses this key, except loadBundleByTestMode, which uses the bundle's own name.
     */
    public String getBundleName(String gameId) {
        return "miniprogram" + gameId;
    }

    /**
     * Returns a new snapshot on each call; it is not updated when the manager's fields change
     * later.
     */
    public LoadBundleStatus getLoadBundleStatus() {
        LoadBundleStatus status = new LoadBundleStatus();
        status.initCostTime = mInitCostTime;
        status.isAllBundleLoadFinish = mFinish;
        status.bundleInfoSize = mBundleInfoSize;
        if (mMiniProgramCacheBizHandler != null) {
            status.bizParseCostTime = mMiniProgramCacheBizHandler.getParseBizCostTime();
            status.bizJsonLen = mMiniProgramCacheBizHandler.getBizJsonLen();
            status.isBizParseFinish = mMiniProgramCacheBizHandler.isParseFinish();
        }
        return status;
    }


    /**
     * The start time is stamped before registering, so the cost measured in onAllBundlesLoaded
     * runs from here. The handler is also kept in a field because saveBundleInfo and
     * getLoadBundleStatus call it directly.
     */
    public void init() {
        this.mInitStartTime = SystemClock.uptimeMillis();
        UCacheBundleManager.getInstance().addBundleListener(this);
        UCacheBundleManager.getInstance().getBizDispatcher().registerHandler(
                "miniprogram", mMiniProgramCacheBizHandler = new MiniProgramCacheBizHandler());
        PLWBundleManager.getInstance().addToEnableCacheList("apwminiprogram");
    }

    /**
     * Takes a game id, not a full name. Only bundles the cache manager already reports as loaded
     * count, and a null map gives false.
     */
    public boolean isBundleExsit(String bundleName) {
        Map<String, UCacheBundleInfo> map = UCacheBundleManager.getInstance().getAllLoadedBundleInfos();
        if (map == null) {
            return false;
        }
        return map.containsKey(getBundleName(bundleName));
    }

    /**
     * Unlike the other methods, this one expects a full bundle name: "miniprogram123" gives true,
     * while "123", an empty string or null give false.
     */
    public boolean isMiniProgramBundle(String bundleName) {
        if (StringUtils.isNotEmpty(bundleName)) {
            return bundleName.startsWith("miniprogram");
        }
        return false;
    }

    /**
     * preload true asks for HIGH priority and false for URGENT, so direct opens are requested at
     * URGENT. On each callback the getter gets the bundle when it is a MiniProgramBundle named
     * exactly key, and otherwise null with the same cache type.
     */
    public void loadBundleByName(final String gameId, final boolean preload, @NonNull final IMiniProgramBundleGetter getter) {
        final String key = getBundleName(gameId);
        UCacheBundleManager.getInstance().loadBundleByName(
                key,
                preload ? UCacheRequest.Priority.HIGH : UCacheRequest.Priority.URGENT,
                new IUCacheBundleInfoGetter() {
                    @Override
                    public void onGetBundleInfo(UCacheBundleInfo bundleInfo, CacheType cacheType) {
                        MiniProgramLog.i("onGetBundleInfo name=" + (bundleInfo != null ? bundleInfo.getName() : "null") + ", type=" + cacheType + ", preload=" + preload);
                        if (bundleInfo instanceof MiniProgramBundle && key.equals(bundleInfo.getName())) {
                            MiniProgramBundle bundle = (MiniProgramBundle) bundleInfo;
                            getter.onGetGameBundle(bundle, cacheType);
                        } else {
                            getter.onGetGameBundle(null, cacheType);
                        }
                    }
                }
        );
    }

    /**
     * The argument is a game id and is prefixed like any other. This overload always loads at
     * URGENT priority.
     */
    public void loadBundleByName(String bundleName, @NonNull final IMiniProgramBundleGetter getter) {
        this.loadBundleByName(bundleName, false, getter);
    }

    /**
     * Downloads directly from the given bundle info, with no prefixing and no priority. A name
     * match reports CacheType.Remote; anything else reports a null bundle with CacheType.NONE.
     */
    public void loadBundleByTestMode(final MiniProgramBundle miniGaneBundleInfo, @NonNull final IMiniProgramBundleGetter getter) {
        UCacheBundleManager.getInstance().downloadBundle(miniGaneBundleInfo,
                new IUCacheBundleReceiver() {
                    @Override
                    public void onUCacheBundleReceived(UCacheBundleInfo bundleInfo) {
                        if (bundleInfo instanceof MiniProgramBundle && miniGaneBundleInfo.getName().equals(bundleInfo.getName())) {
                            MiniProgramBundle bundle = (MiniProgramBundle) bundleInfo;
                            getter.onGetGameBundle(bundle, IUCacheBundleInfoGetter.CacheType.Remote);
                        } else {
                            getter.onGetGameBundle(null, IUCacheBundleInfoGetter.CacheType.NONE);
                        }
                    }
                }
        );
    }

    /**
     * Counts all loaded bundles, not only mini program ones, and measures the cost from the time
     * stamped by init.
     */
    @Override
    public void onAllBundlesLoaded(Map<String, UCacheBundleInfo> bundleInfos) {
        for (UCacheBundleInfo bundleInfo : bundleInfos.values()) {
            if (bundleInfo instanceof MiniProgramBundle) {
            }
        }
        mBundleInfoSize = bundleInfos.size();
        mInitCostTime = SystemClock.uptimeMillis() - mInitStartTime;
        mFinish = true;
    }

    @Override
    public void onBundleDownload(UCacheBundleInfo bundleInfo) {
        if (bundleInfo instanceof MiniProgramBundle) {
        }
    }

    @Override
    public void onBundleLoaded(UCacheBundleInfo bundleInfo) {
        if (bundleInfo instanceof MiniProgramBundle) {
        }
    }

    @Override
    public void onBundleOffline(String bundleName) {
    }

    /**
     * A null or empty list returns without ever calling the getter. The cache manager receives the
     * negation of concurrent. Each callback passes on the bundle only when its name is one of the
     * prefixed ids, and null otherwise.
     */
    public void preloadBundle(List<String> ids, boolean concurrent, final IMiniProgramBundleGetter getter) {
        if (ids == null || ids.size() <= 0) {
            return;
        }
        final List<String> nameList = new ArrayList<>();
        for (String id : ids) {
            nameList.add(getBundleName(id));
        }
        UCacheBundleManager.getInstance().preload(nameList,
                !concurrent,
                new IUCacheBundleInfoGetter() {
                    @Override
                    public void onGetBundleInfo(UCacheBundleInfo bundleInfo, CacheType cacheType) {
                        if (bundleInfo instanceof MiniProgramBundle) {
                            if (nameList.contains(bundleInfo.getName())) {
                                MiniProgramBundle bundle = (MiniProgramBundle) bundleInfo;
                                getter.onGetGameBundle(bundle, cacheType);
                                return;
                            }
                        }
                        getter.onGetGameBundle(null, cacheType);
                    }
                });
    }

    /**
     * Debounces saves: each call cancels any pending save and schedules a new one 10000 ms later.
     * A burst of calls therefore ends in one write ten seconds after the last call.
     */
    public void saveBundleInfo() {
        if (mMiniProgramCacheBizHandler == null) {
            return;
        }
        ThreadManager.removeRunnable(mSaveRunnable);
        ThreadManager.postDelayed(0, mSaveRunnable, 10000);
    }

    /**
     * Plain value holder filled by getLoadBundleStatus; the parse fields stay at defaults when the
     * business handler does not exist yet.
     */
    public static class LoadBundleStatus {
        public long bizParseCostTime;
        public int bizJsonLen;
        public boolean isBizParseFinish;
        public int bundleInfoSize;
        public long initCostTime;
        public boolean isAllBundleLoadFinish;

        static {
            ReportUtil.addClassCallTime(1949451764);
        }
    }


}
