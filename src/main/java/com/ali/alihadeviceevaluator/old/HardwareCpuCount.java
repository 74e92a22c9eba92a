/*
 * Maps the core count from HardWareInfo to a score from 2 to 10, and returns 0 when info is null.
 */
package com.ali.alihadeviceevaluator.old;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 核心数(Core)分数
 */
public class HardwareCpuCount implements CalScore {
    static {
        ReportUtil.addClassCallTime(728238446);
        ReportUtil.addClassCallTime(1174830907);
    }

    @Override
    public int getScore(HardWareInfo info) {
        int score = 0;
        if(info == null) {
            return  0;
        }

        int coreNum = info.cpuCount;
        // Example: 6 cores hit the ">= 6" branch and score 8, and 3 cores score 4. Once coreNum is
        // at least 2 and below 4, the final ">= 2" branch is the only case left.
        if(coreNum < 2) {
            score = 2;
        } else if (coreNum >= 16) {
            score = 10;
        } else if (coreNum >= 8) {
            score = 9;
        } else if (coreNum >= 6) {
            score = 8;
        } else if (coreNum >= 4) {
            score = 6;
        } else if (coreNum >= 2) {
            score = 4;
        }

        return score;
    }
}
