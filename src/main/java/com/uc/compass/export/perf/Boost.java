package com.uc.compass.export.perf;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * What the host hands compass to speed a page's start (its "boost"): the page, its bundle, how to
 * preheat it (a policy of bits), what to precache and which requests to fetch ahead.
 */
public class Boost {
    /** A request fetched ahead of the page. */
    public interface IPrefetchParams {
        String getUrl();

        /** The url with its host values filled in. */
        String getExpandedUrl();

        Map<String, String> getHeaders();

        boolean enableCookie();

        boolean enableDeepPrefetch();

        /** Whether the page's request may match it with only some parameters equal (getMatchParams). */
        boolean enableFuzzyMatch();

        Map<String, String> getExtraInfo();

        List<String> getMatchParams();

        String getUserAgent();

        /** Whether it is the page's own document. */
        boolean isForMainFrame();

        /** The request headers to be copied into the response. */
        List<String> getRequestToResponseHeaders();

        boolean skipDeepPrefetchHeaderCheck();
    }

    /** The prefetch of a page's own document. */
    public abstract static class MainFramePrefetchParams implements IPrefetchParams {
        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public List<String> getRequestToResponseHeaders() {
            return null;
        }

        @Override
        public boolean skipDeepPrefetchHeaderCheck() {
            return false;
        }
    }

    /** A page start's boost. */
    public interface IBoostParams {
        String getMainUrl();

        String getBundleName();

        /** Bit 1: fetch the document at once; bit 2: no data prefetch; bit 4: use getPrefetchParams. */
        int getPolicy();

        String getScene();

        /** 3 for a low-end device, which skips precaching sub-resources. */
        int getDeviceLevel();

        /** The sub-resources to precache: (url, resource id). */
        List<Pair<String, String>> getPrecacheList();

        String getMainResourceId();

        List<IPrefetchParams> getPrefetchParams();
    }
}
