package com.alrivik.feature.bizcustom;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A business-customised page address: one that carries its business settings in the
 * {@code uc_biz_str} query parameter.
 */
public class BizCustomUrlHelper {
    public static final String PARAM_BIZ_STR = "uc_biz_str";

    public static boolean isBizCustomUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter(PARAM_BIZ_STR));
        } catch (Exception e) {
            return false;
        }
    }
}
