/*
 * Builds the home page once on request and then keeps its logo, doodle, preset word, search bar
 * and AI task entry in step with dispatched messages and broadcast notifications. createHomePage
 * makes the view and presenter, wires them to each other and to the proxy manager, then asks for
 * the navigation view, the first web window, the doodle and the note view by message, and
 * afterwards starts the AI task and banner features. createDoodle asks for a doodle view through
 * MSG_CREATE_DOODLE_LOGO; its callback either cross-fades it in or attaches it directly, and
 * handleLogo decides whether the doodle or the default logo shows. mIsCreateHomePage and
 * mNeedWaitCreateHomepage let a caller that asks too early get its preset word once creation ends.
 * mIsFirstBoot and mLastCheckLottieTime limit the work done on home page visibility changes. After
 * its own handling, onNotification passes every notification on to the view and the presenter.
 */
package com.alrivik.feature.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.business.promotion.doodle.DoodleTrace;
import com.alrivik.business.promotion.doodle.view.AnimDoodleLogo;
import com.alrivik.business.promotion.doodle.view.IDoodleLogo;
import com.alrivik.business.promotion.doodle.view.PagAnimDoodleLogo;
import com.alrivik.business.promotion.homenote.view.NoteView;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.feature.aiagenttask.AiAgentTaskManager;
import com.alrivik.feature.aiagenttask.AiAgentTaskWindow;
import com.alrivik.feature.aiagenttask.AiTaskEntryConfig;
import com.alrivik.feature.aiagenttask.banner.HomePageAiBannerManager;
import com.alrivik.feature.homepage.dualmode.DualModeStateManager;
import com.alrivik.feature.homepage.preset.PresetWordView;
import com.alrivik.feature.homepage.widget.HomeAiSuperInputBox;
import com.alrivik.feature.integration.IntegrationStatHelper;
import com.alrivik.feature.integration.presetword.IntegrationPresetConfig;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.integration.vipcheckin.IntegrateCheckInManager;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualPCMessageManager;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.model.AiSearchModelCache;
import com.alrivik.feature.voice.VoiceAssistantUIConfigHelper;
import com.alrivik.feature.voice.VoiceAutoWakeUpHelper;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.startup.trace.ActivePromotionTraceHelper;
import com.alrivik.startup.trace.AppLaunchTraceHelper;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles the home page's messages and notifications; everything but the background stat block in
 * onNotification runs on the thread that delivers them or is posted to the main thread.
 */
public class HomepageController extends AbstractController {
    /**
     * Null until the first CREATE_HOMEPAGE; most handlers check it before use.
     */
    private Contract.View mHomePage;
    /**
     * Turns true only as the last state change of createHomePage, so a repeated CREATE_HOMEPAGE
     * returns at once and MSG_HOME_PAGE_CREATED reports false while creation is still running.
     */
    private boolean mIsCreateHomePage = false;

    /**
     * Set by SHOW_DEFAULT_LOGO and never cleared here; when the CMS master switch is off, it keeps
     * the default logo even when a doodle asks to show.
     */
    private boolean mHasShowDefaultLogoFromDoodle = false;
    /**
     * Volatile so a value written by one thread is read fresh by another; set when a caller asks
     * before creation has ended, and consumed once by showPresetWordIfNeed.
     */
    private volatile boolean mNeedWaitCreateHomepage = false;
    /**
     * Created lazily on the first cross-fade and reused; while it runs, any further doodle switch
     * returns without attaching the new view.
     */
    private AnimatorSet mAnimatorSet;
    private Contract.Presenter mHomePagePresenter;
    /**
     * True until the first home page visibility change has been handled, so the first showing
     * skips the preset word and search bar style refresh.
     */
    private boolean mIsFirstBoot = true;
    /**
     * The last task window pushed; kept so theme changes reach it.
     */
    private AiAgentTaskWindow mAiAgentTaskWindow;
    /**
     * Time in milliseconds of the last visibility check that passed the 300 ms throttle and found
     * the home page on top.
     */
    private long mLastCheckLottieTime;


