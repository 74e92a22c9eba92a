package com.alrivik.feature.webwindow.popwebview;

import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pop web view's events go to the page of the web view it was given, under that web view's JS
 * id; without a web view it has no id and its events go nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class PopWebViewJsInvokeTest {

    @Test
    public void anEventReachesThePageOfTheGivenWebView() throws Exception {
        PopWebViewJsInvokeDefaultImpl dispatcher = new PopWebViewJsInvokeDefaultImpl();
        assertEquals(-1, dispatcher.getJSDispatcherID());

        WebViewWrapper webView = new WebViewWrapper(RuntimeEnvironment.getApplication());
        dispatcher.setWebViewRef(webView);
        dispatcher.dispatchEvent("QKEVT_PopSlide", new JSONObject().put("offset", 3));

        String script = shadowOf(webView.getBrowserWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("ucapi._event(\"QKEVT_PopSlide\",{\"offset\":3})"));
        assertEquals(webView.getJsCallBackId(), dispatcher.getJSDispatcherID());
    }
}
