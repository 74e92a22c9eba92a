/*
 * Data holder for one row of the per-day visit table: a host, the day it belongs to and that
 * host's visit count for that day. WebsiteRecordDao fills it from a cursor in findDayRecord and
 * reads visitCount to write back the count plus one.
 */
package com.alrivik.feature.recent.website.db;

/**
 * 按照每日对网站的访问记录
 */
public class WebsiteDayRecord {
    private int id;
    private String host;
    /**
     * Holds the value RecentHelper.getTodayStartMillis() returned when the row was written, so
     * lookups must pass that same value to match.
     */
    private long date;
    private int visitCount;

    public long getDate() {
        return date;
    }

    public String getHost() {
        return host;
    }

    public int getId() {
        return id;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    @Override
    public String toString() {
        return "WebsiteDayRecord{" +
                "id=" + id +
                ", host='" + host + '\'' +
                ", date=" + date +
                ", visitCount=" + visitCount +
                '}';
    }
}
