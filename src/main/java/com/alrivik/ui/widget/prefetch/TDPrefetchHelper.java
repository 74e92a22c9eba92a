package com.alrivik.ui.widget.prefetch;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.alrivik.feature.webwindow.util.PrefetchHelper;

import java.util.HashMap;

/**
 * Prefetches a link on touch down: the page is fetched ahead of the click that opens it.
 */
public class TDPrefetchHelper {

    public static void prefetch(String url) {
        prefetch(url, false);
    }

    public static void prefetch(String url, boolean deep) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Push-Prefetch", "true");
        PrefetchHelper.prefetch(url, deep, headers, true);
    }

    /** A touch down on a view holding this data prefetches its link when the data allows it. */
    public static void onTouch(ITDPrefetch.TDPrefetchData data, MotionEvent event) {
        if (data != null && event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (data.enablePrefetch || data.forcePrefetch)) {
            prefetch(data.url, data.enableDeepPrefetch);
        }
    }
}
