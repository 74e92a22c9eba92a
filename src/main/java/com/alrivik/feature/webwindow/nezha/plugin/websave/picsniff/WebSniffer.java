package com.alrivik.feature.webwindow.nezha.plugin.websave.picsniff;

import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * Looks at text copied from a page: it tells whether something in it was recognised (a link the
 * user can open), so that the caller shows its tip when nothing was.
 */
public class WebSniffer {
    public static void sniffCopiedText(String title, String text, ValueCallback<Boolean> callback) {
        boolean found = !TextUtils.isEmpty(text) && android.util.Patterns.WEB_URL.matcher(text).find();
        callback.onReceiveValue(found);
    }
}
