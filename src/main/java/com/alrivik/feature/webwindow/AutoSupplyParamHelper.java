package com.alrivik.feature.webwindow;

import android.text.TextUtils;

import com.ucweb.common.util.network.URLUtil;

/**
 * Adds to a search address the parameters a result page expects from the app: where the search
 * comes from (the app's own search box).
 */
public class AutoSupplyParamHelper {
    private static final AutoSupplyParamHelper INSTANCE = new AutoSupplyParamHelper();

    public static AutoSupplyParamHelper getInstance() {
        return INSTANCE;
    }

    /** The address with "from" set where it has none. */
    public String supplyParams(String url) {
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(URLUtil.getParamValue(url, "from"))) {
            return url;
        }
        return URLUtil.addParam(url, "from", "app_search", false);
    }
}
