package com.alrivik.feature.audio.tts.flutter;

import android.net.Uri;
import android.os.Looper;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.clouddrive.upload.service.TransferServiceHost;
import com.idlefish.flutterboost.FlutterBoost;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TTS player page's event stream, on its channel as the app registers it (FlutterInitTask, on
 * the pages' engine once a Flutter page opens, MSG_OPEN_FLUTTER_APP): while the page listens it
 * hears the novel piece the app's player takes, its states up to playing and the player's end;
 * once it has cancelled, it hears nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSEventChannelHandlerTest {
    private static final String CHANNEL = "com.bririlin.flutter/event/tts_player";
    private static final String URL = "https://audio.example/chapter1.mp3";
    /** The app's audio player page (the link the audio player's float ball opens). */
    private static final String PLAYER_PAGE = "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/audio_player";

    @Test
    public void theListeningPageHearsTheNovelPiecesStatesUntilItCancels() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TransferServiceHost.serve();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, PLAYER_PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        BinaryMessenger page = FlutterBoost.instance().getEngine().getDartExecutor().getDartSide();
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
            browser.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
