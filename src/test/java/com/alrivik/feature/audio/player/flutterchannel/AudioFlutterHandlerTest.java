package com.alrivik.feature.audio.player.flutterchannel;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.flutter.FlutterPageSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The Flutter audio page's native player channel, as the app registers it on the pages' engine
 * (FlutterInitTask, as the page opens): a format is playable unless the Apollo black list names it,
 * a create call without an address is refused and one with an address is taken (Apollo play type),
 * a call without data is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioFlutterHandlerTest {
    private static final String CHANNEL = "com.elmeza.flutter/method/audio";
    /** The app's player page (AudioFlutterHandler's full player link), whose Dart code calls the channel. */
    private static final String PLAYER_PAGE = "https://www.app-portal.example/?qk_tech=flutter&qk_biz=cloud_disk"
            + "&qk_module=/clouddrive/audio_player";

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String method, Map<String, Object> data) {
        Map<String, Object> args = new HashMap<>();
        if (data != null) {
            args.put("data", data);
        }
        return (Map<String, Object>) FlutterPageSide.call(CHANNEL, method, args);
    }

    @Test
    public void theAudioChannelChecksFormatsAndCreateCalls() {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(PLAYER_PAGE);
        try {
            Map<String, Object> format = new HashMap<>();
            format.put("format", "audio/mpeg");
            assertEquals("true", call("getPlayable", format).get("result"));
            assertEquals(false, call("getPlayable", new HashMap<>()).get("result"));

            Map<String, Object> headers = new HashMap<>();
            headers.put("Cookie", "c=1");
            Map<String, Object> create = new HashMap<>();
            create.put("headers", headers);
            create.put("url", "");
            assertEquals(false, call("create", create).get("result"));
            create.put("url", "https://audio.example/a.mp3");
            create.put("fid", "f1");
            Map<String, Object> created = call("create", create);
            assertEquals("true", created.get("result"));
            assertEquals(1, ((Number) created.get("pl_type")).intValue());

            assertEquals(false, call("pause", null).get("result"));
        } finally {
            AudioManager.getInstance().destroy();
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void unregisteringTheSystemPlayerIsAnswered() {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(PLAYER_PAGE);
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("data", new HashMap<String, Object>());
            Object answer = FlutterPageSide.call("com.bririlin.flutter/method/qkaudio", "unregisterSystemPlayer", args);
            assertEquals("true", ((Map<?, ?>) answer).get("result"));
        } finally {
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
