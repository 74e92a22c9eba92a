/*
 * Sends three prefetch analytics events through StatAgent, all under event id 19999. They cover a
 * JS API error message, a prefetch start with address, host and deep-prefetch flag, and a
 * no-prefetch case carrying the first listed entry. The three UtControlEvent objects are created
 * once in the static block and reused by every report.
 */
package com.alrivik.feature.searchweb.window.sgi.prefetch;

import android.text.TextUtils;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.Map;

public class PrefetchStat {

    private static final String TAG = "sgi_prefetch";

    private static final UtControlEvent jsApiErrorEvent;
    private static final UtControlEvent startEvent;
    private static final UtControlEvent noPrefetchEvent;

    static {
        jsApiErrorEvent = UtControlEvent.create("", "sgi_prefetch_js_api_error", Spm.create("0", "0", "0"), TAG);
        startEvent = UtControlEvent.create("", "start_sgi_prefetch", Spm.create("0", "0", "0"), TAG);
        noPrefetchEvent = UtControlEvent.create("", "no_prefetch", Spm.create("0", "0", "0"), TAG);
    }

    /**
     * reportNoPrefetch sends only when this returns true, and the CMS lookup falls back to true
     * when unset; the other two reports never consult it.
     */
    private static boolean isReportDisabled() {
        return CMSServiceUtil.getBoolean("cms_report_disable_sgi_prefetch", true);
    }

    public static void reportNoPrefetch(PrefetchInfo info) {
        if (!isReportDisabled()) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        // Only the first entry is described; a null info, an empty list, a null first entry or an
        // empty address still sends the event, with no arguments.
        if (info != null && !CollectionUtil.isEmpty(info.prefetchList)) {
            PrefetchInfoBean tmp = info.prefetchList.get(0);
            if (tmp != null && !TextUtils.isEmpty(tmp.url)) {
                args.put("url", tmp.url);
                args.put("host", URLUtil.getHost(tmp.url));
            }
        }
        StatAgent.customEvent(19999, noPrefetchEvent, args);
    }

    public static void reportJsApiError(String msg) {
        Map<String, String> args = new HashMap<>();
        args.put("msg", msg);
        StatAgent.customEvent(19999, jsApiErrorEvent, args);
    }

    public static void reportStart(String url, boolean enableDp) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("host", URLUtil.getHost(url));
        // The flag is sent as the string "1" or "0".
        args.put("enable_dp", enableDp ? "1" : "0");
        StatAgent.customEvent(19999, startEvent, args);
    }
}
