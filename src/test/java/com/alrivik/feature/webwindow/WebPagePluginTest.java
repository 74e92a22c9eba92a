package com.alrivik.feature.webwindow;

import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web window's page runs the browser's web container plugins: as a page starts, the identify
 * plugin puts the names its container was given into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagePluginTest {

    @Test
    public void aStartingPageGetsItsContainersIdentifyNames() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/topic");
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        WebViewImpl webView = (WebViewImpl) window.getWebView().getBrowserWebView();
        webView.getWebContainer().getWebContainerIdentify().put("topic", "news");

        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageStarted(webView, "https://example.com/topic", null);
        assertEquals("window.identify_topic=\"news\";", shadow.getLastEvaluatedJavascript());
        activity.pause().stop().destroy();
    }
}
