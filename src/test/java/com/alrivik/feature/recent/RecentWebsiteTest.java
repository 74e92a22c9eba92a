package com.alrivik.feature.recent;

import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.feature.recent.website.RecentWebsiteHelper;
import com.alrivik.feature.recent.website.WebsiteRecordManager;
import com.alrivik.feature.recent.website.db.WebsiteRecord;
import com.alrivik.feature.recent.website.db.WebsiteRecordDao;
import com.alrivik.feature.recent.website.db.WebsiteVisitSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A visited site is saved per host and day, and listed among the recent sites once its weight
 * (days x 1.5 + visits x 1.0, no CMS config) reaches the threshold of 5.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentWebsiteTest {

    @Test
    public void visitsAreSavedAndTheFrequentSiteIsListed() throws Exception {
        WebsiteRecordManager manager = WebsiteRecordManager.getInstance();
        for (int i = 1; i <= 4; i++) {
            manager.addOrUpdateRecord("示例 " + i, "https://www.example.com/page" + i, false);
            awaitVisits("www.example.com", i);
        }
        manager.addOrUpdateRecord("其他", "https://other.example.org/", false);
        awaitVisits("other.example.org", 1);

        List<RecentWebsiteItem> items = RecentWebsiteHelper.getRecentItems(10);
        // one day and one visit (2.5) stays under the threshold
        assertEquals(1, items.size());
        RecentWebsiteItem item = items.get(0);
        assertEquals("www.example.com", item.getDomain());
        assertEquals("https://www.example.com/page4", item.getUrl());
        assertEquals("示例 4", item.getItemTitle());
        assertEquals(5.5, item.getWeight(), 1e-9);

        manager.removeRecordByKey("www.example.com");
        assertTrue(RecentWebsiteHelper.getRecentItems(10).isEmpty());
    }

    private static void awaitVisits(String host, int count) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // the visit is counted in the site's row, then in its day row
            WebsiteRecord record = WebsiteRecordDao.getInstance().findRecord(host);
            List<WebsiteVisitSummary> summaries = WebsiteRecordManager.getInstance().getVisitSummariesSince(0);
            if (record != null && record.getVisitCount() == count && summaries != null) {
                for (WebsiteVisitSummary summary : summaries) {
                    if (host.equals(summary.getHost()) && summary.getTotalVisitCount() == count) {
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("visit " + count + " of " + host + " not saved");
    }
}
