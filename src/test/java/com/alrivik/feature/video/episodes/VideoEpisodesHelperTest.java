package com.alrivik.feature.video.episodes;

import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The page's episode is found in the series lists: by its address and title first, then by its
 * address alone, only in the current source's list when one is given; the lists handed out are copies.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEpisodesHelperTest {

    private static EpisodesItemInfo item(String name, String url) {
        EpisodesItemInfo item = new EpisodesItemInfo();
        item.name = name;
        item.title = name;
        item.url = url;
        return item;
    }

    private static EpisodesInfo list(String source, EpisodesItemInfo... items) {
        EpisodesInfo info = new EpisodesInfo();
        info.source = source;
        info.episodes = Arrays.asList(items);
        return info;
    }

    @Test
    public void findsThePageEpisodeStrictlyThenByAddress() {
        EpisodesInfo a = list("a", item("ep1", "http://a/1"), item("ep2", "http://a/2"));
        EpisodesInfo b = list("b", item("ep2", "http://b/2"));
        List<EpisodesInfo> lists = VideoEpisodesHelper.cloneEpisodes(Arrays.asList(a, b));

        EpisodesInfo found = VideoEpisodesHelper.findMatchingEpisodes("HTTP://A/2", null, "ep2", lists, null, null);
        assertSame(lists.get(0), found);
        assertTrue(found.episodes.get(1).curpage);
        assertFalse(a.episodes.get(1).curpage);

        // A title that matches no episode falls back to the address alone.
        EpisodesInfo byAddress = VideoEpisodesHelper.findMatchingEpisodes("http://b/2", null, "other", lists, null, null);
        assertSame(lists.get(1), byAddress);

        // With a current source, the other sources' lists are not searched.
        assertNull(VideoEpisodesHelper.findMatchingEpisodes("http://a/1", null, "ep1", lists, b, null));
        assertNull(VideoEpisodesHelper.findMatchingEpisodes("http://a/1", null, "ep1", null, null, null));
    }
}
