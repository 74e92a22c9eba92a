/*
 * Singleton that connects the Aion business to UCacheBundleManager. Its first getInstance
 * registers it as a bundle listener and registers AionUCacheHandler, so bundles of type "aionbiz"
 * become AionBundleInfo. Callers load bundles by name, either from cache or by an urgent download,
 * or from a URL. They can also mark bundles as in use and read a manifest map built by
 * AionUCacheHelper. UCache callbacks set that manifest, keep a name-to-info map, rebuild the
 * manifest when a known uncached bundle goes offline, and forward downloads to an optional
 * business listener.
 */
package com.uc.aion_ucache;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.base.UCacheRequest;
import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;
import com.uc.ucache.bundlemanager.IUCacheBundleListener;
import com.uc.ucache.bundlemanager.IUCacheBundleReceiver;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AionUCacheManager implements IUCacheBundleListener {
    public interface IAionBundleListener {

        /**
         * 至少有一个子包下载完成的回调
         */
        void onBundleDownload(String bundleName, Map<String, Object> info);
    }

    private static final String TAG = "AionUCacheManager";

    static {
        ReportUtil.addClassCallTime(1072728348);
        ReportUtil.addClassCallTime(1817926820);
    }

    /**
     * Registration happens here, so it runs once when Holder creates the single instance.
     */
    private AionUCacheManager() {
        init();
    }

    /**
     * The JVM initialises Holder only once and on first use, so the instance is built on the first
     * getInstance call and never again.
     */
    private static class Holder {
        private static final AionUCacheManager instance;

        static {
            ReportUtil.addClassCallTime(294357296);
            instance = new AionUCacheManager();
        }
    }

    public static AionUCacheManager getInstance() {
        return Holder.instance;
    }

    /**
     * 子包信息
     */
    private Map<String, AionBundleInfo> bundleInfoMap = new HashMap<>();

    /**
     * 业务层更新监听
     */
    private IAionBundleListener mBundleListener;

    /**
     * Filled by lockInUseBundle and read by checkBundleInUse, which AionUCacheHandler uses to
     * answer UCache.
     */
    private ConcurrentHashMap<String, UCacheBundleInfo> mInUseBundleInfos = new ConcurrentHashMap<>();

    /**
     * Getters waiting for an in-flight download, keyed by bundle name; access is guarded by
     * synchronized on this manager.
     */
    private Map<String, List<IAionBundleGetter>> mListenerMap = new HashMap<>();
    /**
     * Null until onAllBundlesLoaded or updateManifestInfo sets it.
     */
    public Map<String, Object> mManifestMap;


    /**
     * 检查业务子包是否在使用中
     */
    public boolean checkBundleInUse(String bundleName) {
        return mInUseBundleInfos.containsKey(bundleName);
    }

    /**
     * 删除指定的子包
     */
    public void deleteBundleByName(String bundleName){
        UCacheBundleManager.getInstance().deleteBundleByName(bundleName);
    }

    /**
     * 获取包信息（map）
     */
    public Map<String, Object> getAllBundleInfo(){
        // May return null before bundles load or when none of them are Aion bundles.
        return mManifestMap;
    }

    /**
     * 业务子包预初始化
     */
    public void init() {
        UCacheBundleManager.getInstance().addBundleListener(this);
        UCacheBundleManager.getInstance().getBizDispatcher().registerHandler(AionUCacheHandler.BIZ_NAME, new AionUCacheHandler());
    }

    /**
     * 加载指定的子包
     */
    public void loadBundleByName(final String bundleName, final IAionBundleGetter aionBundleGetter, boolean downloadIfMissing) {
        // Fast path: a cached Aion bundle with the exact name is handed to the getter
        // synchronously.
        UCacheBundleInfo bundleInfo = UCacheBundleManager.getInstance().getBundleInfoSync(bundleName);
        if (bundleInfo instanceof AionBundleInfo && bundleName.equals(bundleInfo.getName()) && bundleInfo.isCached()) {
            aionBundleGetter.onBundleGetter((AionBundleInfo) bundleInfo);
            return;
        }
        // When the bundle is not cached and downloading was not requested, the getter receives
        // null synchronously.
        if (downloadIfMissing == false) {
            aionBundleGetter.onBundleGetter(null);
            return;
        }

        // Coalesces requests. If two calls for "x" arrive before the download ends, the first
        // creates [g1] and starts the download, the second appends g2 and returns, and the single
        // callback notifies both.
        synchronized (this) {
            if (mListenerMap.containsKey(bundleName)) {
                List<IAionBundleGetter> getters = mListenerMap.get(bundleName);
                getters.add(aionBundleGetter);
                return;
            }
            List<IAionBundleGetter> getters = new ArrayList<>();
            getters.add(aionBundleGetter);
            mListenerMap.put(bundleName, getters);
        }
        UCacheBundleManager.getInstance().loadBundleByName(bundleName, UCacheRequest.Priority.URGENT, new IUCacheBundleInfoGetter() {
            @Override
            public void onGetBundleInfo(UCacheBundleInfo result, CacheType type) {
                List<IAionBundleGetter> getters;
                synchronized (AionUCacheManager.this) {
                    // Removing the list under the lock means any later request starts a fresh
                    // download instead of joining a finished one.
                    getters = mListenerMap.remove(bundleName);
                }
                if (getters != null) {
                    for (IAionBundleGetter getter : getters) {
                        // A null result reaches every getter as null. A non-null result that is
                        // not an AionBundleInfo with this name calls no getter.
                        if (result == null) {
                            getter.onBundleGetter(null);
                        } else if (result instanceof AionBundleInfo && bundleName.equals(result.getName())) {
                            getter.onBundleGetter((AionBundleInfo) result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds an "aionbiz" bundle record by hand, with the same URL as both primary and secondary,
     * and downloads it directly, without checking the cache or coalescing.
     */
    public void loadBundleByUrl(final String bundleName, String bundleUrl, final IAionBundleGetter aionBundleGetter) {
        UCacheBundleInfo bundleInfo = new UCacheBundleInfo();
        bundleInfo.setName(bundleName);
        bundleInfo.setBundleType(AionUCacheHandler.BIZ_NAME);
        bundleInfo.setVersion("9.9.9.9");
        bundleInfo.setETag("");
        bundleInfo.setLastModified("");
        bundleInfo.setDownloadState(UCacheBundleInfo.DL_STATE_INIT);
        UCacheBundleInfo.DownloadInfo downloadInfo = bundleInfo.getDownloadInfo();
        downloadInfo.bundleUrl = bundleUrl;
        downloadInfo.secBundleUrl = bundleUrl;
        downloadInfo.version = "";
        downloadInfo.dlOccasion = 1;
        downloadInfo.dlPriority = 1;
        UCacheBundleManager.getInstance().downloadBundle(bundleInfo, new IUCacheBundleReceiver() {
            @Override
            public void onUCacheBundleReceived(UCacheBundleInfo bundleInfo) {
                // The getter is called only for a non-null result with the requested name; the
                // JSON round trip copies the info into an AionBundleInfo.
                if (bundleInfo != null && bundleName.equals(bundleInfo.getName())) {
                    JSONObject jsonObject = new JSONObject();
                    bundleInfo.serializeTo(jsonObject);
                    AionBundleInfo info = new AionBundleInfo();
                    info.parseFrom(jsonObject);
                    aionBundleGetter.onBundleGetter(info);
                }
            }
        });
    }

    /**
     * 记录业务子包是否正在使用
     */
    public void lockInUseBundle(String bundleName) {
        // Stored under the name held in UCache's info; nothing is stored when UCache has no info
        // for the name.
        UCacheBundleInfo bundleInfo = UCacheBundleManager.getInstance().getBundleInfoSync(bundleName);
        if (bundleInfo != null) {
            mInUseBundleInfos.put(bundleInfo.getName(), bundleInfo);
        }
    }

    /**
     * IUCacheBundleListener实现
     */
    @Override
    public void onAllBundlesLoaded(Map<String, UCacheBundleInfo> bundleInfos) {
        new StringBuilder().append("onAllBundlesLoaded ").append(bundleInfos.toString());
        // Replaces the manifest with all Aion bundles, or null when there are none.
        mManifestMap = AionUCacheHelper.bundleInfosToMap(bundleInfos);
        for (UCacheBundleInfo bundleInfo : bundleInfos.values()) {
            if (bundleInfo instanceof AionBundleInfo) {
                bundleInfoMap.put(bundleInfo.getName(), (AionBundleInfo) bundleInfo);
            }
        }
    }

    @Override
    public void onBundleLoaded(UCacheBundleInfo bundleInfo) {
        new StringBuilder().append("onBundleLoaded ").append(bundleInfo.getName());
    }

    @Override
    public void onBundleDownload(UCacheBundleInfo bundleInfo) {
        new StringBuilder().append("onBundleDownload ").append(bundleInfo.getName());
        if (mBundleListener != null) {
            Map<String, UCacheBundleInfo> bundleInfos = new HashMap<>();
            bundleInfos.put(bundleInfo.getName(), bundleInfo);
            // A single-entry map, which is null when the bundle is not an AionBundleInfo, in which
            // case the listener is not called.
            Map<String, Object> manifestMap = AionUCacheHelper.bundleInfosToMap(bundleInfos);
            if (manifestMap != null) {
                mBundleListener.onBundleDownload(bundleInfo.getName(), manifestMap);
            }
        }
    }

    @Override
    public void onBundleOffline(String bundleName) {
        new StringBuilder().append("onBundleOffline ").append(bundleName);
        // Only bundles seen in onAllBundlesLoaded are considered; a cached bundle returns early,
        // and an uncached one triggers a manifest rebuild from every loaded bundle.
        if (bundleInfoMap.containsKey(bundleName)) {
            AionBundleInfo bundleInfo = bundleInfoMap.get(bundleName);
            if (bundleInfo.isCached()) {
                return;
            }
            // 更新一次包信息
            Map<String, UCacheBundleInfo> bundleInfos = UCacheBundleManager.getInstance().getAllLoadedBundleInfos();
            AionUCacheManager.getInstance().updateManifestInfo(AionUCacheHelper.bundleInfosToMap(bundleInfos));
        }
    }

    public void updateManifestInfo(Map<String, Object> manifestMap) {
        this.mManifestMap = manifestMap;
    }

    /**
     * Only one business listener is kept; setting a new one replaces the old, and null disables
     * forwarding.
     */
    public void setBundleListener(IAionBundleListener listener) {
        this.mBundleListener = listener;
    }

    /**
     * 新增加为了内置支持，设置本地某个bundle为已加载
     */
    public void setHardcodeBundle(String name, String version, String path, int streamType) {
        new StringBuilder().append("<-setHardcodeBundle->").append(name);
        // Built as an "aionbiz" AionBundleInfo so it is recognised like downloaded bundles; the
        // path and streamType are passed straight to UCache.
        AionBundleInfo hardCodeBundleInfo = new AionBundleInfo();
        hardCodeBundleInfo.setName(name);
        hardCodeBundleInfo.setVersion(version);
        hardCodeBundleInfo.setBundleType(AionUCacheHandler.BIZ_NAME);
        UCacheBundleManager.getInstance().setHardcodeBundle(hardCodeBundleInfo, path, streamType);
    }

}
