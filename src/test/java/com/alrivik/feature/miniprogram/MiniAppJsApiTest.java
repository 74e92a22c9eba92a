package com.alrivik.feature.miniprogram;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.uc.base.jssdk.IJsApiInterface;
import com.uc.base.jssdk.JSApiManager;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.extension.JSInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A page's miniapp.preloadResource call, through the JS SDK's handlers as the web windows register
 * them: a call naming no program is refused, one naming a program is answered once its bundle is
 * asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppJsApiTest {

    @Test
    public void aPagePreloadsAMiniProgram() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        JavascriptInjection.getInstance().preload();
        Map<String, Integer> answers = new HashMap<>();
        IJsApiInterface page = new IJsApiInterface() {
            @Override
            public String getCallerUrl() {
                return "https://www.example.com/miniapps.html";
            }

            @Override
            public void sendCallback(String sid, int status, String data, int port, JSInterface.JSRoute jsRoute) {
                answers.put(sid, status);
            }

            @Override
            public void sendEvent(String eventName, JSONObject data) {
            }

            @Override
            public void addJavascriptInterface(Object exports, String name) {
            }

            @Override
            public void injectJsSdkBridge(String url) {
            }
        };
        JSApiManager manager = JsSdkManager.getInstance().getJsApiManager(page, 0, false);
        try {
            manager.sdkInvoke("miniapp.preloadResource", "{}", "1", null, null);
            manager.sdkInvoke("miniapp.preloadResource", "{\"app_id\":\"p9\"}", "2", null, null);
            for (int i = 0; i < 40 && answers.size() < 2; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(Integer.valueOf(JSApiResult.JsResultStatus.INVALID_PARAM.ordinal()), answers.get("1"));
            assertEquals(Integer.valueOf(JSApiResult.JsResultStatus.OK.ordinal()), answers.get("2"));
        } finally {
            JsSdkManager.getInstance().releaseJsApiManager(page);
            activity.pause().stop().destroy();
        }
    }
}
