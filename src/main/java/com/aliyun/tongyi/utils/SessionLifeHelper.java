/*
 * Holds session counters and the time a session was last left, all in static fields shared across
 * the process; enterSession reports whether that absence exceeded thirty minutes.
 */
package com.aliyun.tongyi.utils;

import com.aliyun.tongyi.beans.SessionBean;

import java.util.List;

/**
 * 用于控制session的生命周期
 * 记录上一次退出这个session的时间等
 */
@Deprecated
public class SessionLifeHelper {
    public static List<SessionBean> sessionList;
    public static int historySessionIndex = 0;

    public static int MAX_CONVERSATIONS = 10;//最大对话轮数
    public static int MAX_AUDIO_CONVERSATIONS = 10;//最大对话轮数
    private static final long TIME_INTERVAL = 1800000;// 30 * 60 * 1000
    public static int conversationTimes = 0;
    public static int conversationTimesInCreating = 0;
    public static int audioConversationTimes = 0;
    private static long lastSessionLeaveTime;

    public static void leaveSession() {
        lastSessionLeaveTime = System.currentTimeMillis();
    }

    /**
     * Returns false if no leave was ever recorded; otherwise true only when more than 1,800,000 ms
     * have passed, so leave time T and entry at T+1,800,001 gives true, while exactly T+1,800,000
     * gives false.
     */
    public static boolean enterSession() {
        if (lastSessionLeaveTime == 0) {
            return false;
        } else {
            return System.currentTimeMillis() - lastSessionLeaveTime > TIME_INTERVAL;
        }
    }

    /**
     * Leaves conversationTimesInCreating and the last leave time unchanged.
     */
    public static void removeAllStates() {
        sessionList = null;
        conversationTimes = 0;
        historySessionIndex = 0;
        audioConversationTimes = 0;
    }
}
