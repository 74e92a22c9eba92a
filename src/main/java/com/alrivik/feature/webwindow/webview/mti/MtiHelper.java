package com.alrivik.feature.webwindow.webview.mti;

import android.text.TextUtils;

import com.ucweb.common.util.network.URLUtil;

/**
 * The MTI id of a page (the multi-tab interaction a result page takes part in): its "mti_id" query
 * parameter. A click on such a page opens the next page with that id.
 */
public class MtiHelper {
    private static final MtiHelper INSTANCE = new MtiHelper();

    public static MtiHelper getInstance() {
        return INSTANCE;
    }

    public String getMtiId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return URLUtil.getParamValue(url, "mti_id");
    }
}
