package com.alrivik.feature.picsearch.stat;

import com.alrivik.business.stat.StatAgent;

/** The statistics of a search by picture from a page: started, succeeded, failed (and why), or its picture not saved. */
public class PicViewStat {
    public static void statSearchStart() {
        StatAgent.onEvent("pic_search", "start");
    }

    public static void statSearchSuccess() {
        StatAgent.onEvent("pic_search", "success");
    }

    public static void statSearchFail(String reason) {
        StatAgent.onEvent("pic_search", "fail", "reason", reason);
    }

    public static void statSaveFail(String reason) {
        StatAgent.onEvent("pic_search", "save_fail", "reason", reason);
    }
}
