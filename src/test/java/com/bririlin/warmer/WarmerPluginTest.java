/*
 * Sets up a browser activity, has the Flutter helper start the page activity from it, then builds
 * that activity from the recorded intent. From the page's side of the engine it sends one message
 * on each of three warmer channels and collects every reply. The browser must be set up and idled
 * before the helper is called. Both activities are torn down at the end, page first.
 */
package com.bririlin.warmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.flutter.activity.FlutterActivityHelper;
import com.alrivik.feature.flutter.activity.FlutterAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * The warmer's Flutter plugin is on the pages' engine once a Flutter page has opened (FlutterActivityHelper's page activity):
 * the page's init and route calls are answered. No controller takes them in this version (nothing calls
 * Warmer.init, which would hand the plugin its WarmerController), so each answer is an empty result.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmerPluginTest {
    /**
     * The query marks the link as a Flutter page with a module; startFlutterActivity must accept
     * it (return true) before an intent is recorded.
     */
    private static final String URL = "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list";

    @Test
    public void thePagesInitAndRouteCallsAreAnsweredOnThePagesEngine() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(FlutterActivityHelper.startFlutterActivity(browser.get(), URL));
        // Robolectric does not launch started activities itself, so the intent the browser
        // recorded is taken with getNextStartedActivity and built into the page activity, carrying
        // whatever the helper put in it.
        ActivityController<FlutterAppActivity> flutterPage = Robolectric.buildActivity(FlutterAppActivity.class,
                shadowOf(browser.get()).getNextStartedActivity()).setup();
        try {
            // Runs work the page posted during setup before its messenger is used.
            ShadowLooper.idleMainLooper();

            BinaryMessenger page = FlutterPageSide.page();
            Map<String, Object> open = new HashMap<>();
            open.put("pageName", "cloud_detail");
            open.put("arguments", new HashMap<>());
            List<Object> answers = new ArrayList<>();
            // Each method has its own BasicMessageChannel, named by the shared prefix plus the
            // method. All three send the same map, and every reply lands in one list in arrival
            // order.
            for (String call : new String[]{"onInit", "pushRoute", "popRoute"}) {
                new BasicMessageChannel<>(page, "com.bririlin.warmer.NativeApi." + call, StandardMessageCodec.INSTANCE)
                        .send(open, answers::add);
            }
            // Replies can arrive through the main looper, so it is idled before counting; 3 means
            // every channel had a handler that replied.
            ShadowLooper.idleMainLooper();
            assertEquals(3, answers.size());
            for (Object answer : answers) {
                // A reply passes only if it is a Map holding a "result" key, whatever its value;
                // on failure the reply itself is the assertion message.
                assertTrue(String.valueOf(answer), answer instanceof Map && ((Map<?, ?>) answer).containsKey("result"));
            }
        } finally {
            flutterPage.pause().stop().destroy();
            browser.pause().stop().destroy();
            // Lets the destruction callbacks run before the next test starts.
            ShadowLooper.idleMainLooper();
        }
    }
}
