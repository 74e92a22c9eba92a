/*
 * Drives two sniffer tips shown while a video plays in a web window: a freeze tip, shown as a
 * toolbar banner or a float-bar bubble, and a speed bubble that shows a share of the cache speed.
 * onPlayStart arms a delayed check. When the check fires, the CMS switches pick the banner, the
 * bubble or nothing. Closing the banner by timeout or by its close button can then lead on to the
 * bubble. Both bubbles share the page layer's float bar, so the disableSpeedBubble and
 * freezesBubbleShowing flags keep the speed bubble out while a freeze bubble is up. reset and
 * cancelFreezesTip remove pending posts so that a new video starts with no tip pending.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.sniffer.bean.SnifferVideoData;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffBarVideoStyleCmsDataModel;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffToolboxStyleCmsDataModel;
import com.alrivik.feature.clouddrive.sniffer.floatball.IBaseFloatPageView;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.webwindow.WebPageLayer;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.messagemanage.IMsgHandler;
import com.alrivik.feature.webwindow.messagemanage.MsgPriority;
import com.alrivik.feature.webwindow.messagemanage.WebToolbarMsgManager;
import com.alrivik.feature.webwindow.nezha.plugin.websave.sniffbanner.SniffBannerManager;
import com.alrivik.feature.webwindow.view.ActionCallback;
import com.alrivik.feature.webwindow.view.ToolBarPopBanner;
import com.alrivik.feature.webwindow.view.WebPopupsBanner;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.lang.RandomUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * One instance serves one WebWindow, and most tip-showing methods return early unless that window
 * is the current one.
 */
public class VideoSnifferBarHandler {

    /**
     * Window whose page layer owns the float bar; it is also handed to the banner manager and the
     * toolbar message manager.
     */
    private final WebWindow webWindow;

    /**
     * 当前是否正在记录卡顿
     */
    private boolean freezeRecording;

    /**
     * Pending checkFreezesTip post, kept so it can be removed before a new one is armed or on
     * reset; null when none is pending.
     */
    @Nullable
    private Runnable delayedTask;

    /**
     * 一个视频资源页，允许加速气泡弹出一次，再出现需要卡顿气泡消失后
     */
    private boolean disableSpeedBubble;

    /**
     * True from the moment a freeze bubble expands until dismissTask's pack-up completes,
     * resetBubbleFlags runs with a zero speed delay, reset runs, or a caller sets it; while true,
     * showSpeedBubble does nothing.
     */
    private boolean freezesBubbleShowing;

    /**
     * Video of the current freeze check, set by startFreezesCheck; read by the banner stats and
     * updated with the play position.
     */
    private SnifferVideoData videoData;

    /**
     * 卡顿次数
     */
    private int stuckCount;

