/*
 * Scores storage from its own totalStorage and freeStorage fields, ignoring the info argument. The
 * result is the integer mean of a score for total size and a score for the free share, where the
 * free share is the percentage of the total that is free.
 */
package com.ali.alihadeviceevaluator.old;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 存储总容量及剩余容量分数
 */
public class HardwareStorage implements CalScore {

    public int totalStorage = 48;   // 未设置时默认48g
    public int freeStorage  = 48;

    static {
        ReportUtil.addClassCallTime(645109577);
        ReportUtil.addClassCallTime(1174830907);
    }

    public HardwareStorage() {}

    @Override
    public int getScore(HardWareInfo info) {
        // Non-positive values are overwritten in the fields themselves, so the replacement also
        // holds for later calls. Total falls back to 48 and free to 24, which also keeps the ratio
        // division below from dividing by zero.
        if (totalStorage <= 0) {
            totalStorage = 48;
        }
        if (freeStorage <= 0) {
            freeStorage = 24;
        }

        int scoreByTotel = 0;
        // Totals of 1 to 4 miss every range and reach the final branch, scoring 8, while totals of
        // 5 to 9 score 1.
        if (totalStorage >= 220) {
            scoreByTotel = 10;
        } else if (totalStorage >= 100) {
            scoreByTotel = 9;
        } else if ((totalStorage >= 80) && (totalStorage < 100)) {
            scoreByTotel = 8;
        } else if ((totalStorage >= 48) && (totalStorage < 80)) {
            scoreByTotel = 6;
        } else if ((totalStorage >= 24) && (totalStorage < 48)) {
            scoreByTotel = 5;
        } else if ((totalStorage >= 10) && (totalStorage < 24)) {
            scoreByTotel = 2;
        } else if ((totalStorage < 10) && (totalStorage >= 5)) {
            scoreByTotel = 1;
        } else {
            scoreByTotel = 8;
        }

        int scoreByFree = 0;
        // Integer math truncates: 30 free of 64 total gives 3000/64 = 46, which scores 6. A ratio
        // of 0 leaves scoreByFree at 0, and free above total gives a ratio over 100, which scores
        // 10.
        int ratio = freeStorage*100 / totalStorage;
        if (ratio >= 80) {
            scoreByFree = 10;
        } else if (ratio >= 70) {
            scoreByFree = 9;
        } else if (ratio >= 60) {
            scoreByFree = 8;
        } else if (ratio >= 50) {
            scoreByFree = 7;
        } else if ((ratio >= 40) && (ratio < 50)) {
            scoreByFree = 6;

        } else if ((ratio >= 30) && (ratio < 40)) {
            scoreByFree = 5;
        } else if ((ratio >= 20) && (ratio < 30)) {
            scoreByFree = 4;
        } else if ((ratio >= 10) && (ratio < 20)) {
            scoreByFree = 3;
        } else if ((ratio >= 5) && (ratio < 10)) {
            scoreByFree = 2;
        } else if ((ratio >= 1) && (ratio < 5)) {
            scoreByFree = 1;
        }

        // With the defaults, a total of 48 scores 6 and a ratio of 100 scores 10, giving 16/2 = 8.
        return (scoreByTotel+scoreByFree)/2;
    }
}
