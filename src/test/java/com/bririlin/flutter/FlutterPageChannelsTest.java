package com.bririlin.flutter;

import android.content.Intent;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.activity.FlutterActivityHelper;
import com.alrivik.feature.flutter.activity.FlutterAppActivity;
import com.alrivik.feature.video.VideoStateBroadcast;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.bririlin.flutter.method.NotificationHandler;
import com.bririlin.flutter.method.event.EventHandler;
import com.bririlin.flutter.method.jsspi.JsMethodCallHandler;
import com.idlefish.flutterboost.FlutterBoost;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter module's channels that the app registers with the pages' engine: a page's JS API call
 * ("com.bririlin.flutter/method/jsapi") goes through the module's bridge to the browser's JS SDK, whose
 * handler runs (flutter.exitPage tells the Flutter windows to close) and whose answer comes back to
 * the page, and a call by another name is refused at once; the video player's
 * events reach the pages over the event channel ("com.bririlin.flutter/event"), and the browser's JS
 * events (a desktop widget added) reach a listening page over the notification channel.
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

        MethodChannel jsApi = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartSide(),
                JsMethodCallHandler.METHOD_CHANNEL);
        List<String> answers = new ArrayList<>();
        Map<String, Object> args = new HashMap<>();
        args.put("method", "flutter.exitPage");
        args.put("args", "{}");
        int[] exits = new int[1];
        INotify observer = (id, message) -> exits[0]++;
        NotificationCenter.getInstance().register(observer, NotificationDef.N_EXIT_FLUTTER_PAGE);
        try {
            jsApi.invokeMethod(JsMethodCallHandler.METHOD_NAME, args, recorder(answers));
            // the handler runs on the JS SDK's worker; its answer is posted to the main thread
            for (int i = 0; i < 200 && (answers.isEmpty() || exits[0] == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            NotificationCenter.getInstance().unregisterAll(observer);
        }
        assertEquals(List.of("success "), answers);
        assertEquals(1, exits[0]);

        answers.clear();
        jsApi.invokeMethod("invoke", args, recorder(answers));
        assertEquals(List.of("error Invalid methodName methodName should be jsApiInvoke"), answers);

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
        new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartSide(), EventHandler.CHANNEL_NAME)
                .setMethodCallHandler((call, result) -> {
                    heard.add(call.method);
                    result.success(null);
                });
        VideoStateBroadcast player = new VideoStateBroadcast();
        player.onStart(null);
        player.onComplete(null);
        assertEquals(List.of("VideoPlay_onStart", "VideoPlay_onComplete"), heard);

        FlutterBoost.instance().getEngine().getDartExecutor().getDartSide().setMessageHandler(EventHandler.CHANNEL_NAME, null);
        page.pause().stop().destroy();
        browser.pause().stop().destroy();
    }

    @Test
    public void theBrowsersJsEventsReachAListeningPageOverTheNotificationChannel() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FlutterActivityHelper.startFlutterActivity(browser.get(), URL));
        ActivityController<FlutterAppActivity> page = Robolectric.buildActivity(FlutterAppActivity.class,
                shadowOf(browser.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BinaryMessenger dartSide = FlutterBoost.instance().getEngine().getDartExecutor().getDartSide();
        // the page's first JS API call makes it one of the JS SDK's page hosts
        Map<String, Object> args = new HashMap<>();
        args.put("method", "flutter.none");
        args.put("args", "{}");
        new MethodChannel(dartSide, JsMethodCallHandler.METHOD_CHANNEL).invokeMethod(JsMethodCallHandler.METHOD_NAME, args, recorder(new ArrayList<>()));

        List<String> heard = new ArrayList<>();
        dartSide.setMessageHandler(NotificationHandler.EVENT_CHANNEL, (message, reply) ->
                StandardMethodCodec.INSTANCE.decodeEnvelope(message, recorder(heard)));
        dartSide.send(NotificationHandler.EVENT_CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)));
        try {
            // the desktop widget SDK's broadcast once a widget is added (BaseWidgetManager.widgetAdd)
            browser.get().sendBroadcast(new Intent("com.bririlin.desk.widget.action")
                    .putExtra("quark.desk.widget.cmd.key", "quark.desk.widget.cmd.add")
                    .putExtra("quark.desk.widget.typeId.key", "widget_scan_4x2"));
            for (int i = 0; i < 200 && heard.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, heard.size());
            JSONObject event = new JSONObject(heard.get(0).substring("success ".length()));
            assertEquals("QKEVT_GLOBAL_AppWidgetSuccess", event.getString("name"));
            assertEquals("widget_scan_4x2", new JSONObject(event.getString("object")).getString("widget_type"));
        } finally {
            dartSide.setMessageHandler(NotificationHandler.EVENT_CHANNEL, null);
            page.pause().stop().destroy();
            browser.pause().stop().destroy();
        }
    }

    private static MethodChannel.Result recorder(List<String> answers) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add("success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        };
    }
}
