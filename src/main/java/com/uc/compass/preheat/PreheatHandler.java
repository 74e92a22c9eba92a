/*
 * Warms up a page before and while it loads. For an entry URL and optional boost parameters, it
 * looks up the manifest's preheat settings and then schedules several kinds of work: a
 * main-resource network prefetch, precaching of main and sub resources into web view storage,
 * preconnects, and data, bundle and resource prefetches. The app-start and before-load notify
 * methods filter out non-http URLs and end in doPreheatIfNeeded, which remembers the last
 * PreheatInfo and a preheated flag so that a repeat with the same info is skipped. Precache work
 * runs through TaskRunner and TaskQueue at priority 9 and data prefetch at priority 12. The main
 * resource's response version is kept for getPrecachedMainResourceVersion.
 */
package com.uc.compass.preheat;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.base.Version;
import com.uc.compass.base.task.CommonTask;
import com.uc.compass.base.task.TaskQueue;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.template.TemplateCompiler;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.cache.PageSnapshotCache;
import com.uc.compass.cache.WebResourceResponseAdapter;
import com.uc.compass.export.extension.precache.PrecacheController;
import com.uc.compass.export.module.INetworkService;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.module.IUrlHandler;
import com.uc.compass.export.perf.Boost;
import com.uc.compass.export.perf.PrefetchResource;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.page.CompassPageUtil;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.service.ModuleServices;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every lookup and task reads mManifest, and each path checks it for null, so a handler built with
 * a null manifest still runs. Such a handler only does the work that the boost parameters drive.
 */
public class PreheatHandler {

    private static final String TAG = PreheatHandler.class.getSimpleName();
    /**
     * May be null. The methods that read it either fall back to the passed name, URL or params, or
     * return early.
     */
    private final Manifest mManifest;
    /**
     * Last URL passed to onAppStart. notifyOnAppStart returns without preheating when it gets this
     * same URL again.
     */
    private String entryUrl = null;

