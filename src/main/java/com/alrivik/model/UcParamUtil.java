package com.alrivik.model;

import com.ucweb.common.util.network.URLUtil;

/** The app's parameters for the pages it opens: whether a page may take the T0 script that a load carries. */
public class UcParamUtil {
    /** The T0 script goes only into web pages (http, https). */
    public static boolean canInjectT0Js(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
