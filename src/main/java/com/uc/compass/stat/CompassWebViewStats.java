/*
 * Collects per-page load statistics for a web view into one concurrent key-value map and uploads
 * them as a single sampled event. The page callbacks write into it: onPageStart,
 * recordManifestAndUrl, onPageFinish, hitStat and onWebViewEvent add timestamps, bundle and URL
 * keys, and hit counters. Web view event type 14 triggers commit, which runs on a background task.
 * Commit adds counter summaries, prefetch stats and resource-service info, checks the gating keys,
 * uploads a copy and resets the counters. Tasks that touch the counters hold one lock, while
 * direct record and mark calls write the concurrent map without it; two static helpers post
 * standalone events for script AOT results and request interception.
 */
package com.uc.compass.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.TimeUtil;
import com.uc.compass.base.sampling.StatSampling;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.extension.util.BizHelper;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.module.IStatHandler;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.preheat.PreheatHandler;
import com.uc.compass.service.ModuleServices;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CompassWebViewStats extends StatsData {
    /**
     * Shares the "url" key with WV_URL, so both constants name the same map entry.
     */
    public static final String URL = "url";
    /**
     * Response header read in commitShouldInterceptRequestStat and reported there under "mrn".
     */
    public static final String MATCH_REASON = "x-pars-reason";

    /**
     * Key that onPageFinish sets to "1" for http pages; commit uploads nothing unless it is
     * present.
     */
    public static final String WEBVIEW_COMPASS = "wc";
    public static final String WEBVIEW_PREDECODE_IMAGE_START = "pi";
    public static final String COMPASS_IS_SWIPER = "is";
    public static final String GET_MANIFEST_COST = "gmt";

    public static final String BUNDLE_DOWNLOAD_START = "bn_dl_st";
    public static final String BUNDLE_DOWNLOAD_END = "bn_dl_et";
    public static final String BUNDLE_DOWNLOAD_PROGRESS = "bn_dl_pro";
    public static final String BUNDLE_DOWNLOAD_SIZE = "bn_dl_sz";

    public static final String WV_STAT_NONE = "none";

    // data obtained in onloading page
    public static final String WV_STAT_PHRASE = "phrase";

    //bundle & resource version
    public static final String WV_STAT_BV = "bv";
    public static final String WV_STAT_MAIN_RESOURCE_VERSION = "mrver";
    //maintype：bundle or http
    public static final String WV_STAT_MAIN_CACHE_TYPE = "mct";

    //loadingURL
    public static final String WV_URL = "url";
    /**
     * Bundle-name key; commit needs it or the url key, and getCacheResourceCount, prefetch stats
     * and resource-service queries look bundles up by its value.
     */
    public static final String WV_BUNDLE_NAME = "n";
    public static final String WV_STAT_VT = "vt";

    //loadingTime
    public static final String WV_STAT_LOADING_T0 = "t0";
    public static final String WV_STAT_LOADING_T1 = "t1";
    public static final String WV_STAT_LOADING_T2 = "t2l";
    public static final String WV_STAT_LOADING_T2_PAINT = "t2p";
    public static final String WV_STAT_LOADING_T2_TRACE = "t2";
    public static final String WV_STAT_LOADING_T3 = "t3";

    // the error code received when loading a URL
    public static final String WV_STAT_RECEIVED_ERROR = "err";

    public static final String WV_STAT_SET_PAGE_FINISHED = "pf";
    public static final String WV_STAT_FP = "fp";
    public static final String WV_STAT_WEB_COMPASS_REASON = "wcrn";

    // url of Page Last visited
    public static final String WEBVIEW_LAST_URL = "lu";

    public static final String WV_STAT_NO_HIT_REASON = "nh";
    public static final String NO_HIT_REASON_NULL_URL = "nurl";
    public static final String NO_HIT_REASON_NO_RESOURCE = "nr";
    public static final String NO_HIT_REASON_NO_RESOURCE_SERVICE = "nser";
    public static final String NO_HIT_REASON_NO_BUNDLE_INFO = "nbf";
    public static final String NO_HIT_REASON_NO_CACHE_INDEX = "nci";
    public static final String NO_HIT_REASON_NO_BUNDLE_INDEX = "nbi";
    public static final String NO_HIT_REASON_NO_PKG_INFO = "npi";
    public static final String NO_HIT_REASON_PKG_INFO_EMPTY = "pie";
    public static final String NO_HIT_REASON_PARS_STATE_ERROR = "se";
    public static final String NO_HIT_REASON_PARS_STATE_INIT = "nsi";
    public static final String NO_HIT_REASON_NO_BUNDLE_NAME = "nbn";
    public static final String NO_HIT_REASON_NO_BUNDLE_CONTENT = "nbc";


    //--------------MANIFEST---------------
    public static final String NO_HIT_INFO_SERVER_INFO = "sis";
    public static final String NO_HIT_INFO_MANIFEST_BNNAMES_LIST = "bnl";
    public static final String NO_HIT_INFO_MANIFEST_LIST_SIZE = "mfs";
    public static final String NO_HIT_INFO_VALID_MANIFEST = "vmf";
    public static final String NO_HIT_INFO_IN_DELETE_INDEX = "idl";
    public static final String NO_HIT_INFO_BUNDLE_INDEX_SIZE = "bns";
    public static final String NO_HIT_INFO_PACKAGE_INFO_SIZE = "pks";
    public static final String NO_HIT_INFO_MANIFEST_URL = "mu";
    public static final String NO_HIT_INFO_CACHE_INDEX_COUNT = "cns";
    public static final String NO_HIT_INFO_TOTAL_CACHE_SIZE = "tcs";
    public static final String WV_STAT_MANIFEST_NO_HIT_REASON = "mnh";
    public static final String WV_STAT_MANIFEST_HIT_REASON = "mhn";

    public static final String M_NO_HIT_REASON_NO_BUNDLE_INDEX = "nmi";
    public static final String M_NO_HIT_REASON_NO_URL_MATCH = "nmu";
    /**
     * Event name for the uploads made by commitJsAotStat.
     */
    private static final String AOT_EV_AC = "jsaot";
    public static final String AOT_TARGET_COUNT = "tc";
    public static final String AOT_TOTAL_SUCCESS = "ts";
    public static final String AOT_NEW_SUCESS = "ns";
    /**
     * Sampling and upload event name for the page stats sent by commit.
     */
    private static final String EV_AC = "cmphit";
    public static final String BUNDLE_DOWNLOADING_NUM = "dling";
    public static final String EX_BUNDLE_DOWNLOADING_NUM = "exdling";

    // record resource version info
    public static final String HEADER_RESOURCE_VERSION = "Ver";
    /**
     * Filled from the preheat handler in addExtraInfo or from the hit response's Ver header in
     * hitStat, whichever writes last.
     */
    public static final String STAT_PARS_RESOURCE_VERSION = "rver";
    public static final String STAT_LIST_RESOURCE_VERSION = "rlver";
    public static final String STAT_MANIFEST_VERSION = "mver";
    public static final String STAT_RESOURCE_LIST_PUBLISH_DURATION = "publishdur";

    public static final String MANIFEST_STAGE = "mst";

    /**
     * Sampling and upload event name for commitShouldInterceptRequestStat.
     */
    private static final String EV_AC_ERR = "parsverr";

    /**
     * Values for the style argument of commitShouldInterceptRequestStat, which reports them as
     * given.
     */
    public static final int STYLE_PARS_DIRECT = 0;
    public static final int STYLE_PARS_VIA_COMPASS = 1;

    public static final String EXTRA_INFO_KEY_MODIFY_TIME = "modify_time";


    // domain whitelist (not read in this class)
    ArrayList<String> whiteDomainList = new ArrayList<>(Arrays.asList(
            ".site01.example",
            ".site02.example",
            ".site03.example",
            ".site04.example",
            ".site05.example",
            ".site06.example",
            ".site07.example",
            ".site08.example",
            ".site09.example",
            ".site10.example",
            ".site11.example",
            ".site12.example",
            ".site13.example",
            ".site14.example",
            "cdn.site15.example",
            ".site16.example",
            ".site17.example",
            ".site18.example",
            ".site19.example",
            ".site20.example",
            ".site21.example",
            ".site22.example",
            ".site23.example",
            ".site24.example",
            ".site25.example",
            ".site26.example",
            ".site27.example",
            ".site28.example",
            ".site29.example",
            ".site30.example",
            ".site31.example",
            ".site32.example"
    ));

    /**
     * Concurrent because record and mark write it from caller threads without the task lock, while
     * background tasks, the resource service and PrefetchInfoStat write into this same instance.
     */
    protected Map<String, String> mStatMap;
    /**
     * Maps a short request id from shortUrl to a value; commit reports its size as "hc".
     */
    private Map<String, Integer> mHitResMap;
    /**
     * Caches bundle URL-list sizes per bundle name for the life of this object; clear leaves it
     * intact.
     */
    private Map<String, Integer> mOfflineResNumberMap;
    /**
     * Counters for main-frame requests seen, requests answered with a response, and hit resources;
     * reset by clear after each upload.
     */
    private AtomicInteger mRequestTimes;
    private AtomicInteger mHitTimes;
    private AtomicInteger mHitResNumber;

    /**
     * Lock shared by the commit and hitStat tasks, so counters do not change while commit
     * assembles and uploads them.
     */
    private Object mTaskSynchornized = new Object();
    /**
     * Page start time from onPageStart; zero means no page has started, and markDiff then reports
     * zero.
     */
    private long mStart = 0;

    private boolean mMainDocHit = false;
    private String mMainDocUrl;

    /**
     * Set by recordManifestAndUrl; fillParsInfo passes whether it exists and is not a fallback.
     */
    private Manifest mManifest;
    private final boolean LOCAL_DEBUG = false;

    static {
        ReportUtil.addClassCallTime(954382632);
    }

    public CompassWebViewStats()
    {
        mStatMap = new ConcurrentHashMap<>();
        mHitResMap = new ConcurrentHashMap<>();
        mOfflineResNumberMap = new ConcurrentHashMap<>();

        mRequestTimes = new AtomicInteger(0);
        mHitTimes = new AtomicInteger(0);
        mHitResNumber = new AtomicInteger(0);
    }

    /**
     * Copies version metadata into stats, skipping null values; publish age is reported in whole
     * minutes, e.g. a list published 150000 ms ago gives 150000/1000/60 = 2.
     */
    public static void addExtraInfo(CompassWebViewStats stats, Manifest manifest, PreheatHandler handler) {
        if (handler != null) {
            String rver = handler.getPrecachedMainResourceVersion();
            if (rver != null) {
                stats.record(CompassWebViewStats.STAT_PARS_RESOURCE_VERSION, rver);
            }
        }
        if (manifest != null) {
            if (manifest.resourceListVersion != null) {
                stats.record(CompassWebViewStats.STAT_LIST_RESOURCE_VERSION, manifest.resourceListVersion);
            }
            if (manifest.version != null) {
                stats.record(CompassWebViewStats.STAT_MANIFEST_VERSION, manifest.version);
            }
            if (manifest.resourceListPublishTime > 0) {
                long duration = System.currentTimeMillis() - manifest.resourceListPublishTime;
                // A publish time in the future gives a negative duration, which is not reported.
                if (duration > 0) {
                    stats.record(CompassWebViewStats.STAT_RESOURCE_LIST_PUBLISH_DURATION, String.valueOf(duration/1000/60));
                }
            }
        }
    }

    /**
     * Turns the counters into map entries just before upload and then merges prefetch stats for
     * the main document URL and bundle name; each counter is added only when nonzero, so an absent
     * key means zero.
     */
    private void assemble() {
        // add cached resource count
        final int cacheResourceCount = getCacheResourceCount();
        if (cacheResourceCount > 0) {
            addStatKeyValue("crc", String.valueOf(cacheResourceCount));
        }

        // add hit resource count
        final int hitResourceCount = mHitResNumber.intValue();
        if (hitResourceCount > 0) {
            final String counter = String.valueOf(hitResourceCount);
            addStatKeyValue("crh", counter);
        }

        // add total request count
        if (mRequestTimes.intValue() != 0) {
            final String total = String.valueOf(mRequestTimes);
            addStatKeyValue("trc", total);
        }

        final int hitTimes = mHitTimes.intValue();
        if (hitTimes != 0) {
            final String counter = String.valueOf(hitTimes);
            addStatKeyValue("thc", counter);
            // The main-document hit flag is reported only when at least one hit happened.
            addStatKeyValue("mdh", mMainDocHit ? "1" : "0");
        }

        if (mHitResMap.size() > 0) {
            addStatKeyValue("hc", String.valueOf(mHitResMap.size()));
        }

        // 针对url指定的场景
        PrefetchInfoStat.getInstance().commitStats(mStatMap, mMainDocUrl, mStatMap.get("n"));
    }


    /**
     * Resets per-page counters after an upload; commit trims the stat map itself, and
     * mOfflineResNumberMap is kept.
     */
    private void clear() {
        mRequestTimes.set(0);
        mHitTimes.set(0);
        mHitResNumber.set(0);
        mHitResMap.clear();
        mMainDocHit = false;
        mMainDocUrl = "";
    }

    /**
     * Posts the AOT result on a background task; result packs two counts, low 16 bits total
     * successes and the bits above new successes, e.g. 0x00030005 gives total 5 and new 3.
     */
    public static void commitJsAotStat(String url, int targetCount, int result) {
        TaskRunner.postTask(() -> {
            HashMap<String,String> stat = new HashMap<>();
            stat.put(CompassWebViewStats.AOT_TARGET_COUNT,String.valueOf(targetCount));
            int totalSuccess = result &  0x00ffff;
            stat.put(CompassWebViewStats.AOT_TOTAL_SUCCESS,String.valueOf(totalSuccess));
            int newSuccess = result >> 16;
            stat.put(CompassWebViewStats.AOT_NEW_SUCESS,String.valueOf(newSuccess));
            // A null url is reported as the string "null".
            stat.put("url",url==null?"null":url);
            StringBuilder sb = new StringBuilder();
            sb.append("target=").append(targetCount).append(",result=").append(result);
            IStatHandler statHandler = ModuleServices.get(IStatHandler.class);
            if (statHandler != null) {
                statHandler.commit("u4",CompassWebViewStats.AOT_EV_AC,stat);
            }
        });
    }

    public static void commitShouldInterceptRequestStat(String url, int style, boolean isMainRequest, boolean hit, long dur, Map<String,String> responseHeaders) {
        // Sampling is decided on the caller thread before any task is posted, so unsampled calls
        // do no background work.
        if (!StatSampling.getInstance().shouldSample(CompassWebViewStats.EV_AC_ERR)) {
            return;
        }
        TaskRunner.postTask(() -> {
            HashMap<String, String> stat = new HashMap<>();
            if (responseHeaders != null) {
                // String.valueOf turns a missing header into "null" rather than dropping the key.
                stat.put("mrn", String.valueOf(responseHeaders.get(CompassWebViewStats.MATCH_REASON)));
            }
            stat.put("sttype","sir");
            stat.put("url",url);
            stat.put("main",isMainRequest?"1":"0");
            stat.put("style",String.valueOf(style));
            stat.put("hit",hit?"1":"0");
            stat.put("dur",String.valueOf(dur));

            IStatHandler statHandler = ModuleServices.get(IStatHandler.class);
            if (statHandler != null) {
                statHandler.commit("u4",CompassWebViewStats.EV_AC_ERR,stat);
            }
        });
    }

    // the count is only reported the first time a bundle name is seen
    private int getCacheResourceCount() {
        // Returns 0 without a bundle name; a missing service or null list counts as zero and is
        // still cached, so the service is not asked again for that bundle.
        int count = 0;
        String bundleName = mStatMap.get(WV_BUNDLE_NAME);
        if (bundleName == null) {
            return 0;
        }
        if (!mOfflineResNumberMap.containsKey(bundleName)) {
            IResourceService parsService = ModuleServices.get(IResourceService.class);
            List<String> urls = null;
            if (parsService != null) {
                urls = parsService.getBundleUrlList(bundleName);
            }
            count = (urls == null) ? 0 : urls.size();
            mOfflineResNumberMap.put(bundleName, count);
        }
        return count;
    }

    /**
     * Skipped when the phrase already equals this type, so repeated calls with one type reach the
     * service once until the next commit. The service receives mStatMap itself as the map to fill.
     */
    private void getParsInfo(int type, String name, boolean hit) {
        // Runs fillParsInfo on a background task, so its result lands in mStatMap asynchronously.
        TaskRunner.postTask(() -> fillParsInfo(type, name, hit));
    }

    /**
     * Synchronous form, used inside commit so the info is in the map before the upload copy is
     * taken.
     */
    private void fillParsInfo(int type, String name, boolean hit) {
        if (mStatMap.containsKey(WV_STAT_PHRASE) && String.valueOf(type).equals(mStatMap.get(WV_STAT_PHRASE))) {
            return;
        }
        mStatMap.put(WV_STAT_PHRASE, String.valueOf(type));
        Manifest manifest = mManifest;
        IResourceService parsService = ModuleServices.get(IResourceService.class);
        if (parsService != null) {
            // The resource service writes straight into mStatMap; the final flag is always false
            // here.
            parsService.getParsInfoMation(type, name, hit, manifest != null && !manifest.isFallback, mStatMap,false);
        }
    }

    private String shortUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        int dotPos = url.lastIndexOf('.');
        if (dotPos != -1 && (url.length() - dotPos) < 6) {
            return url.substring(dotPos - 4, dotPos) + url.charAt(dotPos + 1);
        }
        return url.substring(url.length() - 5, url.length());
    }

    /**
     * Null keys or values are ignored, which ConcurrentHashMap would reject with an exception.
     */
    void addStatKeyValue(final String key, final String value) {
        if (key != null && value != null) mStatMap.put(key, value);
    }


    /**
     * The type is passed to fillParsInfo and ends up as the phrase value.
     */
    public void commit(int type) {
        TaskRunner.postTask(() -> {
            synchronized (mTaskSynchornized) {
                assemble();
                // Gates run after assemble: nothing is uploaded without a bundle name or url,
                // without the "wc" key, for non-business URLs, or when unsampled.
                if (mStatMap.isEmpty() || (!mStatMap.containsKey(WV_BUNDLE_NAME) && !mStatMap.containsKey(WV_URL))) {
                    return;
                }

                if(!mStatMap.containsKey(WEBVIEW_COMPASS)){
                    return;
                }
                final String url = mStatMap.get(WV_URL);
                //只统计业务环境下网址
                if (!BizHelper.getInstance().isUCBizUrl(url)){
                    return;
                }
                //判断是否要上报
                if (!StatSampling.getInstance().shouldSample(CompassWebViewStats.EV_AC)) {
                    return;
                }
                // A main cache type of "0" is passed as not hit; a missing type counts as hit.
                fillParsInfo(type, mStatMap.get(WV_BUNDLE_NAME), !"0".equals(mStatMap.get(CompassWebViewStats.WV_STAT_MAIN_CACHE_TYPE)));
                // Uploading a copy keeps the reported values intact after the uploaded entries
                // are removed from mStatMap.
                HashMap<String,String> stat = new HashMap<>();
                stat.putAll(mStatMap);
                upload(CompassWebViewStats.EV_AC, stat);
                // Two-argument remove keeps any entry whose value changed after the copy, so it
                // survives into the next commit.
                for (Map.Entry<String, String> e : stat.entrySet()) {
                    mStatMap.remove(e.getKey(), e.getValue());
                }
                // Counters reset only here; the early returns above keep them accumulating into
                // the next commit.
                clear();
            }
        });
    }

    public String getMainDocUrl() {
        return mMainDocUrl;
    }

    // collect hit statistics for main frame requests
    public void hitStat(final WebResourceRequest request, final WebResourceResponse hit) {
        // Subframe requests are ignored entirely; the URL is read and counted on a background
        // task.
        final boolean mainFrame = request.isForMainFrame();
        if (!mainFrame) return;

        boolean hasResponse = hit != null;
        TaskRunner.postTask(() -> {
            String url = request.getUrl().toString();
            synchronized (mTaskSynchornized) {
                String uid = shortUrl(url);
                mRequestTimes.getAndIncrement();
                if (hasResponse) {
                    if (mainFrame) {
                        mMainDocHit = true;
                        Map<String, String> responseHeaders = hit.getResponseHeaders();
                        String version = null;
                        if (responseHeaders != null) {
                            version = responseHeaders.get(CompassWebViewStats.HEADER_RESOURCE_VERSION);
                        }
                        // A missing Ver header is stored as the string "null".
                        addStatKeyValue(CompassWebViewStats.STAT_PARS_RESOURCE_VERSION, String.valueOf(version));
                    }
                    mHitTimes.getAndIncrement();

                    // A new id starts at 1; an existing entry is written back with its current
                    // value, so the map holds one entry per distinct short id.
                    if (!mHitResMap.containsKey(uid)) {
                        mHitResMap.put(uid, 1);
                    } else {
                        final Integer count = mHitResMap.get(uid);
                        if (count.intValue() != -1) mHitResMap.put(uid, count);
                    }
                }
            }
        });
    }



    /**
     * Stores the current time under the key as a decimal string.
     */
    public void mark(final String key) {
        if (key == null) return;
        final long stamp = TimeUtil.currentTime();
        addStatKeyValue(key, Long.toString(stamp));
    }


    /**
     * Reports elapsed time since onPageStart, e.g. start at 1000 and a call at 1350 gives "350"; a
     * clock that went backwards also gives 0.
     */
    public void markDiff(final String key) {
        if (key == null) return;
        final long duration = TimeUtil.currentTime() - mStart;
        addStatKeyValue(key, Long.toString( mStart == 0 || duration < 0 ? 0 : duration));
    }

    public void onPageFinish(final String url) {
        if (url == null) return;
        TaskRunner.postTask(() -> {
            markDiff(WV_STAT_SET_PAGE_FINISHED);
            // The "wc" key set here is what commit requires before uploading.
            if (url.startsWith("http")) {
                addStatKeyValue(WEBVIEW_COMPASS, "1");
            }
            String hitWcReason = WebCompass.getInstance().getHitWcReason(url);
            if (hitWcReason != null) {
                addStatKeyValue(WV_STAT_WEB_COMPASS_REASON, hitWcReason);
            }
            // A finished URL that differs from the main document URL is kept as the last URL.
            if (!url.equals(getMainDocUrl()) && url.startsWith("http")) {
                record(WEBVIEW_LAST_URL, url);
            }
        });

    }

    /**
     * Runs on the caller thread without the task lock; recordManifestAndUrl also sets mMainDocUrl,
     * and the later call wins.
     */
    public void onPageStart(final String url) {
        mStart = TimeUtil.currentTime();
        mMainDocUrl = url;
    }

    /**
     * Type 5 with a map payload fetches resource-service info asynchronously; type 14 copies load
     * timings and config into the stats and then commits.
     */
    public void onWebViewEvent(int type, Object object,Map<String,String> config) {
        if(type == 5 && object instanceof Map){
            String mct = ((Map<String, String>) object).get(WV_STAT_MAIN_CACHE_TYPE);
            getParsInfo(type, mStatMap.get(WV_BUNDLE_NAME), !"0".equals(mct));
        }

        if (type == 14) {
            String[] keys = new String[]{WV_STAT_LOADING_T0, WV_STAT_LOADING_T1,
                    WV_STAT_LOADING_T2_TRACE, WV_STAT_LOADING_T3, WV_STAT_MAIN_CACHE_TYPE,
                    WV_STAT_MAIN_RESOURCE_VERSION, WV_STAT_FP,WV_STAT_BV,WV_STAT_VT};
            if (object instanceof Map) {
                for (String key : keys) {
                    // Keys missing from the payload are skipped because addStatKeyValue drops null
                    // values.
                    addStatKeyValue(key, ( (Map<String, String>) object).get(key));
                }
            }
            if(config != null){
                // Config entries are copied after the payload, so they overwrite keys with the
                // same name.
                for(Map.Entry<String,String> e:config.entrySet()){
                    addStatKeyValue(e.getKey(),e.getValue());
                }
            }
            commit(type);
        }
    }

    @Override
    public void record(String type, String data) {
        if (type == null || data == null) return;
        addStatKeyValue(type, data);
    }

    /**
     * Sets the manifest read by fillParsInfo and the "n" and "url" keys that commit needs;
     * mMainDocUrl is overwritten even when url is null.
     */
    public void recordManifestAndUrl(Manifest manifest,String url){
        mManifest = manifest;
        mMainDocUrl = url;
        if(manifest != null){
            record(WV_BUNDLE_NAME,manifest.name);
        }
        if(url != null){
            record(WV_URL,mMainDocUrl);
        }

    }

}
