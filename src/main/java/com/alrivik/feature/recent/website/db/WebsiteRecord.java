/*
 * Data holder for one row of the website_visit table, which keeps one row per host with running
 * totals and the most recent visit. WebsiteRecordDao builds it from cursor rows on reads and reads
 * its fields to fill ContentValues on writes.
 */
package com.alrivik.feature.recent.website.db;

public class WebsiteRecord {
    private int id;
    private String host;
    /**
     * Ignored on every DAO write: a new host is stored with 1, and an existing row either keeps
     * its stored count or gets that count plus one.
     */
    private int visitCount;
    /**
     * Written from the caller's value on both insert and update, so the stored value is whatever
     * the latest write passed in.
     */
    private long firstVisitTime;
    /**
     * deleteExpiredRecords compares this against its cutoff, and getRecordsByHosts sorts by it
     * newest first.
     */
    private long lastVisitTime;
    private String lastVisitUrl;
    private String lastVisitTitle;

    public long getFirstVisitTime() {
        return firstVisitTime;
    }

    public String getHost() {
        return host;
    }

    public int getId() {
        return id;
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public String getLastVisitTitle() {
        return lastVisitTitle;
    }

    public String getLastVisitUrl() {
        return lastVisitUrl;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setFirstVisitTime(long firstVisitTime) {
        this.firstVisitTime = firstVisitTime;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public void setLastVisitTitle(String lastVisitTitle) {
        this.lastVisitTitle = lastVisitTitle;
    }

    public void setLastVisitUrl(String lastVisitUrl) {
        this.lastVisitUrl = lastVisitUrl;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    @Override
    public String toString() {
        return "WebsiteRecord{" +
                "id=" + id +
                ", host='" + host + '\'' +
                ", visitCount=" + visitCount +
                ", firstVisitTime=" + firstVisitTime +
                ", lastVisitTime=" + lastVisitTime +
                ", lastVisitUrl='" + lastVisitUrl + '\'' +
                ", lastVisitTitle='" + lastVisitTitle + '\'' +
                '}';
    }
}
