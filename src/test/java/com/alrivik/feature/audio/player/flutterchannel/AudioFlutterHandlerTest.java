package com.alrivik.feature.audio.player.flutterchannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;

/**
 * The Flutter audio page's native player channel, registered on the engine's messenger as the app
 * registers it: a format is playable unless the Apollo black list names it, a create call without an
 * address is refused and one with an address is taken (Apollo play type), a call without data is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioFlutterHandlerTest {
    private static final String CHANNEL = "com.elmeza.flutter/method/audio";

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(FlutterEngine engine, String method, Map<String, Object> data) {
        Map<String, Object> args = new HashMap<>();
        if (data != null) {
            args.put("data", data);
        }
        Object[] answer = new Object[1];
        new MethodChannel(engine.getDartExecutor().getDartSide(), CHANNEL).invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return (Map<String, Object>) answer[0];
    }

    @Test
    public void theAudioChannelChecksFormatsAndCreateCalls() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        AudioFlutterHandler.getInstance().register(engine.getDartExecutor());

        Map<String, Object> format = new HashMap<>();
        format.put("format", "audio/mpeg");
        assertEquals("true", call(engine, "getPlayable", format).get("result"));
        assertEquals(false, call(engine, "getPlayable", new HashMap<>()).get("result"));

        Map<String, Object> headers = new HashMap<>();
        headers.put("Cookie", "c=1");
        Map<String, Object> create = new HashMap<>();
        create.put("headers", headers);
        create.put("url", "");
        assertEquals(false, call(engine, "create", create).get("result"));
        create.put("url", "https://audio.example/a.mp3");
        create.put("fid", "f1");
        Map<String, Object> created = call(engine, "create", create);
        assertEquals("true", created.get("result"));
        assertEquals(1, ((Number) created.get("pl_type")).intValue());

        assertEquals(false, call(engine, "pause", null).get("result"));
    }
}
