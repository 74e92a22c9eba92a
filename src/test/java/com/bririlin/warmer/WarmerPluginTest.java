package com.bririlin.warmer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/** The warmer's Flutter plugin: the page's route calls reach the controller, and a page to preheat is sent to the page. */
@RunWith(RobolectricTestRunner.class)
public class WarmerPluginTest {

    @Test
    public void routeCallsReachTheControllerAndPreheatReachesThePage() {
        Context context = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(context);
        WarmerPlugin plugin = new WarmerPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, engine, engine.getDartExecutor()));
        List<String> calls = new ArrayList<>();
        plugin.setControllerDelegate(new IControllerDelegate() {
            @Override public void addOptions(Collection<WarmerOptions> options) { }
            @Override public void hasShownPage(Messages.FlutterWarmerApi.Reply<Boolean> callback) { }
            @Override public void onInit() { calls.add("init"); }
            @Override public void popRoute(String pageName, Map<Object, Object> params) { calls.add("pop " + pageName); }
            @Override public void pushRoute(String pageName, Map<Object, Object> params) { calls.add("push " + pageName + " " + params.get("fid")); }
        });

        BinaryMessenger page = engine.getDartExecutor().getDartSide();
        Map<String, Object> open = new HashMap<>();
        open.put("pageName", "cloud_detail");
        Map<String, Object> args = new HashMap<>();
        args.put("fid", "f1");
        open.put("arguments", args);
        new BasicMessageChannel<>(page, "com.bririlin.warmer.NativeApi.pushRoute", StandardMessageCodec.INSTANCE).send(open, reply -> { });
        new BasicMessageChannel<>(page, "com.bririlin.warmer.NativeApi.popRoute", StandardMessageCodec.INSTANCE).send(open, reply -> { });
        assertEquals(List.of("push cloud_detail f1", "pop cloud_detail"), calls);

        List<Object> preheated = new ArrayList<>();
        new BasicMessageChannel<>(page, "com.bririlin.warmer.FlutterApi.startPreheat", StandardMessageCodec.INSTANCE)
                .setMessageHandler((message, reply) -> preheated.add(((Map<?, ?>) message).get("pageName")));
        plugin.sendPageEvent("cloud_list", new HashMap<>());
        assertEquals(List.of("cloud_list"), preheated);
    }
}
