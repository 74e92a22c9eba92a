/*
 * Singleton bridge between the mini game code and the shared cache bundle manager. Game ids become
 * bundle names by prefixing "minigame". Loading, preloading, test-mode downloads, deletes and
 * existence checks all go through UCacheBundleManager. Load results are filtered to MiniGameBundle
 * instances with the expected name before they reach an IMinigameBundleGetter. init must run
 * first: it records the start time, registers this object as a bundle listener, and installs the
 * biz handler. That handler's parse stats are reported by getLoadBundleStatus, and its saveFile is
 * scheduled by saveBundleInfo. onAllBundlesLoaded closes the timing and marks loading as finished.
 */
package com.uc.minigame.ucache;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.ucache.PLWBundleManager;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.subpkg.SubPackageHelper;
import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;
import com.uc.ucache.bundlemanager.IUCacheBundleListener;
import com.uc.ucache.bundlemanager.IUCacheBundleReceiver;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleManager;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiniGameBundleManager implements IUCacheBundleListener {
    public static String DEBUG_MINIGAME_PATH = "/sdcard/minigame/";

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built instance
     * once another thread has published it.
     */
    private static volatile MiniGameBundleManager sInstance;

    /**
     * Milliseconds of uptime from init to onAllBundlesLoaded; it stays 0 until that callback runs.
     */
    public long mInitCostTime;
    public long mInitStartTime;
    /**
     * Size of the whole map passed to onAllBundlesLoaded, counting bundles of every type, not only
     * mini games.
     */
    private int mBundleInfoSize;
    private boolean mFinish;
    /**
     * Set in init. While it is null, saveBundleInfo does nothing and getLoadBundleStatus leaves
     * its biz fields at 0 and false.
     */
    private MiniGameCacheBizHandler mMiniGameCacheBizHandler = null;

    static {
        ReportUtil.addClassCallTime(729977267);
        ReportUtil.addClassCallTime(1817926820);
    }

    private MiniGameBundleManager() {
    }

    /**
     * Every lookup in this class uses this naming; for example, game id "123" becomes bundle
     * "minigame123".
     */
    private String getBundleName(String gameId) {
        return "minigame" + gameId;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
     */
    public static MiniGameBundleManager getInstance() {
        if (sInstance != null) return sInstance;
        synchronized (MiniGameBundleManager.class) {
            if (sInstance == null) {
                sInstance = new MiniGameBundleManager();
            }
            return sInstance;
        }
    }

    /**
     * Uses the raw game id's bundle name, without the main-id lookup that loadBundleByName
     * performs.
     */
    public void deleteBundle(String gameId) {
        String miniGameBundleName = getBundleName(gameId);
        UCacheBundleManager.getInstance().deleteBundleByName(miniGameBundleName);
    }


    public static class LoadBundleStatus {
        public int bizJsonLen;
        public boolean isAllBundleLoadFinish;
        public boolean isBizParseFinish;
        public long initCostTime;
        public long bizParseCostTime;
        public int bundleInfoSize;

        static {
            ReportUtil.addClassCallTime(1247264526);
        }
    }

    /**
     * Builds a new object on each call, so a returned status does not change when loading
     * progresses later.
     */
    public LoadBundleStatus getLoadBundleStatus() {
        LoadBundleStatus loadBundleStatus = new LoadBundleStatus();
        loadBundleStatus.initCostTime = mInitCostTime;
        loadBundleStatus.isAllBundleLoadFinish = mFinish;
        loadBundleStatus.bundleInfoSize = mBundleInfoSize;
        if (mMiniGameCacheBizHandler != null) {
            loadBundleStatus.bizParseCostTime = mMiniGameCacheBizHandler.getParseBizCostTime();
            loadBundleStatus.bizJsonLen = mMiniGameCacheBizHandler.getBizJsonLen();
            loadBundleStatus.isBizParseFinish = mMiniGameCacheBizHandler.isParseFinish();
        }
        return loadBundleStatus;
    }

    /**
     * Passed along with loads. It is empty for the "UC" channel and "UCGame" for any other
     * channel, including a null one.
     */
    public String getMiniGameProduct() {
        if (TextUtils.equals("UC", MiniGameSDK.getInstance().getChannel())) {
            return "";
        } else {
            return "UCGame";
        }
    }

    public void init() {
        // The start time is taken before the listener is registered, so onAllBundlesLoaded always
        // measures from this point.
        mInitStartTime = SystemClock.uptimeMillis();
        UCacheBundleManager.getInstance().addBundleListener(this);
        mMiniGameCacheBizHandler = new MiniGameCacheBizHandler();
        UCacheBundleManager.getInstance().getBizDispatcher().registerHandler("minigame",mMiniGameCacheBizHandler);
        PLWBundleManager.getInstance().addToEnableCacheList("plwminigame");
    }

    /**
     * Checks only bundles already in the manager's loaded map, under the raw game id's name. A
     * null map counts as not present.
     */
    public boolean isBundleExsit(String gameId) {
        Map<String, UCacheBundleInfo> infoMap = UCacheBundleManager.getInstance().getAllLoadedBundleInfos();

        if (infoMap == null) return false;

        return infoMap.containsKey(getBundleName(gameId));
    }

    public void loadBundleByName(String gameId, @NonNull final IMinigameBundleGetter getter) {
         // The bundle is fetched under the main id found for gameId, but the result below is
         // rebuilt for the original gameId.
         final String gameName = getBundleName(SubPackageHelper.findMainIdByGameId(gameId));
        UCacheBundleManager.getInstance().loadBundleByName(gameName, new IUCacheBundleInfoGetter() {
            @Override
            public void onGetBundleInfo(UCacheBundleInfo ucacheBundleInfo, CacheType cacheType) {
                // Anything that is not a MiniGameBundle with the requested name reaches the getter
                // as null, still carrying the cache type the manager reported.
                if (ucacheBundleInfo instanceof MiniGameBundle && gameName.equals(ucacheBundleInfo.getName()) ) {
                    MiniGameBundle bundle = (MiniGameBundle) ucacheBundleInfo;

                    MiniGameBundle miniGameBundle = SubPackageHelper.buildUCacheBundleBySubGameId(gameId, bundle);
                    getter.onGetGameBundle(miniGameBundle, cacheType);
                } else {
                    getter.onGetGameBundle(null, cacheType);
                }
            }
        }, getMiniGameProduct());
    }

    /**
     * Downloads the given bundle directly rather than looking it up by game id. A matching result
     * is reported with type Remote; anything else is reported as null with type NONE.
     */
    public void loadBundleByTestMode(final MiniGameBundle miniGaneBundleInfo, @NonNull final IMinigameBundleGetter getter) {
        UCacheBundleManager.getInstance().downloadBundle(miniGaneBundleInfo, new IUCacheBundleReceiver() {
            @Override
            public void onUCacheBundleReceived(UCacheBundleInfo ucacheBundleInfo) {
                if (ucacheBundleInfo instanceof MiniGameBundle && miniGaneBundleInfo.getName().equals(ucacheBundleInfo.getName())) {
                    MiniGameBundle bundle = (MiniGameBundle) ucacheBundleInfo;
                    getter.onGetGameBundle(bundle, IUCacheBundleInfoGetter.CacheType.Remote);
                } else {
                    getter.onGetGameBundle(null, IUCacheBundleInfoGetter.CacheType.NONE);
                }
            }
        });
    }

    @Override
    public void onAllBundlesLoaded(Map<String, UCacheBundleInfo> map) {
        for (UCacheBundleInfo bundleInfo : map.values()) {
            if (bundleInfo instanceof MiniGameBundle) {
                // 没有用到
            }
        }
        // The timing uses uptime, so wall-clock changes do not affect it. For example, init at
        // 5000 and this callback at 5800 gives an mInitCostTime of 800.
        mBundleInfoSize = map.size();
        mInitCostTime = SystemClock.uptimeMillis() - mInitStartTime;
        mFinish = true;
    }

    @Override
    public void onBundleDownload(UCacheBundleInfo bundleInfo) {
        if (bundleInfo instanceof MiniGameBundle) {
            // 没有用到
        }
    }

    @Override
    public void onBundleLoaded(UCacheBundleInfo bundleInfo) {
        if (bundleInfo instanceof MiniGameBundle) {
            // 没有用到
        }
    }

    @Override
    public void onBundleOffline(String bundleName) {
        // 没有用到
    }


    /**
     * A null or empty list returns at once and the getter is never called. onlyLoadCachedBundle is
     * inverted before it is passed to the manager's preload.
     */
    public void preloadBundle(List<String> gameIdList, boolean onlyLoadCachedBundle, final IMinigameBundleGetter getter) {
        if (gameIdList == null || gameIdList.size() <= 0) return;

        final List<String> nameList = new ArrayList<>();
        for (String s:gameIdList) {
            nameList.add(getBundleName(s));
        }
        UCacheBundleManager.getInstance().preload(nameList, !onlyLoadCachedBundle, new IUCacheBundleInfoGetter() {
            @Override
            public void onGetBundleInfo(UCacheBundleInfo bundleInfo, CacheType type) {
                // nameList holds every requested name, so a bundle for any game in the list passes
                // this check; other results reach the getter as null.
                if (bundleInfo instanceof MiniGameBundle && nameList.contains(bundleInfo.getName())) {
                    MiniGameBundle gameBundle = (MiniGameBundle) bundleInfo;
                    getter.onGetGameBundle(gameBundle, type);
                } else {
                    getter.onGetGameBundle(null, type);
                }
            }
        });
    }

    /**
     * Debounces saves: each call cancels the pending save and schedules a new one 10000 ms later.
     * For example, calls at t=0 s and t=4 s lead to a single save at t=14 s.
     */
    public void saveBundleInfo() {
        if (mMiniGameCacheBizHandler == null) {
            return;
        }
        ThreadManager.removeRunnable(mSaveRunnable);
        ThreadManager.postDelayed(0, mSaveRunnable, 10000);
    }

     /**
      * Checks the handler again when it runs, then writes the handler's data to file.
      */
     private Runnable mSaveRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMiniGameCacheBizHandler != null){
                mMiniGameCacheBizHandler.saveFile();
            }
        }
    };
}
