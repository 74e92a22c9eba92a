package com.uc.compass.preheat;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.uc.compass.export.module.IMTopService;
import com.uc.compass.export.perf.PrefetchResource;
import com.uc.compass.jsbridge.handler.PrefetchHandler;

import java.util.List;

/**
 * The data a page asks for ahead, from its bundle's prefetch templates: each data or gateway (mtop)
 * template of the page (the referer) becomes a PrefetchItem, fetched at once (PrefetchHandler) and kept
 * in DataPrefetchManager until the page's own request takes it.
 */
public class DataPrefetch {

    /** One prefetched request: its template's fields, when it was made and how it went. */
    public static class PrefetchItem extends PrefetchResource {
        /** When the item was made (ms); the newest of several matching items is handed out. */
        public long t;
        /** When its request started and ended (ms). */
        public long t0;
        public long t1;
        public boolean matched;
        public boolean success;
        public boolean hit;
        public String msg;
        /** The fetched body of a data item. */
        public String response;

        /** A data item's url; a gateway item's API key. */
        public String getKey() {
            return isMTopType() ? IMTopService.MTopHelper.getMTopKey(data) : url;
        }

        /** How long the request took (ms); 0 until it is answered. */
        public long preTime() {
            return t1 >= t0 && t0 > 0 ? t1 - t0 : 0;
        }

        /** Older than its expiry (seconds; none when 0). */
        public boolean isExpired() {
            return maxAge > 0 && System.currentTimeMillis() - t > maxAge * 1000;
        }

        /**
         * Whether the page's request url asks for this item's data: the query parameters the item's
         * match names must be equal in both (without a match, the whole url, less its fragment). A
         * parameter that differs is told to the callback.
         */
        public boolean isDataMatch(String requestUrl, ValueCallback<Object> callback) {
            if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(url)) {
                return false;
            }
            if (match == null || match.params == null) {
                return TextUtils.equals(stripFragment(requestUrl), stripFragment(url));
            }
            Uri request = Uri.parse(requestUrl);
            Uri prefetched = Uri.parse(url);
            for (String param : match.params) {
                if (!TextUtils.equals(request.getQueryParameter(param), prefetched.getQueryParameter(param))) {
                    if (callback != null) {
                        callback.onReceiveValue(param + " param not matched");
                    }
                    return false;
                }
            }
            return true;
        }

        public void markMatched() {
            matched = true;
            hit = true;
        }

        private static String stripFragment(String u) {
            int hash = u.indexOf('#');
            return hash >= 0 ? u.substring(0, hash) : u;
        }
    }

    public DataPrefetch(String referer, List<PrefetchResource> templates, String bundleName) {
        for (PrefetchResource template : templates) {
            if (template == null || !template.isDataOrMTop()) {
                continue;
            }
            // A copy of the template, so the manifest's own object is never changed.
            PrefetchItem item = JSON.parseObject(JSON.toJSONString(template), PrefetchItem.class);
            item.referer = referer;
            if (item.bundleName == null) {
                item.bundleName = bundleName;
            }
            PrefetchHandler.fetch(item, null);
        }
    }
}
