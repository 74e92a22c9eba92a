package com.alrivik.feature.webwindow.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Connects to a page's site before the page is opened (its host's name looked up and the
 * connection made by a HEAD request of the site's root), so that the load that follows finds them
 * done. The source says who asked, for the log.
 */
public class WebViewPreConnectionHelper {
    private static final String TAG = "WebViewPreConnection";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void preConnect(String url, int source) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return;
        }
        String root = uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
        CLIENT.newCall(new Request.Builder().url(root).head().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "pre-connect of " + root + " from " + source + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
