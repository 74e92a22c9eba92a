package com.alrivik.feature.audio.tts.flutter;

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
 * The TTS player page's channel, as the app registers it on the pages' engine (FlutterInitTask): the
 * page's play rate reaches the app's player, a pause while it plays no novel read aloud and a call
 * without its "data" object are answered false.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSMethodChannelHandlerTest {
    private static final String CHANNEL = "com.bririlin.flutter/method/tts_player";
    /** The app's player page (AudioFlutterHandler's full player link). */
    private static final String PLAYER_PAGE = "https://www.app-portal.example/?qk_tech=flutter&qk_biz=cloud_disk"
            + "&qk_module=/clouddrive/audio_player";

    private static Map<String, Object> withData(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        Map<String, Object> args = new HashMap<>();
        args.put("data", data);
        return args;
    }

    @Test
    public void playRateReachesThePlayerAndPauseWithoutNovelFails() {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(PLAYER_PAGE);
        try {
            assertEquals(true, FlutterPageSide.call(CHANNEL, "setPlayRate", withData("rate", 1.5)));
            assertEquals(1.5f, AudioManager.getInstance().getSpeed(), 0.001f);
            // the page plays a drive's audio on the app's player (its audio channel): no novel is read aloud
            Map<String, Object> audio = new HashMap<>();
            audio.put("url", "https://audio.example/talk.mp3");
            audio.put("fid", "f3");
            audio.put("headers", new HashMap<String, Object>());
            Map<String, Object> create = new HashMap<>();
            create.put("data", audio);
            FlutterPageSide.call("com.elmeza.flutter/method/audio", "create", create);
            assertEquals(false, FlutterPageSide.call(CHANNEL, "pause", withData("from", "page")));
            assertEquals(false, FlutterPageSide.call(CHANNEL, "resume", new HashMap<String, Object>()));
        } finally {
            AudioManager.getInstance().setSpeed(1f);
            AudioManager.getInstance().destroy();
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void floatBallCallsAreAnsweredWithoutAPlayerController() {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(PLAYER_PAGE);
        try {
            assertEquals(false, FlutterPageSide.call(CHANNEL, "showFloatBall", withData("from", "page")));
            assertEquals(false, FlutterPageSide.call(CHANNEL, "hideFloatBall", withData("from", "page")));
        } finally {
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
