/*
 * Follows a LOAD_URL message to the web view of a web window: a typed address, a link marked for a
 * new window and a plain string URL are sent in turn. The URL each window last loaded is read from
 * its shadow web view, and a back key then pops the top window. A second test calls the page
 * bridge by reflection to check that a known API is handled and an unknown one is answered with a
 * failure status. A third checks UrlLoadParam on its own, with no activity.
 */
package com.alrivik.feature.webwindow;

import android.os.Looper;
import android.view.KeyEvent;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An address sent with LOAD_URL, as the browser's callers send it, opens a web window on
 * BrowserActivity whose web view loads it; back pops the window.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWindowControllerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebWindow currentWebWindow() {
        return (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
    }

    /**
     * Reads the last URL passed to the underlying WebView's loadUrl, as Robolectric's shadow
     * records it.
     */
    private static String loadedUrl(WebWindow window) {
        return shadowOf(window.getWebView().getBrowserWebView()).getLastLoadedUrl();
    }

    @Test
    public void typedUrlOpensAWebWindowAndBackPopsIt() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        UrlLoadParam typed = new UrlLoadParam();
        typed.url = " example.com/start ";
        typed.loadFrom = UrlLoadParam.LOAD_FROM_INPUT_URL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, typed);
        idle();
        WebWindow first = currentWebWindow();
        assertEquals("http://example.com/start", loadedUrl(first));
        assertFalse(first.isInHomePage());

        UrlLoadParam link = new UrlLoadParam();
        link.url = "https://example.org/a";
        // openInNewWindow makes the link push a second window instead of loading in the first.
        link.openInNewWindow = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, link);
        idle();
        WebWindow second = currentWebWindow();
        assertNotSame(first, second);
        assertEquals("https://example.org/a", loadedUrl(second));

        // A link for the window on top loads there.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.org/b");
        // A bare string carries no new-window flag, so the window on top stays the same.
        idle();
        assertSame(second, currentWebWindow());
        assertEquals("https://example.org/b", loadedUrl(second));

        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertSame(first, currentWebWindow());
        // The popped window's web view is destroyed, not just hidden.
        assertTrue(second.getWebView().isDestroyed());
        activity.pause().stop().destroy();
    }

    @Test
    public void pageJsApiCallReachesItsHandlerAndItsAnswerThePage() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/novel");
        idle();
        WebWindow window = currentWebWindow();
        ShadowWebView web = shadowOf(window.getWebView().getBrowserWebView());
        Object bridge = web.getJavascriptInterface(JavascriptInjection.NATIVE_BRIDGE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        // The colour string #112233 is applied as the opaque 0xFF112233 to the web view's
        // background.
        invoke.invoke(bridge, "webNovel.setCompassThemeBgColor", "{\"theme_bg_color\":\"#112233\"}", "7");
        idle();
        assertEquals(0xFF112233, web.getBackgroundColor());
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("ucapi._callback(\"7\",0,"));

        invoke.invoke(bridge, "nosuch.call", "{}", "8");
        idle();
        // An API name with no handler is still answered, with status 1 instead of 0.
        assertTrue(web.getLastEvaluatedJavascript().contains("ucapi._callback(\"8\",1,"));
        activity.pause().stop().destroy();
    }

    @Test
    public void loadParamAddsItsParametersAndChoosesItsWindow() {
        UrlLoadParam param = new UrlLoadParam();
        param.url = "https://example.com/s?q=a";
        param.putExtParam("modality", "text");
        param.putExtParam("frame_scene", "a b");
        // Extra parameters are appended after the existing query with &, in the order they were
        // put, and the space in "a b" is encoded as %20.
        assertEquals("https://example.com/s?q=a&modality=text&frame_scene=a%20b", param.buildUrl());
        // With the defaults no new window is wanted; setting loadType to 1 turns that on.
        assertFalse(param.wantsNewWindow());
        param.loadType = 1;
        assertTrue(param.wantsNewWindow());
    }
}
