package com.bririlin.flutter;

import android.content.Intent;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.flutter.activity.FlutterActivityHelper;
import com.alrivik.feature.flutter.activity.FlutterAppActivity;
import com.alrivik.feature.video.VideoStateBroadcast;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.bririlin.flutter.method.event.EventHandler;
import com.bririlin.flutter.method.jsspi.JsMethodCallHandler;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter module's channels that the app registers with the pages' engine: a page's JS API call
 * ("com.bririlin.flutter/method/jsapi") goes through the module's bridge to the browser's JS SDK, whose
 * handler runs (flutter.exitPage tells the Flutter windows to close) and whose answer comes back to
 * the page, and a call by another name is refused at once; the video player's
 * events reach the pages over the event channel ("com.bririlin.flutter/event"). (The browser's JS events reach
 * a listening page over the notification channel in AppWidgetAddLinkTest: a desktop widget added.)
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageChannelsTest {
    private static final String URL = "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list";

    @Test
    public void aPageJsApiCallReachesTheJsSdkAndItsAnswerComesBack() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the browser's JS API handlers, as its web window controller registers them before a first window
        JavascriptInjection.getInstance().preload();
        assertTrue(FlutterActivityHelper.startFlutterActivity(browser.get(), URL));
        Intent started = shadowOf(browser.get()).getNextStartedActivity();
        ActivityController<FlutterAppActivity> page = Robolectric.buildActivity(FlutterAppActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Object> args = new HashMap<>();
        args.put("method", "flutter.exitPage");
        args.put("args", "{}");
        int[] exits = new int[1];
        INotify observer = (id, message) -> exits[0]++;
        NotificationCenter.getInstance().register(observer, NotificationDef.N_EXIT_FLUTTER_PAGE);
        java.util.concurrent.atomic.AtomicReference<Object> answer;
        try {
            answer = FlutterPageSide.callLater(JsMethodCallHandler.METHOD_CHANNEL, JsMethodCallHandler.METHOD_NAME, args);
            // the handler runs on the JS SDK's worker; its answer is posted to the main thread
            for (int i = 0; i < 200 && ("unanswered".equals(answer.get()) || exits[0] == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            NotificationCenter.getInstance().unregisterAll(observer);
        }
        assertEquals("", answer.get());
        assertEquals(1, exits[0]);

        assertEquals("error Invalid methodName: methodName should be jsApiInvoke",
                FlutterPageSide.call(JsMethodCallHandler.METHOD_CHANNEL, "invoke", args));

        page.pause().stop().destroy();
        browser.pause().stop().destroy();
    }

    @Test
    public void theVideoPlayersEventsReachThePagesOverTheEventChannel() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FlutterActivityHelper.startFlutterActivity(browser.get(), URL));
        ActivityController<FlutterAppActivity> page = Robolectric.buildActivity(FlutterAppActivity.class,
                shadowOf(browser.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> heard = new ArrayList<>();
        new MethodChannel(FlutterPageSide.page(), EventHandler.CHANNEL_NAME)
                .setMethodCallHandler((call, result) -> {
                    heard.add(call.method);
                    result.success(null);
                });
        VideoStateBroadcast player = new VideoStateBroadcast();
        player.onStart(null);
        player.onComplete(null);
        assertEquals(List.of("VideoPlay_onStart", "VideoPlay_onComplete"), heard);

        FlutterPageSide.page().setMessageHandler(EventHandler.CHANNEL_NAME, null);
        page.pause().stop().destroy();
        browser.pause().stop().destroy();
    }
}
