package com.uc.webview.export;

/**
 * Stand-in for the browser core SDK's cookie store: it hands on to the system web view's
 * CookieManager, which holds the cookies of the pages that the web views load.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }
}
