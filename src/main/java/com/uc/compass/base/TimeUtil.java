/*
 * Reads wall-clock time and the calling thread's CPU time in milliseconds. Time snapshots both
 * values plus the thread id when it is constructed, so getDelta can later report the wall-clock
 * milliseconds elapsed since then.
 */
package com.uc.compass.base;

import android.os.SystemClock;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 时间工具类
 */
public class TimeUtil {
    static {
        ReportUtil.addClassCallTime(425684923);
    }

    /**
     * 返回当前线程的 cpu 执行 time
     */
    public static final long currentThreadTime() {
        return SystemClock.currentThreadTimeMillis();
    }

    /**
     * 返回系统时间
     */
    public static final long currentTime() {
        return System.currentTimeMillis();
    }

    public static class Time {
        public long time;
        public long threadTime;
        public int threadId;

        static {
            ReportUtil.addClassCallTime(1169193671);
        }

        public Time() {
            this.time = TimeUtil.currentTime();
            this.threadTime = TimeUtil.currentThreadTime();
            this.threadId = android.os.Process.myTid();
        }

        /**
         * Compares wall-clock time only, e.g. created at 1000 and called at 1250 gives 250; a
         * system clock change in between shifts the result.
         */
        public long getDelta() {
            return TimeUtil.currentTime() - time;
        }
    }
}
