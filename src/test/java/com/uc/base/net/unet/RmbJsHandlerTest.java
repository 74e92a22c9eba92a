/*
 * Starts a BrowserActivity so the web windows' JS handlers get registered, and authorizes one host
 * with RmbJsManager. It then builds two fake pages whose sendCallback records each call's status
 * in one shared map. Each page gets its own JSApiManager from JsSdkManager. Three sdkInvoke calls
 * cover an authorized register, a topic register without a channel id, and a register from another
 * host. The finally block releases both managers and destroys the activity even when an assertion
 * fails.
 */
package com.uc.base.net.unet;

import com.alrivik.BrowserActivity;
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

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A page's push channel calls (rmb_channel / rmb_topic), through the JS SDK's handlers as the web
 * windows register them: a page on an authorized host registers a channel, a call without its
 * channel id is refused, and a page on another host is denied.
 */
@RunWith(RobolectricTestRunner.class)
public class RmbJsHandlerTest {

    /**
     * Only getCallerUrl and sendCallback do anything: the url feeds the host check, and the
     * callback stores the status under the call's sid. The other bridge methods are empty.
     */
    private static IJsApiInterface page(String url, Map<String, Integer> answers) {
        return new IJsApiInterface() {
            @Override
            public String getCallerUrl() {
                return url;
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
    }

    @Test
    public void pagesRegisterPushChannelsFromAuthorizedHostsOnly() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        JavascriptInjection.getInstance().preload();
        RmbJsManager.getInstance().addAuthorizedHost("push.example.com");
        Map<String, Integer> answers = new HashMap<>();
        IJsApiInterface allowed = page("https://push.example.com/inbox.html", answers);
        IJsApiInterface other = page("https://www.example.org/", answers);
        JSApiManager allowedManager = JsSdkManager.getInstance().getJsApiManager(allowed, 3, false);
        JSApiManager otherManager = JsSdkManager.getInstance().getJsApiManager(other, 4, false);
        try {
            // The sid strings 1, 2 and 3 are the keys the statuses come back under in answers.
            allowedManager.sdkInvoke("rmb_channel.register", "{\"channelId\":\"news\"}", "1", null, null);
            allowedManager.sdkInvoke("rmb_topic.register", "{}", "2", null, null);
            otherManager.sdkInvoke("rmb_channel.register", "{\"channelId\":\"news\"}", "3", null, null);
            // Waits up to 40 rounds of 25 ms, about one second, for all three answers, idling the
            // main looper each round.
            for (int i = 0; i < 40 && answers.size() < 3; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // The three calls must answer with distinct statuses. The authorized register gets 0,
            // the topic call without channelId gets 1, and the other host gets 2.
            assertEquals(Integer.valueOf(0), answers.get("1"));
            assertEquals(Integer.valueOf(1), answers.get("2"));
            assertEquals(Integer.valueOf(2), answers.get("3"));
        } finally {
            JsSdkManager.getInstance().releaseJsApiManager(allowed);
            JsSdkManager.getInstance().releaseJsApiManager(other);
            activity.pause().stop().destroy();
        }
    }
}
