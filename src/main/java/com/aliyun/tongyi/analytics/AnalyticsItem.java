/*
 * One named timing record: wall-clock start and end in milliseconds, the order it was added within
 * its stage, and how many repeated starts it saw.
 */
package com.aliyun.tongyi.analytics;

import androidx.annotation.NonNull;

public class AnalyticsItem {

    public String name;

    public long startTime = 0;

    public long endTime = 0;

    public int pos; // 保存该节点的添加顺序，输出日志时，按照调用点的顺序输出

    public  int handleCount; // 重复 start 的次数

    public AnalyticsItem(String name, int pos) {
        this.name = name;
        this.pos = pos;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        endTime = System.currentTimeMillis();
    }

    /**
     * Before end is called endTime is 0, so the result is negative.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public void handleCount() {
        handleCount ++;
    }

    @Override
    public @NonNull String toString() {
        // handleCount counts only repeats, so starting twice gives 1 and is hidden, while starting
        // three times gives 2 and prints hc = 2.
        return "p = " + pos + ", n = " + name + ", " + "cost = " + (endTime - startTime) + (handleCount > 1? ", hc = " +handleCount : "");
    }
}
