/*
 * Scores the GL version stored in glVersion from 3 to 10; the info argument is unused, and the 2.0
 * default scores 3 if never changed.
 */
package com.ali.alihadeviceevaluator.old;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Open GL版本
 */
public class HardwareOpenGL implements CalScore {
    public float glVersion = 2.0f;

    static {
        ReportUtil.addClassCallTime(409954956);
        ReportUtil.addClassCallTime(1174830907);
    }

    public HardwareOpenGL() {}

    @Override
    public int getScore(HardWareInfo info) {
        int score = 0;

        // Examples: 3.1 scores 7, 4.0 scores 9 and anything above 4.0 scores 10. Versions below
        // 2.0 fall through to the last branch and score 8.
        if (glVersion > 4.0) {
            score = 10;
        } else if (glVersion >= 4.0) {
            score = 9;
        } else if (glVersion >= 3.2f) {
            score = 8;
        } else if (glVersion >= 3.1f) {
            score = 7;
        } else if (glVersion >= 3.0) {
            score = 6;
        } else if (glVersion >= 2.0) {
            score = 3;
        } else {
            score = 8;
        }

        return score;
    }
}
