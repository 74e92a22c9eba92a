/*
 * Times a single search click from navigation start to the final performance report, keeping all
 * state in static fields so that only one URL is tracked at a time. monitorSearchBeforeNavigation
 * starts tracking and stamps the start time. monitorClickPrefetch records whether a prefetch was
 * made and from which entry. The two monitorFromSearch methods stamp later steps for the same URL.
 * statClickPrefetchPerformance sends the deltas as custom event 19999 and ends tracking.
 */
package com.alrivik.feature.searchweb.clickprefetch;

import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchweb.clickprefetch.model.ClickPrefetchCmsModel;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;

public class ClickPrefetchStatHelper {
    private static final String TAG = "ClickPrefetchStatHelper";

    /**
     * The timestamps are in milliseconds from currentTimeMillis; a value of 0 means the step has
     * not been recorded since the last report.
     */
    private static boolean isTracking = false;
    private static long navigationStartTime = 0;
    private static long searchLoadUrlTime = 0;
    private static long searchTypeStartTime = 0;
    private static long prefetchCompleteTime = 0;
    private static String trackedUrl;

    private static boolean isCalledPrefetch;
    private static String prefetchEntry;

    /**
     * Only network URLs start tracking; a new navigation overwrites the start time and URL of any
     * earlier one.
     */
    public static void monitorSearchBeforeNavigation(String targetUrl) {
        if (URLUtil.isNetworkUrl(targetUrl)) {
            navigationStartTime = System.currentTimeMillis();
            isTracking = true;
            trackedUrl = targetUrl;
            ULog.i(TAG, "monitorSearchBeforeNavigation:" + targetUrl);
        }
    }

    /**
     * The result is stored only while tracking, and it replaces the tracked URL with this one.
     */
    public static void monitorClickPrefetch(boolean called, String url, String entryType) {
        ULog.i(TAG, "monitorClickPrefetch:" + called);
        if (URLUtil.isNetworkUrl(url)) {
            if (isTracking) {
                trackedUrl = url;
                isCalledPrefetch = called;
                prefetchEntry = entryType;
                prefetchCompleteTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * This matches on the URL alone; the logged number is the milliseconds elapsed since the
     * navigation start.
     */
    public static void monitorFromSearchLoadUrl(String url) {
        if (TextUtils.equals(url, trackedUrl)) {
            searchLoadUrlTime = System.currentTimeMillis();
            ULog.i(TAG, "monitorFromSearchLoadUrl:" + (searchLoadUrlTime - navigationStartTime));
        }
    }

    public static void monitorFromSearchTypeStart(String url) {
        if (TextUtils.equals(url, trackedUrl)) {
            searchTypeStartTime = System.currentTimeMillis();
            ULog.i(TAG, "monitorFromSearchTypeStart:" + (searchTypeStartTime - navigationStartTime));
        }

    }

    /**
     * A report is sent only when tracking is active and "_furl" equals the tracked URL. Each delta
     * is measured from the navigation start; for example, a start at 1000 and a prefetch at 1030
     * give n_p_time "30".
     */
    public static void statClickPrefetchPerformance(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        String targetUrl = map.get("_furl");
        // 只统计被跟踪的url
        if (isTracking && TextUtils.equals(targetUrl, trackedUrl)) {
            HashMap<String, String> statsMap = new HashMap<>();
            String rType;
            // The build type maps to r_type as follows: alpha gives "1", beta gives "2", and
            // anything else gives "0".
            if (VersionHelper.isAlphaBuild()) {
                rType = "1";
            } else if (VersionHelper.isBetaBuild()) {
                rType = "2";
            } else {
                rType = "0";
            }
            statsMap.put("r_type", rType);
            statsMap.put("mct", map.get("_l_mct"));
            statsMap.put("call_prefetch", isCalledPrefetch ? "1" : "0");
            statsMap.put("call_prefetch_entry", isCalledPrefetch ? prefetchEntry : "");
            statsMap.put("deep_prefetch_open", ClickPrefetchCmsModel.getInstance().isDeepWhiteListed(targetUrl) ? "1" : "0");
            statsMap.put("n_p_time", String.valueOf(prefetchCompleteTime - navigationStartTime));
            statsMap.put("n_l_time", String.valueOf(searchLoadUrlTime - navigationStartTime));
            statsMap.put("n_t_s_time", String.valueOf(searchTypeStartTime - navigationStartTime));
            statsMap.put("t0", map.get("_t0"));
            statsMap.put("t1", map.get("_t1"));
            statsMap.put("t2", map.get("_t2"));
            statsMap.put("furl", targetUrl);
            // The input entries are copied last, so any input key that matches a computed key
            // replaces the computed value.
            statsMap.putAll(map);
            ULog.i(TAG, "statClickPrefetchPerformance:" + statsMap.toString());
            StatAgent.onCustomEvent(null, 19999,
                    "search_click_prefetch_performance", null, null, null, statsMap);
            // Clearing the flag and the timestamps blocks further reports for this click until a
            // new navigation starts tracking; trackedUrl itself is kept.
            isTracking = false;
            navigationStartTime = 0;
            searchLoadUrlTime = 0;
            searchTypeStartTime = 0;
            prefetchCompleteTime = 0;
        }
    }
}
