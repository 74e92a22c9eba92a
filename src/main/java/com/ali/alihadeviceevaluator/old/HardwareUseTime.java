/*
 * Turns elapsed time since a directory's last change into whole 30-day months, and maps the month
 * count to a score.
 */
package com.ali.alihadeviceevaluator.old;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 机器使用时间分数
 */
// 以/sdcard/Android目录的修改时间估算已使用的月数；目录不存在时默认7分
public class HardwareUseTime implements CalScore {

    static {
        ReportUtil.addClassCallTime(46738244);
        ReportUtil.addClassCallTime(1174830907);
    }

    public HardwareUseTime()
    {
    }

    @Override
    public int getScore(HardWareInfo info) {

        float score = 7;
        long useMonth = 0;

        try {
            File f = new File("/sdcard/Android/");
            if (f.exists()) {
                long t = f.lastModified();
                long n = System.currentTimeMillis() - t;
                // Math.abs makes a timestamp in the future count the same as one in the past. Both
                // divisions truncate, first to whole days and then to 30-day months.
                useMonth = (Math.abs(n) / (24 * 60 * 60 * 1000) / 30);
                // Over 100 months scores 5, and 51 to 100 months score 0. Up to 50 months loses
                // 0.2 per month: 12 months gives 10 - 2.4 = 7.6, which rounds to 8.
                if (useMonth > 100) {
                    score  = 5;
                } else if (useMonth > 50) {
                    score = 0;
                } else {
                    score = 10 - useMonth * 0.2f;
                    score = Math.round(score);
                }

            }
        } catch (Throwable e) {
        }

        // Every branch leaves a whole number, so the cast loses nothing. Any Throwable in the
        // lookup leaves the score at 7.
        int retscore = (int)score;
        if(retscore < 0) {
            retscore = 5;
        }
        return retscore;
    }
}
