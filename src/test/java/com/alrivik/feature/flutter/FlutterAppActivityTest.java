package com.alrivik.feature.flutter;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.activity.FlutterActivityHelper;
import com.alrivik.feature.flutter.activity.FlutterAppActivity;
import com.alrivik.feature.flutter.plugin.us.UsCallHandler;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterContainerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Flutter url opens its page (FlutterAppActivity) the way FlutterActivityHelper starts it; the page's
 * view is attached to the shared engine, a method call from the page reaches the channel's handler and
 * is answered, and the back key (no Dart route left) closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterAppActivityTest {
    private static final String URL = "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list";

    @Test
    public void flutterUrlOpensItsPageWhoseChannelsAnswerAndBackClosesIt() {
        // pages other tests left open in the shared engine stay; this page's container must go
        int containersBefore = FlutterContainerManager.instance().getContainerSize();
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FlutterActivityHelper.startFlutterActivity(browser.get(), URL));
        Intent started = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(FlutterAppActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FlutterAppActivity> page = Robolectric.buildActivity(FlutterAppActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FlutterAppActivity activity = page.get();
        assertEquals(URL, activity.getContainerUrl());
        NewFlutterViewWrapper wrapper = (NewFlutterViewWrapper) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        FlutterView flutterView = (FlutterView) wrapper.getChildAt(0);
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        assertSame(engine, flutterView.getAttachedFlutterEngine());
        assertEquals(URL, FlutterContainerManager.instance().getTopContainer().getUrl());

        // the channel as the app registers it (FlutterInitTask), called from the page's side
        new MethodChannel(engine.getDartExecutor(), UsCallHandler.METHOD_CHANNEL).setMethodCallHandler(new UsCallHandler());
        Map<String, Object> args = new HashMap<>();
        args.put("key", "flutter_test_absent_key");
        args.put("defVal", "7");
        args.put("valType", "int");
        assertEquals(7, FlutterPageSide.call(UsCallHandler.METHOD_CHANNEL, UsCallHandler.GET_CD_PARAM, args));
        engine.getDartExecutor().setMessageHandler(UsCallHandler.METHOD_CHANNEL, null);

        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        page.pause().stop().destroy();
        browser.pause().stop().destroy();
        assertNotNull(engine);
        assertEquals(containersBefore, FlutterContainerManager.instance().getContainerSize());
    }
}
