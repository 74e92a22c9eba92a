/*
 * Builds a FlutterWebView from a creation-params map and a real DartExecutor, then drives it from
 * the Dart side of that same executor over a channel whose name ends in the view id 3. The test
 * checks that currentUrl returns the initial url, and that after loadUrl it returns the new one.
 * The executor and that id are all that join the view to the test's channel.
 */
package com.alrivik.feature.flutter.plugin.webview;

import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A Flutter page's web view: made with the page's creation parameters it loads the initial url, and
 * the page's channel calls load another and read the current one back.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterWebViewTest {
    @Test
    public void createdViewLoadsItsUrlAndAnswersThePageChannel() {
        DartExecutor executor = new DartExecutor();
        Map<String, Object> settings = new HashMap<>();
        settings.put("jsMode", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("settings", settings);
        params.put("autoMediaPlaybackPolicy", 1);
        params.put("initialUrl", "https://example.org/start");
        // The id 3 passed here matches the suffix of the channel name built below, which is what
        // ties this view to the test's calls.
        FlutterWebView view = new FlutterWebView(RuntimeEnvironment.getApplication(), executor, 3, params, null);
        assertTrue(view.getView() instanceof WebViewWrapper);

        MethodChannel page = new MethodChannel(executor.getDartSide(), "plugins.flutter.io/webview_3");
        // A one-slot array lets the anonymous Result write back. Each callback overwrites the
        // slot, so an assertion sees only the latest reply, whether that is a value, an error code
        // or the not-implemented marker.
        Object[] answer = new Object[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        };
        // The assertion right after this call reads answer at once, so it relies on the reply
        // being delivered before invokeMethod returns.
        page.invokeMethod("currentUrl", null, result);
        assertEquals("https://example.org/start", answer[0]);

        Map<String, Object> load = new HashMap<>();
        load.put("url", "https://example.org/next");
        // loadUrl's own reply also lands in answer, but the next currentUrl call overwrites it
        // before the check.
        page.invokeMethod("loadUrl", load, result);
        page.invokeMethod("currentUrl", null, result);
        assertEquals("https://example.org/next", answer[0]);
        view.dispose();
    }
}
