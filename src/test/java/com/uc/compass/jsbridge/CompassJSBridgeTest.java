package com.uc.compass.jsbridge;

import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.webview.DefaultWebViewFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A compass page's "compassBridge" hands its calls to the module's handler: a KVStorage item set under
 * a business id is read back and removed; a call without the business id, a method the module does not
 * export, a module with no handler, a request without options and the bundle module's refusals are
 * answered with their errors.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassJSBridgeTest {
    private static JSONObject call(ICompassJSBridge bridge, String name, String args) throws Exception {
        return new JSONObject(bridge.invoke(name, args, "cb"));
    }

    @Test
    public void aPageStoresAndReadsItsItems() throws Exception {
        ICompassWebView webView = new DefaultWebViewFactory().createWebView(RuntimeEnvironment.getApplication());
        ICompassJSBridge bridge = webView.getJSBridge();

        assertEquals(0, call(bridge, "KVStorage.setItem", "{\"bizID\":\"news\",\"key\":\"k\",\"value\":\"v\"}").getInt("code"));
        JSONObject got = call(bridge, "KVStorage.getItem", "{\"bizID\":\"news\",\"key\":\"k\"}");
        assertEquals("v", got.get("data"));
        assertEquals("cb", got.getString("callbackId"));
        assertEquals(0, call(bridge, "KVStorage.removeItem", "{\"bizID\":\"news\",\"key\":\"k\"}").getInt("code"));
        assertEquals(0, call(bridge, "KVStorage.getAllKeys", "{\"bizID\":\"news\"}").getJSONArray("data").length());
        // The synchronous bridge answers in the SDK's own shape; a page outside a host container
        // has no attached state.
        bridge.invoke("KVStorage.setItem", "{\"bizID\":\"news\",\"key\":\"s\",\"value\":\"w\"}", "cb");
        assertEquals("w", new JSONObject(bridge.invokeSync("KVStorage.getItem", "{\"bizID\":\"news\",\"key\":\"s\"}")).get("data"));
        assertNull(bridge.invokeSync("app.attached", null));
        assertEquals("Should be called with webView", call(bridge, "app.attached", null).getString("msg"));

        JSONObject noBiz = call(bridge, "KVStorage.getItem", "{\"key\":\"k\"}");
        assertEquals(-2, noBiz.getInt("code"));
        assertEquals("Invalid params", noBiz.getString("msg"));
        assertTrue(call(bridge, "KVStorage.rename", "{}").getString("msg").startsWith("Unknown method"));
        assertEquals(-1, call(bridge, "nomodule.run", "{}").getInt("code"));
        // A request without options is answered with its error instead of being left pending.
        assertEquals("params is empty.", call(bridge, "mtop.request", "").getString("msg"));

        // The bundle module: a version that is no dotted number is refused; with no offline
        // resource service registered, the bundles can't be listed.
        assertEquals("invalid params", call(bridge, "bundle.minBundleVer", "{\"name\":\"a\",\"version\":\"x.1\"}").getString("msg"));
        assertEquals("service invalid", call(bridge, "bundle.getBundleInfo", "{}").getString("msg"));
    }
}
