package com.alrivik.feature.feedback.sitereport;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a site the user flags (type "2": from a search result page), as a statistics event the
 * feedback desk reads.
 */
public class SiteReportHelper {
    public void report(String url, String type, Map<String, String> extra) {
        Map<String, String> args = new HashMap<>();
        if (extra != null) {
            args.putAll(extra);
        }
        args.put("url", url == null ? "" : url);
        args.put("report_type", type);
        StatAgent.commit("page_site_report", StatAgent.EVENT_ID_CUSTOM, "site_report", type, null, null, args);
    }
}
