/*
 * A Runnable that starts a data prefetch for one referer page from a list of prefetch templates
 * and a bundle name.
 */
package com.uc.compass.preheat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.perf.PrefetchResource;

import java.util.List;

public class DataPrefetchRunnable implements Runnable{

    private static final String TAG = DataPrefetchRunnable.class.getSimpleName();

    private final String mReferer;
    private final String mBundleName;
    private final List<PrefetchResource> mPrefetchDataTemplates;

    static {
        ReportUtil.addClassCallTime(1881586798);
    }

    public DataPrefetchRunnable(String referer, List<PrefetchResource> prefetchDataTemplates, String bundleName) {
        mReferer = referer;
        mBundleName = bundleName;
        mPrefetchDataTemplates = prefetchDataTemplates;
    }

    public String getName() {
        return TAG;
    }

    @Override
    public void run() {
        // Does nothing without a referer or a template list; an empty list still reaches
        // DataPrefetch.
        if (TextUtils.isEmpty(mReferer)) {
            return;
        }
        if (mPrefetchDataTemplates == null) {
            return;
        }
        // The work happens inside the DataPrefetch constructor; the new instance is not kept.
        new DataPrefetch(mReferer, mPrefetchDataTemplates, mBundleName);
    }
}
