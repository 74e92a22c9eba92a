/*
 * Carries the state of one feed request: query text, batch id, feed URL and page, plus a weak link
 * to the window that shows it. Setters fill these fields and getters read them back.
 */
package com.alrivik.feature.searchweb.window.sigfeed.vo;

import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindow;

import java.lang.ref.WeakReference;

public class SgiFeedInfo {

    private String queryText;
    private String batchId;
    private String feedUrl;
    // 页面id
    private PageIdVo pageId;

    /**
     * The reference is weak so this object does not keep the window alive; the window can be
     * collected while this info is still held.
     */
    private WeakReference<SgiFeedWebWindow> windowRef;


    public String getBatchId() {
        return batchId;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public PageIdVo getPageId() {
        return pageId;
    }

    public String getQueryText() {
        return queryText;
    }

    public SgiFeedWebWindow getWindow() {
        // Returns null if setWindow was never called, and also once the window has been collected.
        if (windowRef == null) {
            return null;
        }
        return windowRef.get();
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public void setPageId(PageIdVo pageId) {
        this.pageId = pageId;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public void setWindow(SgiFeedWebWindow window) {
        windowRef = new WeakReference<>(window);
    }

    @Override
    public String toString() {
        // Gives text for logs: the page appears only by its name, or as empty when unset, and
        // feedUrl is left out.
        return "updateSgiInfo{" +
                "PageId=" + (pageId == null ? "" : pageId.getPageName()) +
                ",QueryText='" + queryText + '\'' +
                ",batchId='" + batchId + '\'' +
                '}';
    }
}
