/*
 * Enumerates date ranges, each pairing an identifier string with a Chinese display label. Callers
 * can read either string, and valueOfCode maps a label back to its constant.
 */
package com.alibaba.aes.autolog.bean;

/**
 * 日期状态
 */
public enum DateType {
    /**
     * 今天
     */
    TODAY("TODAY", "今天"),
    /**
     * 昨天
     */
    YESTERDAY("YESTERDAY", "昨天"),
    /**
     * 本周
     */
    WEEK("WEEK", "本周"),
    /**
     * 上周
     */
    LAST_WEEK("LAST_WEEK", "上周"),
    /**
     * 本月
     */
    MONTH("MONTH", "本月"),
    /**
     * 上月
     */
    LAST_MONTH("LAST_MONTH", "上月"),
    /**
     * 近7天-包含今天
     */
    RECENT_7_DAYS("RECENT_7_DAYS", "近7天"),
    /**
     * 近14天-包含今天
     */
    RECENT_14_DAYS("RECENT_14_DAYS", "近14天"),
    /**
     * 近30天-包含今天
     */
    RECENT_30_DAYS("RECENT_30_DAYS", "近30天"),
    /**
     * 近90天-包含今天
     */
    RECENT_90_DAYS("RECENT_90_DAYS", "近90天"),
    /**
     * 近7天-不含今天
     */
    RECENT_7_DAYS_NO_TODAY("RECENT_7_DAYS_NO_TODAY", "近7天(不包含今天)"),
    /**
     * 近14天-不含今天
     */
    RECENT_14_DAYS_NO_TODAY("RECENT_14_DAYS_NO_TODAY", "近14天(不包含今天)"),
    /**
     * 近30天-不含今天
     */
    RECENT_30_DAYS_NO_TODAY("RECENT_30_DAYS_NO_TODAY", "近30天(不包含今天)"),
    /**
     * 近90天-不含今天
     */
    RECENT_90_DAYS_NO_TODAY("RECENT_90_DAYS_NO_TODAY", "近90天(不包含今天)");

    private String status;
    private String desc;

    /**
     * Returns text identical to name() for every constant.
     */
    public String status() {
        return this.status;
    }

    public String desc() {
        return this.desc;
    }

    DateType(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * Matches on the display label, not on the status string, so valueOfCode("今天") yields TODAY
     * while valueOfCode("TODAY") yields null. A null argument also returns null, since equals is
     * called on the stored label.
     */
    public static DateType valueOfCode(String desc) {
        DateType[] databases = DateType.values();
        for (DateType database : databases) {
            if (database.desc().equals(desc)) {
                return database;
            }
        }
        return null;
    }
}
