/*
 * Calls flutter.exitPage through the JS SDK from a stub page after setting up a browser and
 * preloading the injection. An INotify observer counts N_EXIT_FLUTTER_PAGE notifications, and the
 * stub's sendCallback records the callback id it receives. The test invokes with id "3", then
 * polls until both the callback and a notification have arrived. The observer, the API manager and
 * the browser are released in finally, even when an assertion fails.
 */
package com.alrivik.feature.flutter;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.uc.base.jssdk.IJsApiInterface;
import com.uc.base.jssdk.JSApiManager;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.extension.JSInterface;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * A Flutter page's web side calls flutter.exitPage through the JS SDK's handlers as the web windows
 * register them: the Flutter windows are told to close (N_EXIT_FLUTTER_PAGE) and the call is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterJsApiTest {

    @Test
    public void exitPageTellsTheFlutterWindows() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        JavascriptInjection.getInstance().preload();
        // One-element arrays let the lambda and the anonymous class write values that the test
        // then reads.
        String[] answer = new String[1];
        int[] exits = new int[1];
        INotify observer = (id, message) -> exits[0]++;
        NotificationCenter.getInstance().register(observer, NotificationDef.N_EXIT_FLUTTER_PAGE);
        IJsApiInterface page = new IJsApiInterface() {
            @Override
            public String getCallerUrl() {
                return "https://www.example.com/flutter.html";
            }

            @Override
            public void sendCallback(String sid, int status, String data, int port, JSInterface.JSRoute jsRoute) {
                // Only the callback id is kept; the status and data are not checked.
                answer[0] = sid;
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
            manager.sdkInvoke("flutter.exitPage", "{}", "3", null, null);
            // Polls up to 40 times, 25 ms apart (about one second), idling the main looper each
            // round, until both the answer and a notification have come.
            for (int i = 0; i < 40 && (answer[0] == null || exits[0] == 0); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("3", answer[0]);
            // Exactly one notification, so the exit is not announced twice.
            assertEquals(1, exits[0]);
        } finally {
            NotificationCenter.getInstance().unregisterAll(observer);
            JsSdkManager.getInstance().releaseJsApiManager(page);
            activity.pause().stop().destroy();
        }
    }
}