    /**
     * Posted by showFreezesBubble after the CMS freeze-bubble delay; cancelFreezesTip and reset
     * remove it so an old post cannot fold a later bubble.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            SnifferLog.logInfo("dismiss卡顿气泡");
            WebPageLayer webPageLayer = webWindow.getWebPageLayer();
            if (webPageLayer != null) {
                // The flags are cleared in the pack-up callback, not here, so the speed bubble
                // stays blocked until the layer reports that the pack-up is done.
                webPageLayer.packUpSniffFloatPageBubble(this::onDismissComplete);
            }
        }

        /**
         * 当气泡真正消失以后，再允许后续展示加速气泡
         */
        private void onDismissComplete() {
            SnifferLog.logInfo("卡顿气泡消失后，展示加速气泡");
            disableSpeedBubble = false;
            freezesBubbleShowing = false;
        }
    };

    public VideoSnifferBarHandler(WebWindow webWindow) {
        this.webWindow = webWindow;
    }

    private void checkFreezesTip() {
        // The banner wins when both switches are on; with neither on, nothing is shown, though
        // startFreezesCheck already skips arming in that case.
        if (SniffBarVideoStyleCmsDataModel.getInstance().isFreezesBannerEnabled()) {
            SnifferLog.logInfo("showFreezesBanner");
            showFreezesBanner();
        } else if (SniffBarVideoStyleCmsDataModel.getInstance().isFreezesFuncEnabled()) {
            SnifferLog.logInfo("showFreezesBubble");
            showFreezesBubble();
        }
    }

    /**
     * 拆分缓存速度，切割给下载速度
     *
     * @return first 给缓存的速度，second 给下载的速度
     */
    private Pair<Integer, Integer> splitCacheSpeed(int speed, boolean isMember) {
        // Members keep 30 to 50 percent for the cache, others 40 to 60 percent. For example, speed
        // 1000 for a member with factor 0.4 gives cache 400 and download 600; download is the
        // remainder, so the pair always sums to speed despite int truncation.
        int speedForCache;
        if (isMember) {
            speedForCache = (int) (speed * RandomUtil.randomFloat(0.3f, 0.5f));
        } else {
            speedForCache = (int) (speed * RandomUtil.randomFloat(0.4f, 0.6f));
        }
        int speedForDownload = speed - speedForCache;
        return new Pair<>(speedForCache, speedForDownload);
    }

    /**
     * 对网速做一些特殊处理
     * 比如把小于阈值的网速替换为随机的网速
     *
     * @param speed 当前网速
     * @return 最终展示的网速
     */
    private int resolveSpeed(int speed) {
        // The threshold comes from SnifferHelper. A factor of 1.5 gives 1.5 * 1024 * 1024 =
        // 1572864; speeds at or above the threshold pass through unchanged.
        if (speed < SnifferHelper.getSpeedThreshold()) {
            // 刷一个 1~2M 的网速
            return (int) (RandomUtil.randomFloat(1f, 2f) * 1024 * 1024);
        }
        return speed;
    }

    public static boolean isFreezesTipEnabled() {
        // Same two switches that checkFreezesTip tests; startFreezesCheck uses this to skip arming
        // the delayed check.
        return SniffBarVideoStyleCmsDataModel.getInstance().isFreezesBannerEnabled() || SniffBarVideoStyleCmsDataModel.getInstance().isFreezesFuncEnabled();
    }

    private void resetBubbleFlags() {
        // Used as the pack-up callback in cancelFreezesTip; with a positive speed delay the flags
        // are left as they are.
        if (SniffBarVideoStyleCmsDataModel.getInstance().getSpeedDelayMillis() == 0) {
            disableSpeedBubble = false;
            freezesBubbleShowing = false;
        }
    }

    // 延时收起加速气泡
    private static void packUpSpeedBubble(WebPageLayer webPageLayer) {
        // The style is checked when the delayed post runs, so if the bar has since switched to
        // another style such as FREEZES, it is not folded.
        if (webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.SPEED) {
            webPageLayer.packUpSniffFloatPageBubble(null);
        }
    }

    /**
     * Runs on pause and stop; unlike the delayed pack-up, it also requires the window to be
     * current and the layer to exist.
     */
    private void dismissSpeedBubble() {
        if (webWindow == null || !webWindow.isCurrentWindow()) {
            return;
        }
        WebPageLayer webPageLayer = webWindow.getWebPageLayer();
        if (webPageLayer == null) {
            return;
        }
        if (webPageLayer.getSniffFloatBarStyle() != IBaseFloatPageView.FloatBarStyle.SPEED) {
            return;
        }
        webPageLayer.packUpSniffFloatPageBubble(null);
    }

    private void removeDismissTask() {
        // Affects only the freeze bubble's timed pack-up, not the speed bubble's.
        ThreadManager.removeRunnable(dismissTask);
    }

    private void cancelPendingTask() {
        // Nulling the field after removal means the next startFreezesCheck sees no pending post.
        if (delayedTask != null) {
            ThreadManager.removeRunnable(delayedTask);
            delayedTask = null;
        }
    }

    private void updateSpeedBubble(WebPageLayer webPageLayer, SnifferVideoData data) {
        webPageLayer.setSniffFloatBarTitle(SniffBarVideoStyleCmsDataModel.getInstance().getSpeedTitle());
        // The subtitle shows the download share after the split, passed through resolveSpeed. For
        // example, cache speed 2000000 for a non-member with factor 0.5 yields 1000000 before the
        // threshold test.
        boolean isMember = MemberModel.getInstance().isVip();
        String speedTextfinal = "+" + VideoUtil.formatSpeed(resolveSpeed(splitCacheSpeed(data.cacheSpeed, isMember).second));
        try {
            // The text is set plain first and then again with the speed span coloured; if a later
            // step throws, the exception is dropped and the plain text set before it stays.
            String src = SniffBarVideoStyleCmsDataModel.getInstance().getSpeedSubtitle(speedTextfinal);
            webPageLayer.setSniffFloatBarSubtitle(src);
            // start is where the speed text sits inside the CMS string, and the coloured span
            // covers exactly its length.
            int start = src.indexOf(speedTextfinal);
            webPageLayer.setSniffFloatBarSubtitle(src, ResHelper.getColor("Button_Blue", 1.00f), start,
                start + speedTextfinal.length());
        } catch (Exception ignored) {
        }
    }

    //展示卡顿banner
    private void showFreezesBanner() {
        if (webWindow == null || !webWindow.isCurrentWindow()) {
            return;
        }
        // The handler is queued with FREEZES priority; onShow builds the banner from CMS titles
        // and hands it to SniffBannerManager with the CMS dismiss time.
        IMsgHandler iMsgHandler = new IMsgHandler() {
            @Override
            public boolean onShow() {
                SnifferLog.logInfo("卡顿banner onShow()");
                final ToolBarPopBanner.Builder builder = new ToolBarPopBanner.Builder().setCloseable(true)
                    .setTitle(SniffBarVideoStyleCmsDataModel.getInstance().getFreezesBannerTitle())
                    .setSubtitle(SniffBarVideoStyleCmsDataModel.getInstance().getFreezesBannerSubtitle())
                    .setNegativeText(SniffToolboxStyleCmsDataModel.getInstance().getShowMoreTitle())
                    .setPositiveText(SniffToolboxStyleCmsDataModel.getInstance().getCloudSaveTitle());
                SniffBannerManager.getInstance().show(webWindow, SniffBarVideoStyleCmsDataModel.getInstance().getFreezesBannerDismissMillis(), true, builder,
                    new ActionCallback() {

                        @Override
                        public void onClickNegative() {
                            if (webWindow != null) {
                                webWindow.showSniffPanel("stuck_tips");
                            }
                            SniffStatHelper.statFreezesBannerNegativeClick();
                        }

                        @Override
                        public void onClickPositive() {
                            // The query callback records stats with videoData whatever Boolean the
                            // query returns.
                            SnifferManager.getInstance().queryHasResource(webWindow, this::recordPositiveResult);
                            SniffStatHelper.statFreezesBannerPositiveClick();
                        }

                        private void recordPositiveResult(Boolean aBoolean) {
                            SniffStatHelper.statFreezesBannerResourceQueried(videoData);
                        }

                        @Override
                        public void onDismiss(WebPopupsBanner.DismissType dismissType) {
                            SnifferLog.logInfo("dismissType = " + dismissType);
                            // Only timeout or close-button dismissals lead on to the freeze
                            // bubble, and only when the bubble switch is on; other dismiss types
                            // end the tip.
                            if (dismissType == WebPopupsBanner.DismissType.TIME_END
                                || dismissType == WebPopupsBanner.DismissType.CLOSE_BTN) {
                                if (SniffBarVideoStyleCmsDataModel.getInstance().isFreezesFuncEnabled()) {
                                    showFreezesBubble();
                                }
                            }
                        }

                        @Override
                        public void onClose() {
                            SniffStatHelper.statFreezesBannerClose();
                        }

                        @Override
                        public void onShow() {
                            SnifferLog.logInfo("展示卡顿banner");
                            SniffStatHelper.statFreezesBannerShow();
                            SniffStatHelper.statFreezesBannerVideoShow(videoData);
                        }
                    });
                return false;
            }

            @Override
            public void dismiss() {
                SniffBannerManager.getInstance().dismiss();
            }

            @Override
            public int priority() {
                return MsgPriority.FREEZES;
            }
        };
        // The current toolbar message is dismissed before the freeze banner is queued.
        WebToolbarMsgManager.getInstance().dismissCurrent();
        WebToolbarMsgManager.getInstance().showMessage(webWindow, iMsgHandler);
    }

    //展示气泡
    private void showFreezesBubble() {
        if (webWindow == null || !webWindow.isCurrentWindow()) {
            return;
        }
        WebPageLayer webPageLayer = webWindow.getWebPageLayer();
        if (webPageLayer == null) {
            return;
        }
        // The bubble yields to the AUTHORIZE and SAVE_TO styles and is not re-expanded over an
        // existing FREEZES bubble; any other style, such as NORMAL or SPEED, is replaced.
        if (webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.AUTHORIZE ||
            webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.SAVE_TO) {
            return;
        }
        if (webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.FREEZES) {
            return;
        }
        // Set before expanding so that showSpeedBubble is blocked at once.
        freezesBubbleShowing = true;
        webPageLayer.setSniffFloatBarTitle(SniffBarVideoStyleCmsDataModel.getInstance().getFreezesTitle());
        webPageLayer.setSniffFloatBarSubtitle(SniffBarVideoStyleCmsDataModel.getInstance().getFreezesSubtitle());
        webPageLayer.expandSniffFloatPageBubble(true, IBaseFloatPageView.FloatBarStyle.FREEZES);
        long delay = SniffBarVideoStyleCmsDataModel.getInstance().getFreezesBubbleDelayMillis();
        // With a zero or negative delay, no timed pack-up is posted, so the bubble stays until
        // cancelFreezesTip folds it.
        if (delay > 0) {
            ThreadManager.postDelayed(dismissTask, delay);
        }
        SniffStatHelper.statFloatBubbleShow(IBaseFloatPageView.FloatBarStyle.FREEZES);
    }

    public void updateFreezesPercent(SnifferVideoData data) {
        if (webWindow == null || !webWindow.isCurrentWindow()) {
            return;
        }
        if (data == null) {
            return;
        }
        // A percent of zero or less is skipped, and the title changes only while the bar is in
        // FREEZES style.
        if (data.percent <= 0) {
            return;
        }
        WebPageLayer webPageLayer = webWindow.getWebPageLayer();
        if (webPageLayer == null) {
            return;
        }
        if (webPageLayer.getSniffFloatBarStyle() != IBaseFloatPageView.FloatBarStyle.FREEZES) {
            return;
        }
        try {
            String percent = data.percent + "%";
            String text = SniffBarVideoStyleCmsDataModel.getInstance().getFreezesTitle() + " " + percent;
            // For example, title T and percent 40 give "T 40%", and the colour span starts where
            // "40%" is found and runs for three characters.
            int start = text.indexOf(percent);
            webPageLayer.setSniffFloatBarTitle(text, ResHelper.getColor("Button_Blue", 1.00f), start,
                start + percent.length());
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出加速气泡
     *
     * @param data 视频资源对象
     */
    public void showSpeedBubble(SnifferVideoData data) {
        boolean speedBubbleEnabled = SniffBarVideoStyleCmsDataModel.getInstance().isSpeedFuncEnabled();
        if (!speedBubbleEnabled || webWindow == null || !webWindow.isCurrentWindow()) {
            SnifferLog.logInfo("不可以弹加速bubble mDisableSpeedBubble = " + disableSpeedBubble + ", cms 开关是否开启 = " + speedBubbleEnabled);
            return;
        }
        WebPageLayer webPageLayer = webWindow.getWebPageLayer();
        // The float ball must be showing, and an open freeze bubble blocks the speed bubble
        // entirely.
        if (webPageLayer == null || !webPageLayer.floatBallShowing() || freezesBubbleShowing) {
            return;
        }
        SnifferLog.logInfo("sniffbarstyle = " + webPageLayer.getSniffFloatBarStyle());
        // A NORMAL bar expands a new speed bubble only while it is not disabled; an already open
        // SPEED bubble just gets a fresh speed on each call.
        if (webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.NORMAL
            && !disableSpeedBubble) {
            SnifferLog.logInfo("展开展示加速气泡");
            updateSpeedBubble(webPageLayer, data);
            webPageLayer.expandSniffFloatPageBubble(false, IBaseFloatPageView.FloatBarStyle.SPEED);
            int delayMillis = SniffBarVideoStyleCmsDataModel.getInstance().getSpeedDelayMillis();
            if (delayMillis > 0) {
                // With a positive delay, the bubble folds itself after delayMillis and stays
                // disabled until a freeze bubble's pack-up, resetBubbleFlags or reset clears the
                // flag; with zero delay, it can reappear whenever the bar returns to NORMAL.
                disableSpeedBubble = true;
                ThreadManager.postDelayed(() -> packUpSpeedBubble(webPageLayer), delayMillis);
            }
            SniffStatHelper.statFloatBubbleShow(IBaseFloatPageView.FloatBarStyle.SPEED);
        } else if (webPageLayer.getSniffFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.SPEED) {
            SnifferLog.logInfo("更新加速气泡-速度");
            updateSpeedBubble(webPageLayer, data);
        }
    }

    public void onPause() {
        dismissSpeedBubble();
    }

    public void onStop() {
        dismissSpeedBubble();
    }


    public boolean isFreezesBubbleShowing() {
        return freezesBubbleShowing;
    }

    /** The video's play position as its player reports it. */
    public void updatePlayPosition(int position) {
        // Ignored until startFreezesCheck has set videoData.
        if (videoData != null) {
            videoData.playPos = position;
        }
    }

    public void setFreezesBubbleShowing(boolean freezesBubbleShowing) {
        // Lets callers set or clear the speed-bubble block directly.
        this.freezesBubbleShowing = freezesBubbleShowing;
    }

    public int getStuckCount() {
        // Only stored here; no method in this class changes it except the setter.
        return stuckCount;
    }

    public boolean isSameVideo(SnifferItem item) {
        if (item != null && videoData != null) {
            // Compares the item's url with the current video's url, and returns false when either
            // object is null.
            return StringUtils.equals(item.url, videoData.videoUrl);
        }
        return false;
    }

    /**
     * 取消卡顿提示
     */
    public void cancelFreezesTip() {
        // The pending check and any banner are dropped whatever the bar style; the bubble is
        // folded only when it is the FREEZES one, and its dismissTask is removed first so it
        // cannot run afterwards.
        cancelPendingTask();
        SniffBannerManager.getInstance().dismiss();
        WebPageLayer webPageLayer = webWindow.getWebPageLayer();
        if (webPageLayer == null) {
            return;
        }
        if (webPageLayer.getSniffFloatBarStyle() != IBaseFloatPageView.FloatBarStyle.FREEZES) {
            return;
        }
        removeDismissTask();
        webPageLayer.packUpSniffFloatPageBubble(this::resetBubbleFlags);
    }

    /**
     * 开始卡顿check
     */
    public void startFreezesCheck(SnifferVideoData videoData) {
        // videoData is stored even when both switches are off, so updatePlayPosition and
        // isSameVideo still see the current video.
        this.videoData = videoData;
        if (!isFreezesTipEnabled()) {
            return;
        }
        long duration = SniffBarVideoStyleCmsDataModel.getInstance().getStartRecordFreezesMillis();
        // Any earlier post is removed so that only one check is pending; a second call restarts
        // the timer.
        cancelPendingTask();
        delayedTask = this::checkFreezesTip;
        ThreadManager.postDelayed(delayedTask, duration);
    }

    public void onPlayStart(SnifferVideoData videoData) {
        // Stops repeated play starts from re-arming the check; only reset clears freezeRecording.
        if (freezeRecording) {
            return;
        }
        SnifferLog.logInfo("onPlayStart-记录卡顿开始");
        freezeRecording = true;
        startFreezesCheck(videoData);
    }

    public void reset() {
        // Clears both bubble flags and the recording guard and removes both tracked posts; the
        // float bar itself is not folded here.
        disableSpeedBubble = false;
        freezesBubbleShowing = false;
        freezeRecording = false;
        cancelPendingTask();
        removeDismissTask();
    }

    public void setStuckCount(int stuckCount) {
        this.stuckCount = stuckCount;
    }
}
