/*
 * Loads a page into the activity's top web window and then plays the page's side by hand. Either
 * the web view's client is fired with onPageStarted to see which script gets evaluated, or the
 * native bridge registered under JavascriptInjection.NATIVE_BRIDGE_NAME is called through
 * reflection as page script would call it. Each bridge call takes an API name, a JSON argument
 * string and a callback id, and the answer comes back as evaluated script calling ucapi._callback
 * with that id and a status code. Handlers that answer later are awaited by a loop that sleeps and
 * idles the looper, bounded at 100 rounds of 20 ms.
 */
package com.alrivik.feature.webwindow;

import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.feature.recent.tools.RecentToolsRecordManager;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web window's page runs the browser's web container plugins: as a page starts, the identify
 * plugin puts the names its container was given into the page, and a web page gets the script
 * that hides the ads the user marked on its site. Its page may set or cancel the home
 * page's lottie doodle, and report a tool it used (it goes into the recent tools), through the JS API.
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
        // The name put into the container's identify map shows up as window.identify_topic on the
        // next page start, with its value written as a quoted string.
        webView.getWebContainer().getWebContainerIdentify().put("topic", "news");

        ShadowWebView shadow = shadowOf(webView);
        // Calls the client's onPageStarted directly, as the web view would on navigation, with a
        // null favicon.
        shadow.getWebViewClient().onPageStarted(webView, "https://example.com/topic", null);
        // Only the last evaluated script is visible, so the identify assignment must come first in
        // it; the message argument prints the script when the check fails.
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().startsWith("window.identify_topic=\"news\";"));
        activity.pause().stop().destroy();
    }

    @Test
    public void aWebPageGetsTheScriptHidingTheAdsMarkedOnItsSite() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/ads");
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        WebViewImpl webView = (WebViewImpl) window.getWebView().getBrowserWebView();
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageStarted(webView, "https://example.com/ads", null);
        // The ad-hiding script reads the marks from the page's localStorage under the key
        // evtazo_marks.
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("localStorage.getItem('evtazo_marks')"));
        assertFalse(webView.getWebContainer().getT0InjectJs("file:///android_asset/ads.html").contains("evtazo_marks"));
        activity.pause().stop().destroy();
    }

    @Test
    public void aPageCancelsTheHomeLottieDoodleThroughItsJsApi() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/doodle");
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        ShadowWebView web = shadowOf(window.getWebView().getBrowserWebView());
        // The bridge is the object added with addJavascriptInterface under the bridge name; its
        // class isn't known here, so its invoke method is reached by reflection.
        Object bridge = web.getJavascriptInterface(JavascriptInjection.NATIVE_BRIDGE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        // setAccessible lets the call go through even if the bridge class or method isn't public.
        invoke.setAccessible(true);
        // The arguments are the API name, its JSON parameters and the callback id the answer must
        // carry.
        invoke.invoke(bridge, "biz.cancelHomeLottie", "{}", "9");
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is script calling ucapi._callback with id 9 and status 0.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("ucapi._callback(\"9\",0,"));
        activity.pause().stop().destroy();
    }

    @Test
    public void aToolAPageUsedGoesIntoTheRecentTools() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/tool");
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        ShadowWebView web = shadowOf(window.getWebView().getBrowserWebView());
        Object bridge = web.getJavascriptInterface(JavascriptInjection.NATIVE_BRIDGE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "recent.useTool", "{\"toolId\":\"web_translate\"}", "10");
        // Polls up to 100 times, 20 ms apart (about 2 s), sleeping so background work can finish
        // and idling to run what it posts back; String.valueOf turns a null script into "null" so
        // contains doesn't throw.
        for (int i = 0; i < 100 && !String.valueOf(web.getLastEvaluatedJavascript()).contains("_callback(\"10\""); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("ucapi._callback(\"10\",0,"));
        // The record manager is a singleton, so the tool id is looked up in the same instance the
        // handler wrote to.
        assertEquals("web_translate", RecentToolsRecordManager.getInstance().findRecord("web_translate").getToolId());
        activity.pause().stop().destroy();
    }

    @Test
    public void aPageAsksWhetherTheUserClosedADoodleSeries() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/spring");
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        ShadowWebView web = shadowOf(window.getWebView().getBrowserWebView());
        Object bridge = web.getJavascriptInterface(JavascriptInjection.NATIVE_BRIDGE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        // Before the flag is written the series answers close 0; the backslashes match the quotes
        // escaped inside the callback's JSON string argument.
        assertTrue(answer(web, invoke, bridge, "11").contains("close\\\":0"));
        // Writing the share flag as false for the series makes the next query answer close 1.
        DoodleUtil.putShareFlag("spring", false);
        // A new callback id makes the poll in answer() wait for this reply and not the previous
        // one.
        assertTrue(answer(web, invoke, bridge, "12").contains("close\\\":1"));
        activity.pause().stop().destroy();
    }

    @Test
    public void aWebDoodlePageThatHidesItselfBringsBackTheDefaultLogo() throws Exception {
        java.util.List<Integer> heard = new java.util.ArrayList<>();
        // Each SHOW_DEFAULT_LOGO message the dispatcher delivers adds its id to heard.
        MsgDispatcher.ReceiverProvider provider = () -> (id, message) -> heard.add(id);
        int[] ids = {MessageDef.SHOW_DEFAULT_LOGO};
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        MsgDispatcher.getInstance().register(ids, provider);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/webdoodle");
            shadowOf(Looper.getMainLooper()).idle();
            WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            ShadowWebView web = shadowOf(window.getWebView().getBrowserWebView());
            Object bridge = web.getJavascriptInterface(JavascriptInjection.NATIVE_BRIDGE_NAME);
            Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
            invoke.setAccessible(true);
            invoke.invoke(bridge, "webdoodle.hide", "{}", "13");
            // Waits until the hide call's message is heard, with the same 100 × 20 ms bound as the
            // callback polls.
            for (int i = 0; i < 100 && heard.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one message is expected; a second default-logo send would fail the check.
            assertEquals(1, heard.size());
        } finally {
            MsgDispatcher.getInstance().unregister(ids, provider);
            // Teardown sits in finally so the activity is destroyed even when the count check
            // fails.
            activity.pause().stop().destroy();
        }
    }

    /**
     * Sends doodle.isCloseByUser for the spring series with the given id, waits for its callback
     * and returns the whole script so the caller can read the close flag.
     */
    private static String answer(ShadowWebView web, Method invoke, Object bridge, String sid) throws Exception {
        invoke.invoke(bridge, "doodle.isCloseByUser", "{\"series\":\"spring\"}", sid);
        // Matching on this id keeps an earlier answer with another id from ending the wait.
        for (int i = 0; i < 100 && !String.valueOf(web.getLastEvaluatedJavascript()).contains("_callback(\"" + sid + "\""); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Status 0 is required before the script is returned.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("ucapi._callback(\"" + sid + "\",0,"));
        return web.getLastEvaluatedJavascript();
    }
}
