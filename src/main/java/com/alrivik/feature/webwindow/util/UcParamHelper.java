package com.alrivik.feature.webwindow.util;

import com.alrivik.feature.webwindow.UrlLoadParam;

/**
 * The address that a load asks for: the caller's with the parameters it added.
 */
public class UcParamHelper {

    public static String getUrlWithUcParam(UrlLoadParam param, boolean encode, boolean forPrefetch) {
        return param != null ? param.buildUrl() : null;
    }
}
