/*
 * Builds a ContentWebView through ContentViewFactory.create, using a Compass contract that answers
 * no to every capability. The web view's client is then driven by hand through its Robolectric
 * shadow. Finished-page events and link decisions are checked on the owner callback, and the view
 * is destroyed in finally.
 */
package com.alrivik.feature.searchweb.contentview;

import android.webkit.WebViewClient;

import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.searchweb.webview.DefaultWebCallback;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search result page's content view as the content containers make it (ContentViewFactory):
 * its web view gets the page's clients, the page's events reach the owner's callback, the owner may
 * take a link, and a link of the browser's "ext:" commands is not loaded as a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentViewFactoryTest {

    /**
     * Answers false to every capability question and null for stat data; the parse callback does
     * nothing.
     */
    private static final Contract.Compass NO_COMPASS = new Contract.Compass() {
        @Override
        public boolean canUseSGIPlugin() {
            return false;
        }

        @Override
        public Map<String, String> getCustomStatData(String url) {
            return null;
        }

        @Override
        public boolean canCompassUsed() {
            return false;
        }

        @Override
        public boolean canParsUsed() {
            return false;
        }

        @Override
        public void onParsCallBack(ICompassWebView webView, String url, boolean hasRule, int timeSpent) {
        }
    };

    @Test
    public void thePageEventsReachTheOwnerAndTheOwnerMayTakeALink() {
        List<String> finished = new ArrayList<>();
        // Only the two callbacks under test are overridden, and a link is taken when its address
        // contains "taken".
        DefaultWebCallback owner = new DefaultWebCallback() {
            @Override
            public void onPageFinished(String url) {
                finished.add(url);
            }

            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                return url.contains("taken");
            }
        };
        ContentWebView content = ContentViewFactory.create(RuntimeEnvironment.getApplication(), true, NO_COMPASS, owner);
        try {
            // The factory hands its web view to the owner, so both refer to one instance.
            assertSame(content.getWebView(), owner.getWebView());
            assertNotNull(content.getPresenter().getJsInjector());
            // The wrapper's inner view is a UC WebView, whose shadow holds the client the factory
            // installed.
            WebView webView = (WebView) content.getWebView().getBrowserWebView();
            WebViewClient client = shadowOf(webView).getWebViewClient();

            client.onPageFinished(webView, "https://so.example/s?q=1");
            assertEquals(1, finished.size());
            assertEquals("https://so.example/s?q=1", finished.get(0));

            assertTrue(shouldOverride(client, webView, "https://so.example/taken"));
            assertFalse(shouldOverride(client, webView, "https://so.example/next"));
            // The owner does not take "ext:close", yet the client still overrides it, so the link
            // is not loaded.
            assertTrue(shouldOverride(client, webView, "ext:close"));
        } finally {
            content.onDestroy();
        }
    }

    /**
     * The shadow returns the platform WebViewClient type, so it is cast to the UC client to call
     * the request-based overload with a GET request and no headers.
     */
    private static boolean shouldOverride(WebViewClient client, WebView webView, String url) {
        return ((com.uc.webview.export.WebViewClient) client).shouldOverrideUrlLoading(webView,
                new WebResourceRequest("GET", url, new HashMap<>()));
    }
}
