package com.alrivik.feature.audio.tts.flutter;

import android.net.Uri;
import android.os.Looper;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.player.AudioManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TTS player page's event stream, on its channel as the app registers it (FlutterInitTask):
 * while the page listens it hears the novel piece the app's player takes, its states up to playing
 * and the player's end; once it has cancelled, it hears nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSEventChannelHandlerTest {
    private static final String CHANNEL = "com.bririlin.flutter/event/tts_player";
    private static final String URL = "https://audio.example/chapter1.mp3";

    @Test
    public void theListeningPageHearsTheNovelPiecesStatesUntilItCancels() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        new EventChannel(engine.getDartExecutor(), CHANNEL).setStreamHandler(TTSEventChannelHandler.getInstance());
        BinaryMessenger page = engine.getDartExecutor().getDartSide();
        List<JSONObject> events = new ArrayList<>();
        page.setMessageHandler(CHANNEL, (message, reply) -> StandardMethodCodec.INSTANCE.decodeEnvelope(message, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                try {
                    events.add(new JSONObject((String) result));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                throw new AssertionError(errorCode);
            }

            @Override
            public void notImplemented() {
            }
        }));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL),
                new HashMap<>()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        page.send(CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)));
        try {
            AudioPlayBean bean = new AudioPlayBean();
            bean.setReaderType(AudioPlayBean.READER_TYPE_NOVEL_TTS);
            bean.setUrl(URL);
            bean.setTitle("第一章");
            AudioManager.getInstance().play(bean);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("updatePlayItem", events.get(0).getString("event_type"));
            assertEquals("第一章", events.get(0).getJSONObject("data").getString("title"));
            List<Integer> states = new ArrayList<>();
            for (JSONObject event : events) {
                if ("updatePlayState".equals(event.getString("event_type"))) {
                    states.add(event.getJSONObject("data").getInt("state"));
                }
            }
            assertTrue(String.valueOf(states), states.contains(2));

            AudioManager.getInstance().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("exitPlayer", events.get(events.size() - 1).getString("event_type"));

            page.send(CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", null)));
            int heard = events.size();
            AudioManager.getInstance().play(bean);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(heard, events.size());
        } finally {
            page.send(CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", null)));
            AudioManager.getInstance().destroy();
            ShadowMediaPlayer.resetStaticState();
        }
    }
}
