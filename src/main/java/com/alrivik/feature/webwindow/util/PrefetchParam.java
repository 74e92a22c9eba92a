/*
 * A mutable holder for one prefetch request, filled through its setters and read by the code that
 * sends it. Every field is private with a plain getter and setter. Nothing is checked or defaulted
 * beyond Java's zero values (null, 0, false).
 */
package com.alrivik.feature.webwindow.util;

import java.util.Map;

/**
 * What a page prefetch asks for: the address, its cache key and request headers, the web view it
 * is for, and whether its HTML is read through (a deep prefetch).
 */
public class PrefetchParam {

    /** Told how a prefetch went. */
    public interface Callback {
        /**
         * success tells whether the prefetch of url went through.
         */
        void onResult(String url, boolean success);
    }

    private String mCacheKey;
    private String mUrl;
    /**
     * PrefetchHelper puts a non-empty user agent into the headers as User-Agent, replacing any
     * given in the header map.
     */
    private String mUserAgent;
    private int mCoreType;
    private boolean mForceLoad;
    /**
     * When true, PrefetchHelper reads the whole response body on a successful OkHttp fetch. It has
     * no effect once an HTTP callback is set.
     */
    private boolean mDeepPrefetch;
    /**
     * Kept as given, not copied, so later changes to the caller's map show through here.
     */
    private Map<String, String> mHeaders;
    private Callback mCallback;
    private String mWebViewId;
    private boolean mOpenNew;
    private String mExtraParam;

    public String getCacheKey() {
        return mCacheKey;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public int getCoreType() {
        return mCoreType;
    }

    public void setCoreType(int coreType) {
        mCoreType = coreType;
    }

    public boolean isForceLoad() {
        return mForceLoad;
    }

    public void setForceLoad(boolean forceLoad) {
        mForceLoad = forceLoad;
    }

    public boolean isDeepPrefetch() {
        return mDeepPrefetch;
    }

    public void setDeepPrefetch(boolean deepPrefetch) {
        mDeepPrefetch = deepPrefetch;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public String getWebViewId() {
        return mWebViewId;
    }

    public void setWebViewId(String webViewId) {
        mWebViewId = webViewId;
    }

    public boolean isOpenNew() {
        return mOpenNew;
    }

    public void setOpenNew(boolean openNew) {
        mOpenNew = openNew;
    }

    public String getExtraParam() {
        return mExtraParam;
    }

    public void setExtraParam(String extraParam) {
        mExtraParam = extraParam;
    }

    // the SGI prefetch hears its request through the network SDK
    private com.uc.base.net.unet.HttpCallback mHttpCallback;

    /**
     * When this is set, PrefetchHelper.prefetch(PrefetchParam) sends the request through the
     * network SDK instead of OkHttp, and this callback hears its response or failure.
     */
    public com.uc.base.net.unet.HttpCallback getHttpCallback() {
        return mHttpCallback;
    }

    public void setHttpCallback(com.uc.base.net.unet.HttpCallback callback) {
        mHttpCallback = callback;
    }
}
