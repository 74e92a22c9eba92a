package com.alrivik.feature.webwindow.toolbox.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.feature.webwindow.toolbox.model.SmartSummaryData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The toolbox's AI summary: which pages the summary service has checked (and whether each may be
 * summarised), and the page last taken for a summary.
 */
public class SmartSummarizeManager {
    private static final SmartSummarizeManager sInstance = new SmartSummarizeManager();

    private final Map<String, Boolean> mVerifyResults = new ConcurrentHashMap<>();
    private volatile SmartSummaryData mSummaryData;

    public static SmartSummarizeManager getInstance() {
        return sInstance;
    }

    /** The site's icon: its favicon at the page's origin; empty for an address without a host. */
    public String getLogo(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
    }

    public void setSummaryData(SmartSummaryData data) {
        mSummaryData = data;
    }

    public boolean isVerified(String url) {
        return url != null && Boolean.TRUE.equals(mVerifyResults.get(url));
    }

    public void setVerifyResult(String url, boolean passed) {
        if (url != null) {
            mVerifyResults.put(url, passed);
        }
    }

    public void markVerified(String url) {
        setVerifyResult(url, true);
    }
}
