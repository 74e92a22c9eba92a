package com.alrivik.feature.webwindow.emptyscreen;

import android.util.Log;

import com.uc.nezha.NeZha;
import com.uc.nezha.base.category.PageLoadingStatus;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.webview.export.WebView;

/**
 * Finds pages that load to an empty screen: once a page is loaded whole (T3) it counts the page's
 * elements and text; a page with neither is an empty screen, which is logged with its address.
 */
public class EmptyScreenPlugin extends AbstractWebPlugin {
    private static final String TAG = "EmptyScreenPlugin";
    private static final String CONTENT_JS = "(function(){var b=document.body;return b?b.getElementsByTagName('*').length+b.innerText.trim().length:0;})()";

    private boolean mEmptyScreen;

    private final PageLoadingStatus.PageLoadingStatusListener mListener = new PageLoadingStatus.PageLoadingStatusListener() {
        @Override
        public void onT2(WebView webView, Object extra) {
        }

        @Override
        public void onT3(WebView webView, Object extra) {
            webView.evaluateJavascript(CONTENT_JS, value -> {
                mEmptyScreen = "0".equals(value);
                if (mEmptyScreen) {
                    Log.w(TAG, "empty screen: " + extra);
                }
            });
        }
    };

    /** Whether the last page loaded to an empty screen. */
    public boolean isEmptyScreen() {
        return mEmptyScreen;
    }

    @Override
    protected String[] getObserveKeys() {
        return new String[0];
    }

    @Override
    protected void onLoad() {
        NeZha.getCategory(PageLoadingStatus.class).register(getWebContainer(), mListener);
    }

    @Override
    protected void onUnload() {
        NeZha.getCategory(PageLoadingStatus.class).unregister(getWebContainer(), mListener);
    }

    @Override
    public void onSettingChanged(String key) {
    }
}
