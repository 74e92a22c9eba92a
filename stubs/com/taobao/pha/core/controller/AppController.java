// Stand-in for the PHA container's AppController (com.taobao.pha.core.controller): runs one PHA app in
// its host fragment. On create it makes the app's fragment and has the host show it; the fragment's
// page is a web view made by the host app's factory (PHASDK), loading the app's manifest address,
// which in the stand-in is the page itself. The host's lifecycle is passed on to the page.
package com.taobao.pha.core.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.ui.fragment.AppFragment;
import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.taobao.pha.core.ui.view.IWebViewFactory;

import java.util.HashMap;

public class AppController {
    private final Context mContext;
    private final String mManifestUrl;
    private final PHAContainerType mContainerType;
    private final IFragmentHost mFragmentHost;
    private final int mManifestId;
    private String mAppName;
    private IWebView mTopPage;
    private boolean mPaused;

    public AppController(Context context, String manifestUrl, PHAContainerType containerType,
                         IFragmentHost fragmentHost, int manifestId) {
        mContext = context;
        mManifestUrl = manifestUrl;
        mContainerType = containerType;
        mFragmentHost = fragmentHost;
        mManifestId = manifestId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** The page address: the manifest requested under this app's id, else the one it was made with. */
    public String getPageUrl() {
        Uri requested = ManifestManager.instance().getRequestedManifest(mManifestId);
        return requested != null ? requested.toString() : mManifestUrl;
    }

    public void onCreate(Bundle savedInstanceState) {
        String url = getPageUrl();
        if (url == null || url.isEmpty()) {
            mFragmentHost.downgrade(Uri.EMPTY, Boolean.FALSE, DowngradeType.MANIFEST_DATA_EMPTY);
            return;
        }
        AppFragment fragment = new AppFragment();
        fragment.setAppController(this);
        mFragmentHost.attachToHost(fragment);
    }

    /** Makes the page's web view with the host app's factory and starts loading the page; null without one. */
    public IWebView createPage(Context context) {
        IWebViewFactory factory = PHASDK.isInitialized() ? PHASDK.adapter().getWebViewFactory() : null;
        if (factory == null) {
            return null;
        }
        IWebView page = factory.createWebView(context, mContainerType.name().toLowerCase());
        page.setAppController(this);
        page.setWebViewClient(new PageClient());
        page.loadUrl(getPageUrl(), new HashMap<>());
        mTopPage = page;
        return page;
    }

    public IWebView getTopPageView() {
        return mTopPage;
    }

    public void onStart() {
    }

    public void onResume() {
        mPaused = false;
        if (mTopPage != null) {
            mTopPage.onResume();
        }
    }

    public void onPause() {
        mPaused = true;
        if (mTopPage != null) {
            mTopPage.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (mTopPage != null) {
            mTopPage.destroy();
            mTopPage = null;
        }
    }

    /** The container's page client: links to untrusted addresses are not loaded in the app. */
    private class PageClient implements IWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(IWebView webView, String url) {
            return !mFragmentHost.isTrustedUrl(url);
        }

        @Override
        public void onPageStarted(IWebView webView, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(IWebView webView, String url) {
        }

        @Override
        public void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onLoadResource(IWebView webView, String url) {
        }

        @Override
        public IWebResourceResponse shouldInterceptRequest(IWebView webView, IWebResourceRequest request) {
            return null;
        }

        @Override
        public void onReceivedHttpError(IWebView webView, IWebResourceRequest request, IWebResourceResponse response) {
        }

        @Override
        public void onReceivedSslError(IWebView webView) {
        }

        @Override
        public boolean shouldOverrideKeyEvent(IWebView webView, KeyEvent event) {
            return false;
        }

        @Override
        public void onWebViewEvent(IWebView webView, int key, Object value) {
        }

        @Override
        public void whiteScreenCallback() {
        }
    }
}
