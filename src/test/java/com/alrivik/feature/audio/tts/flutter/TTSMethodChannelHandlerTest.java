package com.alrivik.feature.audio.tts.flutter;

import com.alrivik.feature.audio.player.AudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;

/**
 * The TTS player page's channel: the page's play rate reaches the app's player, a pause with no
 * novel being read aloud and a call without its "data" object are answered false.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSMethodChannelHandlerTest {
    private final Object[] answer = new Object[1];
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object value) {
            answer[0] = value;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer[0] = errorCode;
        }

        @Override
        public void notImplemented() {
            answer[0] = "not implemented";
        }
    };

    @After
    public void tearDown() {
        AudioManager.getInstance().setSpeed(1f);
    }

    private static Map<String, Object> withData(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        Map<String, Object> args = new HashMap<>();
        args.put("data", data);
        return args;
    }

    @Test
    public void playRateReachesThePlayerAndPauseWithoutNovelFails() {
        TTSMethodChannelHandler handler = new TTSMethodChannelHandler();
        handler.onMethodCall(new MethodCall("setPlayRate", withData("rate", 1.5)), result);
        assertEquals(true, answer[0]);
        assertEquals(1.5f, AudioManager.getInstance().getSpeed(), 0.001f);

        handler.onMethodCall(new MethodCall("pause", withData("from", "page")), result);
        assertEquals(false, answer[0]);

        answer[0] = null;
        handler.onMethodCall(new MethodCall("resume", new HashMap<String, Object>()), result);
        assertEquals(false, answer[0]);
    }
}
