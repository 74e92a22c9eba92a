/*
 * Carries what a search page load needs: the URL for the web view, the search box text, and a flag
 * that forces a reload even when the URL is unchanged.
 */
package com.alrivik.feature.searchpage.params;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchPageLoadUrlParam {
    /**
     * webview loadUrl
     */
    public String searchUrl;

    /**
     * 搜索框文本
     */
    public String searchQuery;

    /**
     * 即便 url 相同，也要 loadUrl
     */
    public boolean needReload = false;

    static {
        ReportUtil.addClassCallTime(134123223);
    }
}
