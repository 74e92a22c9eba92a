/*
 * Holds the data-analysis selections and a per-page schema cache, and fetches a page's schema in
 * the background. trackData(Object) resolves the page id and date range, queries AESHttp with the
 * configured pid, caches the result and asks ViewTreeStatusObservable to rebuild.
 * trackData(boolean) reuses the cached schema instead when the time range has not changed.
 */
package com.alibaba.aes.autolog.visual;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.util.AESHttp;
import com.alibaba.aes.autolog.util.AESUtil;
import com.alibaba.aes.autolog.util.Async;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 数据分析
 */
public class TrackerPluginAdata {
    private static final String TAG = "TrackerPluginAdata";
    private static volatile TrackerPluginAdata trackerPluginAdata;
    private String dataIndicators;
    private String dataHandle;
    private String timeSelect;
    //当前页面是否切页
    private boolean switchPage;
    /**
     * Schemas keyed by page id, at most 124 entries; the least recently used are dropped first.
     */
    private final LruCache<String, String> mLruSchema;
    private String pageId;
    private String[] date;

    static {
        ReportUtil.addClassCallTime(1895814778);
    }

    private TrackerPluginAdata() {
        mLruSchema = new LruCache<>(124);
        dataIndicators = "PV";
        dataHandle = "数值";
        timeSelect = "今天";
    }

    public static TrackerPluginAdata getInstance() {
        if (trackerPluginAdata == null) {
            synchronized (TrackerPluginAdata.class) {
                if (trackerPluginAdata == null) {
                    trackerPluginAdata = new TrackerPluginAdata();
                }
            }
        }
        return trackerPluginAdata;
    }

    public String getDataHandle() {
        return dataHandle;
    }

    public String getDataIndicators() {
        return dataIndicators;
    }

    public String getSchema(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        return mLruSchema.get(pageId);
    }

    public String getTimeSelect() {
        return timeSelect;
    }

    @SuppressWarnings("unused")
    public boolean isSwitchPage() {
        return switchPage;
    }

    public void setDataHandle(String dataHandle) {
        this.dataHandle = dataHandle;
    }

    public void setDataIndicators(String dataIndicators) {
        this.dataIndicators = dataIndicators;
    }

    /**
     * Empty page ids and empty schemas are not stored, so an empty query result never replaces a
     * cached schema.
     */
    public void setSchema(String pageId, String schema) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(schema)) {
            return;
        }
        mLruSchema.put(pageId, schema);
    }

    public void setSwitchPage(boolean switchPage) {
        this.switchPage = switchPage;
    }

    public void setTimeSelect(String timeSelect) {
        this.timeSelect = timeSelect;
    }

    /**
     * Does nothing until a trackData(Object) run has set pageId. Example: noTimeChange true with a
     * cached schema rebuilds with no network call; otherwise the stored page id is passed back in
     * as the page object and queried again.
     */
    public void trackData(boolean noTimeChange) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (noTimeChange && !TextUtils.isEmpty(getSchema(pageId))) {
            ViewTreeStatusObservable.getInstance().visualizedBuild();
        } else {
            trackData(pageId);
        }
    }

    public void trackData(Object page, boolean switchPage) {
        this.switchPage = switchPage;
        trackData(page);
    }

    public void trackData(final Object page) {
        Async.runOnBgThread(new Runnable() {
            @Override
            public void run() {
                // pageId and date are written here on the background thread and read later by
                // trackData(boolean).
                pageId = AES.getPageID(page);
                // AESUtil turns the time selection into the date array sent with the query.
                date = AESUtil.getDateSelect(timeSelect);
                String pid = AES.getConfig("pid");
                // Without a configured pid or a resolvable page id, nothing is queried or rebuilt.
                if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(pageId)) {
                    return;
                }
                String trackerResult = AESHttp.instance().queryXPath(date, pid, pageId);
                setSchema(pageId, trackerResult);
                // The rebuild runs even when the query returned nothing and no schema was stored.
                ViewTreeStatusObservable.getInstance().visualizedBuild();
            }
        });
    }
}
