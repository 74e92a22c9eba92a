/*
 * Decides when to show the recent-navi guide bubble and records each showing in SettingModel. A
 * bubble needs the navi to be enabled, fewer than three showings so far, and at least a full day
 * since the last one. checkAndShowBubble also allows at most one showing per boot through a
 * separate flag, while tryShowBubble skips that flag. Both paths raise the shared count and
 * timestamp, so they draw on the same limit of three.
 */
package com.alrivik.feature.recent;

import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * 最近浏览 navi 引导气泡管理类
 */
public class RecentNaviBubbleHelper {


    /**
     * 检查并显示气泡
     */
    public static void checkAndShowBubble() {
        // 检查开关是否开启
        if (!RecentHelper.isRecentNaviEnabled()) {
            return;
        }

        // 检查本次启动是否已显示过
        if (isBubbleShownAfterBoot()) {
            // The flag is read from persistent settings, and nothing in this class clears it.
            return;
        }

        // 检查是否满足显示条件
        if (shouldShowBubble()) {
            showBubble();
            // The boot flag is set only when the bubble was actually shown, so a later call in the
            // same boot can still show it once the conditions are met.
            markBubbleShownAfterBoot();
        }
    }

    /**
     * 尝试显示气泡（不依赖启动标记）
     */
    public static void tryShowBubble() {
        // 检查开关是否开启
        if (!RecentHelper.isRecentNaviEnabled()) {
            return;
        }

        // 检查是否满足显示条件
        if (shouldShowBubble()) {
            // Showing through this path still raises the total count and the last-show time.
            showBubble();
        }
    }

    /**
     * 判断是否应该显示气泡：累计显示不足3次，且距上次显示已满1天
     *
     * @return true-可以显示，false-不应该显示
     */
    public static boolean shouldShowBubble() {
        long currentTime = System.currentTimeMillis();
        long oneDayInMillis = 24 * 60 * 60 * 1000L;
        // The default last time of 0 means never shown, so the first check passes on elapsed time.
        // With a count of 2 and a last showing 25 hours ago it returns true. At a count of 3 it
        // always returns false.
        return getShowCount() < 3 && currentTime - getLastShowTime() >= oneDayInMillis;
    }

    /**
     * 显示气泡
     */
    private static void showBubble() {
        // 通过 MsgDispatcher 发送显示气泡消息
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_RECENT_NAVI_GUIDE_BUBBLE);

        // 更新显示次数和最后显示时间
        incrementShowCount();
        // The count and timestamp are written right after the message is posted, not when the
        // bubble actually appears on screen.
        saveLastShowTime();
    }

    /**
     * 获取最后显示时间
     *
     * @return 最后显示时间（毫秒时间戳），0表示从未显示过
     */
    public static long getLastShowTime() {
        String key = "recent_navi_guide_bubble_last_show_time";
        return SettingModel.getInstance().getLong(key, 0L);
    }

    /**
     * 获取累计显示次数
     *
     * @return 累计显示次数
     */
    private static int getShowCount() {
        String key = "recent_navi_guide_bubble_show_count";
        return SettingModel.getInstance().getInt(key, 0);
    }

    /**
     * 判断气泡是否在本次启动后已显示过
     *
     * @return true-本次启动后已显示过，false-本次启动后未显示过
     */
    private static boolean isBubbleShownAfterBoot() {
        return SettingModel.getInstance().getBoolean("show_recent_navi_guide_bubble_after_boot", false);
    }

    /**
     * 更新显示次数
     */
    private static void incrementShowCount() {
        String key = "recent_navi_guide_bubble_show_count";
        int currentCount = SettingModel.getInstance().getInt(key, 0);
        SettingModel.getInstance().setInt(key, currentCount + 1);
    }

    /**
     * 标记气泡已显示（本次启动后）
     */
    private static void markBubbleShownAfterBoot() {
        SettingModel.getInstance().setBoolean("show_recent_navi_guide_bubble_after_boot", true);
    }

    /**
     * 保存最后显示时间
     */
    private static void saveLastShowTime() {
        long currentTime = System.currentTimeMillis();
        String key = "recent_navi_guide_bubble_last_show_time";
        SettingModel.getInstance().setLong(key, currentTime);
    }

}
