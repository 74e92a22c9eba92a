/*
 * Decides whether a navigation widget's bubble may be shown, and animates its appearance and
 * disappearance. Eligibility comes from the widget's bubble data: non-empty text, a start/end
 * window, and a show count below its display limit. shouldDisplayBubble adds a cooldown measured
 * from the last recorded show time. That time is held in a static field and mirrored in shared
 * preferences by recordShowTime, so callers must record each show for the cooldown to take effect.
 * A separate static flag says whether any bubble is on screen, and it changes only through
 * setBubbleVisible.
 */
package com.alrivik.feature.navigation.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.sdk.cms.utils.SystemUtil;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.string.StringUtils;

/**
 * 导航气泡辅助类
 * 
 * 提供导航气泡业务相关的通用能力：
 * 1. 数据预填充 - 为目标填充空的气泡占位数据
 * 2. 动画效果 - 淡入/淡出动画
 * 3. 冷却期 - 管理气泡显示冷却期
 * 4. 数据校验 - 判断是否应该显示气泡
 * 
 */
public class NavigationBubbleHelper {

    /** 气泡动画回调 */
    public interface AnimationCallback {
        void onAnimationEnd();
    }

    /** 上次显示气泡的时间戳key */
    private static final String LAST_SHOW_TIME_KEY = "navi_bubble_last_show_time";

    /** 默认气泡显示间隔（分钟） */
    private static final int DEFAULT_INTERVAL_MINUTES = 10;

    /** 内存中缓存的上次显示时间 */
    private static long lastShowTime = 0;

    /** 当前是否有气泡显示 */
    private static boolean bubbleVisible = false;

    /**
     * 为WidgetInfo填充气泡默认值
     * <p>
     * 以空字符串填充各项气泡数据
     */
    public static void fillBubbleDefaults(WidgetInfo widget) {
        // A null widget is ignored, so callers can pass lookup results directly.
        if (widget == null) {
            return;
        }
        // 气泡基础数据
        widget.addBubbleInfo("bubble_display_count", "");
        widget.addBubbleInfo("bubble_display_time", "");
        widget.addBubbleInfo("bubble_content_text", "");
        widget.addBubbleInfo("bubble_title_icon_path", "");
        widget.addBubbleInfo("bubble_title_icon_path", "");
        widget.addBubbleInfo("bubble_jump_link", "");
        widget.addBubbleInfo("bubble_had_show_count", "");
        widget.addBubbleInfo("bubble_mid", "");
        // The start and end times stay empty here, so isWithinValidTime rejects a widget that
        // holds only these defaults.
        widget.addBubbleInfo("bubble_starttime", "");
        widget.addBubbleInfo("bubble_endtime", "");
        widget.addBubbleInfo("bubble_data_id", "");
    }

    /**
     * 播放气泡出现的淡入动画
     *
     * @param contentView 气泡视图
     * @param iconView 图标视图
     */
    public static void playFadeInAnimation(View contentView, View iconView) {
        // Both views are required; if either is missing, nothing animates.
        if (contentView == null || iconView == null) {
            return;
        }

        // contentView 淡入动画
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        // The slide starts 8 dp above the resting position and ends at 0, so the view drops into
        // place while its alpha rises from 0 to 1.
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(contentView, "translationY",
                -ResHelper.dpToPx(8f), 0f);

        // iconView 相同动画
        ObjectAnimator fadeIn2 = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f);
        ObjectAnimator slideDown2 = ObjectAnimator.ofFloat(iconView, "translationY",
                -ResHelper.dpToPx(8f), 0f);

        // All four animators run together over 300 ms, which keeps the bubble content and its icon
        // in step.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeIn, slideDown, fadeIn2, slideDown2);
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    /**
     * 播放气泡消失的淡出动画
     *
     * @param contentView 气泡视图
     * @param iconView 图标视图
     * @param animationCallback 动画完成回调
     */
    public static void playFadeOutAnimation(View contentView, View iconView, final AnimationCallback animationCallback) {
        // If either view is missing, the method returns before starting anything and the callback
        // is not invoked.
        if (contentView == null || iconView == null) {
            return;
        }

        // iconView 向下移动1px
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        // The cast requires the icon's layout params to be FrameLayout.LayoutParams. The top
        // margin grows by one pixel on each call and is not restored here.
        layoutParams.topMargin += 1;
        iconView.setLayoutParams(layoutParams);

        // contentView 淡出动画
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        // The fade-out slides up 6 dp, slightly less than the 8 dp drop used by the fade-in.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(contentView, "translationY",
                0f, -ResHelper.dpToPx(6f));

