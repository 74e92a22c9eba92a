/*
 * Starts background fetches of SGI search pages and records, for each original address, whether
 * the fetch started, succeeded or failed. A request enters through prefetchUrl or prefetchConfig
 * and waits for the network engine to initialize. doPrefetch then builds a PrefetchParam, hands it
 * to PrefetchHelper and attaches an HttpCallback that relays results to the internal callback.
 * That callback writes PrefetchState objects into the states map, while prefetchedUrls remembers
 * handed-off addresses so consumePrefetched can report each one once. One shared instance is
 * reached through getInstance.
 */
package com.alrivik.feature.searchweb.window.sgi.prefetch;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpCallback;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.useragent.UserAgentManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.util.PrefetchHelper;
import com.alrivik.feature.webwindow.util.PrefetchParam;
import com.alrivik.feature.webwindow.util.UcParamHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PrefetchManager {

    private static final String TAG = "PrefetchManager";

    /**
     * The JVM creates the instance only when getInstance first loads this holder class, and class
     * initialization runs once, so there is a single instance.
     */
    private static class SingletonHolder {

        private static PrefetchManager instance = new PrefetchManager();

        public static PrefetchManager get() {
            return instance;
        }

    }

    public static PrefetchManager getInstance() {
        return SingletonHolder.get();
    }

    private PrefetchManager() {
    }

    /**
     * Addresses handed to PrefetchHelper that consumePrefetched has not yet taken; this is a plain
     * HashSet, written in doPrefetch and read in consumePrefetched.
     */
    private Set<String> prefetchedUrls = new HashSet<>();

    /**
     * Latest PrefetchState per original address; a new start for the same address replaces the
     * earlier entry.
     */
    private Map<String, PrefetchState> states = new ConcurrentHashMap<>();

    /**
     * True is passed as the fallback, so prefetch counts as enabled when the CMS switch has no
     * value.
     */
    public boolean isPrefetchEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_sgi_prefetch_switch", true);
    }

    /**
     * Returns true at most once per hand-off: a hit removes the address, so a second call returns
     * false until it is prefetched again; null or empty input returns false.
     */
    public boolean consumePrefetched(String url) {
        boolean prefetched = false;
        if (!TextUtils.isEmpty(url)) {
            prefetched = prefetchedUrls.contains(url);
            if (prefetched) {
                prefetchedUrls.remove(url);
            }
        }
        return prefetched;
    }

    /**
     * Returns null for an empty address or one never started; otherwise it returns the live
     * object, which later callbacks keep mutating.
     */
    public PrefetchState getState(String url) {
        if (!TextUtils.isEmpty(url)) {
            return states.get(url);
        }
        return null;
    }


    /**
     * A null config, or a URL that is no http(s) address, does nothing; otherwise the work waits until
     * the network engine has initialized.
     */
    public void prefetchConfig(PrefetchConfig config) {
        if (config == null) {
            return;
        }
        if (!URLUtil.isHttpUrl(config.getUrl())) {
            return;
        }
        UnetEngineFactory.getInstance().callAfterInit(engine -> onEngineReady(config, engine));
    }

    /**
     * Deep prefetch stays false because the builder's flag is never set here.
     */
    public void prefetchUrl(String url) {
        prefetchConfig(new PrefetchConfig.Builder().setUrl(url).build());
    }

    private void onEngineReady(PrefetchConfig prefetchConfig, UnetEngine unetEngine) {
        String url = prefetchConfig.getUrl();
        boolean deepPrefetch = prefetchConfig.isDeepPrefetchEnabled();
        prefetchUrlAndDeep(url, deepPrefetch);
        new StringBuilder("Prefetch -> url=").append(url).append(" enableDeepPrefetch=").append(deepPrefetch);
    }

    private void prefetchUrlAndDeep(String url, boolean deepPrefetch) {
        doPrefetch(url, deepPrefetch, false);
    }

    /**
     * prefetchUrlAndDeep passes false for fromRetry; the flag is only passed on to callbacks and
     * stored in the state.
     */
    private void doPrefetch(String url, boolean deepPrefetch, boolean fromRetry) {
        // The start is recorded before the SGI check below, so an address rejected there still
        // leaves a STATE_STARTED entry that no HTTP callback completes.
        if (callback != null) {
            callback.onPrefetchStart(url, fromRetry);
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH_WEBVIEW;
        // The original address is rewritten by UcParamHelper and then turned into PrefetchHelper's
        // cache-key form, which is told whether the original was an SGI address.
        String prefetchUrl = PrefetchHelper.getCacheKey(UcParamHelper.getUrlWithUcParam(param, true, true), SGIHelper.isSgiUrl(url));
        // Non-SGI results return here with no request sent and prefetchedUrls left unchanged.
        if (!SGIHelper.isSgiUrl(prefetchUrl)) {
            return;
        }
        PrefetchParam prefetchParam = new PrefetchParam();
        prefetchParam.setUrl(prefetchUrl);
        // The original address is the cache key, while the rewritten one is the request target.
        prefetchParam.setCacheKey(url);
        prefetchParam.setUserAgent(UserAgentManager.getInstance().getUAString(UserAgentManager.getInstance().getUAType()));
        prefetchParam.setForceLoad(true);
        prefetchParam.setOpenNew(false);
        // Deep prefetch is on only when all three hold: an SGI address, prefetching not turned off and
        // the caller's flag.
        prefetchParam.setDeepPrefetch((!SGIHelper.isSgiUrl(prefetchUrl) || ConfigManager.isPrefetchDisabled() || !deepPrefetch) ? false : true);
        prefetchParam.setHeaders(null);
        // Only url and loadFrom were set on param, so these carry UrlLoadParam's own defaults.
        prefetchParam.setWebViewId(param.webViewId);
        prefetchParam.setExtraParam(param.entry);
        // The callback closes over the original address, so results land on the entry that
        // onPrefetchStart created.
        prefetchParam.setHttpCallback(createHttpCallback(url, fromRetry, deepPrefetch));
        PrefetchHelper.prefetch(prefetchParam);
        // Added right after the hand-off, so the address counts as prefetched whether or not the
        // request later succeeds.
        prefetchedUrls.add(url);
    }

    private HttpCallback createHttpCallback(String finalUrl, boolean fromRetry, boolean enableDeepPrefetch) {
        return new HttpCallback() {
            @Override
            public void onBodyReceived(HttpRequest httpRequest, HttpResponse httpResponse) {
                if (callback != null) {
                    // -999 marks a missing response. Any received body counts as success whatever
                    // its status, so a 404 body is recorded as STATE_SUCCESS with statusCode 404.
                    int statusCode = httpResponse != null ? httpResponse.statusCode() : -999;
                    callback.onPrefetchSuccess(finalUrl, statusCode, fromRetry);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpException exception) {
                // -999 and an empty message stand in for a missing exception.
                int errorCode = exception != null ? exception.errorCode() : -999;
                String errorMessage = exception != null ? exception.getMessage(): "";
                if (callback != null) {
                    callback.onPrefetchError(finalUrl, errorCode, errorMessage, fromRetry);
                }
            }

            @Override
            public boolean onRedirect(HttpRequest httpRequest, String s) {
                new StringBuilder("onRedirect -> url=").append(finalUrl).append(" redirectTo=").append(s);
                return false;
            }

            @Override
            public void onCancel(HttpRequest httpRequest) {

            }

            @Override
            public void onResponseStart(HttpRequest httpRequest, HttpResponse httpResponse) {

            }
        };
    }

    /**
     * Default listener and the only writer of states. The field is package-visible and not final,
     * and every use checks for null, so setting it to null stops all state recording.
     */
    PrefetchCallback callback = new PrefetchCallback() {
        @Override
        public void onPrefetchStart(String url, boolean fromRetry) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // A fresh object per start, so a repeat for the same address discards the previous
            // times, codes and message.
            PrefetchState prefetchState = new PrefetchState();
            prefetchState.state = PrefetchState.STATE_STARTED;
            prefetchState.startTime = System.currentTimeMillis();
            prefetchState.fromRetry = fromRetry;
            states.put(url, prefetchState);
        }

        @Override
        public void onPrefetchSuccess(String url, int statusCode, boolean fromRetry) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            PrefetchState prefetchState = states.get(url);
            // A result with no start entry is dropped. The cost is end minus start in
            // milliseconds: a start at 1000 and an end at 1350 give 350.
            if (prefetchState != null && !prefetchState.finished) {
                prefetchState.endTime = System.currentTimeMillis();
                prefetchState.state = PrefetchState.STATE_SUCCESS;
                prefetchState.statusCode = statusCode;
                prefetchState.fromRetry = fromRetry;
                long cost = prefetchState.endTime - prefetchState.startTime;
                new StringBuilder("onPrefetchSuccess -> url=").append(url).append(" statusCode=").append(statusCode)
                        .append(" cost=").append(cost).append(" ms fromRetry=").append(fromRetry);
            }
        }

        @Override
        public void onPrefetchError(String url, int errorCode, String errorMessage, boolean fromRetry) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            PrefetchState prefetchState = states.get(url);
            // Follows the same rule as success; a failure arriving after a success on the same
            // entry overwrites its state with STATE_FAIL.
            if (prefetchState != null && !prefetchState.finished) {
                prefetchState.endTime = System.currentTimeMillis();
                prefetchState.state = PrefetchState.STATE_FAIL;
                prefetchState.errorCode = errorCode;
                prefetchState.errorMessage = errorMessage;
                prefetchState.fromRetry = fromRetry;
                long cost = prefetchState.endTime - prefetchState.startTime;
                new StringBuilder("onPrefetchError -> errCode=").append(errorCode).append(" errMsg=").append(errorMessage)
                        .append(" url=").append(url).append(" cost=").append(cost).append(" ms fromRetry=").append(fromRetry);
            }
        }
    };

    public interface PrefetchCallback {
        void onPrefetchStart(String url, boolean fromRetry);

        void onPrefetchSuccess(String url, int statusCode, boolean fromRetry);

        void onPrefetchError(String url, int errorCode, String errorMessage, boolean fromRetry);
    }
}
