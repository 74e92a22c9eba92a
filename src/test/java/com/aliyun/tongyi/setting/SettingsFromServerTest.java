/*
 * Starts one server for the whole class and points the app at it through the system property
 * tongyi.server.url, then checks two pages that fill themselves from that server. Each test builds
 * its activity and calls waitFor, which sleeps and advances the main looper in rounds until a
 * condition holds, so loaded content has time to reach the views. The find helper walks the view
 * tree to reach a row by its visible text.
 */
package com.aliyun.tongyi.setting;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.mine.bean.TtsItemBean;
import com.aliyun.tongyi.setting.bean.ConfigBean;
import com.aliyun.tongyi.setting.view.CurrentSettingActivity;
import com.aliyun.tongyi.setting.view.VoiceTimbreActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings that come from the server: the voices to pick from, and the rows with news. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromServerTest {
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        // The property is overwritten with what start returns, so every page built later reads
        // that address; this has to run before any test builds a page.
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The voice page lists the server's voices; the one tapped is handed back when the page closes. */
    @Test
    @SuppressWarnings("unchecked")
    public void voicePageListsTheServersVoicesAndHandsBackThePickedOne() throws Exception {
        VoiceTimbreActivity page = Robolectric.buildActivity(VoiceTimbreActivity.class).setup().get();
        RecyclerView official = page.findViewById(R.id.recyclerOfficial);
        // The list stays empty until the server's voices arrive, so the count below is taken only
        // after the wait.
        waitFor(() -> find(official, "沉稳男声") != null);
        assertEquals(4, official.getAdapter().getItemCount());
        View voice = find(official, "沉稳男声");
        // The matched TextView need not be the clickable view, so the loop climbs parents until it
        // reaches the one with a click listener, the row itself.
        while (!voice.hasOnClickListeners()) {
            voice = (View) voice.getParent();
        }
        voice.performClick();
        // Leaving through back is what sets the result: RESULT_OK and the tapped ConfigBean under
        // EXTRA_TTS_TIMBRE.
        page.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The extra comes back as a Serializable, and this cast is why the method suppresses
        // unchecked warnings.
        ConfigBean<TtsItemBean> picked = (ConfigBean<TtsItemBean>) shadowOf(page).getResultIntent()
                .getSerializableExtra(VoiceTimbreActivity.EXTRA_TTS_TIMBRE);
        assertEquals("voice-steady", picked.getCode());
        assertEquals("沉稳男声", picked.getName());
    }

    /** On a phone that has not seen the privacy notice of the server, its row shows the news dot. */
    @Test
    public void privacyRowShowsTheDotOfANoticeNotSeen() throws Exception {
        CurrentSettingActivity page = Robolectric.buildActivity(CurrentSettingActivity.class).setup().get();
        View dot = page.findViewById(R.id.v_privacy_point);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null. contentEquals compares against the CharSequence, so styled text still
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 100 rounds, and each round sleeps 50 ms of real time and advances
        // the looper by 100 ms. That gives up to 5 s real and 10 s looper time, and it stops early
        // once the condition holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, so one that never holds fails the
        // test here.
        assertTrue(done.getAsBoolean());
    }
}
