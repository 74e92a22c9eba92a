/*
 * Drives the WindVane bridge the way a loaded page would. Each test registers the app's plugins,
 * points a TYWebView at a URL, calls the bridge object the view exposes to JavaScript, and reads
 * back the callback script the view evaluates. The helper call turns that script's arguments into
 * a JSON array: the token passed in, the success flag, then the payload. Tests then assert on the
 * flag, the ret code and payload fields. The last test opens the bottom web dialog on a bare
 * activity and checks its shown state and loaded URL.
 */
package com.aliyun.tongyi.browser;

import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.utils.ShareKeysUtils;
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page's bridge calls, made as the page makes them (the web view's bridge object), run by
 * the app's registered plugins, and the answers the page gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Replaced before every test by setUp, so no page loaded in one test is seen by the next.
     */
    private TYWebView webView;

    @Before
    public void setUp() {
        // Makes the app's plugins known to the bridge by name; a name that is not registered is
        // answered HY_NO_HANDLER, as the refusal test shows.
        TYWebPlugins.register();
        webView = new TYWebView(RuntimeEnvironment.getApplication());
    }

    /** The page's call; returns the answer's arguments: token, ok, payload. */
    private JSONArray call(String url, String plugin, String action, String params) throws Exception {
        // The loaded URL is the page the call is judged by: the refusal tests load a host outside
        // the white list to get HY_NO_HANDLER.
        webView.loadUrl(url);
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.JS_OBJECT_NAME);
        // The last argument is the callback token; "7" must come back as the answer's first
        // argument.
        bridge.call(plugin, action, params, "7");
        // Runs what the call left on the main looper, so the answer script has been evaluated
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String marker = "WindVaneBridgeCallback(";
        // Cuts the text between the last callback marker and the last ");". For a script ending
        // WindVaneBridgeCallback("7",true,{...}); this leaves "7",true,{...}, which the brackets
        // below turn into a three-element JSON array.
        String args = script.substring(script.lastIndexOf(marker) + marker.length(), script.lastIndexOf(");"));
        JSONArray answer = new JSONArray("[" + args + "]");
        assertEquals("7", answer.getString(0));
        return answer;
    }

    @Test
    public void pageAsksWhichAppsAreInstalled() throws Exception {
        // One package is this app and one is not installed; the payload maps each name to whether
        // it is installed.
        JSONArray answer = call("https://tongyi.aliyun.com/qianwen/", "TongYiPlugin", "hasAppsInstall",
                "{\"appList\":[\"com.aliyun.tongyi\",\"com.example.absent\"]}");
        assertTrue(answer.getBoolean(1));
        JSONObject result = new JSONObject(answer.getString(2));
        assertEquals("HY_SUCCESS", result.getString("ret"));
        assertTrue(result.getBoolean("com.aliyun.tongyi"));
        assertFalse(result.getBoolean("com.example.absent"));
    }

    @Test
    public void foreignPagesBadParamsAndUnknownNamesAreRefused() throws Exception {
        // a page whose host is not on the JS API white list runs nothing
        JSONArray foreign = call("https://example.com/page", "TongYiPlugin", "hasAppsInstall",
                "{\"appList\":[\"com.aliyun.tongyi\"]}");
        assertFalse(foreign.getBoolean(1));
        assertEquals("HY_NO_HANDLER", new JSONObject(foreign.getString(2)).getString("ret"));

        // The plugin is found but the empty object has no appList; here the payload is the bare
        // code string, not an object holding ret.
        JSONArray noList = call("https://tongyi.aliyun.com/qianwen/", "TongYiPlugin", "hasAppsInstall", "{}");
        assertFalse(noList.getBoolean(1));
        assertEquals("HY_PARAM_ERR", noList.getString(2));

        JSONArray noPlugin = call("https://tongyi.aliyun.com/qianwen/", "NoSuchPlugin", "hasAppsInstall", "{}");
        assertFalse(noPlugin.getBoolean(1));
        assertEquals("HY_NO_HANDLER", new JSONObject(noPlugin.getString(2)).getString("ret"));

        // A registered plugin asked for an action it lacks is refused like an unknown plugin.
        JSONArray noAction = call("https://tongyi.aliyun.com/qianwen/", "TYAINotePlugin", "noSuchAction", "{}");
        assertFalse(noAction.getBoolean(1));
        assertEquals("HY_NO_HANDLER", new JSONObject(noAction.getString(2)).getString("ret"));
    }

    @Test
    public void aForeignPageGetsNoConfigData() throws Exception {
        // The same white-list rule holds for DevelopTool: from an unlisted host its config action
        // is not run.
        JSONArray foreign = call("https://example.com/page", "DevelopTool", "configCenterData", "{}");
        assertFalse(foreign.getBoolean(1));
        assertEquals("HY_NO_HANDLER", new JSONObject(foreign.getString(2)).getString("ret"));
    }

    /** A note page's message that the app takes is not answered as having no handler while the chat has yet to answer it. */
    @Test
    public void notePagesMessageIsNotRefused() {
        webView.loadUrl("https://tongyi.aliyun.com/qianwen/");
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.JS_OBJECT_NAME);
        bridge.call("TYAINotePlugin", "sendMessage", "{}", "7");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // A null script also passes, and the script itself is the failure message, so a refusal
        // shows what the page got.
        assertFalse(script, script != null && script.contains("HY_NO_HANDLER"));
    }

    @Test
    public void pageWritingItsFontSizeSetsTheAppsFontSize() throws Exception {
        String page = "https://tongyi.aliyun.com/qianwen/";
        // Writing "large" to chat_base_font_size sets the app's font size to 17.
        call(page, "TYFile", "write", "{\"fileName\":\"chat_base_font_size\",\"data\":\"large\"}");
        assertEquals(17, ShareKeysUtils.INSTANCE.getFontSize());
        // a name the app has no size for, or another file, changes nothing
        call(page, "TYFile", "write", "{\"fileName\":\"chat_base_font_size\",\"data\":\"tiny\"}");
        call(page, "TYFile", "write", "{\"fileName\":\"other\",\"data\":\"default\"}");
        // Still 17: neither the unknown value nor the other file overwrote the earlier write.
        assertEquals(17, ShareKeysUtils.INSTANCE.getFontSize());
    }

    @Test
    public void bottomWebDialogOpensAndLoadsItsUrl() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "https://tongyi.aliyun.com/qianwen/feedback";
        // as the message list's approve handler opens it
        BottomWebDialogFragment.Companion.launch(activity, url, 0.8f);
        // Advances the main looper by 300 ms so the launch has finished showing the dialog before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The companion flag is checked beside the fragment's own dialog; dismissNow must clear it
        // too.
        assertTrue(BottomWebDialogFragment.Companion.isShowing());
        BottomWebDialogFragment dialog =
                (BottomWebDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog.requireDialog().isShowing());
        WebView webView = dialog.requireDialog().findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // dismissNow removes the fragment at once, so the flag is checked right after without
        // idling.
        dialog.dismissNow();
        assertFalse(BottomWebDialogFragment.Companion.isShowing());
    }
}
