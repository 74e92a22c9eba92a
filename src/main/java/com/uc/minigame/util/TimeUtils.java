/*
 * Tells whether a stored timestamp falls on a different calendar day than now. It compares year
 * and day-of-year in the default time zone.
 */
package com.uc.minigame.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;

public class TimeUtils {
    static {
        ReportUtil.addClassCallTime(1949572150);
    }

    /**
     * 从上次系统时间到现在，是否跨天
     *
     * @param lastTime 上次系统时间
     * @return 是否跨天
     */
    public static boolean isDateChanged(long lastTime) {
        // Zero counts as no recorded time, so it always reports a change.
        if (lastTime == 0) {
            return true;
        }

        Calendar nowTime = Calendar.getInstance();
        int nowDay = nowTime.get(Calendar.DAY_OF_YEAR);// 获取当前是哪一天
        int nowYear = nowTime.get(Calendar.YEAR);
        nowTime.setTimeInMillis(lastTime);
        int targetDay = nowTime.get(Calendar.DAY_OF_YEAR);
        int targetYear = nowTime.get(Calendar.YEAR);
        // The year is checked first because day-of-year repeats across years. A time at 23:59 and
        // now at 00:01 the next day give true, although only two minutes passed.
        if (nowYear != targetYear) {
            return true;
        }
        if (nowDay != targetDay) {
            return true;
        }
        return false;
    }
}