    /**
     * Works together with mLastPreheatInfo. Both are written at the end of doPreheatIfNeeded, and
     * a call is skipped only while this flag is true and the info is the same object.
     */
    private AtomicBoolean mPreheated = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(557030235);
    }

    public PreheatHandler(Manifest manifest) {
        Log.i(TAG, "PreheatHandler, manifest.name=" + com.uc.compass.manifest.Manifest.simpleName(manifest) + ", manifest=" + manifest);
        mManifest = manifest;
    }

    /**
     * Runs on a TaskRunner task posted by notifyBeforeLoadUrl. It preheats with the raw URL, with
     * no bundle name, no boost params and no initial-page resolution. It calls doPreheatIfNeeded
     * even when preheatInfo is null, before it returns early, so the precache and preconnect paths
     * still run.
     */
    private void beforeLoadUrl(String url) {
        Log.i(TAG, "beforeLoadUrl, url=" + url);
        try (TraceEvent event = TraceEvent.scoped(TAG + ".beforeLoadUrl url=" + url)) {
            Manifest.PreheatInfo preheatInfo = null;

            if(mManifest != null) {
                preheatInfo = mManifest.getPreheatInfo(url);
            }

            doPreheatIfNeeded(null, url, preheatInfo, null);

            if (preheatInfo == null) {
                Log.w(TAG, "[trace] doPreheatIfNeed, preheatInfo null, url=" + url);
                return;
            }
            // Resources listed for page start are fetched as plain network prefetches (isBundle
            // false), and all of them go on one posted task.
            if (preheatInfo.prefetchResourcesOnPageStart != null) {
                Log.i(TAG, "fetchResource onPageStart for " + url + ", size=" + preheatInfo.prefetchResourcesOnPageStart.size());

                prefetchResources(preheatInfo.prefetchResourcesOnPageStart, false);
            }
            if (preheatInfo.predecodeImages != null && preheatInfo.predecodeImages.urlList != null) {
                Log.i(TAG, "predecodeImage for " + url + ", size=" + preheatInfo.predecodeImages.urlList.size());
                ImageAot.preDecode(preheatInfo.predecodeImages.urlList);
            }
        }
    }

    /**
     * Builds main-frame prefetch parameters from the manifest. The configured URL is compiled as a
     * template against the page URL, and an empty result falls back to the page URL. For example,
     * an empty mainPrefetch.url yields finalUrl equal to mainUrl.
     */
    private Boost.IPrefetchParams buildPrefetchParams(@NonNull String mainUrl, @NonNull Manifest.MainPrefetch mainPrefetch) {

        final Map<String, String> headers = mainPrefetch.headers;

        String url = mainPrefetch.url;

        if (!TextUtils.isEmpty(url)) {
           url = new TemplateCompiler(mainUrl).compileUrl(url);
        }

        if (TextUtils.isEmpty(url)) {
            url = mainUrl;
        }

        final String finalUrl = url;

        // Expanded once at build time, so every getExpandedUrl call returns the same translated
        // string, even if the URL handler changes later.
        final String expendedUrl = expandUrl(finalUrl);

        Log.i(TAG, "build PrefetchParams from Manifest.MainPrefetch, main url=" + finalUrl + ", policy=" + mainPrefetch.policy + ", match=" + mainPrefetch.match);

        return new Boost.MainFramePrefetchParams() {
            @Override
            public String getUrl() {
                return finalUrl;
            }

            @Override
            public String getExpandedUrl() {
                return expendedUrl;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public boolean enableCookie() {
                return mainPrefetch.enableCookie();
            }

            @Override
            public boolean enableDeepPrefetch() {
                return mainPrefetch.enableDeep();
            }

            @Override
            public boolean enableFuzzyMatch() {
                // Fuzzy matching is on only when the manifest gives match params. A match block
                // without params counts as disabled.
                boolean enable = mainPrefetch.match != null && mainPrefetch.match.params != null;
                Log.i(TAG, "PrefetchParams, enableFuzzyMatch " + enable);
                return enable;
            }

            @Override
            public Map<String, String> getExtraInfo() {
                return mainPrefetch.extra_info;
            }

            @Override
            public List<String> getMatchParams() {
                return mainPrefetch.match != null ? mainPrefetch.match.params : null;
            }

            @Override
            public String getUserAgent() {
                // An explicit User-Agent header wins. A missing or empty one falls back to the
                // shared default agent.
                String ua = headers != null ? headers.get("User-Agent") : null;
                if (TextUtils.isEmpty(ua)) {
                   ua = PrefetchHelper.userAgent();
                }
                return ua;
            }
        };
    }

    /**
     * Schedules main-resource precache and, if enabled, sub-resource precache. prefetchMR is a
     * fallback network prefetch, posted when precache is disabled or the main resource is not in
     * the resource service. For a non-http URL the method returns before posting anything,
     * prefetchMR included.
     */
    private void doPrecacheResources(final String name, final String url, final Runnable prefetchMR, final Boost.IBoostParams params) {
        if(!HttpUtil.isHttpScheme(url)) {
            return;
        }
        Log.i(TAG, "doPrecacheMainResource, name=" + name + ", url=" + url);
        // Taken when the call is made, not when the task runs. precache sends it as startTime, so
        // the delay before the task is included.
        final long currentTimeMillis = System.currentTimeMillis();

        Runnable task = () -> {
            try (TraceEvent event = TraceEvent.scoped(TAG + ".precacheMain url=" + url)) {
                Log.i(TAG, "precacheSubResources, bundle=" + name + ", url=" + url + ", start_time=" + currentTimeMillis);
                // A device level of exactly 3 skips sub-resource precache only. The main resource
                // is still handled.
                boolean lowModel = params != null && params.getDeviceLevel() == 3;

                if (isEnablePrecacheSubResource() && !lowModel) {
                    List<Pair<String, String>> subResources;
                    // A non-empty precache list from the boost params takes priority. The
                    // manifest's sub-resource config is read only when that list is null or empty.
                    subResources = params != null ? params.getPrecacheList() : null;
                    if (subResources == null || subResources.isEmpty()) {
                        List<Manifest.ISubResourceItem>  items = null;
                        // Config items are looked up by the manifest's name when there is a
                        // manifest, otherwise by the bundle name passed in.
                        String bundleName = mManifest != null ? mManifest.name : name;
                        Manifest.SubResourcePrecacheConfig subResourcePrecacheConfig = null;
                        Manifest.PrecacheConfig precacheConfig = mManifest != null ? mManifest.precacheConfig : null;
                        if (precacheConfig != null) {
                            subResourcePrecacheConfig = precacheConfig.subResourceConfig;
                        }
                        if(subResourcePrecacheConfig != null) {
                            items = subResourcePrecacheConfig.getItems(bundleName);
                        }

                        if (items != null && !items.isEmpty()) {
                            subResources = new ArrayList<>();
                            for (Manifest.ISubResourceItem item : items) {
                                if (item != null) {
                                    String subUrl = item.getUrl();
                                    // Items with an empty URL are dropped. Each pair holds (url,
                                    // item name), and precacheSubResource reads the second value
                                    // as the resource id.
                                    if(!TextUtils.isEmpty(subUrl)) {
                                        subResources.add(new Pair<>(subUrl, item.getName()));
                                    }
                                }
                            }
                        }
                    }
                    if (subResources != null && !subResources.isEmpty()) {
                        final List<Pair<String, String>> list = subResources;
                        // Sub resources always go through the queue at priority 9. The main
                        // resource below may run inline instead.
                        TaskQueue.getInstance().enqueue(new TaskQueue.Task(() -> {
                            precacheSubResource(list);
                        }, 9, "PrecacheSubResTask"));
                    }
                }

                // Does nothing if the page snapshot cache already holds this URL for the manifest
                // version and bundle; in that case prefetchMR is not posted either. It also does
                // nothing, fallback included, when no resource service is available.
                Runnable precacheMainResTask = () -> {

                    IResourceService resourceService = PrefetchHelper.getResourceService();
                    String prefetchVersion = Manifest.getVersion(mManifest);
                    PageSnapshotCache.CacheEntry cachedWebResponse = PageSnapshotCache.query(url, prefetchVersion, name);

                    if (cachedWebResponse != null) {
                        return;
                    }
                    if(resourceService != null) {
                        String mainResId = null;

                        if (params != null) {
                            mainResId  = params.getMainResourceId();
                        }

                        // The main resource is looked up by the id from the boost params, or by
                        // the page URL when that id is empty.
                        String tmpMainResId = TextUtils.isEmpty(mainResId) ? url : mainResId;

                        IResourceService.IResource resource = resourceService.getResource(tmpMainResId, true, name, url);

                        if(resource != null) {
                            Log.i(TAG, "precacheMainResource, url=" + url);
                            precacheMainResource(url, resource, currentTimeMillis);
                        } else if (prefetchMR != null) {
                            TaskRunner.postTask(prefetchMR);
                        }
                    }
                };

                // Runs at once when priority 9 is executable now, otherwise it waits in the queue
                // under the same priority.
                if (TaskQueue.isExecutable(9)) {
                    precacheMainResTask.run();
                } else {
                    TaskQueue.getInstance().enqueue(new TaskQueue.Task(precacheMainResTask, 9, "PrecacheMainResTask"));
                }
            }
        };

       // When precache is disabled for this bundle or URL, the fallback network prefetch is posted
       // right away.
       if (isEnablePrecache(name, url)) {
           TaskRunner.postTask(task);
       } else if (prefetchMR != null) {
           TaskRunner.postTask(prefetchMR);
       }
    }

    /**
     * Central preheat step shared by app start and before-load. Identity is compared: a second
     * call after a completed preheat with the same PreheatInfo object returns early, and two null
     * infos count as the same. For example, beforeLoadUrl for a URL with no preheat info, called
     * twice, does the work only once.
     */
    private void doPreheatIfNeeded(String name, String url, Manifest.PreheatInfo preheatInfo, Boost.IBoostParams params) {
        Log.i(TAG, "doPreheatIfNeeded, preheatInfo=" + preheatInfo);

        if ((mPreheated.get() && preheatInfo == mLastPreheatInfo)) {
            return;
        }
        // Clears any earlier data prefetch for this URL, and does so even when the manifest or
        // preheatInfo is null.
        DataPrefetchManager.getInstance().clearDataPrefetch(url);
        try (TraceEvent ignored = TraceEvent.scoped(TAG + ".doPreheatIfNeeded url=" + url + ", preheatInfo=" + preheatInfo)) {
           Log.i(TAG, "doPreheatIfNeeded_start, manifest=" + com.uc.compass.manifest.Manifest.simpleName(mManifest) + "@" + mManifest);

            // For this one fixed URL, data prefetch is off and mPreheated stays false, so calls
            // for it are never skipped by the check above.
            boolean isQuarkSearch = "https://m.bririlin.cn/s".equals(url);
            if (TextUtils.isEmpty(name)) {
                // A missing name is filled from the manifest's bundle name, which precache and the
                // snapshot lookup use as a key.
                name = Manifest.getBundleName(mManifest);
            }
            // Without params the policy is 0, so the main resource prefetch is deferred to the
            // precache path and data prefetch is allowed.
            int policy = params != null ? params.getPolicy() : 0;

            // bit 1: post the main resource prefetch right away; bit 2: skip data prefetch
            boolean prefetchMainRes = CommonUtil.checkBit(policy, 1);
            boolean skipDataPrefetch = CommonUtil.checkBit(policy, 2);

            boolean enableDataPrefetch = !skipDataPrefetch && !isQuarkSearch;
            Manifest.MainPrefetch mainPrefetch = preheatInfo != null ? preheatInfo.mainPrefetch : null;

            Runnable prefetchMainResTask = getPrefetchMainResourceTask(params, mainPrefetch, url);

            Runnable onAsyncResultTask = null;

            // Either the prefetch is posted now and doPrecacheResources gets null, or it is handed
            // over as the fallback. This way it is never posted by both paths.
            if (prefetchMainRes) {
                if (prefetchMainResTask != null) {
                    TaskRunner.postTask(prefetchMainResTask);
                }
            } else {
                onAsyncResultTask = prefetchMainResTask;
            }

            //sub resources precache.
            doPrecacheResources(name, url,  onAsyncResultTask, params);

            //preconnect.
            if(mManifest != null && mManifest.preconnect != null) {
                (new PreconnectTask(mManifest.preconnect)).execute();
            }

            //data prefetch.
            if (preheatInfo == null) {
                Log.w(TAG, "doPreheatIfNeeded, preheatInfo null, url=" + url);
            }
            // Data prefetch needs data templates and a non-empty page-start subset. It is enqueued
            // at priority 12, after the precache tasks.
            if (enableDataPrefetch && preheatInfo != null && preheatInfo.prefetchDataTemplates != null) {

                List<PrefetchResource> prefetchList = preheatInfo.filterDataPrefetchOnPageStart();

                if (prefetchList != null && !prefetchList.isEmpty()) {
                    if (params != null) {
                        params.getScene();
                    }
                    Runnable prefetchTask = new DataPrefetchRunnable(url, prefetchList, Manifest.getBundleName(mManifest));
                    TaskQueue.getInstance().enqueue(new TaskQueue.Task(prefetchTask, 12, "DataPrefetch"));
                }
            }

            // Written only after all scheduling has finished, so an exception part way through
            // leaves the previous state, and the next call is not skipped.
            mLastPreheatInfo = preheatInfo;
            mPreheated.set(!isQuarkSearch);
        }
    }

    /**
     * Translates the URL through the registered IUrlHandler. An empty URL, or no handler, returns
     * the input unchanged.
     */
    private String expandUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            IUrlHandler urlHandler = ModuleServices.get(IUrlHandler.class);
            if (urlHandler != null) {
                url = urlHandler.translateUrl(url);
            }
        }

        return url;
    }

    /**
     * Chooses precache options by comparing the page URL with the resource key. Equal gives
     * IS_MAIN_RES (1). If they match after stripping the hash, e.g. url "p?q=1#top" and key
     * "p?q=1", it gives IGNORE_HASH|IS_MAIN_RES = 9. Any other mismatch gives
     * IGNORE_QUERY|IS_MAIN_RES = 5. USE_ONCE adds 2.
     */
    private void precacheMainResource(String url, IResourceService.IResource resource, long startTime) {

        if (!TextUtils.isEmpty(url) && resource != null) {
            Manifest manifest = mManifest;

            Manifest.PrecacheConfig precacheConfig = manifest != null ? manifest.precacheConfig : null;
            Manifest.MainResourcePrecacheConfig mainResourcePrecacheConfig = null;
            if (precacheConfig != null) {
                mainResourcePrecacheConfig = precacheConfig.mainResourceConfig;
            }

            boolean useOnce = mainResourcePrecacheConfig != null ? mainResourcePrecacheConfig.useOnce : false;
            // A default of 120 seconds applies unless the manifest config sets a positive maxAge.
            // Zero or a negative value keeps 120.
            int maxAge = 120; // 120s

            if(mainResourcePrecacheConfig != null && mainResourcePrecacheConfig.maxAge > 0) {
                maxAge = mainResourcePrecacheConfig.maxAge;
            }

            String resUrl = resource.getKey();

            int tmpFlag = PrecacheOption.IS_MAIN_RES;

            if (!url.equals(resUrl)) {
                if (CommonUtil.stripUrlHash(url).equals(resUrl)) {
                    tmpFlag = PrecacheOption.IGNORE_HASH | PrecacheOption.IS_MAIN_RES;
                } else {
                    tmpFlag = PrecacheOption.IGNORE_QUERY | PrecacheOption.IS_MAIN_RES;
                }
            }

            int opt = useOnce ? tmpFlag | PrecacheOption.USE_ONCE : tmpFlag;

            PrecacheResource precacheResource = new PrecacheResource(url, resource);

            precache(Collections.singletonList(precacheResource), maxAge, startTime, opt);
        }
    }

    /**
     * Each pair is (url, resource id). Entries with an empty URL, or with no resource found, are
     * skipped. The batch is sent as non-main resources with option 0, maxAge 120 and no start
     * time.
     */
    private void precacheSubResource(List<Pair<String, String>> preCacheList) {
        IResourceService resourceService = PrefetchHelper.getResourceService();

        if(preCacheList != null) {
            List<PrecacheResource> resources = new ArrayList<>();

            for (Pair<String, String> pair : preCacheList) {
                IResourceService.IResource resource = null;
                String url = pair.first;
                String resId = pair.second;

                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (resourceService != null) {
                    resource = resourceService.getResource(url, false, resId, null);
                }
                if (resource != null) {
                    resources.add(new PrecacheResource(url, resource));
                } else {
                    Log.i(TAG, "precache resource not found, url=" + url);
                }
            }

            precache(resources, 120, -1, 0);
        }
    }

    /**
     * All items in the batch share one params map. The ignoreQuery value is "0" for ignore-hash,
     * "1" for ignore-query and "2" for neither. Both flags count only with IS_MAIN_RES, so option
     * 0 gives isMainRes "0", ignoreQuery "2" and useIOChannel "1", while option 9 gives "1" and
     * "0".
     */
    private void precache(List<PrecacheResource> list, int maxAge, long startTime, @PrecacheOption int opt) {
        if(list != null) {
            Map<String, WebResourceResponse> resources = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            boolean useOnce = CommonUtil.checkBit(opt, PrecacheOption.USE_ONCE);
            boolean isMainRes = CommonUtil.checkBit(opt, PrecacheOption.IS_MAIN_RES);

            boolean ignoreHash =  isMainRes && CommonUtil.checkBit(opt, PrecacheOption.IGNORE_HASH);
            boolean ignoreQuery = isMainRes && CommonUtil.checkBit(opt, PrecacheOption.IGNORE_QUERY);

            String ignoreCacheParams = ignoreHash ? "0" : ignoreQuery ? "1" : "2";

            params.put("isMainRes", isMainRes ? "1" : "0");
            params.put("ignoreQuery", ignoreCacheParams);
            params.put("maxAge", String.valueOf(maxAge));
            params.put("useOnce", useOnce ? "1" : "0");

            // Sub resources pass -1, so startTime is left out of their params.
            if (startTime > 0) {
                params.put("startTime", String.valueOf(startTime));
            }

            if (!isMainRes) {
                params.put("useIOChannel", "1");
            }

            for (int i = 0; i < list.size(); i++) {
                PrecacheResource precacheResource = list.get(i);

                if (precacheResource != null) {
                    IResourceService.IResource res = precacheResource.resource;
                    String url = precacheResource.url;

                    if (res != null) {
                        String resId = res.getKey();
                        WebResourceResponse compassWebResourceResponse = new WebResourceResponseAdapter(res);
                        Map<String, String> headers = compassWebResourceResponse.getResponseHeaders();
                        String ver = headers != null ? headers.get("Ver") : null;

                        // Existing entries are keyed by resource id, and by URL when the id is
                        // empty.
                        String resKey = TextUtils.isEmpty(resId) ? url : resId;

                        PrecacheResourceCache.PrecacheItem cacheItem = TextUtils.isEmpty(resKey) ? null : PrecacheResourceCache.getInstance().get(resKey);

                        Log.i(TAG, "precacheResource, ver=" + ver + ", cached ver=" + (cacheItem != null ? cacheItem.getVersion() : "null") + ", id=" + resId);

                        // An existing entry that is not use-once, with a version not older than
                        // the new one, is skipped. Later items in the list are still examined.
                        if(cacheItem != null && !cacheItem.useOnce() && Version.compare(ver, cacheItem.getVersion()) <= 0) {
                            Log.i(TAG, "precacheResource, found precached resource, id=" + resId + ", url=" + url);
                            continue;
                        }

                        // The new record holds the batch params, resource id, URL as precache key
                        // and version, with an empty string when there is no Ver header. It is
                        // kept for maxAge seconds.
                        PrecacheResourceCache.PrecacheItem cacheParams = new PrecacheResourceCache.PrecacheItem(params);
                        cacheParams.setResourceId(resId);
                        cacheParams.setPrecacheKey(url);
                        cacheParams.setVersion(ver != null ? ver : "");
                        PrecacheResourceCache.getInstance().put(resKey, cacheParams, maxAge, TimeUnit.SECONDS);

                        resources.put(url, compassWebResourceResponse);

                        // Because the params map is shared, "version" is seen by records made
                        // later in this loop and by the final storage call.
                        if(isMainRes) {
                            mPrecacheMainResourceVersion = ver;
                            params.put("version", ver);
                        }

                        Log.i(TAG, "trace::add_precache, url=" + url + ", resourceId=" + resId + ", params=" + cacheParams);
                    }
                }
            }

            // One storage call carries every collected response, keyed by URL. Nothing is sent
            // when each item was skipped or had no resource.
            if (!resources.isEmpty()) {
                StorageUtils.precacheResources(resources, params);
                Log.i(TAG, "trace::done_precache, url_cnt=" + resources.size() + ", params=" + params);
            }
        }
    }

    /**
     * Main-resource precache needs the global setting and must not be disabled for either the
     * bundle or the URL in PrecacheController. Any one of these turns it off.
     */
    private boolean isEnablePrecache(String bundle, String url) {
        boolean enable = Settings.getInstance().getBoolean("cms_enable_precache_main_resource");

        if (!enable) {
            return false;
        }

        if (PrecacheController.getInstance().isBundleDisabled(bundle)) {
            return false;
        }

        if (PrecacheController.getInstance().isUrlDisabled(url)) {
            return false;
        }

        return true;
    }

    /**
     * A separate switch, checked inside the precache task on top of isEnablePrecache.
     */
    private boolean isEnablePrecacheSubResource() {
        return Settings.getInstance().getBoolean("cps_s_prec_sub");
    }

    /**
     * Version from the Ver header of the most recent main resource handed to storage. It stays
     * null until one is precached, and is written from precache tasks.
     */
    String mPrecacheMainResourceVersion;
    /**
     * The manifest's mainPrefetch is used when that feature is enabled, the URL is non-empty and
     * the entry enables prefetch. Otherwise, when policy bit 4 is set, the first main-frame entry
     * from the params list is used. Returns null unless the chosen params are for the main frame.
     */
    @Nullable
    private Runnable getPrefetchMainResourceTask(Boost.IBoostParams params, Manifest.MainPrefetch mainPrefetch, String url) {
        Log.i(TAG, "getPrefetchMainResourceTask, mainUrl=" + url + ", mainPrefetch=" + mainPrefetch + ", params=" + params);
        Boost.IPrefetchParams prefetchParams = null;

        if (PrefetchHelper.isPrefetchMainResourceViaManifestEnabled() && !TextUtils.isEmpty(url) && mainPrefetch != null && mainPrefetch.enablePrefetch()) {
            prefetchParams = buildPrefetchParams(url, mainPrefetch);
        }
        if (prefetchParams == null) {
            int policy = params != null ? params.getPolicy() : 0;
            if (CommonUtil.checkBit(policy, 4)) {
                List<Boost.IPrefetchParams> list = params != null ? params.getPrefetchParams() : null;
                prefetchParams = findFirstMainUrlPrefetch(list);
            }
        }

        if (prefetchParams != null && prefetchParams.isForMainFrame()) {

            final Boost.IPrefetchParams finalPrefetchParams = prefetchParams;
            return () -> {
                INetworkService networkService = ModuleServices.get(INetworkService.class);

                if (networkService != null) {
                    String mainUrl = finalPrefetchParams.getExpandedUrl();
                    // An empty expanded URL, such as from params that do not precompute one, is
                    // expanded here when the task runs.
                    mainUrl = TextUtils.isEmpty(mainUrl) ? expandUrl(finalPrefetchParams.getUrl()) : mainUrl;
                    String ua = finalPrefetchParams.getUserAgent();
                    Map<String, String> headers = finalPrefetchParams.getHeaders();
                    Map<String, String> extraInfo = finalPrefetchParams.getExtraInfo();
                    List<String> requestToResponseHeaders = finalPrefetchParams.getRequestToResponseHeaders();
                    if (extraInfo == null) {
                        extraInfo = new HashMap<>();
                    }
                    // bit 1: deep prefetch, bit 2: send cookie, bit 4: skip deep prefetch header check
                    int policy = finalPrefetchParams.enableDeepPrefetch() ? 1 : 0;
                    if (finalPrefetchParams.enableCookie()) {
                        policy |= 2;
                    }
                    if (finalPrefetchParams.skipDeepPrefetchHeaderCheck()) {
                        policy |= 4;
                    }
                    // Match params are written into extraInfo, which is a new map when the params
                    // supplied none.
                    if (finalPrefetchParams.enableFuzzyMatch()) {
                        PrefetchHelper.setFuzzyMatchExtraInfo(extraInfo, finalPrefetchParams.getMatchParams());
                    }
                    Log.i(TAG, "prefetchMainResource, url=" + mainUrl + ", extra=" + extraInfo + ", policy=" + policy);
                    networkService.prefetch(mainUrl, ua, headers, extraInfo, requestToResponseHeaders, true, policy);
                }
            };
        }
        return null;
    }

    /**
     * Returns the first non-null entry for the main frame, or null for a null list or when no
     * entry matches.
     */
    private static Boost.IPrefetchParams findFirstMainUrlPrefetch(List<Boost.IPrefetchParams> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Boost.IPrefetchParams p = list.get(i);
                if (p != null && p.isForMainFrame()) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Ignored when there is no resource service or the bundle name is empty. The int is passed
     * straight through as the timeout argument.
     */
    private void fetchBundle(String bundleName, int timeout, IResourceService.IPrefetchCallback callback) {
        Log.i(TAG, "fetchBundle, bundle=" + bundleName + ", scene=" + timeout);
        IResourceService resourceService = PrefetchHelper.getResourceService();
        if (resourceService != null && !TextUtils.isEmpty(bundleName)) {
            resourceService.fetchBundle(bundleName, timeout, callback);
        }
    }

    /**
     * Compared by reference in doPreheatIfNeeded. A new PreheatInfo object with equal content is
     * not a match.
     */
    private Manifest.PreheatInfo mLastPreheatInfo;

    /**
     * The callback ignores both success and failure, so results are not tracked. Bundles go to the
     * resource service by name; other entries are network prefetches of the translated URL with
     * the default agent.
     */
    private void prefetchResource(PrefetchResource prefetchResource, boolean isBundle) {
        IResourceService.IPrefetchCallback callback = new IResourceService.IPrefetchCallback() {
            @Override
            public void onSuccess(int requestId) {

            }

            @Override
            public void onFail(int requestId, int errorCode) {

            }
        };

        if (isBundle) {
            fetchBundle(prefetchResource.bundleName, 12, callback);
        } else {
            INetworkService networkService = PrefetchHelper.getNetworkService();
            if (networkService != null) {
                IUrlHandler urlHandler = ModuleServices.get(IUrlHandler.class);
                String url = prefetchResource.url;
                String translateUrl = urlHandler != null ? urlHandler.translateUrl(url) : url;
                networkService.prefetch(translateUrl, PrefetchHelper.userAgent(), prefetchResource.headers);
            }
        }
    }

    /**
     * All entries are fetched one after another on a single posted task. The list is read when
     * that task runs, not when it is posted.
     */
    private void prefetchResources(List<PrefetchResource> list, boolean isBundle) {

        TaskRunner.postTask(() -> {
            try (TraceEvent event = TraceEvent.scoped(TAG + ".Resources prefetch")) {
                for (int i = 0; i < list.size(); i++) {
                    prefetchResource(list.get(i), isBundle);

                }
            }
        });
    }

    /**
     * Same as the two-argument form with no bundle name.
     */
    @Deprecated
    public void notifyBeforeAppStart(String url) {
        notifyBeforeAppStart(null, url);
    }

    public void notifyOnPageStarted(String url) {

    }

    /**
     * The trace covers only posting the task. The work in beforeLoadUrl runs later on the
     * TaskRunner.
     */
    public void notifyBeforeLoadUrl(String url) {
        if (!HttpUtil.isHttpScheme(url)) {
            return;
        }
        Log.i(TAG, "notifyBeforeLoadUrl, url=" + url);
        try (TraceEvent event = TraceEvent.scoped(TAG + ".beforeLoadUrl url=" + url)) {
            TaskRunner.postTask(() -> beforeLoadUrl(url));
        }
    }

    /**
     * Skips a URL already passed to onAppStart by any entry point, which avoids a second preheat
     * after notifyBeforeAppStart has handled the same URL.
     */
    public void notifyOnAppStart(String url) {
        if (!HttpUtil.isHttpScheme(url)) {
            return;
        }
        Log.i(TAG, "notifyOnAppStart, url=" + url);
        if (url.equals(entryUrl)) {
            return;
        }
        onAppStart(null, url, null);
    }

    /**
     * Blank URLs are ignored, but there is no http check here. Page-finish data prefetch runs as a
     * scheduled CommonTask, and bundles and resources go through prefetchResources. The preheat
     * info is looked up with the raw URL.
     */
    public void notifyOnPageFinished(String url) {
        if (CommonUtil.isBlankUrl(url)) {
            return;
        }
        {

            try (TraceEvent ignored = TraceEvent.scoped(TAG + ".onPageFinished url=" + url)) {
                Manifest manifest = mManifest;
                if(manifest == null) {
                    return;
                }
                Manifest.PreheatInfo preheatInfo = manifest.getPreheatInfo(url);
                if (preheatInfo != null) {
                    if (preheatInfo.prefetchDataTemplates != null) {

                        List<PrefetchResource> prefetchList = preheatInfo.filterDataPrefetchOnPageFinish();

                        if (prefetchList != null && !prefetchList.isEmpty()) {
                            DataPrefetchRunnable prefetchTask = new DataPrefetchRunnable(url,  prefetchList, mManifest.name);
                            (new CommonTask(prefetchTask.getName(), prefetchTask)).schedule();
                        }
                    }

                    if (preheatInfo.prefetchBundles != null) {
                        Log.i(TAG, "fetchBundle for " + url + ", size=" + preheatInfo.prefetchBundles.size());
                        prefetchResources(preheatInfo.prefetchBundles, true);
                    }
                    if (preheatInfo.prefetchResources != null) {
                        Log.i(TAG, "fetchResource for " + url + ", size=" + preheatInfo.prefetchResources.size());
                        prefetchResources(preheatInfo.prefetchResources, false);
                    }
                }
            }
        }
    }

    /**
     * Unlike notifyOnAppStart, it does not check entryUrl, so a repeat reaches onAppStart and is
     * filtered only by doPreheatIfNeeded.
     */
    public void notifyBeforeAppStart(String bundleName, String url) {
        if (!HttpUtil.isHttpScheme(url)) {
            return;
        }
        Log.i(TAG, "notifyBeforeAppStart, bundle=" + bundleName + ", url=" + url);
        onAppStart(bundleName, url, null);
    }

    /**
     * URL and bundle come from the params, which are also passed on, so their policy bits and
     * prefetch lists drive doPreheatIfNeeded.
     */
    public void notifyBeforeAppStart(@NonNull Boost.IBoostParams params) {
        String url = params.getMainUrl();
        String bundleName = params.getBundleName();
        Log.i(TAG, "notifyBeforeAppStart, bundle=" + bundleName + ", url=" + url);

        if(!HttpUtil.isHttpScheme(url)) {
            return;
        }
        onAppStart(bundleName, url, params);
    }

    /**
     * entryUrl is recorded before the settings check, so the notifyOnAppStart repeat check works
     * even when preheating is switched off. When it is on, the URL is resolved to the page's
     * initial URL where page info exists, and that URL keys both the preheat info and the preheat.
     */
    private void onAppStart(String name, String url, @Nullable Boost.IBoostParams params) {
        try (TraceEvent event = TraceEvent.scoped(TAG + ".onAppStart url=" + url)) {
            entryUrl = url;
            if (Settings.getInstance().getBoolean("cms_compass_preheat_optimize_enable")) {
                String tmpUrl = url;
                Manifest.PreheatInfo preheatInfo = null;
                if(mManifest != null) {
                    LoadUrlParams loadUrlParams = new LoadUrlParams(tmpUrl);
                    CompassPageInfo pageInfo = CompassPageUtil.queryPageInfo(mManifest, loadUrlParams);
                    if(pageInfo != null) {
                        tmpUrl = pageInfo.getInitialPageUrl(loadUrlParams, mManifest.name);
                    }
                    preheatInfo = mManifest.getPreheatInfo(tmpUrl);
                }
                doPreheatIfNeeded(name, tmpUrl, preheatInfo, params);
            }
        }
    }

    /**
     * Null until a main resource has been precached. After that it holds its Ver header value,
     * which may be null.
     */
    public String getPrecachedMainResourceVersion() {
        return mPrecacheMainResourceVersion;
    }

    /**
     * Pairs the URL used as the precache key with the resource whose key may differ from it.
     */
    static class PrecacheResource {
        public String url;
        public IResourceService.IResource resource;

        static {
            ReportUtil.addClassCallTime(1580780856);
        }

        public PrecacheResource(String url, IResourceService.IResource res) {
            this.url = url;
            this.resource = res;
        }
    }

    /**
     * Bit flags combined with OR. For example 1|2|4 = 7 means a main resource, used once, with the
     * query ignored.
     */
    @IntDef({PrecacheOption.DEFAULT, PrecacheOption.IS_MAIN_RES, PrecacheOption.USE_ONCE, PrecacheOption.IGNORE_QUERY, PrecacheOption.IGNORE_HASH})
    @interface PrecacheOption {
        int DEFAULT = 0;
        int IS_MAIN_RES = 1;
        int USE_ONCE = 1 << 1;
        int IGNORE_QUERY = 1 << 2;

        int IGNORE_HASH = 1 << 3;
    }

}
