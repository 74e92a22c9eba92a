/*
 * Singleton front end to WebsiteRecordDao for per-host website records. addOrUpdateRecord reduces
 * a URL to its host and creates or updates that host's record. The other methods delete or query
 * records by host, some of them asynchronously, or hand back visit summaries since a given time
 * for ranking.
 */
package com.alrivik.feature.recent.website;

import android.text.TextUtils;

import com.alrivik.feature.recent.website.db.WebsiteRecord;
import com.alrivik.feature.recent.website.db.WebsiteRecordDao;
import com.alrivik.feature.recent.website.db.WebsiteVisitSummary;
import com.ucweb.common.util.network.URLUtil;

import java.util.List;

public class WebsiteRecordManager {
    private static final String logTag = "WebsiteRecordMgr";

    public static WebsiteRecordManager getInstance() {
        return RecordManagerHolder.getInstance();
    }

    public void addOrUpdateRecord(String title, String url, boolean isTitle) {
        // debug message is built but never output
        new StringBuilder().append("addOrUpdateWebsiteRecord -> title=").append(title).append(" url=").append(url)
                .append(" updateTitleOnly=").append(isTitle);

        // Empty URLs and URLs without a host are ignored, since records are keyed by host.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String host = URLUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return;
        }

        WebsiteRecord record = WebsiteRecordDao.getInstance().findRecord(host);
        if (record == null) {
            // A new record gets the same time as its first and last visit and is always stored as
            // a visit, whatever isTitle says.
            long now = System.currentTimeMillis();
            record = new WebsiteRecord();
            record.setHost(host);
            record.setLastVisitUrl(url);
            record.setLastVisitTitle(title);
            record.setFirstVisitTime(now);
            record.setLastVisitTime(now);
            WebsiteRecordDao.getInstance().addVisitAsync(record);
        } else {
            record.setLastVisitTime(System.currentTimeMillis());
            record.setLastVisitUrl(url);
            record.setLastVisitTitle(title);
            // For a known host, isTitle sends the update through addRecordAsync instead of
            // addVisitAsync; the last time, URL and title are updated either way.
            if (isTitle) {
                WebsiteRecordDao.getInstance().addRecordAsync(record);
            } else {
                WebsiteRecordDao.getInstance().addVisitAsync(record);
            }
        }
    }

    public void clearAllRecords() {
        WebsiteRecordDao.getInstance().deleteAllRecords();
    }

    public void purgeRecords() {
        WebsiteRecordDao.getInstance().deleteExpiredRecordsAsync();
    }

    /**
     * The argument is passed unchanged as the host key and deleted asynchronously;
     * removeRecordByKey does the same synchronously.
     */
    public void removeRecordByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebsiteRecordDao.getInstance().deleteByHostAsync(url);
    }

    public void removeRecordByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        WebsiteRecordDao.getInstance().deleteByHost(key);
    }

    /**
     * Takes a list of hosts and passes it through to the DAO.
     */
    public List<WebsiteRecord> getRecordsByUrls(List<String> hosts) {
        return WebsiteRecordDao.getInstance().getRecordsByHosts(hosts);
    }

    public List<WebsiteRecord> getAllRecords() {
        return WebsiteRecordDao.getInstance().getAllRecords();
    }

    public List<WebsiteVisitSummary> getVisitSummariesSince(long time) {
        return WebsiteRecordDao.getInstance().getVisitSummariesSince(time);
    }

    /**
     * Private so that only the holder creates the instance.
     */
    private WebsiteRecordManager() {
    }

    private static class RecordManagerHolder {
        private static final WebsiteRecordManager instance = new WebsiteRecordManager();

        static WebsiteRecordManager getInstance() {
            return instance;
        }
    }
}
