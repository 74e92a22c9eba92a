/*
 * Keeps an in-memory cache of remote JavaScript sources for online debugging, keyed by parameter
 * name. init registers a data-change listener for biz id "miniprogram" and parses each change
 * string on a ThreadManager thread. Every parameter whose value is a network URL ending in ".js"
 * is downloaded synchronously and stored under its key. getOnlineData then returns a cached script
 * for any URL that contains one of those keys. The static map is locked on itself because writes
 * happen on background threads and reads on callers' threads.
 */
package com.uc.miniprogram.plworker;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.entry.IPLWorkerDataChange;
import com.uc.application.plworker.entry.PLWInfoHelper;
import com.uc.application.plworker.loader.PLWHttpLoader;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MiniProgramOnlineDebugHelper {

    /**
     * Shared by every caller; every read and write is done while holding this map's own monitor.
     */
    private static HashMap<String, String> mOnlineResource = new HashMap<>();
    private static final String TAG = "MiniGameOnlineDebug";
    private static final String BIZ_ID = "miniprogram";

    static {
        ReportUtil.addClassCallTime(1976109821);
    }

    public static void init() {
        PLWInfoHelper.registerDataChangeListener(BIZ_ID, new IPLWorkerDataChange() {
            @Override
            public void onWorkerDataChange(final String s) {
                // 在子线程中下载远程资源
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadRemoteSource(s);
                    }
                });
            }
        });
    }

    public static String getOnlineData(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (mOnlineResource) {
            Set<Map.Entry<String, String>> entries = mOnlineResource.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (url.contains(key)) {
                    return value;
                }
            }
        }
        return null;
    }

    private static void downloadRemoteSource(String externalUrl) {
        Uri uri = Uri.parse(externalUrl);
        if (null == uri) {
            return;
        }
        Map<String, String> extraParams = parseExtParams(externalUrl);
        Set<Map.Entry<String, String>> entries = extraParams.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (URLUtil.isNetworkUrl(value) && value.endsWith(".js")) {
                // The download blocks the current background thread. Only responses whose data
                // finished are stored, and a later download for the same key replaces the earlier
                // one.
                PLWHttpLoader.ResResponse response = PLWHttpLoader.getResSync(value);
                if (response != null && response.isDataFinish() ) {
                    // The lock covers only the put, so a slow download does not block
                    // getOnlineData.
                    synchronized (mOnlineResource) {
                        mOnlineResource.put(key, response.data);
                    }
                }
            }
        }
    }

    public static Map<String, String> parseExtParams(String url) {
        Map<String, String> queryMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return queryMap;
        }
        String[] subStr = url.split("&");
        if (subStr != null && subStr.length > 0) {
            for (String str : subStr) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                String[] keyValue = str.split("=");
                // A piece is skipped unless it splits into exactly two non-empty parts, so "c=d=e"
                // and "c=" are both dropped.
                if (keyValue != null && keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        queryMap.put(key, value);
                    }
                }
            }
        }
        return queryMap;
    }
}
