package com.alrivik.services.webicon;

import android.content.Context;
import android.graphics.Bitmap;

/** Loads a web site's icon off the main thread and hands it to a callback. */
public interface IWebIconLoader {
    /** Told the icon of the page at iconUrl (null when the site has none), with the caller's ref. */
    interface WebIconCallback {
        void onReceiveValue(String iconUrl, Bitmap icon, Object ref);
    }

    void getIconAsync(Context context, String url, WebIconCallback callback, Object ref);
}
