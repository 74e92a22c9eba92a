/*
 * Plays a novel piece on the app's player singleton while a page-side listener collects the TTS
 * event channel, then reads the collected JSON strings. The piece's item must come first and a
 * state 2 must appear. Destroying the player must end the stream with exitPlayer, and after the
 * listener cancels, a second play must add nothing. The main looper is idled before each read so
 * posted events have arrived.
 */
package com.alrivik.feature.audio.tts.flutter;

import android.net.Uri;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.flutter.FlutterPageSide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TTS player page's event stream, on the channel the app registers with the pages' engine
 * (FlutterInitTask, as a page opens): while the page listens it hears the novel piece the app's
 * player takes, its states up to playing and the player's end; once it has cancelled, it hears
 * nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSEventChannelHandlerTest {
    private static final String CHANNEL = "com.bririlin.flutter/event/tts_player";
    /** The app's player page (AudioFlutterHandler's full player link). */
    private static final String PLAYER_PAGE = "https://www.app-portal.example/?qk_tech=flutter&qk_biz=cloud_disk"
            + "&qk_module=/clouddrive/audio_player";
    /**
     * Must match the address registered with the shadow player at 255 and the bean's url at 261,
     * or the shadow player has no media info for the piece.
     */
    private static final String URL = "https://audio.example/chapter1.mp3";

    @Test
    public void theListeningPageHearsTheNovelPiecesStatesUntilItCancels() throws Exception {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(PLAYER_PAGE);
        List<Object> heard = new ArrayList<>();
        // Gives the piece a 60000 ms length and no preparation delay, so the shadow player
        // prepares it when its queued tasks run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL),
                new HashMap<>()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Listening starts before play, so the first event, updatePlayItem, is captured rather
        // than missed.
        FlutterPageSide.listen(CHANNEL, heard);
        try {
            AudioPlayBean bean = new AudioPlayBean();
            bean.setReaderType(AudioPlayBean.READER_TYPE_NOVEL_TTS);
            bean.setUrl(URL);
            bean.setTitle("第一章");
            AudioManager.getInstance().play(bean);
            shadowOf(Looper.getMainLooper()).idle();

            List<JSONObject> events = new ArrayList<>();
            for (Object event : heard) {
                // Each heard event is a JSON string; the cast fails if the channel sends anything
                // else.
                events.add(new JSONObject((String) event));
            }
            assertEquals("updatePlayItem", events.get(0).getString("event_type"));
            assertEquals("第一章", events.get(0).getJSONObject("data").getString("title"));
            List<Integer> states = new ArrayList<>();
            for (JSONObject event : events) {
                // Only updatePlayState events carry a state, and state 2 may follow others, so the
                // check searches the whole list rather than one position.
                if ("updatePlayState".equals(event.getString("event_type"))) {
                    states.add(event.getJSONObject("data").getInt("state"));
                }
            }
            assertTrue(String.valueOf(states), states.contains(2));

            AudioManager.getInstance().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the last event is checked, because destroying the player may send other events
            // before exitPlayer.
            assertEquals("exitPlayer", new JSONObject((String) heard.get(heard.size() - 1)).getString("event_type"));

            FlutterPageSide.cancel(CHANNEL);
            // This snapshot is taken after cancel, so replaying the same bean must leave the count
            // unchanged.
            int count = heard.size();
            AudioManager.getInstance().play(bean);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(count, heard.size());
        } finally {
            // Cancels again so the listener is dropped even when an assertion fails before 284;
            // cancelling twice is expected on the passing path.
            FlutterPageSide.cancel(CHANNEL);
            AudioManager.getInstance().destroy();
            // Clears the registered media info so later tests start without this piece.
            ShadowMediaPlayer.resetStaticState();
            browser.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
