/*
 * Decides when to send the AI-navigation guide-bubble message, throttled by three values in
 * SettingModel: a show count, the last show time and an after-boot flag. onAppBoot and onAppResume
 * both require AI navigation to be enabled. The boot path also skips the lite version and runs
 * only while the after-boot flag is unset. A show needs fewer than three earlier shows and at
 * least 24 hours since the last one. showBubble sends the message, then increments the count and
 * records the time, so the next check sees the updated values.
 */
package com.alrivik.feature.navigation.intelligence;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class IntelligenceNaviBubbleHelper {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 24小时时间间隔 24 * 60 * 60 * 1000
     */
    private static final long ONE_DAY_INTERVAL = 86400000L;

    /**
     * 最大显示次数
     */
    private static final int MAX_SHOW_COUNT = 3;

    /**
     * 上次展示时间的key
     */
    private static final String KEY_LAST_SHOW_TIME = "intelligencet_navi_guide_bubble_last_show_time";

    /**
     * 展示次数的key
     */
    private static final String KEY_SHOW_COUNT = "intelligencet_navi_guide_bubble_show_count";

    /**
     * boot时是否展示的key
     */
    private static final String KEY_SHOW_AFTER_BOOT = "show_intelligence_navi_guide_bubble_after_boot";

    static {
        ReportUtil.addClassCallTime(514893363);
    }

    /**
     * 检查引导Bubble展示条件
     * @return boolean 是否满足展示条件
     */
    private static boolean shouldShowBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        // For example, count 2 with the last show 25 hours ago passes, while count 3 fails
        // whatever the time. A never-shown state reads a last time of 0, so the elapsed time is
        // the whole epoch time and passes. A clock set earlier than the stored time gives a
        // negative gap, which fails.
        long currentTime = System.currentTimeMillis();
        return getShowCount() < MAX_SHOW_COUNT && currentTime - getLastShowTime() >= ONE_DAY_INTERVAL;
    }

    /**
     * 获取当前显示次数
     */
    private static int getShowCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        // A missing key reads as 0, so a fresh install starts with three shows available.
        return SettingModel.getInstance().getInt(KEY_SHOW_COUNT, 0);
    }

    /**
     * boot启动后是否显示过一次
     */
    private static boolean hasShownAfterBoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return SettingModel.getInstance().getBoolean(KEY_SHOW_AFTER_BOOT, false);
    }

    /**
     * 获取上次显示时间
     * @return 上次显示时间 兜底值0 表示未显示过
     */
    private static long getLastShowTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Long) surgeon.surgeon$dispatch("10", new Object[0]);
        }
        return SettingModel.getInstance().getLong(KEY_LAST_SHOW_TIME, 0L);
    }

    /**
     * 累加显示次数
     */
    private static void incrementShowCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[0]);
            return;
        }
        // The count is reread from storage rather than cached, then stored as that value plus one.
        int newCount = SettingModel.getInstance().getInt(KEY_SHOW_COUNT, 0) + 1;

        SettingModel.getInstance().setInt(KEY_SHOW_COUNT, newCount);
    }

    private static void markShownAfterBoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[0]);
            return;
        }
        SettingModel.getInstance().setBoolean(KEY_SHOW_AFTER_BOOT, true);
    }

    /**
     * 显示引导Bubble
     */
    private static void showBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // The message is sent first, and the count and time are recorded right after it, whatever
        // the receiver does with the message.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_INTELLIGENCE_NAVI_GUIDE_BUBBLE);
        incrementShowCount();
        recordLastShowTime();
    }

    public static void onAppBoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        // 判断是否是极速版 如果是则不展示
        if (VersionHelper.isLiteVersion()) {
            return;
        }
        // AI 导航未开启时不展示
        if (!NaviHelper.isAiNaviEnabled()) {
            return;
        }
        // 判断是否在boot后已经展现过一次
        if (!hasShownAfterBoot() && shouldShowBubble()) {
            showBubble();
            markShownAfterBoot();
        }
    }

    public static void onAppResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        // AI 导航未开启时不展示
        if (!NaviHelper.isAiNaviEnabled()) {
            return;
        }

        // Resume skips the lite-version and after-boot checks, so only the count and the 24-hour
        // gap limit it. A resume right after a boot-time show waits a day, because
        // recordLastShowTime has just run.
        if (shouldShowBubble()) {
            showBubble();
        }
    }

    /**
     * 记录最后展示时间
     */
    private static void recordLastShowTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[0]);
            return;
        }
        // Wall-clock time, the same clock that shouldShowBubble compares against.
        long now = System.currentTimeMillis();

        SettingModel.getInstance().setLong(KEY_LAST_SHOW_TIME, now);
    }

}
