/*
 * Points VpsClient at a local HTTP server through the tongyi.server.url system property, then
 * makes two dependent requests: the episode list for an episode page, and the video of one listed
 * episode. Each callback writes into a one-slot array that waitFor polls, so the asynchronous
 * answers are read back on the test thread.
 */
package com.alrivik.feature.video.vps;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sniffer's episode request (SnifferHandler.requestVpsEpisodes): the show's episodes, then an episode page's video. */
@RunWith(RobolectricTestRunner.class)
public class VpsClientTest {
    private AppStandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the address start returns is what the
        // property hands to the client.
        server = new AppStandInServer(0);
        System.setProperty("tongyi.server.url", server.start());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test reaches a stopped
        // server through it.
        System.clearProperty("tongyi.server.url");
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each round
     * so anything posted to it runs; on timeout it returns quietly and leaves the failure to the
     * caller's assertion.
     */
    private static void waitFor(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void episodePageAnswersItsShowAndEachEpisodeItsVideo() throws Exception {
        // Success stores the list and failure stores the VpsError in the same slot, so the
        // instanceof check below tells them apart and prints the error if it fails.
        Object[] episodes = new Object[1];
        VpsClient.getInstance().requestEpisodesInfo("https://www.rr.tv/show/Seaside/ep3.html", new IVpsEpisodesInfoCallback() {
            @Override
            public void onVpsRequestSuccess(@NonNull List<EpisodesInfo> episodesInfo) {
                episodes[0] = episodesInfo;
            }

            @Override
            public void onVpsRequestFailure(VpsError vpsError) {
                episodes[0] = vpsError;
            }
        });
        waitFor(episodes);
        assertTrue(String.valueOf(episodes[0]), episodes[0] instanceof List);
        EpisodesInfo show = (EpisodesInfo) ((List<?>) episodes[0]).get(0);
        assertEquals("Seaside", show.title);
        // The requested page is ep3.html, so the third entry, index 2, is expected as the current
        // page, and the fifth, index 4, is named "5".
        assertEquals(10, show.episodes.size());
        EpisodesItemInfo fifth = show.episodes.get(4);
        assertEquals("5", fifth.name);
        assertEquals("https://www.rr.tv/show/Seaside/ep5.html", fifth.url);
        assertTrue(show.episodes.get(2).curpage);

        Object[] video = new Object[1];
        VpsClient.getInstance().requestEpisodesVideoInfo(fifth.url, new IVpsEpisodesVideoInfoCallback() {
            @Override
            public void onVpsRequestSuccess(String title, @NonNull ArrayList<String> videos) {
                video[0] = title + " " + videos;
            }

            @Override
            public void onVpsRequestFailure(VpsError vpsError) {
                video[0] = vpsError;
            }
        });
        waitFor(video);
        assertNotNull(video[0]);
        // The port changes with each run, which is why the address is checked as a prefix and a
        // suffix rather than as a whole.
        assertTrue(String.valueOf(video[0]), String.valueOf(video[0]).startsWith("Seaside [http://127.0.0.1:"));
        assertTrue(String.valueOf(video[0]), String.valueOf(video[0]).endsWith("/vps/play/www.rr.tv/show/Seaside/ep5.html.m3u8]"));
    }
}
