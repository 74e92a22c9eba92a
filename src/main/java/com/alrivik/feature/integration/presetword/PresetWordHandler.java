/*
 * Manages one preset-word task for the home search bar. It holds the current task from CMS or from
 * the network source, decides whether it is shown as a plain word or a lottie animation, and turns
 * clicks, closes, searches and exposures into navigation, local records and stats. Data enters
 * through init or the CMS model callback into showPresetWordTask, which stores the task and asks
 * the dispatcher whether the home page exists; show() runs from that callback when the answer is
 * true, and for a word it then calls onExposure. All callbacks share the task fields, and
 * hidePresetWord drops the task so later actions do nothing until a new one arrives.
 */
package com.alrivik.feature.integration.presetword;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alrivik.base.monitor.smooth.FpsCal;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.cms.CMSIntegrateServiceHelper;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.homepage.dualmode.DualModeStateManager;
import com.alrivik.feature.homepage.widget.AbsHomeSearchBar;
import com.alrivik.feature.integration.IntegrateTraceStatHelper;
import com.alrivik.feature.integration.IntegrationStatHelper;
import com.alrivik.feature.integration.IntegrationULog;
import com.alrivik.feature.integration.presetword.bean.PresetWordCmsData;
import com.alrivik.feature.integration.presetword.bean.PresetWordLocalRecordData;
import com.alrivik.feature.integration.presetword.cms.PresetWordSwitch;
import com.alrivik.feature.integration.presetword.cms.PresetWordTaskCmsModel;
import com.alrivik.feature.integration.presetword.impl.IPresetWordHandler;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchPageStatDef;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.startup.StartupPerfStat;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PresetWordHandler implements IPresetWordHandler {

    /**
     * The current task, or null when there is none. Only showPresetWordTask sets it;
     * hidePresetWord, onLottieEnd and onCmsDataChanged clear it.
     */
    private PresetWordCmsData cmsData;

    // 用户关闭的任务及关闭时间，同一天内不再展示该任务
    private long lastTaskId;
    private long lastActionTime;

    /**
     * Only changeCanCarryHintStatus changes this, and canCarryHint returns it only after both the
     * local setting and the CMS switch allow preset words.
     */
    private boolean carryHintEnabled;

    /**
     * Set true only in show() once the word has been sent to the search bar, and set false on the
     * lottie path; it gates the word branch of onExposure and all word handling in
     * handleWordAction.
     */
    private boolean presetWordShown;

    /**
     * Lets onSearch skip its non-click stat when onClick already reported this task.
     */
    private boolean clicked = false;

    private boolean waitingToShow;

    /**
     * Refreshed only for CMS-sourced tasks, so a task from the network source keeps the previous
     * CMS word.
     */
    private String cmsWord = "";

    PresetWordHandler() {
    }

    /**
     * Applies a task already cached in the model before registering the callback, so a loaded task
     * is shown without waiting for a change notification.
     */
    public void init() {
        PresetWordCmsData data = PresetWordTaskCmsModel.getInstance().getCmsData();
        if (data != null) {
            IntegrationStatHelper.recordCmsTime();
            IntegrationStatHelper.recordCbCmsTime();
            showPresetWordTask(data, false);
        }
        PresetWordTaskCmsModel.getInstance().setCallback(this::onCmsDataChanged);
    }

    public boolean isWaitingToShow() {
        return waitingToShow && cmsData != null;
    }

    public boolean isPresetWordShown() {
        return presetWordShown;
    }

    @Override
    public boolean canCarryHint() {
        // The setting defaults to true when it has never been stored, so preset words are on
        // unless the user turned them off.
        if (!SettingModel.getInstance().getBoolean("setting_preset_word_setting", true)) {
            IntegrationULog.logInfo("本地关闭了预置词");
            return false;
        }
        if (!PresetWordSwitch.getInstance().isEnabled()) {
            IntegrationULog.logInfo("CMS关闭了预置词");
            return false;
        }
        return carryHintEnabled;
    }

    @Override
    public void changeCanCarryHintStatus(boolean enable) {
        this.carryHintEnabled = enable;
    }


    public PresetWordCmsData getPresetWordData() {
        return cmsData;
    }

    public String getCmsWord() {
        return cmsWord;
    }

    @Override
    public String getCarriedPresetWord() {
        // The CMS switch defaults to false, so without that config no word is carried even when a
        // task has content.
        if (hasWordContent() && isCarriedPresetWordEnabled()) {
            return cmsData.words.get(0).content;
        }
        return "";
    }

    @Override
    public IntegrationPresetConfig.PresetWordLottieType getPresetWordLottieType() {
        // Maps isPlayLottie "2" to FESTIVAL and "1" to AI; any other value, null, or no task gives
        // NORMAL. For example, isPlayLottie "1" returns AI.
        if (cmsData != null && TextUtils.equals("2", cmsData.isPlayLottie)) {
            return IntegrationPresetConfig.PresetWordLottieType.FESTIVAL;
        }
        if (cmsData != null && TextUtils.equals("1", cmsData.isPlayLottie)) {
            return IntegrationPresetConfig.PresetWordLottieType.AI;
        }
        return IntegrationPresetConfig.PresetWordLottieType.NORMAL;
    }

    @Override
    public IntegrationPresetConfig.PresetWordType getPresetWordType() {
        // Same mapping as the lottie type, but read from isAiPresetWord.
        if (cmsData != null && TextUtils.equals("2", cmsData.isAiPresetWord)) {
            return IntegrationPresetConfig.PresetWordType.FESTIVAL;
        }
        if (cmsData != null && TextUtils.equals("1", cmsData.isAiPresetWord)) {
            return IntegrationPresetConfig.PresetWordType.AI;
        }
        return IntegrationPresetConfig.PresetWordType.NORMAL;
    }

    @Override
    public void hidePresetWord() {
        // Dropping the task itself, and not only the flag, makes later clicks, closes, exposures
        // and carried-word queries no-ops until a new task is stored.
        presetWordShown = false;
        cmsData = null;
    }

    private boolean isCarriedPresetWordEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_carried_preset_word_switch", false);
    }

    @Override
    public void showPresetWordTask(PresetWordCmsData data, boolean fromBw) {
        // A null task is reported as an "empty" query step and leaves the current task untouched.
        if (data == null) {
            IntegrationStatHelper.statPresetQueryStep(null, fromBw, "empty");
            IntegrationULog.logInfo("任务数据为空或者taskId已经消费过，return");
            return;
        }
        IntegrationStatHelper.statPresetQueryStep(data, fromBw, "task");
        IntegrationULog.logInfo("预置词数据，来源：" + (fromBw ? "布网" : "CMS") + " , data = " + JSON.toJSONString(data));
        IntegrationStatHelper.statAddPresetTask(data.taskId, fromBw);
        if (!fromBw) {
            cmsWord = CMSIntegrateServiceHelper.getCmsWord();
        }
        // The source is kept on the data so that later trace, expose and click stats can report
        // it.
        data.isBw = fromBw;//是否是布网来源
        cmsData = data;
        clicked = false;

        // The reply arrives through the callback; show() runs only when the home page already
        // exists, and a null reply is ignored.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HOME_PAGE_CREATED, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                PresetWordHandler.this.onHomePageCreatedResult(value);
            }
        });
    }

    public boolean hasWordContent() {
        // Only the first word is ever used, so a list such as [null, word] counts as having no
        // content.
        return cmsData != null && cmsData.words != null && cmsData.words.size() > 0 && cmsData.words.get(0) != null;
    }

    @Override
    public boolean isPatternType() {
        // A task counts as pattern style only when isPatternStyleWord is "1", both the local
        // setting and the CMS switch are on, and the task is not a lottie task ("1" or "2").
        if (cmsData != null && TextUtils.equals(cmsData.isPatternStyleWord, "1")) {
            return SettingModel.getInstance().getBoolean("setting_preset_word_setting", true) && PresetWordSwitch.getInstance().isEnabled() && !TextUtils.equals(cmsData.isPlayLottie, "1") && !TextUtils.equals(cmsData.isPlayLottie, "2");
        }
        return false;
    }

    private void onCmsDataChanged(PresetWordCmsData data) {
        if (data != null) {
            // A task is accepted when it is a lottie task, even with no words, or when its first
            // word is non-null.
            if ((TextUtils.equals(data.isPlayLottie, "1") || TextUtils.equals(data.isPlayLottie, "2"))
                    || data.words != null && !data.words.isEmpty() && data.words.get(0) != null) {
                // A task the user closed earlier today is skipped for the rest of that day.
                if (data.taskId == lastTaskId && TimeUtil.isSameDay(lastActionTime, System.currentTimeMillis())) {
                    return;
                }
                // The closed-task memory is cleared once a different task, or the same task on a
                // later day, is accepted, so the suppression lasts only until then.
                lastTaskId = 0;
                lastActionTime = 0;
                IntegrationStatHelper.recordCbCmsTime();
                showPresetWordTask(data, false);
            } else {
                // Data with neither a word nor a lottie flag clears the current task, which stops
                // any word from being shown.
                cmsData = null;
                presetWordShown = false;
            }
        } else {
            cmsData = null;
            presetWordShown = false;
        }
    }

    @Override
    public void onExposure() {
        // The word exposure path runs only when isPlayLottie is exactly "0"; any other value,
        // including null, takes the lottie stat branch.
        if (cmsData != null && !TextUtils.equals(cmsData.isPlayLottie, "0")) {
            IntegrationStatHelper.statSearchLottieDisplay();
        } else {
            if (presetWordShown && cmsData != null) {
                IntegrationStatHelper.statPresetWordStep(cmsData, "to_exposure");
                // The top window is queried synchronously, and the exposure is recorded only if
                // that window is showing the home page.
                MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>) window -> onWindowExposed(window));
            }
        }
    }

    @Override
    public void onLottieEnd() {
        if (cmsData == null) {
            return;
        }
        // The end of the animation is recorded as an action, and the task is then dropped;
        // presetWordShown is already false from the lottie branch of show().
        recordAction(cmsData, IntegrationPresetConfig.PresetWordActionType.LOTTIE_END.code);
        cmsData = null;
    }

    private void handleWordAction(boolean bClicked) {
        // A festival lottie with a jump URL opens that URL in a new window and returns before any
        // word handling, regardless of bClicked.
        if (getPresetWordLottieType() == IntegrationPresetConfig.PresetWordLottieType.FESTIVAL) {
            if (cmsData != null && !TextUtils.isEmpty(cmsData.lottieJumpUrl)) {
                UrlLoadParam param = new UrlLoadParam();
                param.url = cmsData.lottieJumpUrl;
                param.openInNewWindow = true;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
                IntegrationULog.logInfo("点击了预置词Lottie, " + cmsData.lottieJumpUrl);
                return;
            }
        }
        if (!presetWordShown) {
            return;
        }
        if (hasWordContent()) {
            String url = cmsData.words.get(0).url;
            if (bClicked) {
                // A pattern-style word opens the search page from home, passing the home view and
                // the search params in one list; this branch neither records an action nor hides
                // the task.
                if (isPatternType()) {
                    StartupPerfStat.recordEntry("Search");
                    StatAgent.updatePageProperties(HomePageStatDef.SEARCH_CLICK.getSpm(), SearchPageStatDef.getStatParams());
                    StatAgent.statControlEvent(HomePageStatDef.SEARCH_CLICK, SearchPageStatDef.getStatParams());
                    FpsCal.start("key_fps_enter_search_from_home_click");
                    SearchPagePerfUtil.INSTANCE.startHomePerf("preset_word");
                    SearchPageController.SearchActionParam param = new SearchPageController.SearchActionParam();
                    List<Object> list = new ArrayList<>();
                    list.add(HomePageProxyManager.getInstance().getView());
                    list.add(param);
                    param.putUrlParam("transition_scene", "home_searchbar");
                    MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME, list);
                } else {
                    // A word URL takes priority; without one, the word content is run as a search
                    // with the preset-word entry and scene.
                    if (StringUtils.isNotEmpty(url)) {
                        UrlLoadParam param = new UrlLoadParam();
                        param.url = url;

                        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
                    } else if (StringUtils.isNotEmpty(cmsData.words.get(0).content)) {
                        UrlLoadParam param = new UrlLoadParam();
                        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
                        param.query = cmsData.words.get(0).content;
                        param.entry = "kkframenew_preset_wd";
                        SearchExParamsManager.getInstance().setScene("kkframenew_preset_wd");
                        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH, param);
                    }
                    IntegrationULog.logInfo("点击了预置词, " + cmsData.words.get(0).content);
                    recordAction(cmsData, IntegrationPresetConfig.PresetWordActionType.CLICK.code);
                    hidePresetWord();
                }
            } else {
                // Remembering the closed task and the time lets onCmsDataChanged skip the same
                // task for the rest of that day.
                lastTaskId = cmsData.taskId;
                lastActionTime = System.currentTimeMillis();
                recordAction(cmsData, IntegrationPresetConfig.PresetWordActionType.DELETE.code);
                hidePresetWord();
            }
        }
    }

    private void onWindowExposed(AbsWindow absWindow) {
        if (absWindow instanceof WebWindow && ((WebWindow) absWindow).isInHomePage()) {
            IntegrationULog.logInfo("show in 首页");
            // recordAction tolerates a null task, so it is called before the null check that
            // guards the stats.
            recordAction(cmsData, IntegrationPresetConfig.PresetWordActionType.EXPOSE.code);
            if (cmsData != null) {
                IntegrationStatHelper.statPresetWordTrace(cmsData.isBw);
                IntegrationStatHelper.statPresetWordExpose(cmsData.taskId, hasWordContent() ? cmsData.words.get(0).content : "", cmsData.isBw);
            }
            IntegrationStatHelper.statPresetWordStep(this.cmsData, "exposure");
        }
    }

    /**
     * 当前窗口为首页时，记录并上报Lottie曝光
     */
    private void onLottieWindowExposed(AbsWindow absWindow) {
        if (absWindow instanceof WebWindow && ((WebWindow) absWindow).isInHomePage()) {
            recordAction(cmsData, IntegrationPresetConfig.PresetWordActionType.EXPOSE.code);
            IntegrationULog.logInfo("show lottie in 首页");
            IntegrationStatHelper.statSearchLottieDisplay();
            IntegrationStatHelper.statPresetWordStep(cmsData, "lottie_expose");
        }
    }

    /**
     * 添加新的预置词任务后，首页已创建则展示预置词
     */
    private void onHomePageCreatedResult(Boolean create) {
        if (create != null) {
            IntegrationULog.logInfo("添加新任务时是否创建首页：" + create);
            if (create) {
                show();
            }
        }
    }

    /**
     * 本地记录操作
     *
     * @param cmsData 获取到的CMS数据
     * @param action  操作类型
     */
    private void recordAction(PresetWordCmsData cmsData, String action) {
        // Records only when the task has a first word or is a lottie task. The word id becomes
        // "lottie" for lottie tasks and otherwise the first word's id. Each call writes the JSON
        // under one fixed key, replacing the previous record, and sets a boolean under another key
        // in the same file to true.
        if (cmsData != null && (cmsData.words != null && cmsData.words.size() > 0 && cmsData.words.get(0) != null || (TextUtils.equals(cmsData.isPlayLottie, "1") || TextUtils.equals(cmsData.isPlayLottie, "2")))) {
            PresetWordLocalRecordData localRecordData = new PresetWordLocalRecordData();
            localRecordData.setTaskId(String.valueOf(cmsData.taskId));
            localRecordData.setWordId(TextUtils.equals(cmsData.isPlayLottie, "1") || TextUtils.equals(cmsData.isPlayLottie, "2") ? "lottie" : String.valueOf(cmsData.words.get(0).id));
            localRecordData.setAction(action);
            ProcessSafeSPUtil.putString(ContextManager.getApplicationContext(), "839741E580CC4DA1", "6EFDB7A6DA38215B", JSON.toJSONString(localRecordData));
            ProcessSafeSPUtil.putBoolean(ContextManager.getApplicationContext(), "839741E580CC4DA1", "BCEE3DB532339FCE", true);
        }
    }

    /**
     * For a click on a task whose isPlayLottie is not "0", only the lottie click is reported and
     * the word click stat is skipped; for non-clicks, the word stat is sent with isClick false.
     */
    private void reportWordStat(boolean isClick) {
        if (cmsData != null) {
            if (isClick) {
                IntegrateTraceStatHelper.tracePresetClick(hasWordContent() ? cmsData.words.get(0).content : "");
                if (!TextUtils.equals(cmsData.isPlayLottie, "0")) {
                    IntegrationStatHelper.statSearchLottieClick();
                    return;
                }
            }
            IntegrationStatHelper.statPresetWordClick(cmsData.taskId, hasWordContent() ? cmsData.words.get(0).content : "", cmsData.isBw, isClick);
        }
    }

    @Override
    public void onSearch(String keyword) {
        // An exact match between the searched keyword and the shown word counts as using the
        // preset word. It is recorded as a CLICK, and the non-click stat is sent only if onClick
        // has not already reported this task.
        if (hasWordContent() && StringUtils.isNotEmpty(keyword) && StringUtils.isEqual(keyword, cmsData.words.get(0).content)) {
            recordAction(cmsData, IntegrationPresetConfig.PresetWordActionType.CLICK.code);
            if (!clicked) {
                reportWordStat(false);
            }
            hidePresetWord();
        }
    }

    @Override
    public void show() {
        IntegrationStatHelper.statPresetWordStep(cmsData, "show");
        // Deep-think and dual-mode blocking are checked only when the home view exists and its
        // search bar is an AbsHomeSearchBar; otherwise both checks are skipped.
        if (HomePageProxyManager.getInstance().getView() != null && HomePageProxyManager.getInstance().getView().getSearchBar() instanceof AbsHomeSearchBar) {
            boolean deepThink = ((AbsHomeSearchBar)HomePageProxyManager.getInstance().getView().getSearchBar()).isDeepThink();
            if (deepThink) {
                IntegrationStatHelper.statPresetWordStep(cmsData, "deep_think");
                IntegrationULog.logInfo("深度搜索不允许展示预置词");
                return;
            }

            if (DualModeStateManager.INSTANCE.isDualMode()) {
                IntegrationStatHelper.statPresetWordStep(cmsData, "chat_mode");
                IntegrationULog.logInfo("chat模式不允许展示预置词");
                return;
            }
        }
        // Lottie tasks return before the local and CMS switch checks, so those switches block only
        // plain words. The animation plays lottiePlayCount times.
        if (cmsData != null && getPresetWordLottieType() != IntegrationPresetConfig.PresetWordLottieType.NORMAL) {
            IntegrationULog.logInfo("需要展示Lottie 任务");
            int lottiePlayCount = cmsData.lottiePlayCount;
            IntegrationULog.logInfo("show lottie lottiePlayCount = " + lottiePlayCount + "播放完后，结束任务 taskId = " + cmsData.taskId);
            MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_PLAY_HOMEPAGE_SEARCHBAR_LOTTIE, lottiePlayCount);
            presetWordShown = false;
            IntegrationStatHelper.statPresetWordStep(cmsData, "lottie");
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>) window -> onLottieWindowExposed(window));
            return;
        }
        if (!SettingModel.getInstance().getBoolean("setting_preset_word_setting", true)) {
            IntegrationStatHelper.statPresetWordStep(cmsData, "manual_disable");
            IntegrationULog.logInfo("本地关闭了预置词");
            return;
        }
        if (!PresetWordSwitch.getInstance().isEnabled()) {
            IntegrationStatHelper.statPresetWordStep(cmsData, "cms_disable");
            IntegrationULog.logInfo("CMS关闭了预置词");
            return;
        }
        // waitingToShow is cleared only after both switches pass, so a blocked show leaves it as
        // it was.
        waitingToShow = false;
        IntegrationULog.logInfo("是否有预置词数据");
        if (hasWordContent()) {
            IntegrationULog.logInfo("准备展示预置词");
            presetWordShown = true;
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SHOW_PRESETWORD, cmsData.words.get(0).content);
            IntegrateTraceStatHelper.traceSetPresetWord();
            IntegrationStatHelper.statSetPresetWord();
            IntegrationStatHelper.recordCostTime();
            IntegrationULog.logInfo("预置词show：" + cmsData.words.get(0).content);
            // Called right after presetWordShown becomes true, so onExposure's word branch can
            // record the exposure.
            onExposure();
        }
    }

    @Override
    public void onClick() {
        // This is set before reporting so that a later onSearch for the same word skips its
        // non-click stat. A new task resets it.
        clicked = true;
        reportWordStat(true);
        handleWordAction(true);
    }

    @Override
    public void onClose() {
        // Without a task, a close reports nothing and changes nothing.
        if (cmsData != null) {
            IntegrationStatHelper.statPresetWordClose(cmsData.taskId, hasWordContent() ? cmsData.words.get(0).content : "", cmsData.isBw);
            handleWordAction(false);
        }
    }

    @Override
    public void setHadCarryCurrentPresetWord() {
        // A word carried into a search counts as a CLICK, and the task is then dropped.
        recordAction(cmsData, IntegrationPresetConfig.PresetWordActionType.CLICK.code);
        hidePresetWord();
    }

}
