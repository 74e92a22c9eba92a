/*
 * Loads a page into a web window of a started browser activity and then plays the page's side of
 * the sniffer by hand. It reads the sniffer key from the last JavaScript the web view evaluated,
 * then calls the native bridge's invoke method by reflection, as the page's script would. What the
 * calls hand back lands in the web page layer's sniff data, float ball and panel, and the checks
 * look there. Setup reports a load progress of 100 to the web chrome client before any test reads
 * the key.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.clouddrive.sniffer.floatball.IBaseFloatPageView;
import com.alrivik.feature.webwindow.WebPageLayer;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page that has loaded in a web window is sniffed: the sniffer's script runs in it under a key,
 * and what the script hands back through the JS API (sniff.sendResult, answered) reaches the
 * window's float ball and, on its tap, the sniff panel. The page's sniff.trigger starts a new round,
 * clearing what the round before found; the video player going full screen folds the float bar
 * (SnifferController).
 */
@RunWith(RobolectricTestRunner.class)
public class SniffPanelTest {
    private static final String PAGE = "https://example.org/share.html";
    /**
     * Matches sniffer_key:'…' with 32 lowercase hex digits in the evaluated script, and group 1 is
     * the key.
     */
    private static final Pattern KEY = Pattern.compile("sniffer_key:'([0-9a-f]{32})'");

    private ActivityController<BrowserActivity> activity;
    private WebWindow window;
    private ShadowWebView web;

    @Before
    public void loadPage() {
        activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        // The injection is preloaded before the URL loads, so its script is ready when the load's
        // progress is reported.
        JavascriptInjection.getInstance().preload();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, PAGE);
        idle();
        window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        web = shadowOf(window.getWebView().getBrowserWebView());
        // After progress 100 is reported, the last evaluated JavaScript must carry the sniffer key
        // that sniffKey reads.
        web.getWebChromeClient().onProgressChanged(window.getWebView().getBrowserWebView(), 100);
        idle();
    }

    @After
    public void close() {
        activity.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String sniffKey() {
        // String.valueOf turns a null script into "null", so a missing script fails the assertion
        // below instead of throwing.
        Matcher m = KEY.matcher(String.valueOf(web.getLastEvaluatedJavascript()));
        assertTrue(web.getLastEvaluatedJavascript(), m.find());
        return m.group(1);
    }

    /** The page's script calls the app as the bridge does. */
    private void call(String method, String args, String sid) throws Exception {
        // invoke takes the method name, the arguments as JSON text and the callback id. The idle
        // afterwards runs the answer's JavaScript evaluation.
        Object bridge = web.getJavascriptInterface(JavascriptInjection.NATIVE_BRIDGE_NAME);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, method, args, sid);
        idle();
    }

    private static String result(String key) {
        // The key must be the one the script received. The payload holds two sections, one cloud
        // item and one video item, with PAGE as the iframe and page address.
        return "{\"sniffer_key\":\"" + key + "\",\"title\":\"Share\",\"iframe_url\":\"" + PAGE + "\",\"cost_time\":12,"
                + "\"result\":[{\"type\":\"cloud\",\"title\":\"网盘\",\"items\":[{\"type\":\"cloud\","
                + "\"url\":\"https://pan.drive.example/s/abc123\",\"title\":\"资料合集\",\"page_url\":\"" + PAGE + "\"}]},"
                + "{\"type\":\"video\",\"title\":\"视频\",\"items\":[{\"type\":\"video\",\"url\":\"https://example.org/v.mp4\"}]}]}";
    }

    private static boolean panelShows(View view, String text) {
        // Subtrees that are not VISIBLE are skipped, and a matching TextView counts only if
        // isShown, meaning all its ancestors are visible too.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (panelShows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPagesShareLinkReachesTheSniffPanel() throws Exception {
        String key = sniffKey();
        call("sniff.sendResult", result(key), "5");
        // The answer must call the page's callback with the same id, "5", and 0 as its second
        // argument.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("ucapi._callback(\"5\",0,"));

        WebPageLayer layer = window.getWebPageLayer();
        SnifferData data = layer.getSniffData();
        // Only the cloud link is counted, although the payload also carries a video item.
        assertEquals(1, data.getItemCount());
        assertEquals("https://pan.drive.example/s/abc123", data.getFirstItem().url);
        assertEquals(SnifferItem.Type.CLOUD, data.getFirstItem().type);
        assertTrue(layer.floatBallShowing());
        assertFalse(panelShows(layer, "资料合集"));

        // the float ball's tap opens the panel with the page's resources
        View ball = ((ViewGroup) ((ViewGroup) layer.getChildAt(0))).getChildAt(1);
        // The ball is taken by position, the second child of the layer's first child, so a change
        // in that layout order would break this lookup.
        ball.performClick();
        assertTrue(panelShows(layer, "资料合集"));
    }

    @Test
    public void thePagesTriggerClearsTheRoundBefore() throws Exception {
        call("sniff.sendResult", result(sniffKey()), "6");
        WebPageLayer layer = window.getWebPageLayer();
        assertTrue(layer.floatBallShowing());

        // The trigger is answered with callback id 7, and it must empty the sniff data and hide
        // the float ball.
        call("sniff.trigger", "{\"page_url\":\"" + PAGE + "\"}", "7");
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("ucapi._callback(\"7\",0,"));
        assertTrue(layer.getSniffData().isEmpty());
        assertFalse(layer.floatBallShowing());
    }

    @Test
    public void theVideoGoingFullScreenFoldsTheFloatBar() throws Exception {
        call("sniff.sendResult", result(sniffKey()), "9");
        WebPageLayer layer = window.getWebPageLayer();
        // The bar is expanded in the SPEED style first, so folding back to NORMAL can be observed
        // after the fullscreen notification for this window's id.
        layer.expandSniffFloatPageBubble(false, IBaseFloatPageView.FloatBarStyle.SPEED);
        NotificationCenter.getInstance().post(NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE,
                new JSONObject().put("windowId", window.getID()));
        idle();
        assertEquals(IBaseFloatPageView.FloatBarStyle.NORMAL, layer.getSniffFloatBarStyle());
    }
}
