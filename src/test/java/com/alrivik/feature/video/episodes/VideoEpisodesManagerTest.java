/*
 * Reports a three-episode list for a page through the manager's JS entry, then a one-episode list
 * for the same page, and then asks for the page's list. The callback is expected to have run once
 * by the time requestEpisodeList2 returns, and to carry the three-episode list.
 */
package com.alrivik.feature.video.episodes;

import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The episodes a page reports through its JS are kept for the page when there are more than one; a
 * later report of a single episode leaves the kept list as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEpisodesManagerTest {

    /**
     * Builds one source named site with count episodes at pageUrl?ep=1 through pageUrl?ep=count,
     * wrapped in a mutable list.
     */
    private static List<EpisodesInfo> episodes(String pageUrl, int count) {
        EpisodesInfo info = new EpisodesInfo();
        info.source = "site";
        for (int i = 1; i <= count; i++) {
            EpisodesItemInfo item = new EpisodesItemInfo();
            item.name = "ep" + i;
            item.url = pageUrl + "?ep=" + i;
            info.episodes.add(item);
        }
        return new ArrayList<>(Collections.singletonList(info));
    }

    @Test
    public void aLaterSingleEpisodeReportKeepsThePagesList() {
        String page = "https://video.example/series/7";
        VideoEpisodesManager manager = VideoEpisodesManager.getInstance();
        manager.onJsEpisodesReceived(page, "https://video.example/7.mp4", "ep1", "mp4", episodes(page, 3), false);
        // Uses the same page and video URL as the first report; only the episode count differs.
        manager.onJsEpisodesReceived(page, "https://video.example/7.mp4", "ep1", "mp4", episodes(page, 1), false);

        List<List<EpisodesInfo>> results = new ArrayList<>();
        // The callback only collects the list; success and pageUrl go unchecked.
        manager.requestEpisodeList2(page, "https://video.example/7.mp4", "ep1", (success, pageUrl, list) -> results.add(list));
        assertEquals(1, results.size());
        assertEquals(3, results.get(0).get(0).episodes.size());
    }
}
