/*
 * Starts BrowserActivity, preloads the JavaScript injection, and builds a minimal IJsApiInterface
 * whose only working parts are the caller url and sendCallback, which records the callback id and
 * data. A JSApiManager is obtained for that page and the promotion's recommendation is set.
 * promote.getRecommend is then invoked with callback id 7, and because the reply is asynchronous
 * the test polls while draining the main looper. The finally block resets the recommendation,
 * releases the manager and destroys the activity whatever the outcome.
 */
package com.alrivik.feature.lowactivity;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.uc.base.jssdk.IJsApiInterface;
import com.uc.base.jssdk.JSApiManager;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.extension.JSInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * A page's promote.getRecommend call, through the JS SDK's handlers as the web windows register
 * them, is answered with the low-activity promotion's current recommendation.
 */
@RunWith(RobolectricTestRunner.class)
public class LowActivityJsApiTest {

    @Test
    public void aPageAsksForTheRecommendation() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        JavascriptInjection.getInstance().preload();
        String[] answer = new String[2];
        IJsApiInterface page = new IJsApiInterface() {
            @Override
            public String getCallerUrl() {
                return "https://www.example.com/promote.html";
            }

            @Override
            public void sendCallback(String sid, int status, String data, int port, JSInterface.JSRoute jsRoute) {
                answer[0] = sid;
                answer[1] = data;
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
        // The manager is tied to this page object, which is why releaseJsApiManager later passes
        // the same instance.
        JSApiManager manager = JsSdkManager.getInstance().getJsApiManager(page, 0, false);
        PromoteActivityDepartment.getInstance().setRecommendation("{\"scene\":\"home\"}");
        try {
            // The third argument, 7, is the callback id that sendCallback is expected to echo back
            // as sid.
            manager.sdkInvoke("promote.getRecommend", "{}", "7", null, null);
            // Polls up to 40 times, 25 ms apart (about one second), draining the main looper each
            // round so work posted there can finish. The loop stops as soon as a callback has
            // arrived.
            for (int i = 0; i < 40 && answer[0] == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("7", answer[0]);
            assertEquals("{\"scene\":\"home\"}", answer[1]);
        } finally {
            // The recommendation goes back to empty so later tests do not see this one.
            PromoteActivityDepartment.getInstance().setRecommendation("");
            JsSdkManager.getInstance().releaseJsApiManager(page);
            activity.pause().stop().destroy();
        }
    }
}
