package com.ali.user.open.jsbridge;

import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.WVWebView;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.service.UserTrackerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in SDK's tracking bridge, called by a page's JS as the web container's bridge calls a plugin by
 * its name (nothing in this version runs the SDK's set-up that registers its plugins, so the test registers
 * it under its class name): a page's commitEvent reaches the SDK's tracker service, event 19999 as a plain
 * event with arg2 among its properties, 2101 as a control event; other events send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTrackBridgeTest {

    @Test
    public void aPagesCommitEventReachesTheTrackerService() {
        List<String> sent = new ArrayList<>();
        AliMemberSDK.registerService(UserTrackerService.class, new UserTrackerService() {
            @Override
            public void send(String page, String event, Map<String, String> properties) {
                sent.add("send " + page + " " + event + " " + new TreeMap<>(properties));
            }

            @Override
            public void sendControl(String page, String control, String arg, Map<String, String> properties) {
                sent.add("control " + page + " " + control + " " + arg + " " + new TreeMap<>(properties));
            }
        });
        WVPluginManager.registerPlugin("UserTrackBridge", UserTrackBridge.class);
        try {
            WVWebView page = new WVWebView(RuntimeEnvironment.getApplication());
            WVJsBridge bridge = (WVJsBridge) shadowOf(page).getJavascriptInterface(WVJsBridge.JS_OBJECT_NAME);
            bridge.call("UserTrackBridge", "commitEvent",
                    "{\"page\":\"Page_Login\",\"eventID\":19999,\"arg1\":\"show\",\"arg2\":\"sms\",\"args\":\"{\\\"site\\\":\\\"1\\\"}\"}", "1");
            bridge.call("UserTrackBridge", "commitEvent",
                    "{\"page\":\"Page_Login\",\"eventID\":2101,\"arg1\":\"Button-Login\",\"arg2\":\"pwd\"}", "2");
            bridge.call("UserTrackBridge", "commitEvent", "{\"page\":\"Page_Login\",\"eventID\":2001,\"arg1\":\"x\"}", "3");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("send Page_Login show {_field_arg2=sms, site=1}",
                    "control Page_Login Button-Login pwd {_field_arg2=pwd}"), sent);
        } finally {
            WVPluginManager.unregisterPlugin("UserTrackBridge");
            AliMemberSDK.registerService(UserTrackerService.class, null);
        }
    }
}
