/*
 * Keeps the home-page AI tool Lottie animation list in one shared instance. A CMS model callback
 * runs displayVerify, which filters the model's entries through the handler's canEnter check,
 * stores the result in cmsDataList and, when it is non-empty, posts a play message for each
 * playable entry on the UI thread. Loading starts from init in the old navigation style or from
 * refreshLottieData in the new one. Click and show paths find entries in cmsDataList by aiToolKey
 * to record fatigue and reset animations, while takeDisplayableData and getAiToolKeys drop entries
 * that canEnter now rejects from that same shared list.
 */
package com.alrivik.feature.homepage.operation.ainavilottie;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.homepage.operation.HomeOperationCommonCMSData;
import com.alrivik.feature.homepage.operation.HomeOperationCommonFileUtil;
import com.alrivik.feature.homepage.operation.HomeOperationCommonHandler;
import com.alrivik.feature.navigation.LauncherContract;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.AiToolWidget;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class HomeAiToolOperationManager {
    public static final String TAG = "HomeAiToolOperation";
    /**
     * Null until the first displayVerify. It is replaced as a whole there and shrunk in place by
     * takeDisplayableData and getAiToolKeys, and getCmsData hands out this same object.
     */
    private List<HomeOperationCommonCMSData> cmsDataList;
    /**
     * Every fatigue check and record uses the same first key, plus a second key made of a fixed
     * prefix and the entry's aiToolKey, so show, click and canEnter all refer to one counter per
     * tool.
     */
    private final HomeOperationCommonHandler handler = new HomeOperationCommonHandler(TAG);
    /**
     * Starts at 0, so the first takeDisplayableData call always passes the 300 ms throttle.
     */
    private long lastQueryTime;
    /**
     * Lets displayVerify skip an unchanged list that arrives again within 5000 ms.
     */
    private long lastDisplayTime = 0;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean enabled = false;

    private HomeAiToolOperationManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM makes that
     * class initialization thread-safe.
     */
    private static class InstanceHolder {
        static HomeAiToolOperationManager instance = new HomeAiToolOperationManager();
    }

    public static HomeAiToolOperationManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Example: a callback at t=1000 with list A plays it and sets lastDisplayTime to 1000. An
     * equal list at t=3000 returns early because 2000 < 5000, and an equal list at t=7000 plays
     * again. A different list always passes, and an empty result still replaces cmsDataList but
     * plays nothing.
     */
    private void displayVerify() {
        List<HomeOperationCommonCMSData> dataList = extractData();
        ULog.i(TAG, "displayVerify equal:" + (cmsDataList != null && cmsDataList.equals(dataList)) + "cost:" + (System.currentTimeMillis() - lastDisplayTime));
        //检测是否可以执行当前逻辑，同时判断数据源有没有变化
        if (cmsDataList != null && cmsDataList.equals(dataList)) {
            if (System.currentTimeMillis() - lastDisplayTime < 5000) {
                return;
            }
        }
        lastDisplayTime = System.currentTimeMillis();
        cmsDataList = dataList;
        ULog.i(TAG, "displayVerify");
        if (cmsDataList != null && !cmsDataList.isEmpty()) {
            ULog.i(TAG, "displayVerify entryAllow");
            displayReal();
        }
    }


    /**
     * Keeps entries that the model marks enabled, that have a lottieUrl, taskId and
     * lottieDestPath, and that canEnter accepts. When none qualify it returns a new empty list
     * rather than null, so displayVerify treats repeated empty results as equal.
     */
    private List<HomeOperationCommonCMSData> extractData() {
        List<HomeOperationCommonCMSData> data = HomeAiToolLottieCMSModel.getInstance().getBizDataList();
        List<HomeOperationCommonCMSData> finalDataList = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (HomeOperationCommonCMSData lottieData : data) {
                if (HomeAiToolLottieCMSModel.getInstance().isEnable(lottieData)) {
                    if (!TextUtils.isEmpty(lottieData.lottieUrl) && !TextUtils.isEmpty(lottieData.taskId) && !TextUtils.isEmpty(lottieData.lottieDestPath)) {
                        if (handler.canEnter(lottieData, "D738700C7DB9511B47677A8F6A04D2B4", "5D7118C0CE7A9868CF2E55947ADECBC7" + lottieData.aiToolKey)) {
                            finalDataList.add(lottieData);
                        }
                    }
                }
            }
        }
        ULog.i(TAG, "extractData");
        if (!finalDataList.isEmpty()) {
            ULog.i(TAG, "extractData has data");
            return finalDataList;
        }

        //清空lottie动画集合
        if (CMSServiceUtil.getBooleanParam("cms_ai_tool_lottie_offline_fix", true)) {
            // Sent whenever no entry qualifies, unless the CMS switch, which defaults to true, is
            // turned off.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOSE_AI_TOOL_NAVI_LOTTIE);
        }

        //清空本地下载文件
        if (data == null || data.isEmpty()) {
            // Runs only when the model itself has no entries; if entries exist but are filtered
            // out, their downloaded files are kept.
            HomeOperationCommonFileUtil.clearCacheAsync("cms_homepage_navigation_ai_tool_lottie",
                    ".home_ai_tool_lottie20250213", "D738700C7DB9511B47677A8F6A04D2B4",
                    "1954E443506126E479F53AA98E674918");
        }
        return new ArrayList<>();
    }

    /**
     * Hops to the UI thread because applyLottieOnUi reads cmsDataList and sends play messages from
     * there.
     */
    private void displayReal() {
        ULog.i(TAG, "displayReal");
        ThreadManager.runOnUiThread(this::applyLottieOnUi);
    }

    /**
     * On a match it records the click synchronously, reports the stat and then checks canEnter
     * again; if the entry is now used up, it resets the animation on the operation layer for a
     * large icon (lottieSize "1") and on the widget otherwise.
     */
    private void updateFatigueDateAfterClick(String key, AiToolWidget widget, LauncherContract.View widgetParent) {
        boolean enableUpdate;
        // This is called from a worker thread through handleAiToolClick. If no entry matches, the
        // animation for the key is reset once, at the last entry. The loop stops at the first match.
        for (int i = 0; i < cmsDataList.size(); i++) {
            enableUpdate = cmsDataList.get(i) != null && TextUtils.equals(cmsDataList.get(i).aiToolKey, key);
            ULog.i(TAG, "manager updateFatigueDateAfterClick enableUpdate:" + enableUpdate);
            if (enableUpdate) {
                HomeOperationCommonCMSData data = cmsDataList.get(i);
                handler.recordClickSync("D738700C7DB9511B47677A8F6A04D2B4",
                        "5D7118C0CE7A9868CF2E55947ADECBC7" + key);
                NavigationStatHelper.reportAiLottieClick(key);
                // An entry with a null key can only match here when key is also null, since
                // TextUtils.equals treats two nulls as equal.
                if (data.aiToolKey == null) {
                    if (widget != null) {
                        ThreadManager.runOnUiThread(widget::resetLottie);
                    }
                } else {
                    if (!handler.canEnter(data, "D738700C7DB9511B47677A8F6A04D2B4",
                            "5D7118C0CE7A9868CF2E55947ADECBC7" + data.aiToolKey)) {
                        //大图标时重置运营图层上的动画
                        if (TextUtils.equals(data.lottieSize, "1")) {
                            if (widgetParent != null && widgetParent.getAiToolOperationLayer() != null) {
                                ThreadManager.runOnUiThread(() -> {
                                    widgetParent.getAiToolOperationLayer().resetLottie(data.aiToolKey);
                                });
                            }
                        } else {
                            if (widget != null) {
                                ThreadManager.runOnUiThread(widget::resetLottie);
                            }
                        }
                    }
                }

                break;
            } else if (i == cmsDataList.size() - 1) {
                // With a single non-matching entry, i=0 is already the last index, so the reset
                // happens on the first pass.
                if (widget != null) {
                    if (widgetParent != null && widgetParent.getAiToolOperationLayer() != null) {
                        ThreadManager.runOnUiThread(() -> {
                            widgetParent.getAiToolOperationLayer().resetLottie(key);
                        });
                    }
                    ThreadManager.runOnUiThread(widget::resetLottie);
                } else {
                    if (widgetParent != null && widgetParent.getAiToolOperationLayer() != null) {
                        ThreadManager.runOnUiThread(() -> {
                            widgetParent.getAiToolOperationLayer().resetLottie(key);
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns at once in the new style, where refreshLottieData does the loading instead;
     * otherwise loading runs on a worker thread.
     */
    public void init() {
        //旧导航模式下才加载cms
        if (NaviHelper.isNewStyleEnabled()) {
            return;
        }
        ThreadManager.execute(this::loadHomepageAiTool);
    }

    private void loadHomepageAiTool() {
        // If either check fails, no callback is set and cmsDataList keeps whatever it held before.
        if (NaviHelper.isAiToolNavigationEnabled()) {
            if (HomepageAiToolCmsModel.getInstance().getCmsDataList() != null && !HomepageAiToolCmsModel.getInstance().getCmsDataList().isEmpty()) {
                HomeAiToolLottieCMSModel.getInstance().setCallback(this::onHomepageAiToolUpdated);
                HomeAiToolLottieCMSModel.getInstance().init();
            }
        }
    }

    /**
     * The list argument is ignored, because displayVerify reads the model again itself.
     */
    private void onHomepageAiToolUpdated(List list) {
        displayVerify();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //埋点相关
    public void recordAiToolClick(String key) {
        // Records a show, not a click, for the first entry whose aiToolKey equals key, and reports
        // a show stat. It does nothing when there is no list or no match.
        if (cmsDataList != null && !cmsDataList.isEmpty()) {
            for (int i = 0; i < cmsDataList.size(); i++) {
                if (cmsDataList.get(i) != null) {
                    if (TextUtils.equals(cmsDataList.get(i).aiToolKey, key)) {
                        handler.recordShowAsync(cmsDataList.get(i), "D738700C7DB9511B47677A8F6A04D2B4",
                                "5D7118C0CE7A9868CF2E55947ADECBC7" + key);
                        NavigationStatHelper.reportAiLottieShow(key);
                        break;
                    }
                }
            }
        }
    }

    //点击后更新疲劳度并按需重置动画
    public void handleAiToolClick(String key, AiToolWidget widget, LauncherContract.View widgetParent) {
        // With data, matching and fatigue updates run on a worker thread. With no data, both the
        // layer and the widget animation for the key are reset on the UI thread without any
        // lookup.
        if (cmsDataList != null && !cmsDataList.isEmpty()) {
            ThreadManager.execute(() -> updateFatigueDateAfterClick(key, widget, widgetParent));
        } else {
            if (widgetParent != null && widgetParent.getAiToolOperationLayer() != null) {
                ThreadManager.runOnUiThread(() -> {
                    widgetParent.getAiToolOperationLayer().resetLottie(key);
                });
            }
            if (widget != null) {
                ThreadManager.runOnUiThread(widget::resetLottie);
            }
        }
    }

    /**
     * Example: calls at t=1000 and t=1200 return data and then null. A call at t=1400 passes,
     * because lastQueryTime changes only on calls that pass (400 ≥ 300). Otherwise it returns the
     * shared list itself after pruning, or null when there is nothing to return.
     */
    public List<HomeOperationCommonCMSData> takeDisplayableData(boolean disableInclude) {
        if (System.currentTimeMillis() - lastQueryTime < 300) {
            return null;
        }
        lastQueryTime = System.currentTimeMillis();
        List<HomeOperationCommonCMSData> removeList = new ArrayList<>();
        if (cmsDataList != null && !cmsDataList.isEmpty()) {
            for (HomeOperationCommonCMSData data : cmsDataList) {
                //disableInclude时保留带结束状态的数据，其余不可展示的数据标记进removeList
                if (data != null) {
                    if (TextUtils.equals(data.lottieEndStatus, "1")) {
                        if (disableInclude) {
                            continue;
                        }
                    }
                }
                if (!handler.canEnter(data, "D738700C7DB9511B47677A8F6A04D2B4",
                        "5D7118C0CE7A9868CF2E55947ADECBC7" + data.aiToolKey)) {
                    removeList.add(data);
                }
            }
            if (!removeList.isEmpty()) {
                // removeAll changes the shared list, so later clicks, shows and key lookups stop
                // seeing the removed entries until displayVerify replaces the list.
                cmsDataList.removeAll(removeList);
            }
            return cmsDataList;
        }
        return null;
    }

    /**
     * Prunes like takeDisplayableData but keeps no end-status exception and has no throttle. It
     * returns keys in list order, which may include nulls, and returns an empty list rather than
     * null when there is no data.
     */
    public List<String> getAiToolKeys() {
        List<String> keys = new ArrayList<>();
        List<HomeOperationCommonCMSData> removeList = new ArrayList<>();
        if (cmsDataList != null && !cmsDataList.isEmpty()) {
            for (HomeOperationCommonCMSData data : cmsDataList) {
                if (!handler.canEnter(data, "D738700C7DB9511B47677A8F6A04D2B4",
                        "5D7118C0CE7A9868CF2E55947ADECBC7" + data.aiToolKey)) {
                    removeList.add(data);
                }
            }
            if (!removeList.isEmpty()) {
                cmsDataList.removeAll(removeList);
            }
            if (cmsDataList != null && !cmsDataList.isEmpty()) {
                for (HomeOperationCommonCMSData data : cmsDataList) {
                    keys.add(data.aiToolKey);
                }
            }
        }
        return keys;
    }

    /**
     * Runs loadLottieCms on a worker thread; outside the new style it has no effect.
     */
    public void refreshLottieData() {
        ThreadManager.execute(this::loadLottieCms);
    }

    //仅新导航模型中统一回调
    private void loadLottieCms() {
        if (NaviHelper.isNewStyleEnabled()) {
            HomeAiToolLottieCMSModel.getInstance().setCallback(this::onLottieCmsUpdated);
            HomeAiToolLottieCMSModel.getInstance().init();
        }
    }

    private void onLottieCmsUpdated(List list) {
        displayVerify();
    }

    /**
     * Iterates cmsDataList as it stands when the task runs, which may differ from the list that
     * was current when displayReal posted it. Entries without both a URL and a destination path
     * are skipped.
     */
    private void applyLottieOnUi() {
        //回调后直接应用
        for (HomeOperationCommonCMSData data : cmsDataList) {
            if (data != null) {
                if (StringUtils.isNotEmpty(data.lottieUrl) && StringUtils.isNotEmpty(data.lottieDestPath)) {
                    Bundle bundle = new Bundle();
                    // A null, empty or non-numeric repeat time counts as one play.
                    bundle.putInt("repeatTime", parseRepeatTime(data.lottieRepeatTime));
                    bundle.putString("lottiePath", data.lottieDestPath);
                    // True only when the end status is exactly "1".
                    bundle.putBoolean("stopWithEndState", TextUtils.equals(data.lottieEndStatus, "1"));
                    bundle.putString("key", data.aiToolKey);
                    bundle.putString("lottieSize", data.lottieSize);
                    ULog.i(TAG, "displayReal apply lottie");
                    MsgDispatcher.getInstance().sendMessageWithData(MessageDef.MSG_PLAY_AI_TOOL_NAVI_LOTTIE, bundle);
                }
            }
        }
    }

    /**
     * Example: "3" gives 3, while null and "abc" give 1. Negative values such as "-2" pass through
     * unchanged.
     */
    public static int parseRepeatTime(String value) {
        try {
            return Integer.parseInt(value == null ? "1" : value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Returns the live list, which may be null, so changes made by a caller affect this manager.
     */
    public List<HomeOperationCommonCMSData> getCmsData() {
        return cmsDataList;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
