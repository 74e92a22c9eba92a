/*
 * Holds one task's parsed stat values and orders tasks by diffJiffy, largest first.
 */
package com.taobao.monitor.performance.cpu;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskStat implements Comparable<TaskStat> {

    static {
        ReportUtil.addClassCallTime(909509718);
    }

    /**
     * 总大小
     */
    public int bufferSize;
    /**
     * task文件的内容
     */
    public byte[] origin;
    /**
     * 任务id号
     */
    public long id;
    /**
     * 任务的名字
     */
    public String name = "";
    /**
     * 任务的状态
     */
    public String stat = "_";
    /**
     * 执行过程中花费的jiffy
     */
    public long utime = -1;

    /**
     * 执行过程中花费的jiffy
     */
    public long stime = -1;

    /**
     * 执行过程中花费的jiffy
     */
    public long cutime = -1;

    /**
     * 执行过程中花费的jiffy
     */
    public long cstime = -1;

    public boolean newAddFlag = false;

    public long diffJiffy = -1;

    /**
     * Every time field starts at -1, so a stat never filled in sums to -4 rather than 0.
     */
    public long getJiffies() {
        return utime + stime + cutime + cstime;
    }

    @Override
    public int compareTo(@NonNull TaskStat another) {
        if (this.diffJiffy > another.diffJiffy) {
            return -1;
        } else if (this.diffJiffy == another.diffJiffy) {
            return 0;
        } else {
            return 1;
        }
    }
}
