package com.uc.compass.jsbridge;

import android.os.Looper;
import android.webkit.WebView;

import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.webview.DefaultWebViewFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's cdp calls reach the CDP agent: it makes a background target web view of a group and answers
 * its id; the target is destroyed once, a second destroy finds none; a target without its group is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassCDPBridgeTest {
    private static JSONObject answer(ICompassWebView webView, ICompassJSBridge bridge, String name, String args) throws Exception {
        bridge.invoke(name, args, name);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf((WebView) webView.getWebView()).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf("{detail:") + 8, js.lastIndexOf("}));")));
    }

    @Test
    public void aPageMakesAndDestroysATarget() throws Exception {
        ICompassWebView webView = new DefaultWebViewFactory().createWebView(RuntimeEnvironment.getApplication());
        ICompassJSBridge bridge = webView.getJSBridge();

        JSONObject created = answer(webView, bridge, "cdp.createTarget", "{\"groupId\":\"g\"}");
        assertEquals(0, created.getInt("code"));
        String targetId = created.getString("data");
        assertEquals(0, answer(webView, bridge, "cdp.destroyTarget", "{\"targetId\":\"" + targetId + "\"}").getInt("code"));
        assertTrue(answer(webView, bridge, "cdp.destroyTarget", "{\"targetId\":\"" + targetId + "\"}").getString("msg").startsWith("Target WebView not found"));
        assertEquals("groupId parameter is required", answer(webView, bridge, "cdp.createTarget", "{}").getString("msg"));
    }
}
