package com.bririlin.flutter;

import android.content.Intent;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.activity.FlutterActivityHelper;
import com.alrivik.feature.flutter.activity.FlutterAppActivity;
import com.alrivik.feature.video.VideoStateBroadcast;
import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.bririlin.flutter.method.event.EventHandler;
import com.bririlin.flutter.method.jsspi.JsMethodCallHandler;
import com.idlefish.flutterboost.FlutterBoost;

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
 * answer comes back to the page (here the SDK's permission check refuses the bridge's address: no
 * permission list is served), and a call by another name is refused at once; the video player's
 * events reach the pages over the event channel ("com.bririlin.flutter/event").
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageChannelsTest {
    private static final String URL = "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list";

    @Test
    public void aPageJsApiCallReachesTheJsSdkAndItsAnswerComesBack() {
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
        jsApi.invokeMethod(JsMethodCallHandler.METHOD_NAME, args, recorder(answers));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error 2 JsApi call failed!"), answers);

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
