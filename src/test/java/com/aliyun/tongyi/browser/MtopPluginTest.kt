/*
 * Sends MtopWVPlugin.send through the bridge of a fresh TYWebView on a white-listed page and
 * parses the evaluated callback into token, success flag and payload. With no gateway reachable, a
 * well-formed request fails with a network error that still names its api. A request without api
 * fails as a parameter error.
 */
package com.aliyun.tongyi.browser

import android.os.Looper
import android.taobao.windvane.jsbridge.WVJsBridge
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page's gateway request through the registered MtopWVPlugin: no gateway is reachable, so the page hears why it failed. */
@RunWith(RobolectricTestRunner::class)
class MtopPluginTest {

    /**
     * Registers the plugins and builds a new view on every call, so each request starts on its own
     * page.
     */
    private fun send(params: String): JSONArray {
        TYWebPlugins.register()
        val webView = TYWebView(RuntimeEnvironment.getApplication())
        webView.loadUrl("https://tongyi.aliyun.com/qianwen/")
        val bridge = shadowOf(webView).getJavascriptInterface(WVJsBridge.JS_OBJECT_NAME) as WVJsBridge
        bridge.call("MtopWVPlugin", "send", params, "9")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        val marker = "WindVaneBridgeCallback("
        // Everything between the last marker and the last ");" becomes the array's elements.
        return JSONArray("[" + script.substring(script.lastIndexOf(marker) + marker.length, script.lastIndexOf(");")) + "]")
    }

    @Test
    fun aRequestIsAnsweredFailedWithItsApiAndAMissingApiIsAParameterError() {
        val sent = send("{\"api\":\"mtop.tongyi.agent.list\",\"v\":\"1.0\",\"data\":{}}")
        assertFalse(sent.getBoolean(1))
        val answer = JSONObject(sent.getString(2))
        assertEquals("mtop.tongyi.agent.list", answer.getString("api"))
        assertEquals("FAIL_SYS_NETWORK_ERROR::网络不可用", answer.getJSONArray("ret").getString(0))

        // Only the first ret entry is checked; for the empty object it is the missing-api code.
        val noApi = JSONObject(send("{}").getString(2))
        assertEquals("HY_PARAM_ERR::缺少参数api", noApi.getJSONArray("ret").getString(0))
    }
}