        // iconView 相同动画
        ObjectAnimator fadeOut2 = ObjectAnimator.ofFloat(iconView, "alpha", 1f, 0f);
        ObjectAnimator slideUp2 = ObjectAnimator.ofFloat(iconView, "translationY",
                0f, -ResHelper.dpToPx(6f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOut, slideUp, fadeOut2, slideUp2);
        animatorSet.setDuration(300L);
        // Only the end event is forwarded to the caller. A null callback is allowed, in which case
        // the animation simply runs.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * 检查气泡是否在冷却期内（基于上次显示时间）
     *
     * @param widget 导航数据
     * @return 如果在冷却期内返回true，即不应显示气泡
     */
    public static boolean isInCooldown(WidgetInfo widget) {
        // A null widget is treated as not being in cooldown.
        if (widget == null) {
            return false;
        }

        // 从SP中读取上次显示时间
        if (lastShowTime == 0) {
            // Zero in memory means the time has not been loaded yet, so the persisted value is
            // read once. After recordShowTime, the in-memory copy is used directly.
            lastShowTime = SharedPreferencesUtil.getLong(LAST_SHOW_TIME_KEY, 0L);
        }

        // Still zero means no show was ever recorded, so no cooldown applies.
        if (lastShowTime == 0) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastShowTime;

        // The interval is the widget's bubble_display_interval in minutes, and defaults to 10.
        int intervalMinutes = widget.getIntBubbleInfo("bubble_display_interval", DEFAULT_INTERVAL_MINUTES);
        // Multiplying by a long literal keeps the product in long arithmetic. For example, 10
        // minutes gives 600000 ms, so a show recorded 5 minutes ago (elapsed 300000) is still in
        // cooldown.
        long intervalMs = intervalMinutes * 60000L;

        // 如果间隔时间小于等于0，使用10秒
        if (intervalMs <= 0) {
            // A zero or negative configured interval falls back to 10 seconds rather than turning
            // the cooldown off.
            intervalMs = 10000L;
        }

        return elapsed < intervalMs;
    }

    /**
     * 显示时间是否在配置的有效期内
     *
     * @param widget 导航数据
     * @return 如果在有效期内返回true
     */
    private static boolean isWithinValidTime(WidgetInfo widget) {
        if (widget == null) {
            return false;
        }
        // Both values are parsed as long timestamps and compared with
        // SystemUtil.currentTimeSeconds(), so they must be stored in that same unit.
        String startTimeStr = widget.getBubbleInfo("bubble_starttime");
        String endTimeStr = widget.getBubbleInfo("bubble_endtime");

        // If the start or the end is missing, the bubble has no valid window and is rejected.
        if (!StringUtils.isNotEmpty(startTimeStr) || !StringUtils.isNotEmpty(endTimeStr)) {
            return false;
        }
        try {
            long startTime = Long.parseLong(startTimeStr);
            long endTime = Long.parseLong(endTimeStr);
            long currentTime = SystemUtil.currentTimeSeconds();
            // The window is half-open: with start 100 and end 200, time 100 passes and time 200
            // fails.
            return currentTime >= startTime && currentTime < endTime;
        } catch (Exception e) {
            // A non-numeric value is reported through Should.fail, and the bubble is treated as
            // outside its window.
            Should.fail(e.getMessage());
            return false;
        }
    }
    
    /**
     * 获取当前气泡是否可见
     */
    public static boolean isBubbleVisible() {
        // The flag is process-wide and reflects only what callers last passed to setBubbleVisible.
        return bubbleVisible;
    }

    /**
     * 设置当前时候有气泡显示
     */
    public static void setBubbleVisible(boolean visible) {
        bubbleVisible = visible;
    }

    /**
     * 是否是可点击的气泡
     */
    public static boolean isClickableBubble(WidgetInfo widget) {
        if (widget == null) {
            return false;
        }
        // A clickable bubble needs a jump link, and it must also pass the same eligibility checks
        // used for display.
        String linkStr = widget.getBubbleInfo("bubble_jump_link");
        if (StringUtils.isEmpty(linkStr)) {
            return false;
        }
        return isBubbleEligible(widget);
    }

    /**
     * 数据是否合格可以显示气泡
     */
    public static boolean isBubbleEligible(WidgetInfo widget) {
        if (widget == null) {
            return false;
        }
        boolean eligible = false;
        // Without content text, eligibility stays false and no further checks run.
        String contentText = widget.getBubbleInfo("bubble_content_text");
        if (StringUtils.isNotEmpty(contentText)) {
            // An expired or unset time window rejects the bubble before the counts are read.
            if (!isWithinValidTime(widget)) {
                NaviBubbleLog.log("已经过了配置时间");
                return false;
            }
            int hadShowCount = widget.getIntBubbleInfo("bubble_had_show_count", 0);
            int displayCount = widget.getIntBubbleInfo("bubble_display_count", 0);

            // This branch only logs; it does not change the result.
            if (hadShowCount > 100) {
                NaviBubbleLog.log("已经被点击过");
            }

            // The bubble qualifies while it has been shown fewer times than its limit. With a
            // limit of 3, show counts 0 to 2 pass and 3 fails; a limit of 0 or less never
            // qualifies.
            if (displayCount > 0 && hadShowCount < displayCount) {
                eligible = true;
            }
        }
        return eligible;
    }

    /**
     * 判断是否应该显示气泡
     *
     * @param widget 导航数据
     * @return 如果应该显示气泡返回true
     */
    public static boolean shouldDisplayBubble(WidgetInfo widget) {
        // Eligibility is checked first, so the cooldown and its possible shared-preferences read
        // are consulted only for eligible bubbles.
        if (isBubbleEligible(widget)) {
            return !isInCooldown(widget);
        }
        return false;
    }

    /**
     * 记录气泡已显示（更新上次显示时间）
     */
    public static void recordShowTime() {
        // Both the in-memory time and the persisted copy are updated. The cooldown therefore holds
        // in this process and is reloaded by isInCooldown when the static field starts at zero
        // again.
        lastShowTime = System.currentTimeMillis();
        SharedPreferencesUtil.putLong(LAST_SHOW_TIME_KEY, lastShowTime);
    }

}
