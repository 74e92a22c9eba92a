/*
 * Scores totalMemory against steps that are multiples of 1024, from 1 to 10; info is not read.
 */
package com.ali.alihadeviceevaluator.old;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HardwareTotalMemory implements CalScore {

    static {
        ReportUtil.addClassCallTime(1776327147);
        ReportUtil.addClassCallTime(1174830907);
    }

    public HardwareTotalMemory()
    {
        totalMemory = 0;
    }

    public long totalMemory = 0;

    @Override
    public int getScore(HardWareInfo info) {

        // Example: 3500 lies between 3*1024 = 3072 and 4096 and scores 7. Below 512, including the
        // constructor's 0, the method returns 8.
        if(totalMemory >= 6*1024) {
            return 10;
        } else if (totalMemory >= 4*1024) {
            return 9;
        } else if  (totalMemory >= 3*1024) {
            return 7;
        } else if  (totalMemory >= 2*1024) {
            return 5;
        } else if  (totalMemory >= 1*1024) {
            return 3;
        } else if  (totalMemory >= 0.5*1024) {
            return 1;
        }
        return 8;   // 小于512时按8分处理
    }
}
