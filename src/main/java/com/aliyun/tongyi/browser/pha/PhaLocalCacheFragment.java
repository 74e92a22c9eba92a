/*
 * Hosts a PHA page whose manifest can be served from a locally stored copy and then refreshed in
 * the background. Bundle arguments are read only in the online environment, and they name the
 * stored copy and switch manifest and offline-resource refreshing. startRequestManifest loads the
 * stored manifest and passes this fragment to ManifestManager as its ILocalCacheHook. It then
 * schedules a ManifestUpdateHandler message whose handling posts updateManifestData to
 * ThreadManager and re-arms itself hourly until onDestroy removes it. A static count of live
 * instances spreads the first refresh of several fragments apart.
 */
package com.aliyun.tongyi.browser.pha;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.tongyi.browser.pha.localcache.LocalCacheUtils;
import com.aliyun.tongyi.kit.utils.EnvModeEnum;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.controller.IFragmentHost;
import com.taobao.pha.core.manifest.ILocalCacheHook;
import com.taobao.pha.core.manifest.ManifestCacheManager;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.ResourcePrefetchModel;
import com.taobao.pha.core.offlineresource.OfflineResourceInterceptor;

import java.util.List;

public class PhaLocalCacheFragment extends TYPHAFragment implements ILocalCacheHook {
    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000). It is the period between refreshes
     * and also the first delay when updateManifestCache is false.
     */
    static final long DELAY_TIME_UPDATE_MANIFEST = 60 * 60 * 1000;
    /**
     * Base first delay of 5,000 ms, to which startRequestManifest adds 3,000 ms per live instance.
     */
    static final long DELAY_TIME_UPDATE_MAINIEST_FIRST = 5 * 1000;
    private static final String MANIFEST_IS_WRITE = "is_write";
    /**
     * The only message code ManifestUpdateHandler acts on; onDestroy removes pending messages by
     * this code.
     */
    static final int MSG_UPDATE_MANIFEST = 1;

    ManifestUpdateHandler mManifestUpdateHandler;
    /**
     * Shared by all instances: raised in onCreate and lowered in onDestroy, so it counts live
     * fragments and staggers their first refresh.
     */
    static int sCountForLocalCache = 0;

    /**
     * Name of the stored manifest; stays null outside the online environment, and a null or empty
     * name turns the local cache off.
     */
    @Nullable
    String localDataName = null;
    @NonNull
    String manifestLocalCache = null;

    /**
     * Only ever set to false, in startRequestManifest, when localDataName is empty; once false it
     * stays false for later calls.
     */
    boolean enableLocalCache = true;

    //是否更新资源元模型
    boolean updateManifestCache = true;

    //是否更新资源元模型内的离线资源
    boolean updateOfflineCache = false;

    /**
     * Defaults to true in parseBundleData, so the root view is hidden unless the bundle sets
     * pha_root_view_gone to false.
     */
    private boolean isRootViewGone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCountForLocalCache++;
    }

    @Override
    protected void parseBundleData(@NonNull Bundle bundle) {
        super.parseBundleData(bundle);

        /**
         * 判断如果是线上环境，则启用本地缓存
         */
        boolean isOnline = AppEnvModeUtils.getEnvIndex() == EnvModeEnum.ONLINE.getEnvMode();
        // Outside the online environment the three cache fields keep their defaults: no cache
        // name, manifest refresh on, offline refresh off.
        if (isOnline) {
            localDataName = bundle.getString("local_cache_name", null);
            updateManifestCache = bundle.getBoolean("update_manifest_cache", true);
            updateOfflineCache = bundle.getBoolean("update_offline_cache", false);
        }
        isRootViewGone = bundle.getBoolean("pha_root_view_gone", true);
    }

    @Override
    protected TYAppController createAppController(@NonNull Context context, @NonNull String manifestUrl, @NonNull PHAContainerType appType, @NonNull IFragmentHost fragmentHost, int fragmentHashCode) {
        // Delegates unchanged to TYPHAFragment.
        TYAppController controller =  super.createAppController(context, manifestUrl, appType, fragmentHost, fragmentHashCode);
        return controller;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        // Hides whatever view the parent returned when isRootViewGone holds.
        if (isRootViewGone) {
            ret.setVisibility(View.GONE);
        }
        return ret;
    }

    @Override
    protected int startRequestManifest() {
        // Local caching needs both the flag and a non-empty cache name.
        enableLocalCache = enableLocalCache && !TextUtils.isEmpty(localDataName);
        int ret;
        if (enableLocalCache) {
            TLogger.debug("TYLocalCache", "--TYLocal enableLcalCache, name = " + localDataName);
            manifestLocalCache = LocalCacheUtils.getManifestLocalCache(localDataName);
            // Passes this fragment as the ILocalCacheHook whose getManifestCache,
            // cacheManifestFromSelfUpdate and getManifestExpireTime it implements.
            ret = ManifestManager.instance().startRequestManifest(Uri.parse(mManifestUrl), this);

            //每隔一小时更新一次manifest,如果app运行超过1h未重启，就会接受到更新
            long delay = DELAY_TIME_UPDATE_MANIFEST;

            //第一次打开app的流程
            if(updateManifestCache){
                // With updateManifestCache true the first refresh comes after 5,000 + 3,000 ×
                // live-instance count ms, e.g. 8,000 ms with one live fragment and 11,000 ms with
                // two; otherwise it waits a full hour.
                delay = DELAY_TIME_UPDATE_MAINIEST_FIRST
                        + sCountForLocalCache * 3000L;
            }

            // Bound to the main looper, so handleMessage and its rescheduling run there while the
            // refresh itself is handed to ThreadManager.
            mManifestUpdateHandler = new ManifestUpdateHandler(this, Looper.getMainLooper());
            Message msg = mManifestUpdateHandler.obtainMessage(MSG_UPDATE_MANIFEST);
            mManifestUpdateHandler.sendMessageDelayed(msg, delay);
        } else {
            // Without a local cache the parent's request path is used and no refresh is scheduled.
            ret = super.startRequestManifest();
        }
        return ret;
    }

    @Override
    protected int createRetryManifestRequest(Uri url) {
        // Retries go through ManifestManager with this hook even when the local cache was disabled
        // in startRequestManifest.
        return ManifestManager.instance().startRequestManifest(url, this);
    }

    @Override
    public String getManifestCache(@NonNull Uri url) {
        TLogger.debug("TYLocalCache", "----Manifest Data hit, from LocalDataHook, url = " + url.toString());
        // Null when the local cache is disabled, since manifestLocalCache is then never loaded.
        return manifestLocalCache;
    }

    public void updateManifestData() {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task because the fragment may detach between posting and
                // running.
                if (!isDetached()) {
                    // Fetches the manifest again with this fragment as the hook; a null result
                    // only logs.
                    ManifestModel manifestModel = ManifestManager.instance().performManifestPrefetchWithUrl(mManifestUrl, PhaLocalCacheFragment.this);
                    if (manifestModel != null) {

                        //只启用对离线资源的拉取
                        OfflineResourceInterceptor offlineResourceInterceptor = appController != null ? appController.getOfflineResourceInterceptor() : null;
                        // Offline resources are fetched only when the bundle enabled
                        // update_offline_cache and the controller exposes an interceptor.
                        if(updateOfflineCache && appController != null && offlineResourceInterceptor != null) {
                            updateOfflineResourceCache(mManifestUrl, manifestModel, offlineResourceInterceptor);
                        }
                    } else {
                        TLogger.debug("TYLocalCache", "------TYLocal mainifest data is null, url = " + mManifestUrl);
                    }
                }
            }
        });
    }

    /**
     * 更新离线资源的缓存(调离线资源的存储接口去拉数据，然后存到自己维护的一套缓存里面)
     */
    private void updateOfflineResourceCache(String url, ManifestModel manifestModel, OfflineResourceInterceptor offlineResourceInterceptor) {
        //如果离线缓存中不存在此资源，去请求资源，然后放入离线缓存中
        List<ResourcePrefetchModel> models = manifestModel.resourcePrefetch;
        // A null or empty resourcePrefetch list does nothing.
        if (models != null && models.size() > 0) {
            for (ResourcePrefetchModel model : models) {
                String modelUrl = model.src;

                //判断是否已经存过，则不需要去更新
                if (offlineResourceInterceptor.shouldUseOfflineResource(modelUrl)) {
                    if (!OfflineResourceInterceptor.existItem(modelUrl)) {
                        String data = offlineResourceInterceptor.fetchWithVerification(modelUrl, null, null);
                        // Null or empty downloads are not stored.
                        if (!TextUtils.isEmpty(data)) {
                            // Rechecks attachment after the fetch and before writing.
                            if (!isDetached()) {
                                //放入TY自己维护的离线缓存池里面
                                boolean writeSuccess = OfflineResourceInterceptor.putItem(modelUrl, data);
                                TLogger.debug("TYLocalCache", "***** TYLocal update new offline data model url = " + modelUrl +
                                                " ,  write success = " + writeSuccess);
                            }
                        }
                    } else {
                        TLogger.debug("TYLocalCache", "------TYLocal offlineResource hit,  model url = " + modelUrl);
                    }
                }
            }
        }
    }

    /**
     * 判断拉取到的manifest是否需要同步到自己的缓存中
     */
    @Override
    public boolean cacheManifestFromSelfUpdate(@NonNull Uri manifestUrl, @NonNull String manifestStr, @NonNull ManifestCacheManager manifestCacheManager) {
        boolean needCache = true;
        // Compares against the manager's currently valid cached copy of this manifest.
        String cacheData = manifestCacheManager.getValidCachedContent(manifestUrl);

        //判断最新拉去到的和自己维护的是否一样，如果是一样的，就不再更新了
        boolean isSame = !TextUtils.isEmpty(cacheData) && cacheData.length() == manifestStr.length()
                && cacheData.equals(manifestStr);

        // Identical non-empty text means no write. An empty or missing cache, or any difference,
        // returns true so the fetched manifest is stored.
        if (isSame) {
            needCache = false;
            TLogger.debug("TYLocalCache", "*****TYLocal cache Manifest data isSame, url " + manifestUrl);
        }
        if (needCache) {
            TLogger.debug("TYLocalCache", "-----TYLocal Manifest data needCache,  url = " + manifestUrl);
        }
        return needCache;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler exists only when local caching was enabled; removing its message ends the
        // hourly cycle that would otherwise keep calling back into this fragment.
        if(mManifestUpdateHandler != null) {
            mManifestUpdateHandler.removeMessages(MSG_UPDATE_MANIFEST);
        }
        sCountForLocalCache--;
    }

    @Override
    public long getManifestExpireTime() {
        // 7,776,000, the number of seconds in 90 days.
        return 60 * 60 * 24 * 90;     //90天
    }

    /**
     * Holds the fragment directly and reposts MSG_UPDATE_MANIFEST after each run, giving an hourly
     * cycle until its messages are removed.
     */
    static class ManifestUpdateHandler extends Handler {
        PhaLocalCacheFragment host;

        public ManifestUpdateHandler(PhaLocalCacheFragment fragment, Looper looper) {
            super(looper);
            host = fragment;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_UPDATE_MANIFEST) {
                host.updateManifestData();
                // Rescheduled right after the refresh is posted, so the period is one hour however
                // long the refresh takes.
                this.sendMessageDelayed(this.obtainMessage(MSG_UPDATE_MANIFEST), DELAY_TIME_UPDATE_MANIFEST);
            }
        }
    }
}
