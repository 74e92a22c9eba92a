/*
 * Keeps PHA's online manifest cache and the offline resource cache up to date. updateManifestData
 * returns without doing anything outside online mode or in H5 grey mode. Otherwise it posts a job
 * that, if the network is connected, prefetches the manifest and passes this object as the
 * ILocalCacheHook. ManifestManager can then use the three hook methods below to decide what to
 * cache and for how long. When the object was built with updateResource true, a successful
 * prefetch is followed by downloads of resources not yet stored offline.
 */
package com.aliyun.tongyi.browser.pha.localcache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.browser.pha.config.TYPhaConstants;
import com.aliyun.tongyi.kit.utils.EnvModeUtils;
import com.aliyun.tongyi.network.utils.NetworkUtil;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.manifest.ILocalCacheHook;
import com.taobao.pha.core.manifest.ManifestCacheManager;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.ResourcePrefetchModel;
import com.taobao.pha.core.offlineresource.OfflineResourceInterceptor;

import java.util.List;

/**
 * manifest更新在线缓存
 */
public class PhaCacheUpdater implements ILocalCacheHook {

    boolean mUpdateOfflineCache;
    /**
     * Created on the first successful prefetch and reused after that. It keeps the
     * offline-resource rules of that first manifest.
     */
    OfflineResourceInterceptor mOfflineResourceInterceptor;
    Context mContext;

    public PhaCacheUpdater(Context context, boolean updateResource) {
        mUpdateOfflineCache = updateResource;
        mContext = context;
    }

    public void updateManifestData(final String url) {
        if (!EnvModeUtils.isOnlineMode()) {
            return;
        }

        if (AppEnvModeUtils.isH5GreyMode()) {
            return;
        }

        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked on the worker thread when the job runs, not when
                // updateManifestData is called.
                if (NetworkUtil.isConnected(mContext)) {
                    ManifestModel model = ManifestManager.instance().performManifestPrefetchWithUrl(url, PhaCacheUpdater.this);
                    // A null model means the prefetch produced nothing, so no resources are
                    // touched.
                    if (model != null) {
                        //存储离线资源缓存
                        if (mUpdateOfflineCache) {
                            if (mOfflineResourceInterceptor == null) {
                                mOfflineResourceInterceptor = new OfflineResourceInterceptor(null, model.offlineResources);
                            }
                            PhaCacheUpdater.this.updateOfflineResourceCache(url, model, mOfflineResourceInterceptor);
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新离线资源包缓存
     */
    public void updateOfflineResourceCache(String url, ManifestModel model, OfflineResourceInterceptor offlineInterceptor) {
        // A manifest with no prefetch list, or an empty one, leaves the offline cache unchanged.
        List<ResourcePrefetchModel> resources = model.resourcePrefetch;
        if (resources != null && resources.size() > 0) {
            for (ResourcePrefetchModel m : resources) {
                String url2 = m.src;
                // 已存在离线资源包时不更新
                if (offlineInterceptor.shouldUseOfflineResource(url2) && !OfflineResourceInterceptor.existItem(url2)) {
                    // 下载数据
                    String newData = offlineInterceptor.fetchWithVerification(url2, null, null);
                    // A failed or empty download is not stored, so the item stays missing and the
                    // next update tries it again.
                    if (!TextUtils.isEmpty(newData)) {
                        OfflineResourceInterceptor.putItem(url2, newData);
                    }
                }
            }
        }
    }

    /**
     * 更新onlinemanifest缓存
     */
    @Override
    public boolean cacheManifestFromSelfUpdate(@NonNull Uri uri, @NonNull String data, @NonNull ManifestCacheManager cacheManager) {
        // Returns true unless a valid cached copy exists and matches data exactly. Cached "abc"
        // with new "abc" gives false; no cached copy, or cached "abc" with new "abd", gives true.
        boolean needCache = false;
        String cacheData = cacheManager.getValidCachedContent(uri);
        // Comparing lengths first skips the full string comparison when the sizes differ.
        if (!TextUtils.isEmpty(cacheData) && data.length() == cacheData.length() && data.equals(cacheData)) { // 缓存数据和网络数据完全一致
            needCache = false;
        } else {
            needCache = true;
        }
        return needCache;
    }

    @Override
    public String getManifestCache(@NonNull Uri uri) {
        // This hook never supplies a cached manifest of its own.
        return null;
    }

    @Override
    public long getManifestExpireTime() {
        // Gives the 90-day value, 7,776,000, as the manifest expiry.
        return TYPhaConstants.DEFAULT_LOCAL_CACHE_EXPIRED_TIME;
    }
}
