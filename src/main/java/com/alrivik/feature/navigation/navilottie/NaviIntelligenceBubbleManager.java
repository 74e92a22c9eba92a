/*
 * Singleton that keeps one server-delivered bubble for the intelligence widget (type 5) in a
 * process-wide preference file, then shows it, counts its displays, hides it once it is no longer
 * valid, or hides it on click. bind stores weak references and registers applyNaviBubble as the
 * CMS model's data callback. applyNaviBubble writes new bubble fields to preferences and then
 * refreshes the launcher if the current window is the home page. showBubbleWhenHomeVisible and
 * updateBubbleWhenHomeInvisible both read those preferences back and share the lastHandleTime
 * throttle, so a call to one can suppress a call to the other that follows within the interval.
 */
package com.alrivik.feature.navigation.navilottie;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.utils.SystemUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.data.AiNavigationBubbleCmsData;
import com.alrivik.feature.navigation.cms.model.AiNavigationBubbleCmsModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.RecentWidget;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.navigation.view.state.StateDefault;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 管理intelligence widget气泡
 */
public class NaviIntelligenceBubbleManager {
    /**
     * Preference file holding every bubble key; all reads and writes in this class go through it.
     */
    public static final String SP_FILE_NAME = "DBE0520AB9FDF567D46F5E824D0EBDAE";
    /**
     * Minimum gap between two handled visibility calls, compared against lastHandleTime.
     */
    private static final int MIN_INTERVAL_MS = 300;
    private static final String TAG = "NaviIntelligenceBubble";
    /**
     * Wall-clock milliseconds of the last handled visibility call, written by both visibility
     * methods.
     */
    private long lastHandleTime;
    /**
     * Starts true and is passed as the invalidate flag when applyNaviBubble refreshes, so
     * refreshes bypass the throttle until a bubble is first counted; after that it stays false.
     */
    public boolean shouldShowBubble = true;

    /**
     * Weak, so the process-lifetime singleton does not hold the controller alive; null until bind
     * runs.
     */
    WeakReference<NavigationController> controllerRef;

    WeakReference<LauncherView> launcherViewRef;

    /**
     * Class initialisation runs once, so the instance is created on the first getInstance call and
     * every caller gets the same object.
     */
    private static class InstanceHolder {
        static NaviIntelligenceBubbleManager INSTANCE = new NaviIntelligenceBubbleManager();
    }

    private NaviIntelligenceBubbleManager() {
    }

