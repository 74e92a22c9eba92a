package com.alrivik.feature.clouddrive.sniffer;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sniffer's deep sniff: a video page is loaded in a hidden web view, and the video that the
 * page plays (its address reported with the page as referer) is the page's result, handed to every
 * caller that asked for that page.
 */
@RunWith(RobolectricTestRunner.class)
public class SniffDeepTest {

    @Test
    public void videoPageYieldsItsVideo() {
        String page = "https://video.example/play/1";
        List<SnifferItem> results = new ArrayList<>();
        SniffDeepManager.getInstance().requestDeepSniff(page, results::add);
        // a second caller for the same page joins the running sniff
        SniffDeepManager.getInstance().requestDeepSniff(page, results::add);

        // a video of another page is no result of this one
        SniffDeepManager.getInstance().addVideoItem("https://cdn.example/other.mp4", "https://video.example/play/2", "x");
        assertEquals(0, results.size());

        SniffDeepManager.getInstance().addVideoItem("https://cdn.example/v/1.m3u8", page, "Episode 1");
        assertEquals(2, results.size());
        assertSame(results.get(0), results.get(1));
        SnifferItem item = results.get(0);
        assertEquals(SnifferItem.Type.VIDEO, item.type);
        assertEquals("https://cdn.example/v/1.m3u8", item.url);
        assertEquals(page, item.pageUrl);
        assertEquals("Episode 1", item.title);
    }

    @Test
    public void cancelledSniffsHandTheirPlacesToTheQueuedOne() {
        SniffDeepManager manager = SniffDeepManager.getInstance();
        SnifferSection pages = new SnifferSection();
        pages.type = SnifferItem.Type.VIDEO_PAGE;
        List<SnifferItem> running = new ArrayList<>();
        for (int i = 0; i < SnifferHelper.getMaxDeepSniffCount(); i++) {
            SnifferItem page = new SnifferItem();
            page.type = SnifferItem.Type.VIDEO_PAGE;
            page.pageUrl = "https://video.example/running/" + i;
            manager.requestDeepSniff(page.pageUrl, item -> { });
            running.add(page);
        }
        pages.addItems(running);
        // every place is taken, so this page waits
        List<SnifferItem> results = new ArrayList<>();
        manager.requestDeepSniff("https://video.example/queued", results::add);

        // the user closes the running pages' sniffs: the queued page's sniff starts and, its page
        // giving no video before the load time runs out, answers with none
        SnifferData data = new SnifferData();
        List<SnifferSection> sections = new ArrayList<>();
        sections.add(pages);
        data.addSections(sections);
        manager.cancelSniffItems(data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SnifferHelper.getLoadTimeout() + 1));

        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