    @Override
    public void onMessage(int msgType, Message message) {
        // Each branch handles one message type; most of them check the payload's type before
        // casting it.
        if (MessageDef.CREATE_HOMEPAGE == msgType) {
            createHomePage(getWindowManager(), getWindowStackManager());
        } else if (MessageDef.SWITCH_HOMEPAGE_QRCODE == msgType) {
            Should.assertTrue(message.obj instanceof Boolean);
            mHomePage.enableQrCode((Boolean) message.obj);
        } else if (MessageDef.HOMEPAGE_ADAPTER_NAVI_EDIT_UI == msgType) {
            // The bundle carries "isEditingNavi" and "editPanelH"; a missing key reads as false or
            // 0, the Bundle defaults.
            Bundle adapterBundle = (Bundle) message.obj;
            boolean isEditingNavi = adapterBundle.getBoolean("isEditingNavi");
            int editPanelH = adapterBundle.getInt("editPanelH");
            mHomePagePresenter.adapterNaviEditUI(isEditingNavi, editPanelH);
        } else if (MessageDef.SWITCH_HOMEPAGE_LOGO == msgType) {
            mHomePagePresenter.switchLogoVisibility();
        } else if (MessageDef.MESSAGE_REFRESH_DOODLE == msgType) {
            // The rebuild is posted to the main thread; the close stat is sent only when the
            // payload is a map.
            refreshDoodle();
            if (message.obj instanceof Map<?, ?>) {
                DoodleStatHelper.statDoodleCloseByClickSetting((Map<String, String>) message.obj);
            }
        } else if (MessageDef.MESSAGE_DOODLE_REALTIME_NOTIFY == msgType) {
            // The animation start time is restamped before createDoodle so the doodle stats
            // measure from this realtime notify.
            DoodleStatHelper.sAnimStart = System.currentTimeMillis();
            createDoodle(true);
        } else if (MessageDef.CLOSE_DOODLE == msgType) {
            if (message.obj instanceof String) {
                // The named doodle's share flag is stored as false before the rebuild, so the
                // rebuild sees it closed.
                DoodleUtil.putShareFlag((String) message.obj, false);
                refreshDoodle();
            }
        } else if (MessageDef.OPEN_DOODLE == msgType) {
            if (message.obj instanceof String) {
                final String name = (String) message.obj;
                // A name for which isShareFlagDisabled reports true is left as it is, and no
                // rebuild runs.
                if (!DoodleUtil.isShareFlagDisabled(name)) {
                    DoodleUtil.putShareFlag(name, true);
                    refreshDoodle();
                }
            }
        } else if (MessageDef.SHOW_DEFAULT_LOGO == msgType) {
            // The flag is set before handleLogo(false), so with the CMS master switch off later
            // handleLogo(true) calls still show the default logo.
            mHasShowDefaultLogoFromDoodle = true;
            handleLogo(false);
        } else if (MessageDef.MSG_HIDE_PRESETWORD == msgType) {
            hidePresetWordView();
            // Hiding the preset word also hides the super input box's DT word.
            if (mHomePage != null && mHomePage.getSearchBar() instanceof HomeAiSuperInputBox) {
                ((HomeAiSuperInputBox) mHomePage.getSearchBar()).changeDTWordVisibility(false);
            }
        } else if (MessageDef.MSG_SHOW_PRESETWORD == msgType) {
            // A payload that is not a string, or no home page yet, leaves the preset word as it
            // is, without even hiding it.
            if (!(message.obj instanceof String) || mHomePage == null) {
                return;
            }
            String contentDes = (String) message.obj;
            // Text shows only when it is non-empty and both the container and the view exist;
            // otherwise any shown preset word is cleared and hidden, so an empty string hides it.
            if (StringUtils.isNotEmpty(contentDes)
                && mHomePage.getPresetWordContainer() != null
                && mHomePage.getPresetWordView() != null) {
                ((PresetWordView)mHomePage.getPresetWordContainer()).selectStyleThenSetText(contentDes);
                mHomePage.getPresetWordContainer().setVisibility(View.VISIBLE);
                // The preset word and the DT word never show together here, so the DT word is
                // hidden whenever the preset word is shown.
                if (mHomePage.getSearchBar() instanceof HomeAiSuperInputBox) {
                    ((HomeAiSuperInputBox) mHomePage.getSearchBar()).changeDTWordVisibility(false);
                }
            } else {
                hidePresetWordView();
            }
        } else if (MessageDef.MSG_HOME_PAGE_CREATED == msgType) {
            // The callback always gets the current creation state; on false, the flag makes
            // createHomePage show the preset word once creation ends.
            if (message.obj instanceof ValueCallback) {
                if (!mIsCreateHomePage) {
                    mNeedWaitCreateHomepage = true;
                }
                ((ValueCallback<Boolean>) message.obj).onReceiveValue(mIsCreateHomePage);
            }
        } else if (MessageDef.MSG_PLAY_HOMEPAGE_SEARCHBAR_LOTTIE == msgType) {
            if (mHomePage != null) {
                // arg1 is passed through to the view unchanged; when the lottie ends, the preset
                // word manager is told so it can continue.
                mHomePage.playSearchBarLottie(message.arg1, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        PresetWordManager.getInstance().onLottieEnd();
                    }
                });
            }
        } else if (MessageDef.MSG_SHOW_AI_AGENT_TASK_WINDOW == msgType) {
            // A second task window is never stacked on top of one already showing.
            if (getWindowManager().getCurrentWindow() instanceof AiAgentTaskWindow) {
                return;
            }
            // Both values default to empty strings when the payload is not a config or a getter
            // returns null, so the window always gets non-null arguments.
            String serverId = "";
            String enter = "";
            if (message.obj instanceof AiTaskEntryConfig) {
                AiTaskEntryConfig config = (AiTaskEntryConfig) message.obj;
                enter = config.getEnter();
                serverId = config.getServerId();
            }
            if (enter == null) {
                enter = "";
            }
            if (serverId == null) {
                serverId = "";
            }
            mAiAgentTaskWindow = new AiAgentTaskWindow(getContext(), getWindowManager(), enter, serverId);
            // Task data changes seen by the window are routed to the shared task manager.
            mAiAgentTaskWindow.setOnTaskDataChange(AiAgentTaskManager.INSTANCE::onTaskDataChange);
            getWindowManager().pushWindow(mAiAgentTaskWindow, true);
        } else if (MessageDef.MSG_HOMEPAGE_PREPARE_TRANSITION == msgType) {
            if (mHomePagePresenter != null) {
                mHomePagePresenter.prepareTransitionToChat();
            }
        } else if (MessageDef.MSG_HOMEPAGE_ON_SHOW_WALLPAPER_MENU == msgType) {
            // 如果触发了更换壁纸，则认为 touch 结束
            if (mHomePage != null) {
                mHomePage.setTouchEnd();
            }
        } else if (MessageDef.MSG_HOMEPAGE_ON_RECEIVE_MESSAGE == msgType) {
            // Payloads that are not JSON objects are ignored.
            if (message.obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject)message.obj;
                onReceiveMessage(jsonObject);
            }
        }
    }

    private void onReceiveMessage(JSONObject jsonResult) {
        // The image picker is closed first, even when there is no presenter to take the result.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOSE_IMAGE_PICKER_WINDOW);
        if (mHomePagePresenter != null) {
            mHomePagePresenter.onReceiveFileResult(jsonResult);
        }
    }

    private void onVoiceAutoChanged(boolean check) {
        if (mHomePage != null) {
            // Forwards the current auto wake-up setting to the view, if it exists.
            mHomePage.onVoiceAutoChanged(check);
        }
    }

    private void createHomePage(AbsWindowManager windowManager, IWindowStackManager windowStackManager) {
        // Runs the whole build once; every step after the view setup also depends on mHomePage
        // being set.
        if (mIsCreateHomePage) {
            return;
        }
        if (mHomePage == null) {
            // Opens the "create_home" launch stage, which
            // dealWithBusinessAfterHomePageCreateFinished closes with success.
            AppLaunchTraceHelper.startStage("create_home", AppLaunchTraceHelper.getLaunchSession());
            ActivePromotionTraceHelper.onHomeCreateStart();
            mHomePage = new HomePage(getContext(), windowManager, windowStackManager);
            // The presenter needs the view, so it is built second; it then becomes the view's
            // presenter and touch callback.
            mHomePagePresenter = new HomePagePresenter(mHomePage, getActivity(), getWindowManager());
            mHomePagePresenter.switchLogoVisibility();
            mHomePage.setPresenter(mHomePagePresenter);
            mHomePage.setTouchCallback(mHomePagePresenter);
            // Registers the view with the proxy manager, which handleLogo later asks to notify
            // doodle observers.
            HomePageProxyManager.getInstance().setView(mHomePage);
            onConfigRealHomeAfter();
        }
        // The view travels as the message payload, so the navigation view is built into this home
        // page.
        createNavigationView();
        // The home page stands in a web window at its home page: with no window yet, the first one
        // is opened (a new window takes the home page in), after the navigation view is in it.
        if (windowManager.getCurrentWindow() == null) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
        }
        // The weather doodle start mark and the stat timestamp are set before createDoodle, which
        // reads the mark to pick the cross-fade.
        PersonaliseDoodleHelper.markWeatherDoodleShowStart();
        DoodleStatHelper.sAnimStart = System.currentTimeMillis();
        // false: when no doodle is showing, the logo is left as switchLogoVisibility set it.
        createDoodle(false);
        // The note view comes back through the callback and is added to the home page.
        createNoteView();
        // Shows the preset word if a caller asked before creation ended, then refreshes the search
        // bar.
        handleSearchBarContent();
        // Set only after every step above, so MSG_HOME_PAGE_CREATED asked meanwhile answers false
        // and arms mNeedWaitCreateHomepage.
        mIsCreateHomePage = true;
        HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_INIT_FINISH_TIME);
        onCreateHomeAfter();

    }

    /**
     * 配置真实首页之后
     */
    private void onConfigRealHomeAfter() {
        // Starts check-in and prepares the preset word handler before handleSearchBarContent may
        // show a preset word.
        IntegrateCheckInManager.INSTANCE.runCheckInTask();
        PresetWordManager.getInstance().initHandler();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CONFIG_HOME_TOOLBAR_TIPS_DISPLAY_CONTAINER);
    }

    /**
     * 创建首页之后
     */
    private void onCreateHomeAfter() {
        // Runs the follow-up business once the home page is fully built.
        dealWithBusinessAfterHomePageCreateFinished();
    }

    private void dealWithBusinessAfterHomePageCreateFinished() {
        // Hands the finished home page to the AI task manager, then starts the banner manager and
        // closes the launch stage.
        AiAgentTaskManager.INSTANCE.attachHomePage(mHomePage);
        HomePageAiBannerManager.INSTANCE.init();
        AppLaunchTraceHelper.endStage("create_home", Boolean.TRUE, null);
    }

    /**
     * 更新涂鸦view
     */
    private void refreshDoodle() {
        // Rebuilds on the main thread with resetLogoIfNeed true, so the default logo comes back
        // when no doodle is showing.
        ThreadManager.runOnMainThread(() -> createDoodle(true));
    }

    private void createNavigationView() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_NAVIGATION_VIEW, mHomePage);
    }

    private void createNoteView() {
        // The home page is read when the callback runs, not when the message is sent.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CREATE_HOME_NOTE_VIEW, (ValueCallback<NoteView>) noteView -> mHomePage.addNoteView(noteView));
    }

    private void showPresetWordIfNeed() {
        // The flag is cleared before showing, so one early request shows the preset word at most
        // once.
        if (mNeedWaitCreateHomepage) {
            mNeedWaitCreateHomepage = false;
            PresetWordManager.getInstance().showPresetWord();
        }
    }

    private void hidePresetWordView() {
        if (mHomePage != null && mHomePage.getPresetWordContainer() != null &&
                mHomePage.getPresetWordView() != null) {
            // Text is cleared and both the view and its container are hidden; nothing changes
            // unless both exist.
            mHomePage.getPresetWordView().setText("");
            mHomePage.getPresetWordView().setVisibility(View.GONE);
            mHomePage.getPresetWordContainer().setVisibility(View.GONE);
        }
    }

    private void handleSearchBarContent() {
        // The preset word is shown before the search bar content is refreshed.
        showPresetWordIfNeed();
        HomePageHelper.refreshSearchBarContent();
    }

    @Override
    public void onNotification(int msgType, Message msg) {
        // Each branch handles one notification type; the tail of the method then forwards the
        // notification to the view and the presenter.
        if (msgType == NotificationDef.N_THEME_CHANGE) {
            if (mHomePagePresenter != null) {
                mHomePagePresenter.notifyThemeChanged();
            }

            if (mAiAgentTaskWindow != null) {
                mAiAgentTaskWindow.onThemeChanged();
            }
            HomePageAiBannerManager.INSTANCE.onThemeChanged();
        } else if (msgType == NotificationDef.N_ON_ENABLE_WALLPAPER) {
            // With a doodle showing, turning the wallpaper on shows the default logo and turning
            // it off shows the doodle again.
            if (DoodleUtil.isAnyDoodleShowing()) {
                handleLogo(false);
            }
        } else if (msgType == NotificationDef.N_ON_DISABLE_WALLPAPER) {
            if (DoodleUtil.isAnyDoodleShowing()) {
                handleLogo(true);
            }
        } else if (msgType == NotificationDef.N_ON_SETUP_WALLPAPER) {
            if (DoodleUtil.isAnyDoodleShowing()) {
                // With the stored flag true (its default), the Boolean payload decides: true keeps
                // the current doodle, false rebuilds it; with the flag false every wallpaper setup
                // rebuilds.
                boolean preventDoodleDismiss = ProcessSafeSPUtil.getBoolean("cms_doodle_dismiss_bug_fix", true);
                if (preventDoodleDismiss) {
                    boolean dontChangeDoodle = (Boolean) msg.obj; if (!dontChangeDoodle) refreshDoodle();
                } else
                    refreshDoodle();
            }
            // 换完壁纸后，恢复悬浮面板的 Lottie 动画
            if (mHomePage != null && mHomePage.getAiAgentTaskFloatPanel() != null) {
                // Posted to the main thread, so it runs after the current handling has finished.
                ThreadManager.postToMainThread(() -> mHomePage.getAiAgentTaskFloatPanel().resumeLottieAnimationIfNeed());
            }
        } else if (NotificationDef.N_CHANGE_VOICE_AUTO_WAKE_UP == msgType) {
            // Reads the setting itself rather than taking a value from the notification.
            boolean check = VoiceAutoWakeUpHelper.getInstance().isAutoWakeUpSettingOn();
            onVoiceAutoChanged(check);
        } else if (NotificationDef.N_CHANGE_VOICE_ASSISTANT_HOME_PAGE_ENTRANCE == msgType) {
            boolean entranceEnable = VoiceAssistantUIConfigHelper.isVoiceAssistantEnabled();
            if (mHomePage != null) {
                mHomePage.onVoiceAssistantEntranceEnableChange(entranceEnable);
            }
        } else if (NotificationDef.N_ON_HOMEPAGE_DISPLAY == msgType || NotificationDef.N_PAGE_GO_TO_HOME == msgType) {
            // Only a web window on top that is at its home page gets the banner and then the big
            // float window.
            if (getWindowManager() != null && getWindowManager().getCurrentWindow() instanceof WebWindow) {
                WebWindow webWindow = (WebWindow)getWindowManager().getCurrentWindow();
                if (webWindow != null && webWindow.isInHomePage())
                HomePageAiBannerManager.INSTANCE.tryShowBanner();
                if (webWindow != null && webWindow.isInHomePage()) {
                    tryShowBigFloatWindow();
                }
            }
        } else if (NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED == msgType) {
            // A non-zero arg1 enables preset words, records the state change, resets the search
            // bar style and tells the banner manager the home page was left.
            if (msg.arg1 != 0) {
                PresetWordManager.getInstance().enable();
                IntegrationStatHelper.statHomepageStateChange(true);
                if (mHomePagePresenter instanceof HomePagePresenter) {
                    ((HomePagePresenter) mHomePagePresenter).resetSearchBarStyle();
                }
                HomePageAiBannerManager.INSTANCE.dealWithLeaveHomePage();
            } else {
                // A zero arg1 records the state change, counts the preset word exposure, refreshes
                // the search bar and then runs the throttled check below.
                IntegrationStatHelper.statHomepageStateChange(false);
                //显示预置词的统计点
                PresetWordManager.getInstance().onPresetWordExpose();
                HomePageHelper.refreshSearchBarContent();
                long now = System.currentTimeMillis();
                // Throttle: with two notifications 200 ms apart the second is skipped, with 350 ms
                // both run; the time is stored only when the home page is on top.
                if (now - mLastCheckLottieTime > 300
                    && getWindowManager() != null && getWindowManager().getCurrentWindow() instanceof WebWindow) {
                    WebWindow webWindow = (WebWindow)getWindowManager().getCurrentWindow();
                    if (webWindow.isInHomePage()) {
                        mLastCheckLottieTime = now;
                        // Skipped on the first visibility change, so the first showing does not
                        // re-show the preset word or restyle the search bar.
                        if (!mIsFirstBoot) {
                            PresetWordManager.getInstance().showIfAllowed();
                            if (mHomePagePresenter instanceof HomePagePresenter) {
                                ((HomePagePresenter) mHomePagePresenter).refreshSearchBarAiStyle();
                            }
                            // The bubble is blocked only when the presenter and view exist, the
                            // camera bubble is visible, AI search is off and the bubble's show
                            // location is FILE_PICK.
                            if (mHomePagePresenter != null && mHomePage != null && mHomePage.getCameraBubble() != null
                                && mHomePage.getCameraBubble().getVisibility() == View.VISIBLE
                                && !HomeAiStyleSwitcher.SuperInput.isAiSearchEnabled()
                                && CameraBubbleShowHelper.getShowLocation() == HomepageConfig.BubbleShowLocation.FILE_PICK) {
                                mHomePagePresenter.blockSuperBoxBubbleWithoutRecover();
                            }
                        }

                        // The exposure stats run on a background thread.
                        ThreadManager.runInBackground(() -> {
                            // AI_PICK reports the upload button unless the preset word lottie is
                            // the festival type; DEEP_THINK reports the model, taken from the
                            // presenter's tool id or, when the CMS model switch is on, from the
                            // cached selected model.
                            if (HomeAiStyleSwitcher.SuperInput.getLeftIconType() == HomeSearchLeftBtnCmsModel.LeftIconType.AI_PICK
                                && PresetWordManager.getInstance().getPresetWordLottieType() != IntegrationPresetConfig.PresetWordLottieType.FESTIVAL) {

                                HomeSearchBarStatHelper.reportUploadShow();    // 搜索框+号按钮展示埋点, ai_pick 曝光
                            } else if (HomeAiStyleSwitcher.SuperInput.getLeftIconType() == HomeSearchLeftBtnCmsModel.LeftIconType.DEEP_THINK) {
                                String currentModel = mHomePagePresenter != null ? mHomePagePresenter.getSelectToolId() : "";
                                if (AiSearchModelCmsModel.getInstance().isEnabled()) currentModel = AiSearchModelCache.getSelectedModel();
                                HomeSearchBarStatHelper.reportDeepThinkBtnShow(currentModel); // 搜索框左侧深思按钮展示埋点, deepthink 曝光
                            }

                            // When AI search is on, the upload show is reported here as well, so
                            // it can be reported twice in one pass.
                            if (HomeAiStyleSwitcher.SuperInput.isAiSearchEnabled()) {
                                HomeSearchBarStatHelper.reportUploadShow();
                            }

                            if (mHomePage.getAiAgentTaskFloatPanel() != null) { //AI 任务悬浮框 Lottie
                                AiAgentTaskManager.INSTANCE.checkFloatPanelLottie(false);
                            }

                            HomeSearchBarStatHelper.reportAiModeShow();  //搜索框展示 AI 智搜模型埋点
                        });
                    }
                }

            }
            // Cleared after any visibility change, in either branch and whether or not the
            // throttle let the check run.
            mIsFirstBoot = false;
        } else if (NotificationDef.ACCOUNT_LOGIN_SUCCESS == msgType) { //登录
            AiAgentTaskManager.INSTANCE.onLogin();
        } else if (NotificationDef.ACCOUNT_LOGOUT_SUCCESS == msgType) { //退出登录
            AiAgentTaskManager.INSTANCE.onLogout();
        } else if (NotificationDef.N_DEEP_THINK_STATE_CHANGE == msgType) {
            if (mHomePagePresenter != null) {
                mHomePagePresenter.onDeepSeekModelChange();
            }
        } else if (NotificationDef.N_ON_RECEIVE_PC_MUTUAL_MESSAGE == msgType) {
            // the computer's messages that the push kept for the home page show in their dialog
            MutualPCMessageManager pcMessages = MutualPCMessageManager.getInstance();
            // Loads the messages not yet handled and passes them to the manager's own receive
            // method.
            pcMessages.loadUnHandleMessages(pcMessages::onPCMessagesReceived);
        }
        // Every notification, handled above or not, reaches the view and then the presenter.
        if (mHomePage != null) {
            mHomePage.onNotification(msgType, msg);
        }
        if (mHomePagePresenter != null) {
            mHomePagePresenter.onNotification(msgType, msg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a window manager there is no top window to check, so nothing happens.
        if (getWindowManager() == null) return;
        AbsWindow abs = getWindowManager().getCurrentWindow();
        boolean isHomePage = false;
        if (abs instanceof WebWindow) {
            isHomePage = ((WebWindow) abs).isInHomePage();
        }
        // Recent photos are sniffed only when the top window is a web window at its home page.
        if (mHomePagePresenter != null && isHomePage) {
            mHomePagePresenter.snifferRecentPhoto(true);
        }
    }

    // 处理logo
    private void handleLogo(boolean loadDoodle) {
        // With the CMS master switch on (its default), loadDoodle alone decides; with it off, the
        // doodle shows only when loadDoodle is true and SHOW_DEFAULT_LOGO was never received. E.g.
        // switch off, default logo requested once, loadDoodle true: the default logo shows and the
        // override becomes false.
        DoodleULog.logInfo("createDoodle HomepageController#handleLogo" + loadDoodle);
        if (mHomePage != null && mHomePage.getLogo() instanceof LogoViewWrapper) {
            DoodleULog.logInfo("createDoodle handleLogo showDoodleLogo:" + loadDoodle);
            LogoViewWrapper logoViewWrapper = (LogoViewWrapper) mHomePage.getLogo();
            // cms总开关
            boolean overrideAll = CMSServiceUtil.getBooleanConfig("cms_doodle_logic_switch", true);
            if (overrideAll) {
                if (loadDoodle) {
                    logoViewWrapper.showDoodleLogo();
                    // The override flag in DoodleUtil always follows which logo was just shown.
                    DoodleUtil.setDoodleOverride(true);
                } else {
                    logoViewWrapper.showDefaultLogo();
                    DoodleUtil.setDoodleOverride(false);
                }
            } else {
                if (loadDoodle && !mHasShowDefaultLogoFromDoodle) {
                    logoViewWrapper.showDoodleLogo();
                    DoodleUtil.setDoodleOverride(true);
                } else {
                    logoViewWrapper.showDefaultLogo();
                    DoodleUtil.setDoodleOverride(false);
                }
            }

            if (mHomePagePresenter != null) {
                // The logo's bottom margin follows the wrapper's inset after the switch.
                mHomePagePresenter.setLogoMarginBottom(logoViewWrapper.getInsetBottom());
            }
        }
        // Observers are notified even when there is no home page or no wrapper logo.
        HomePageProxyManager.getInstance().notifyDoodleObservers();
    }

    // 创建涂鸦
    private void createDoodle(boolean resetLogoIfNeed) {
        DoodleULog.logInfo("HomepageController#createDoodle -resetLogoIfNeed: " + resetLogoIfNeed + "， tid: " + Thread.currentThread().getId());
        // With a doodle showing and a logo present, a doodle view is requested by message and
        // installed in the callback; otherwise the default path runs.
        if (mHomePage == null) {
            return;
        }
        boolean doodleIsTaken = DoodleUtil.isAnyDoodleShowing() && mHomePage.getLogo() != null;
        DoodleULog.logInfo("createDoodle before during:" +doodleIsTaken);
        DoodleTrace.INSTANCE.logTask("start", DoodleTrace.INSTANCE.buildDimensions(doodleIsTaken?"1":"0"));
        if (doodleIsTaken) {
            DoodleULog.logInfo("createDoodle");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CREATE_DOODLE_LOGO, new ValueCallback<View>() {
                @Override
                public void onReceiveValue(View doodleView) {
                    DoodleULog.logInfo("MSG_CREATE_DOODLE_LOGO#onReceiveValue:" + ((doodleView != null) ? doodleView.getClass() : "null"));
                    // The callback expects the logo to be a LogoViewWrapper.
                    Should.assertTrue(mHomePage.getLogo() instanceof LogoViewWrapper);
                    LogoViewWrapper logoViewWrapper = (LogoViewWrapper) mHomePage.getLogo();
                    // A view that is not an IDoodleLogo, null included, brings back the default
                    // logo, removes the doodle and clears the weather doodle mark.
                    if (!(doodleView instanceof IDoodleLogo)) {
                        handleLogo(false);
                        logoViewWrapper.removeDoodleLogo();
                        PersonaliseDoodleHelper.setWeatherDoodleShowing(false);
                        DoodleULog.logInfo("createDoodle logoViewWrapper error");
                        return;
                    }

                    View oldDoodleView = logoViewWrapper.getDoodleLogo();
                    // 首页动画开关
                    boolean animSwitch = CMSServiceUtil.getBooleanConfig("cms_anim_doodle_toggle_switch", true);
                    // The cross-fade needs the CMS animation switch and a weather doodle mark; the
                    // mark is cleared right after, so it serves one switch only.
                    boolean animEnabled = animSwitch && PersonaliseDoodleHelper.isWeatherDoodleShowing();
                    PersonaliseDoodleHelper.setWeatherDoodleShowing(false);
                    // The fade runs only when both the old and the new views are animated doodle
                    // types.
                    if ((oldDoodleView instanceof AnimDoodleLogo || oldDoodleView instanceof PagAnimDoodleLogo) &&
                        (doodleView instanceof AnimDoodleLogo || doodleView instanceof PagAnimDoodleLogo) &&
                        animEnabled) {
                        // 命中动画切换策略
                        if (mAnimatorSet == null) {
                            mAnimatorSet = new AnimatorSet();
                        }
                        // While a fade is running, the new view is dropped and the doodle is not
                        // changed.
                        if (mAnimatorSet.isRunning()) {
                            DoodleULog.logInfoWithTag("AnimDoodle", "mAnimatorSet.isRunning");
                            return;
                        }
                        DoodleULog.logInfoWithTag("AnimDoodle", "命中动画切换doodle");
                        // The new view starts transparent and is attached beside the old one, so
                        // both are visible during the fade.
                        doodleView.setAlpha(0f);
                        //临时把新旧两个view都挂上
                        logoViewWrapper.addDoodleLogoWithoutRemove(doodleView);
                        handleLogo(true);
                        //执行动画
                        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(oldDoodleView, "alpha", 1, 0);
                        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(doodleView, "alpha", 0, 1);
                        // For 300 ms the old view fades from 1 to 0 while the new one fades from 0
                        // to 1; at the end the old view is removed.
                        mAnimatorSet.setDuration(300);
                        mAnimatorSet.playTogether(outAnimator, inAnimator);
                        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                //动画完成后移除旧的view
                                DoodleULog.logInfoWithTag("AnimDoodle", "Homepage removeDoodleView");
                                logoViewWrapper.removeDoodleView(oldDoodleView);
                            }
                        });
                        mAnimatorSet.start();
                    } else {
                        // In every other case the new view replaces the old one without animation.
                        logoViewWrapper.addDoodleLogo(doodleView);
                        handleLogo(true);
                    }
                    HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_INIT_DOODLE_FINISH_TIME);
                    DoodleTrace.INSTANCE.logTask("attach_doodle", null);
                }
            });
        } else {
            DoodleULog.logInfo("HomepageController#createDoodle defaultlogo...");
            PersonaliseDoodleHelper.setWeatherDoodleShowing(false);
            // With no doodle showing, the logo is reset only when asked; createHomePage passes
            // false, refreshes pass true.
            if (resetLogoIfNeed) {
                handleLogo(false);
            }
            HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_INIT_DOODLE_FINISH_TIME);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dual-mode state listeners when the controller is destroyed.
        DualModeStateManager.INSTANCE.clearListeners();
    }

    // the big float window, the configured introduction cards shown over the home page
    private com.alrivik.newfeature.model.CmsBigFloatWindowModel mBigFloatWindowModel;
    /**
     * Created with the controller and kept for its whole life.
     */
    private final com.alrivik.newfeature.BigFloatWindowPresenter mBigFloatWindowPresenter =
            new com.alrivik.newfeature.BigFloatWindowPresenter();

    /** Shows the big float window's entry that the configuration holds for this start and the home page, once. */
    private void tryShowBigFloatWindow() {
        // The model is created on first use and reused afterwards.
        if (mBigFloatWindowModel == null) {
            mBigFloatWindowModel = new com.alrivik.newfeature.model.CmsBigFloatWindowModel();
        }
        mBigFloatWindowModel.getData((code, data) -> {
            // The callback does nothing without data or a context.
            if (data == null || getContext() == null) {
                return;
            }
            String page = data.getShowPage();
            // A null show page, ALL or MAIN_PAGE passes; any other page value returns without
            // showing.
            if (page != null && !com.alrivik.newfeature.data.CmsBigFloatWindowData.SHOW_PAGE_ALL.equals(page)
                    && !com.alrivik.newfeature.data.CmsBigFloatWindowData.SHOW_PAGE_MAIN_PAGE.equals(page)) {
                return;
            }
            // The entry is marked shown only when the presenter reports that it showed it.
            if (mBigFloatWindowPresenter.emit(getContext(), data)) {
                mBigFloatWindowModel.markShown(data);
            }
        });
    }
}
