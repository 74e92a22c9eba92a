package com.alrivik.feature.deeplink;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A deep link: a web address whose query names the business (qk_biz) and its module (qk_module)
 * that take it, their parameters (qk_params, a JSON object) and whether the handler shows the tip
 * that it opened (enable_toast).
 */
public class DeepLink {
    private final String mUrl;
    private final String mBiz;
    private final String mModule;
    private final String mParams;
    private final boolean mShowTip;

    DeepLink(String url, Uri uri) {
        mUrl = url;
        mBiz = uri.getQueryParameter("qk_biz");
        mModule = uri.getQueryParameter("qk_module");
        mParams = uri.getQueryParameter("qk_params");
        String toast = uri.getQueryParameter("enable_toast");
        mShowTip = "1".equals(toast) || "true".equals(toast);
    }

    /** The whole link, as it was given. */
    public String getUrl() {
        return mUrl;
    }

    public String getBiz() {
        return mBiz;
    }

    public String getModule() {
        return mModule;
    }

    /** qk_params, decoded from the query (a JSON object's text), or null. */
    public String getParams() {
        return mParams;
    }

    /** A value of qk_params' JSON object, as text; the default when it or qk_params is absent. */
    public String getParam(String key, String defaultValue) {
        if (mParams == null) {
            return defaultValue;
        }
        try {
            return new JSONObject(mParams).optString(key, defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public boolean shouldShowTip() {
        return mShowTip;
    }
}
