/*
 * Acts as the web view client for a background web view tied to one group. Page, progress, error
 * and lifecycle callbacks only log together with the group ID. The request and extension hooks
 * never intercept anything and return null or false. The one effect beyond logging is in
 * onBeforeDestroy, which asks CDPManager to clean up everything kept under the group ID, so the ID
 * given to the constructor must be the same one used when that group's resources were registered.
 */
package com.uc.compass.agent;

import android.graphics.Bitmap;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.util.Map;

/**
 * Default WebView client for background WebViews.
 * 
 * This client provides empty implementations for most methods while keeping
 * the group ID and WebView instance.
 */
public class BackgroundWebViewClient implements ICompassWebView.IClient, ICompassWebView.IExtensionClient {
    private static final String TAG = BackgroundWebViewClient.class.getSimpleName();
    
    /**
     * Fixed at construction and not checked, so a null or empty ID is logged and passed to the
     * destroy cleanup as it is.
     */
    private String mGroupId;
    private ICompassWebView mWebView;

    static {
        ReportUtil.addClassCallTime(485991736);
        ReportUtil.addClassCallTime(400882541);
        ReportUtil.addClassCallTime(1569925643);
    }
    
    /**
     * The client can be created before any web view exists; the group ID is its only required
     * state.
     */
    public BackgroundWebViewClient(String groupId) {
        this.mGroupId = groupId;
    }
    
    /**
     * Set the WebView instance.
     */
    public void setWebView(ICompassWebView webView) {
        this.mWebView = webView;
    }
    
    // ==================== IClient Methods ====================
    
    @Override
    public WebResourceResponse shouldInterceptRequest(ICompassWebView webView, WebResourceRequest request) {
        // Return null to proceed with normal request
        return null;
    }
    
    /**
     * Every URL loads normally because this always returns false, whatever the request.
     */
    @Override
    public boolean onUrlLoading(ICompassWebView webView, WebResourceRequest request) {
        // Return false to not intercept, allowing the WebView to load the URL
        return false;
    }

    @Override
    public void didOverscroll(int scrollX, int scrollY) {
        // Not applicable for background WebView
    }

    @Override
    public void onPageStarted(ICompassWebView webView, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted: " + url + ", groupId: " + mGroupId);
    }
    
    @Override
    public void onPageFinished(ICompassWebView webView, String url) {
        Log.d(TAG, "onPageFinished: " + url + ", groupId: " + mGroupId);
    }
    
    @Override
    public void onProgressChanged(ICompassWebView webView, int newProgress) {
        Log.d(TAG, "onProgressChanged: " + newProgress + ", groupId: " + mGroupId);
    }
    
    @Override
    public void onReceivedError(ICompassWebView webView, int errorCode, String description, String failingUrl) {
        // This is the only callback that logs at error level, with the code, description and
        // failing URL.
        Log.e(TAG, "onReceivedError: " + errorCode + ", " + description + ", url=" + failingUrl + ", groupId=" + mGroupId);
    }
    
    @Override
    public void onReceivedTitle(ICompassWebView webView, String title) {
        Log.d(TAG, "onReceivedTitle: " + title + ", groupId: " + mGroupId);
    }

    @Override
    public void onReload() {
        Log.d(TAG, "onReload, groupId: " + mGroupId);
    }

    @Override
    public void onPause(ICompassWebView webView) {
        Log.d(TAG, "onPause, groupId: " + mGroupId);
    }

    @Override
    public void onBeforeDestroy(ICompassWebView webView) {
        Log.d(TAG, "onBeforeDestroy, groupId: " + mGroupId);
        
        // Clean up CDP resources associated with this WebView's group
        CDPManager.getInstance().cleanupByGroupId(mGroupId);
    }
    
    @Override
    public void doUpdateVisitedHistory(ICompassWebView webView, String url, boolean isReload) {
        Log.d(TAG, "doUpdateVisitedHistory: " + url + ", groupId: " + mGroupId);
    }

    @Override
    public void onWebViewLoading(ICompassWebView webView, String url) {
        Log.d(TAG, "onWebViewLoading: " + url + ", groupId: " + mGroupId);
    }

    @Override
    public void onWebViewEvent(ICompassWebView view, int eventId, Object arg) {
        // Only the event ID is logged; the arg object is ignored for every event.
        Log.d(TAG, "onWebViewEvent: type=" + eventId + ", groupId: " + mGroupId);
    }

    // ==================== IExtensionClient Methods ====================
    
    @Override
    public Map<String, String> getCustomStatData(String url) {
        // Returns null for every URL, so no custom statistics fields are supplied.
        return null;
    }
    
    @Override
    public boolean isInterceptEnabled(ICompassWebView webView, WebResourceRequest request) {
        // False for every request, so interception is never enabled through this client.
        return false;
    }
    
    @Override
    public void checkResourceResult(WebResourceRequest request, WebResourceResponse response) {
        // No-op
    }
    
    @Override
    public void onHitResource(ICompassWebView webView, String url, boolean isMainFrame, @ICompassWebView.ResourceType int resourceType) {
        // No-op
    }

    @Override
    public IEmbedView getEmbedView(EmbedViewConfig config, IEmbedViewContainer container) {
        // Returns null for every config, so this client supplies no embedded view.
        return null;
    }

    @Override
    public String populateErrorPage(WebView webView, String failingUrl, int errorCode, String description) {
        // Returns null for every failure, so no custom error page content is supplied.
        return null;
    }
}