    /**
     * A missing key reads as the empty default.
     */
    private String readBubbleString(String key) {
        return ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), SP_FILE_NAME, key, "");
    }

    public static NaviIntelligenceBubbleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Does nothing before bind or after the launcher view has been collected.
     */
    private void refreshBubbleView(boolean invalidate) {
        if (launcherViewRef != null && launcherViewRef.get() != null) {
            showBubbleWhenHomeVisible(launcherViewRef.get(), invalidate);
        }
    }

    /**
     * Only a web window showing its home page triggers a refresh; any other window is ignored.
     */
    private void handleCurrentWindow(AbsWindow window) {
        if (window instanceof WebWindow && ((WebWindow) window).isInHomePage()) {
            refreshBubbleView(shouldShowBubble);
        }
    }


    private void writeBubbleString(String key, String value) {
        ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), SP_FILE_NAME, key, value);
    }

    /**
     * 根据下发数据处理智能气泡逻辑并刷新
     *
     * @param data 气泡下发数据
     */
    public void applyNaviBubble(AiNavigationBubbleCmsData data) {
        ULog.i(TAG, "NaviIntelligenceBubbleManager applyNaviBubble");
        // With the CMS switch off, nothing is written and no refresh happens.
        if (!AiNavigationBubbleCmsModel.getInstance().shouldShowBubble()) {
            ULog.i(TAG, "NaviIntelligenceBubbleManager applyNaviBubble: disable");
            return;
        }
        // Requires bind to have run and the controller to still be alive.
        if (controllerRef != null && controllerRef.get() != null) {
            IDataSource dataSource = controllerRef.get().getDataSource();
            if (dataSource == null || data == null) {
                ULog.i(TAG, "NaviIntelligenceBubbleManager applyNaviBubble: " + (dataSource == null) + "|" + (data == null));
                return;
            }

            ArrayList<WidgetInfo> widgetInfos = dataSource.getWidgetInfos();
            if (widgetInfos == null) {
                ULog.i(TAG, "NaviIntelligenceBubbleManager applyNaviBubble: widget list null");
                return;
            }
            boolean hasModify = false;

            // The bubble keys are global, not per widget: with two type-5 entries, the first
            // writes the new id and the second reads that same id back and breaks.
            for (WidgetInfo info : widgetInfos) {
                // 5: intelligence widget
                if (info.getType() == 5) {
                    ULog.i(TAG, "NaviIntelligenceBubbleManager applyNaviBubble: " + (data.dataId == null ? "" : data.dataId) + "|" + data.title + "|" + data.displayTime + "|" + data.startTime + data.endTime);
                    String dataId = readBubbleString("bubble_data_id");
                    // An id equal to the stored one stops here, so repeated delivery of the same
                    // data never resets the show count or the display limit.
                    if (TextUtils.equals(dataId, data.dataId)) {
                        ULog.i(TAG, "NaviIntelligenceBubbleManager applyNaviBubble: same data id");
                        break;
                    }
                    // New data resets the show counter to 0 and stores displayTime as the display
                    // limit; the times are stored as text and parsed by readLongPref.
                    writeBubbleString("bubble_had_show_count", "0");
                    writeBubbleString("bubble_display_count", data.displayTime + "");
                    writeBubbleString("bubble_content_text", data.title);
                    writeBubbleString("bubble_data_id", data.dataId);
                    writeBubbleString("bubble_starttime", String.valueOf(data.startTime));
                    writeBubbleString("bubble_endtime", String.valueOf(data.endTime));
                    hasModify = true;
                }
            }
            // The data source is saved only when at least one type-5 entry received new bubble
            // data.
            if (hasModify) {
                dataSource.save();
            }

            // Runs even when the data id was unchanged; the callback passes shouldShowBubble as
            // the invalidate flag.
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) window -> handleCurrentWindow(window));
        } else {
            ULog.i(TAG, "NaviIntelligenceBubbleManager applyNaviBubble: reference null");
        }
    }

    /**
     * 更新气泡cms配置
     */
    public void refreshCmsConfig() {
        // Loads in the background; delivered data reaches applyNaviBubble through the callback set
        // in bind.
        AiNavigationBubbleCmsModel.getInstance().loadConfigAsync();
    }

    /**
     * Parse failures return the default, and so does a missing key, because its empty string fails
     * to parse; for example "abc" yields defaultValue.
     */
    public int readIntPref(String key, int defaultValue) {
        String str = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), SP_FILE_NAME, key, "");
        if (str != null) {
            try {
                return Integer.parseInt(str);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Same fallback as readIntPref; the int default is widened to long.
     */
    public long readLongPref(String key, int defaultValue) {
        String str = ProcessSafeSPUtil.getString(ContextManager.getApplicationContext(), SP_FILE_NAME, key, "");
        if (str != null) {
            try {
                return Long.parseLong(str);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 在Home可见状态显示
     *
     * @param launcherView
     * @param invalidate   是否忽略时间间隔限制
     */
    public void showBubbleWhenHomeVisible(LauncherView launcherView, boolean invalidate) {
        try {
            long now = System.currentTimeMillis();
            // Throttle, for example: lastHandleTime 1000 and now 1250 gives 250 ≤ 300, so the call
            // returns unless invalidate is set; now 1301 proceeds.
            if (now - lastHandleTime <= MIN_INTERVAL_MS && !invalidate) {
                return;
            }
            // Recorded before the later checks, so a call that bails out still throttles the next
            // one.
            lastHandleTime = now;

            if (!AiNavigationBubbleCmsModel.getInstance().shouldShowBubble()) {
                ULog.i(TAG, "NaviIntelligenceBubbleManager handleNaviBubbleWhenHomeVisible disable");
                return;
            }
            ULog.i(TAG, "NaviIntelligenceBubbleManager handleNaviBubbleWhenHomeVisible:" + (launcherView != null && launcherView.getCurrentState() == StateDefault.getInstance()));
            // Only the default launcher state is handled; any other state leaves the bubble alone.
            if (launcherView != null && launcherView.getCurrentState() == StateDefault.getInstance()) {
                ViewGroup grid = launcherView.getLauncherGridView();
                if (grid == null) {
                    ULog.i(TAG, "NaviIntelligenceBubbleManager handleNaviBubbleWhenHomeVisible launch null");
                    return;
                }
                for (int i = 0; i < grid.getChildCount(); i++) {
                    // Every grid child is cast to AbstractWidget; any exception inside the loop
                    // ends the whole method through the empty catch below.
                    AbstractWidget child = (AbstractWidget) grid.getChildAt(i);
                    WidgetInfo info = child.getWidgetInfo();
                    if (info != null) {
                        if (info.getType() == 5) {
                            RecentWidget recentWidget = (RecentWidget) child;

                            //判断是否在ai气泡有效期内
                            long startTime = readLongPref("bubble_starttime", 0);
                            long endTime = readLongPref("bubble_endtime", 0);
                            int bubbleHadCount = readIntPref("bubble_had_show_count", 0);
                            // Times are compared in seconds, and 0 leaves that side open: start 0,
                            // end 2000 and now 1500 is valid, while now 2001 is not.
                            boolean timeIsValid = (startTime == 0 || SystemUtil.currentTimeSeconds() >= startTime) && (endTime == 0 || SystemUtil.currentTimeSeconds() <= endTime);
                            // Needs non-empty text and a count below the limit; with limit 3, the
                            // bubble is counted at counts 0, 1 and 2 and rejected at 3.
                            boolean countIsValid = StringUtils.isNotEmpty(readBubbleString("bubble_content_text")) && bubbleHadCount < readIntPref("bubble_display_count", 0);
                            boolean isValid =  timeIsValid && countIsValid;

                            ULog.i(TAG, "NaviIntelligenceBubbleManager handleNaviBubbleWhenHomeVisible ai:" + timeIsValid + "|" + isValid + "|" + bubbleHadCount + "|" + startTime + "|" + endTime);
                            if (!isValid) {
                                continue;
                            }

                            //显示气泡
                            if (!recentWidget.isBubbleVisibility()) {
                                recentWidget.setBubbleText(readBubbleString("bubble_content_text"));
                                recentWidget.setBubbleVisibility(View.VISIBLE);
                            }

                            //处理显示次数：更新计数并持久化
                            shouldShowBubble = false;
                            if (controllerRef == null || controllerRef.get() == null) {
                                return;
                            }
                            IDataSource dataSource = controllerRef.get().getDataSource();
                            if (dataSource == null) {
                                return;
                            }
                            ArrayList<WidgetInfo> widgetInfos = dataSource.getWidgetInfos();
                            if (widgetInfos == null) {
                                return;
                            }
                            boolean hasModify = false;
                            // Each type-5 entry writes the same value, bubbleHadCount + 1, so
                            // several entries still add only one.
                            for (WidgetInfo item : widgetInfos) {
                                if (item.getType() == 5) {
                                    writeBubbleString("bubble_had_show_count", String.valueOf(bubbleHadCount + 1));
                                    hasModify = true;
                                }
                            }
                            if (hasModify) {
                                dataSource.save();
                            }

                            // Reported once for each counted display.
                            NavigationStatHelper.reportIntelligenceEntryShow(readBubbleString("bubble_content_text"));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces any earlier references, and each new CMS delivery is then routed to
     * applyNaviBubble.
     */
    public void bind(NavigationController naviController, LauncherView launcherView) {
        controllerRef = new WeakReference<NavigationController>(naviController);
        launcherViewRef = new WeakReference<LauncherView>(launcherView);
        AiNavigationBubbleCmsModel.getInstance().setDataCallback(data -> applyNaviBubble(data));
    }

    /**
     * Hides a visible bubble and reports the click; preferences are untouched, so the show count
     * is not changed, and there is no throttle.
     */
    public void onAiWidgetClick(LauncherView launcherView) {
        if (launcherView != null && launcherView.getCurrentState() == StateDefault.getInstance()) {
            ViewGroup grid = launcherView.getLauncherGridView();
            if (grid == null) return;

            for (int i = 0; i < grid.getChildCount(); i++) {
                AbstractWidget child = (AbstractWidget) grid.getChildAt(i);
                WidgetInfo info = child.getWidgetInfo();
                if (info != null) {
                    if (info.getType() == 5) {
                        RecentWidget recentWidget = (RecentWidget) child;
                        if (recentWidget.isBubbleVisibility()) {
                            ULog.i(TAG, "NaviIntelligenceBubbleManager onAiWidgetClick");
                            NavigationStatHelper.reportIntelligenceEntryClick(readBubbleString("bubble_content_text"));
                            recentWidget.setBubbleVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Never shows or counts a bubble; it only hides one that has stopped being valid, and unlike
     * the show path it has no invalidate override for the throttle.
     */
    public void updateBubbleWhenHomeInvisible(LauncherView launcherView) {
        try {
            long now = System.currentTimeMillis();
            if (now - lastHandleTime <= MIN_INTERVAL_MS) {
                return;
            }
            lastHandleTime = now;

            if (!AiNavigationBubbleCmsModel.getInstance().shouldShowBubble()) {
                ULog.i(TAG, "NaviIntelligenceBubbleManager updateBubbleWhenHomeInvisible disable");
                return;
            }
            ULog.i(TAG, "NaviIntelligenceBubbleManager updateBubbleWhenHomeInvisible");
            if (launcherView != null && launcherView.getCurrentState() == StateDefault.getInstance()) {
                ViewGroup grid = launcherView.getLauncherGridView();
                if (grid == null) return;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    AbstractWidget child = (AbstractWidget) grid.getChildAt(i);
                    WidgetInfo info = child.getWidgetInfo();
                    if (info != null) {
                        if (info.getType() == 5) {
                            RecentWidget recentWidget = (RecentWidget) child;

                            //判断是否在ai气泡有效期内
                            long startTime = readLongPref("bubble_starttime", 0);
                            long endTime = readLongPref("bubble_endtime", 0);
                            int bubbleHadCount = readIntPref("bubble_had_show_count", 0);
                            boolean timeIsValid = (startTime == 0 || SystemUtil.currentTimeSeconds() >= startTime) && (endTime == 0 || SystemUtil.currentTimeSeconds() <= endTime);
                            // Same time, text and count checks as in showBubbleWhenHomeVisible.
                            boolean isValid = StringUtils.isNotEmpty(readBubbleString("bubble_content_text")) && bubbleHadCount < readIntPref("bubble_display_count", 0)
                                    && timeIsValid;
                            ULog.i(TAG, "NaviIntelligenceBubbleManager updateBubbleWhenHomeInvisible ai:" + timeIsValid + "|" + isValid + "|" + bubbleHadCount);
                            if (!isValid) {
                                // Hidden only if currently visible; valid bubbles are left as they
                                // are.
                                if (recentWidget.isBubbleVisibility()) {
                                    recentWidget.setBubbleVisibility(View.GONE);
                                }
                                continue;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
