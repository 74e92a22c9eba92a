package com.alrivik.ui.widget.prefetch;

import android.net.Uri;
import android.text.TextUtils;

import com.ucweb.common.util.thread.ThreadManager;

import java.net.InetAddress;

/**
 * Touch-down prefetch: while the finger is down on a link, the host of its page is looked up
 * already, so that the connection opened by the click does not wait on the name lookup.
 */
public class TDPrefetchHelper {

    public static void prefetch(ITDPrefetch.TDPrefetchData data) {
        if (data != null && (data.enablePrefetch || data.enableDeepPrefetch || data.forcePrefetch)) {
            prefetch(data.url);
        }
    }

    public static void prefetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        ThreadManager.execute(() -> {
            try {
                InetAddress.getAllByName(host);
            } catch (Exception ignored) {
                // No network or an unknown host: the click will find out on its own.
            }
        });
    }
}
