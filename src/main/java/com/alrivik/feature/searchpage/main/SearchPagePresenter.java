/*
 * Runs the search page: it opens the page from the home page, from a web page or from a deep link,
 * keeps the search bar, suggestion, history, guide and AI tool panels in step with the shared
 * SearchPageModel singleton, and leaves toward a web page or a chat once a search, URL load or AI
 * generation is submitted. The entry methods set comeFrom and actionParam. enterSearchPage then
 * pushes the window, registers a global layout listener and a screen broadcast receiver, and
 * starts the enter animation. Every exit path removes those listeners and calls prepareLeave. It
 * then ends in leaveSearchPage, whose animation callback resets the sub-presenters and pops or
 * removes the window. The entering and leaving flags keep two transitions from overlapping. Most
 * AI tool presenters are created lazily by getters on first use, and LayoutChangeObserver turns
 * visible-frame height changes into keyboard show and dismiss events.
 */
package com.alrivik.feature.searchpage.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.bririlin.skbase.aioss.AIOssCallbackResponse;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.listener.ParamConfigListener;
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper;
import com.alrivik.brarelor.component.aimode.AiModalityItem;
import com.alrivik.base.monitor.smooth.FpsCal;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.chat.input.imeani.ImeStateHandler;
import com.alrivik.chat.trace.IChatLogTrace;
import com.alrivik.chat_native.transition.SearchAndChatTransitionHelper;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper;
import com.alrivik.feature.mellazo2.tools.MellaZoUtil;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.inputenhance.util.InputEnhanceUtil;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.ai.presenter.AiFuncPresenter;
import com.alrivik.feature.searchpage.aideepthink.QkEvoDeepThinkPresenter;
import com.alrivik.feature.searchpage.aideepthink.QkEvoDeepThinkView;
import com.alrivik.feature.searchpage.mellazo.MellaZoTraceHelper;
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoPresenter;
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoView;
import com.alrivik.feature.searchpage.mellazo.data.AiProModeExtParam;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishLayer;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger;
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper;
import com.alrivik.feature.searchpage.aipicvideo.MellaZoVideoPresenter;
import com.alrivik.feature.searchpage.aipicvideo.MellaZoVideoView;
import com.alrivik.feature.searchpage.aischolarship.QkEvoScholarshipPresenter;
import com.alrivik.feature.searchpage.aischolarship.QkEvoScholarshipView;
import com.alrivik.feature.searchpage.aitool.BaseAiToolData;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiToolPresenter;
import com.alrivik.feature.searchpage.aitranslate.QkEvoSearchAiTranslatePresenter;
import com.alrivik.feature.searchpage.aitranslate.QkEvoSearchAiTranslateView;
import com.alrivik.feature.searchpage.aivideo.AiVideoHelper;
import com.alrivik.feature.searchpage.aivideo.AiVideoTraceHelper;
import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoPresenter;
import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoView;
import com.alrivik.feature.searchpage.aivideo.promptselect.AiVideoLifecycleHelper;
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWritePresenter;
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWriteView;
import com.alrivik.feature.searchpage.analyze.QkEvoAnalyzePresenter;
import com.alrivik.feature.searchpage.analyze.QkEvoAnalyzeView;
import com.alrivik.feature.searchpage.anim.IAnimListener;
import com.alrivik.feature.searchpage.associate.SearchAssociatePresenter;
import com.alrivik.feature.searchpage.associate.SearchAssociateWrapperView;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;
import com.alrivik.feature.searchpage.cms.InputHintModel;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelCmsModel;
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelConfig;
import com.alrivik.feature.searchpage.copytip.CopyTipPresenter;
import com.alrivik.feature.searchpage.copytip.CopyTipView;
import com.alrivik.feature.searchpage.customize.CustomizePanelPresenter;
import com.alrivik.feature.searchpage.customize.CustomizePanelView;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager;
import com.alrivik.feature.searchpage.guide.SearchGuideQueryItem;
import com.alrivik.feature.searchpage.guide.SearchPageGuidePresenter;
import com.alrivik.feature.searchpage.inputenhance.SearchInputEnhancePresenter;
import com.alrivik.feature.searchpage.inputhistory.InputHistoryManager;
import com.alrivik.feature.searchpage.inputhistory.InputHistoryPresenter;
import com.alrivik.feature.searchpage.inputhistory.InputHistoryView;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.searchpage.model.AiSearchModelCache;
import com.alrivik.feature.searchpage.model.PageMode;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.SearchPageStatusListener;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;
import com.alrivik.feature.searchpage.params.SearchPageLoadUrlParam;
import com.alrivik.feature.searchpage.searchbar.AbsSearchBar;
import com.alrivik.feature.searchpage.searchbar.OldSearchEditor;
import com.alrivik.feature.searchpage.searchbar.SearchBarContract;
import com.alrivik.feature.searchpage.searchbar.SearchBarPresenter;
import com.alrivik.feature.searchpage.searchbar.SearchEditor;
import com.alrivik.feature.searchpage.title.SearchPageTitlePresenter;
import com.alrivik.feature.searchpage.util.DocumentSummaryUtil;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.searchpage.util.SearchToChatUtil;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.window.SearchDef;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.WebWindowHelper;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.feature.webwindow.data.SearchImg;
import com.alrivik.feature.webwindow.stat.WebViewEventStat;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.startup.StartupPerfStat;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.dialogwindow.DialogWindow;
import com.alrivik.ui.ime.ImeStateListener;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.util.URLUtilWrapper;
import com.ucweb.common.util.HandlerEx;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.os.KeyboardManager;
import com.ucweb.common.util.os.SystemUIUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Also acts as a model status listener, as the click listener of the page root (used to leave
 * history edit mode), and as the CMS listener for the two AI suggestion keys registered in init.
 */
public class SearchPagePresenter implements SearchPageContract.Presenter, SearchPageStatusListener, View.OnClickListener, ParamConfigListener {

    /**
     * Upper bound for the web entry: clearEnteringTask runs after this delay and resets entering,
     * so a lost animation callback cannot block every later enter and exit that checks entering.
     */
    private static final long ENTER_ANIM_TIMEOUT_MS = 3000L;
    public static final String CMS_PARAM_AI_SUG_ADDRESS = "ai_sug_address";
    public static final String CMS_PARAM_ENABLE_AI_SUG = "enable_ai_sug";
    /**
     * comeFrom codes. onClickCancelOrBack chooses its exit path from them: home goes through
     * exitToHome, web and search page go through exitToWeb, and deep link goes through
     * exitSearchPage toward web; for the value 0 it only removes the listeners and receiver.
     */
    public static final int COME_FROM_UNKONW = 0;
    public static final int COME_FROM_HOME_PAGE = 1;
    public static final int COME_FROM_WEB_PAGE = 2;
    public static final int COME_FROM_DEEPLINK = 3;
    public static final int COME_FROM_SEARCH_PAGE = 4;
    private static final String TAG = "SearchPagePresenter";
    /**
     * Preference key holding the last visible-frame height that onGlobalLayout measured;
     * waitKeyboardHeightChanged reads it back with -1 meaning nothing stored.
     */
    public static final String WINDOW_HEIGHT_WITH_KEYBORD = "WindowHeightWithKeybord";
    /**
     * Preference file name; onParamChanged writes the AI suggestion values into a file with this
     * same literal name.
     */
    public static final String sShareFileName = "5C350B4321A9F125";
    /**
     * Set to true at the end of init and never reset by this class.
     */
    public static boolean sHasInit = false;

    private final Activity activity;
    private final SearchPageWindow searchWindow;
    private final AbsWindowManager windowManager;
    /**
     * Request details from the caller. The three enter methods set it, most enter, suggestion and
     * search helpers read it, and onExitSearchPage clears it to null; many helpers return early
     * when it is null, so they do nothing outside a visit.
     */
    private SearchPageController.SearchActionParam actionParam;
    private final SearchPage searchPage;
    private SearchBarPresenter searchBarPresenter = null;
    private ImeStateHandler imeStateHandler;
    private SearchPageTitlePresenter titlePresenter;

    /**
     * Created in init and shared with the pic and video presenters through their constructors, so
     * those getters must only run after init.
     */
    private LayoutChangeObserver layoutObserver = null;
    /**
     * Guards against adding the same global layout listener twice; removeLayoutListener clears it.
     */
    private boolean layoutListenerAdded = false;
    /**
     * Exists only once history has tags (checked in init) or a positive count is reported
     * (onInputHistoryDataChanged); onWindowDestroy destroys it and sets it back to null.
     */
    @Nullable
    private InputHistoryPresenter inputHistoryPresenter = null;
    /**
     * The AI tool presenters below, apart from aiToolPresenter, stay null until their getter first
     * creates a view for them, which is why leave, action and click paths check them for null.
     */
    private QkEvoSearchAiToolPresenter aiToolPresenter = null;
    private QkEvoSearchAiWritePresenter aiWritePresenter = null;
    private SearchAssociatePresenter associatePresenter = null;
    private CopyTipPresenter copyTipPresenter = null;
    private QkEvoSearchAiTranslatePresenter translatePresenter = null;
    private QkEvoScholarshipPresenter scholarshipPresenter = null;
    private MellaZoVideoPresenter mellaZoVideoPresenter = null;
    private QkEvoMellaZoPresenter mellaZoPresenter = null;
    private QkEvoAiVideoPresenter aiVideoPresenter = null;
    private SearchInputEnhancePresenter inputEnhancePresenter;
    private QkEvoAnalyzePresenter analyzePresenter = null;
    private QkEvoDeepThinkPresenter deepThinkPresenter = null;
    private CustomizePanelPresenter customizePanelPresenter = null;
    private SearchPageGuidePresenter guidePresenter;
    // presenter of the last AI function that generated, used for PAA clicks
    private AiFuncPresenter aiFuncPresenter;
    /**
     * Chosen by the enter method and read only on cancel or back.
     */
    private int comeFrom = COME_FROM_UNKONW;
    /**
     * True from the start of a full enter until its animation ends (or until the web timeout);
     * exitSearchPage, exitToWeb, leaveToChat and onClickCancelOrBack do nothing while it or
     * leaving is set.
     */
    private boolean entering = false;
    /**
     * Set by prepareLeave and cleared at the start of the leave animation's end callback; it also
     * blocks a new enter while a leave is running.
     */
    private boolean leaving = false;
    private boolean pendingReset = false;
    private boolean receiverRegistered = false;
    /**
     * Main-looper handler used for the entering timeout, the keyboard timeout and the deferred
     * first layout, so all three can be cancelled by removeCallbacks.
     */
    private final HandlerEx handler = new HandlerEx("ProSearchPagePresenter", Looper.getMainLooper());
    /**
     * Input text saved when a suggestion is clicked; backToSug compares it with the current input
     * to decide whether to send it as the query, and clearSugRecord empties it.
     */
    private String lastSugQuery = "";
    /**
     * True between a full enter and the end of the leave animation. Input timing and turbo
     * notifications are recorded only while it is true, and onSearchActionChanged re-runs input
     * handling only while it is false.
     */
    private boolean pageActive = false;
    /**
     * Set by backToSug. On cancel from the web it is copied into webBackPending, which makes
     * exitToWeb step the current web window back; onExitSearchPage clears both.
     */
    private boolean sugBackRequested = false;
    private boolean webBackPending = false;
    /**
     * Set by keyboardTimeoutTask or onShowKeyboardTimeout. The observer then treats the next
     * height as keyboard shown, even without a change, and clears the flag.
     */
    private boolean keyboardTimedOut = false;
    /**
     * Preset word read on home entry; onPostShowKeyboard writes it into the bar and marks it as
     * carried.
     */
    private String carriedPresetWord = null;
    /**
     * -1 means the CMS delay has not been read yet; getLeaveToWebDelay loads it once.
     */
    private long leaveToWebDelay = -1L;
    /**
     * Initial text of the current visit; onInputTextChanged compares typing against it to find the
     * first real input, and statSearch reports it.
     */
    private String searchQuery;
    /**
     * Query of the last search or chat hand-off; leaveToChat opens the chat with it and
     * onExitSearchPage passes it to the turbo manager.
     */
    private String lastSearchQuery;
    /**
     * First input that differs from searchQuery in this visit, or null if the user never typed
     * something different.
     */
    private String lastInputText;
    private long searchStartTime;
    private long firstInputTime;
    private long lastInputTime;
    /**
     * Reset to true on each enter; cleared by the first differing input so firstInputTime is
     * recorded once per visit.
     */
    private boolean firstInputPending;
    /**
     * Whether the turbo handled the last startSearch; reported to the turbo manager when the page
     * exits.
     */
    private boolean webTurboHandled;
    /**
     * Copied into every UrlLoadParam built by startSearch and gotoChat; setTraceless also pushes
     * it to SearchExParamsManager.
     */
    private boolean traceless = false;
    /**
     * Set by the layout observer once the keyboard is seen; the web and deep link enter callbacks
     * show the keyboard only if it is still false.
     */
    private boolean keyboardShown = false;
    private boolean pendingSync = false;
    /**
     * Tool id saved when tryShowCustomizePanel switches to ai_search, so closing the AI view can
     * switch back. Enter and prepareLeave set it to null, and a restore sets it to "".
     */
    private String savedSearchMode = null;
    /**
     * Watcher added by watchPolishInterrupt; kept so the next polish can remove it and only one
     * polish watcher is ever attached.
     */
    private TextWatcher polishTextWatcher = null;

    /**
     * Deferred replay of the first layout: it reads inputHeight when it runs, not when it is
     * posted, so it applies the latest measured height; errors are swallowed.
     */
    private final Runnable layoutRefreshTask = () -> {
        try {
            if (layoutObserver != null) {
                layoutObserver.onWindowHeightChanged(layoutObserver.inputHeight);
            }
        } catch (Exception e) {
            //
        }
    };
    /**
     * Posted for 800 ms by waitKeyboardHeightChanged; the observer cancels it when the keyboard
     * shows, otherwise it sets the timeout flag and broadcasts the keyboard timeout message.
     */
    private final Runnable keyboardTimeoutTask = () -> {
        try {
            keyboardTimedOut = true;
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_SEARCH_PAGE_SHOW_KEYBROAD_TIMEOUT);
        } catch (Exception e) {
            //
        }
    };

    /**
     * Hides the keyboard when the screen turns off and re-runs the layout check when the user
     * unlocks; keyboardHidden remembers whether the hide happened.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        private boolean keyboardHidden = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-on alone is ignored; only the unlock event restores the layout.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                return;
            }
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Only when this receiver hid the keyboard at screen off; the check is posted on
                // the page's queue rather than run inline.
                if (keyboardHidden) {
                    searchPage.post(this::handleGlobalLayout);
                }
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                keyboardHidden = false;
                // the keyboard is considered showing when the visible frame is clearly shorter than the screen
                if (InputEnhanceUtil.getVisibleFrame(activity).height() < SystemInfo.INSTANCE.getScreenHeight() * 0.85f) {
                    searchPage.hideKeyboard();
                    keyboardHidden = true;
                }
            }
        }

        // Lets the observer re-measure the visible frame and re-apply the keyboard state.
        private void handleGlobalLayout() {
            layoutObserver.onGlobalLayout();
        }
    };

    /**
     * Safety reset for entering, posted by enterFromWeb and removed when that animation ends
     * normally.
     */
    private final Runnable clearEnteringTask = () -> entering = false;

    /**
     * Only wires the page back to this presenter; no sub-presenter exists until init runs.
     */
    public SearchPagePresenter(Activity activity, AbsWindowManager windowManager, @NonNull SearchPageWindow searchWindow, @NonNull SearchPage searchPage) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.searchWindow = searchWindow;
        this.searchPage = searchPage;
        this.searchPage.setPresenter(this);
    }

    /**
     * Returns true only when an AI model is selected and a customize panel is configured for the
     * current tool and the given intent. Outside AI search mode it first saves the current tool id
     * and switches to ai_search, so onAiViewVisibilityChanged can switch back on close. A true
     * result makes onAiPanelChanged skip its own tool switch.
     */
    private boolean tryShowCustomizePanel(String intent) {
        if (!SearchPageModel.INSTANCE.isAiModelSelected()) return false;

        String aiTool = SearchPageModel.INSTANCE.getAiToolName();
        SearchCustomizePanelConfig.Panel panel = null;

        panel = SearchCustomizePanelCmsModel.INSTANCE.getPanel(aiTool, intent);
        if (panel == null) {
            return false;
        }

        if (!SearchPageModel.INSTANCE.isAiSearchMode()) {
            savedSearchMode = SearchPageModel.INSTANCE.getToolId();
            switchAiModel("ai_search");
        }

        CustomizePanelPresenter presenter = getCustomizePanelPresenter();
        presenter.setPanel(panel);
        presenter.show();

        return true;
    }

    /**
     * Sets the kkframenew site parameter only when actionParam has URL params, no search_from, the
     * visit came from a web or search page and the feature switch is on. It runs after
     * SearchExParamsManager is reset on each enter, so the site is set fresh every visit.
     */
    private void applyKkframeNewSite() {
        if (actionParam == null || actionParam.urlParams.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(actionParam.urlParams.get("search_from"))) {
            return;
        }
        if (isComeFromWebOrSearch()) {
            if (SearchUtil.isKkFrameNewSiteEnabled()) {
                SearchExParamsManager.getInstance().setSiteParam("kkframenew_site");
            }
        }
    }

    private boolean isComeFromSearchPage() {
        return comeFrom == COME_FROM_SEARCH_PAGE;
    }

    /**
     * Used when the search window is already on top: it caches the model for the tool_id param,
     * resets the bar's search mode and sets the current model. Unknown tool ids stop after the
     * cache step.
     */
    private void applyToolIdFromParam() {
        if (actionParam == null) {
            return;
        }
        String toolId = actionParam.urlParams.get("tool_id");
        if (TextUtils.isEmpty(toolId)) return;
        cacheAiModel(toolId);
        AiSearchModelConfig.AiModelItem aiModelItem = AiSearchModelCmsModel.getInstance().getModelByToolId(toolId);
        if (aiModelItem == null) return;
        if (searchPage == null) return;
        SearchBarContract.View searchBar = searchPage.getSearchBar();
        if (searchBar == null) return;
        searchBar.resetSearchMode(toolId);
        SearchPageModel.INSTANCE.setCurrentAiModel(aiModelItem);
    }

    private boolean isComeFromWebOrSearch() {
        return comeFrom == COME_FROM_WEB_PAGE || comeFrom == COME_FROM_SEARCH_PAGE;
    }

    /**
     * True only when the extra carries a search image with a non-empty batch id.
     */
    private boolean hasImgBatchId(SearchExtra extra) {
        if (extra == null) return false;
        SearchImg searchImg = extra.getSearchImg();
        if (searchImg == null) return false;
        return !TextUtils.isEmpty(searchImg.getMBatchId());
    }

    /**
     * True only for home entries whose tool_id param equals the AI_PIC key, and only while the
     * stored int under that key is not positive (the default -1 counts as unset). When true,
     * enterSearchPage delays the tool view and text until 100 ms after the animation.
     */
    private boolean shouldShowMellaZoOnEnter(String from) {
        if (!StringUtils.equals(from, "home")) return false;
        if (ProcessSafeSPUtil.getInt("59FD95AC785FF0A1", -1) > 0)
            return false;
        if (actionParam != null && actionParam.getUrlParams() != null) {
            return StringUtils.equals(actionParam.getUrlParams().get("tool_id"),
                    QkEvoSearchAiConfig.AI_PIC.getKey());
        }
        return false;
    }

    /**
     * Empty text leaves the bar, focus and keyboard unchanged.
     */
    private void setSearchTextAndShowKeyboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            searchBarPresenter.setText(text);
            searchBarPresenter.requestInputFocus();
            searchPage.showKeyboard();
        }
    }

    /**
     * Compares identity with the window manager's current window, so a search window lower in the
     * stack counts as not on top.
     */
    private boolean isSearchWindowTop() {
        AbsWindow curWindow = windowManager.getCurrentWindow();
        return curWindow == searchWindow;
    }

    /**
     * Gates turbo notifications per keystroke. It returns false when turbo or prefetch is disabled
     * by config, true when there is no page to inspect, and otherwise true only in AI search mode
     * with no image batch id in the bar's extra.
     */
    private boolean shouldNotifyWebTurbo() {
        if (ConfigManager.isTurboDisabled()) {
            return false;
        }
        if (ConfigManager.isPrefetchDisabled()) {
            return false;
        }
        if (searchPage == null) {
            return true;
        }
        SearchBarContract.View searchBar = searchPage.getSearchBar();
        if (!SearchPageModel.INSTANCE.isAiSearchMode()) {
            return false;
        }
        return !hasImgBatchId(searchBar.getSearchExtra());
    }

    private void hideWebProgressBar() {
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            webWindow.hideProgressBar();
        }
    }

    /**
     * Waits 100 ms so the web window, which may only now be shown, can hide its progress bar.
     */
    private void hideWebProgressBarDelayed() {
        ThreadManager.postDelayed(this::hideWebProgressBar, 100L);
    }

    /**
     * Must run before any enter method, because those dereference searchBarPresenter and
     * layoutObserver. It creates the observer, the bar, input-enhance, AI tool, guide and title
     * presenters, registers this class and several sub-presenters as model listeners, and sets the
     * action to CANCEL. Readiness flags are raised last.
     */
    @Override
    public void init() {
        KeyboardManager.INSTANCE.init();
        layoutObserver = new LayoutChangeObserver();
        SearchPageModel.INSTANCE.addStatusListener(this);
        searchBarPresenter = new SearchBarPresenter(searchPage);
        // Editor content changes go to the shared model rather than being handled here directly.
        searchBarPresenter.setOnContentChangedListener(SearchPageModel.INSTANCE::onSearchEditorContentChanged);
        // The listener's boolean result reports whether this presenter handled the submit through
        // the AI model path.
        searchBarPresenter.setOnClickActionListener(this::onSearchBarSearch);
        inputEnhancePresenter = new SearchInputEnhancePresenter(activity, searchPage.getInputEnhanceView(), windowManager);
        inputEnhancePresenter.attachEditText(searchPage.getSearchBar().getEditText());
        aiToolPresenter = new QkEvoSearchAiToolPresenter(searchPage.getSearchAiToolView());
        SearchPageModel.INSTANCE.addStatusListener(aiToolPresenter);
        guidePresenter = new SearchPageGuidePresenter(searchPage.getGuideView());
        guidePresenter.setClickListener(this::onGuideItemClick);

        SearchPageModel.INSTANCE.addStatusListener(guidePresenter);

        // The history presenter is built up front only when tags already exist; otherwise
        // onInputHistoryDataChanged creates it later.
        if (!InputHistoryManager.getInstance().getTagList().isEmpty()) {
            createInputHistoryPresenter();
        }
        searchPage.setOnClickListener(this);
        titlePresenter = new SearchPageTitlePresenter(searchPage.getTitleBar());
        SearchPageModel.INSTANCE.addStatusListener(titlePresenter);
        registerCmsListeners();
        SearchPageModel.INSTANCE.setSearchAction(SearchAction.CANCEL);
        sHasInit = true;
        // Tells the interceptor that the search page can now take searches.
        SearchWebInterceptor.setSearchPageReady(true);
    }

    private void registerCmsListeners() {
        // Both keys report to onParamChanged, which copies the values into process-safe
        // preferences.
        CMSService.getInstance().addParamConfigListener("enable_ai_sug", true, this);
        CMSService.getInstance().addParamConfigListener("ai_sug_address", true, this);
    }

    /**
     * Kotlin lambda target: it fills the bar with the clicked tab's query and returns null as
     * Unit; nothing is submitted.
     */
    private Unit setSearchTextFromTab(SearchCustomizePanelConfig.PanelTabItem clickedTabItem) {
        if (searchBarPresenter != null) {
            searchBarPresenter.setText(clickedTabItem.getQuery());
        }
        return null;
    }

    /**
     * A guide item with a deeplink loads that URL as a user action, with the AI model and tool
     * names when a model is selected, and hides the keyboard; the page itself is not left here.
     * Items without a deeplink submit their query through the search bar. Returns null as Kotlin
     * Unit.
     */
    private Unit onGuideItemClick(SearchGuideQueryItem clickedGuideItem) {
        String deeplink = clickedGuideItem.deeplink;
        if (!TextUtils.isEmpty(deeplink)) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = deeplink;
            param.isUserAction = true;
            if (SearchPageModel.INSTANCE.isAiModelSelected()) {
                param.aiModelName = SearchPageModel.INSTANCE.getAiModelName();
                param.aiToolName = SearchPageModel.INSTANCE.getAiToolName();
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
            searchPage.hideKeyboard();
        } else {
            if (searchBarPresenter != null) {
                searchBarPresenter.submitSearch(clickedGuideItem.query, false, false);
            }
        }

        return null;
    }

    /**
     * Runs on every enter when IME animation is enabled and builds a new handler each time,
     * replacing the previous one. It attaches every IME observer the page exposes and sets IME
     * mode 1 on the window's adapter.
     */
    private void initImeStateHandler() {
        imeStateHandler = new ImeStateHandler(
                searchWindow.imeStateAdapter,
                activity,
                searchPage,
                new SearchPageIMETraceLogger(),
                true
        );
        imeStateHandler.config();
        imeStateHandler.setEnable(true);
        List<ImeStateListener> listeners = searchPage.getImeStateObservers();
        for (ImeStateListener listener : listeners) {
            imeStateHandler.addListener(listener);
        }
        searchWindow.imeStateAdapter.setImeMode(searchWindow, (byte) 1);
    }

    /**
     * Saves the tool id as the cached model only when actionParam exists, the tool id maps to a
     * configured model and the cache URL param is exactly "1".
     */
    private void cacheAiModel(String toolId) {
        if (actionParam == null) {
            return;
        }
        AiSearchModelConfig.AiModelItem aiModelItem = AiSearchModelCmsModel.getInstance().getModelByToolId(toolId);
        if (aiModelItem == null) {
            return;
        }
        if (TextUtils.equals(actionParam.urlParams.get("cache"), "1")) {
            AiSearchModelCache.save(toolId);
        }
    }

    /**
     * Runs the traceless check first. Only when the model's action is AI_MODEL is the submit
     * handled here through onAiModelSearch; otherwise it returns false so the bar keeps its own
     * handling.
     */
    private boolean onSearchBarSearch(String text, boolean fromKeyboard, SearchExtra searchExtra) {
        onSearchTextSubmitted(text);
        AiProModeExtParam param = new AiProModeExtParam(false, text, false, false, "", "", searchExtra);
        param.setSearchExtra(searchExtra);
        if (SearchPageModel.INSTANCE.getSearchAction() == SearchAction.AI_MODEL) {
            return onAiModelSearch(param);
        }
        return false;
    }

    /**
     * A non-URL submit on a visit that came from the search page turns traceless on;
     * leaveSearchPage turns it off again.
     */
    private void onSearchTextSubmitted(String text) {
        if (URLUtilWrapper.getInputType(text) != URLUtil.InputType.URL && isComeFromSearchPage()) {
            setTraceless(true);
        }
    }

    /**
     * Ignored during any transition. prepareLeave marks leaving before the animation starts, and
     * the FPS counter is started after the leave is requested.
     */
    private void exitSearchPage(String from, String loadingFps) {
        if (entering || leaving) {
            return;
        }
        prepareLeave();
        leaveSearchPage(from, loadingFps, null);
        onLeaveSearchPageStats(loadingFps);
    }

    @Override
    public void onClickCancelOrBack() {
        SearchPageULog.info(TAG, "onClickCancelOrBack");
        if (entering || leaving) {
            return;
        }
        if (inputHistoryPresenter != null) {
            inputHistoryPresenter.switchToNormalMode();
        }
        removeLayoutListener();
        unregisterScreenReceiver(); //remove screen receiver
        if (comeFrom == COME_FROM_HOME_PAGE) {
            exitToHome();
        } else if (isComeFromWebOrSearch()) {
            // A back after backToSug should also step the web window back to the page before the
            // suggestion.
            webBackPending = sugBackRequested;
            exitToWeb();
        } else if (comeFrom == COME_FROM_DEEPLINK) {
            exitSearchPage("web", "key_fps_exit_search_from_deeplink");
        }
    }

    private void exitToHome() {
        PresetWordManager.getInstance().setCanCarryHint(false);
        exitSearchPage("home", "key_fps_exit_search_to_home");
    }

    /**
     * Ignored during a transition. Listener removal may repeat work done by callers; the receiver
     * side is guarded by its flag. The leave animation is posted with a CMS-configured delay while
     * the exit stats start at once, and when webBackPending is set the current web window goes
     * back first.
     */
    public void exitToWeb() {
        if (entering || leaving) {
            return;
        }
        if (webBackPending) {
            WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
            if (webWindow != null) {
                webWindow.goBack();
            }
        }
        PresetWordManager.getInstance().setCanCarryHint(false);
        removeLayoutListener();
        unregisterScreenReceiver(); //remove screen receiver
        prepareLeave();
        ThreadManager.postDelayedOnThread(2, this::onExitToWebDelayed, getLeaveToWebDelay());
        onLeaveSearchPageStats("key_fps_exit_search_to_web");
    }

    @Override
    public boolean onAiModelSearch(AiProModeExtParam param) {
        if (param == null) return false;
        String modality = param.getModality();
        AiSearchModelConfig.AiModelItem item = AiSearchModelCmsModel.getInstance().findByModality(modality);
        if (item == null) {
            SearchPageModel model = SearchPageModel.INSTANCE;
            item = model.getCurrentAiModel();
        }
        if (item == null) {
            return false;
        }

        String userInput = param.getText();
        SearchExtra searchExtra = param.getSearchExtra();
        SearchPageULog.info(TAG, "onAiModelSearch text = " + userInput + ", toolId: " + item.toolId + ", modality = " + item.modality + ", url = " + item.url);
        if (!TextUtils.isEmpty(item.url)) {
            loadAiModelUrl(param, item);
        } else {
            searchWithAiModelItem(item, userInput, searchExtra);
        }
        return true;
    }

    /**
     * Whitespace-only text shows a toast and aborts, but empty text is allowed and becomes an
     * empty q value. Example: "a b" is URL-encoded to "a+b". If encoding fails, the item URL is
     * used without q. It then sends LOAD_URL and exits toward the web.
     */
    private void loadAiModelUrl(AiProModeExtParam param, AiSearchModelConfig.AiModelItem item) {
        if (param == null) {
            return;
        }
        String text = param.getText();
        // Blank means non-empty but only whitespace: "   " is blank, while "" is not.
        boolean isBlank = !TextUtils.isEmpty(text) && TextUtils.isEmpty(text.trim());
        SearchPageULog.info(TAG, "loadAiModelUrl() called with: text = [" + text + "], isBlank = [" + isBlank + "]");
        if (isBlank) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_address_bar_text_no_empty_warnning), (byte) 0);
            return;
        }
        UrlLoadParam urlParam = new UrlLoadParam();
        String url = item.url;
        try {
            url = URLUtil.addParam(url, "q", TextUtils.isEmpty(text) ? "" : URLEncoder.encode(text, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
        urlParam.url = url;
        applyAiProModeParam(param, urlParam);
        fillUrlLoadParam(urlParam);
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlParam);
        removeLayoutListener();
        unregisterScreenReceiver(); //remove screen receiver
        exitToWeb();
    }

    /**
     * Builds a search param holding only the query, the search load-from and, when the item has
     * one, its modality. The frame scene is cleared before the modality is filled in so the two
     * don't mix.
     */
    private void searchWithAiModelItem(AiSearchModelConfig.AiModelItem item, String userInput, SearchExtra searchExtra) {
        String modality = item.modality != null ? item.modality : "";
        AiProModeExtParam param = new AiProModeExtParam(false, userInput, false, false, "", modality, null);
        param.setSearchExtra(searchExtra);
        UrlLoadParam urlParam = new UrlLoadParam();
        urlParam.query = userInput;
        urlParam.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
        if (!TextUtils.isEmpty(item.modality)) {
            SearchExParamsManager.getInstance().setFrameScene("");
            SearchUtil.fillModalityParam(urlParam, modality);
        }
        startSearch(urlParam);
    }

    /**
     * Resets the per-visit stats and timing state. SearchExParamsManager is reset before the URL
     * params and site param are put, so values from a previous visit never carry over. History
     * counts as a first input only when it can show and the visit starts with no text. The turbo
     * then gets a history provider, the enter event and a warm-up.
     */
    private void onEnterSearchPageStats(String from, String text) {
        searchStartTime = System.currentTimeMillis();
        searchQuery = text;
        lastInputText = null;
        firstInputPending = true;
        webTurboHandled = false;
        SearchSpeedStat.startRecording();
        WebViewEventStat.setSearchPageEntered(true);

        SearchExParamsManager.getInstance().reset();
        applySearchExParams();
        applyKkframeNewSite();

        boolean firstInput = false;
        if (inputHistoryPresenter != null) {
            firstInput = inputHistoryPresenter.canShow() && TextUtils.isEmpty(searchQuery);
            inputHistoryPresenter.onEnterSearchPage(comeFrom, firstInput);
        }
        WebTurboManager.getInstance().setHistoryDataProvider(this::getInputHistoryData);
        WebTurboManager.getInstance().getTurbo().onEnterSearchPage(searchQuery, firstInput);
        WebTurboManager.getInstance().warmUp();
        reportSearchEntryStat(from);
    }

    /**
     * Raw history list from the presenter, or null when no history presenter exists yet.
     */
    private List getInputHistoryData() {
        return inputHistoryPresenter != null ? inputHistoryPresenter.getHistoryData() : null;
    }

    private boolean hasMellaZoStatParam() {
        return actionParam != null && actionParam.getMellaZoTemplate() != null;
    }

    /**
     * Acts only when the visit carries a non-empty tool_id; the tool view is shown as not from a
     * click and the keyboard is posted after it.
     */
    private void showAiToolAndKeyboard(String from) {
        if (actionParam == null) {
            return;
        }
        if (TextUtils.isEmpty(actionParam.urlParams.get("tool_id"))) {
            return;
        }
        dealWithAiToolViewByActionParam(from, false);
        searchPage.post(searchPage::showKeyboard);
    }

    /**
     * Chooses the fp_from stat for pic and video separately. A template's own stat info wins,
     * "home" is used when actionParam did not come from the search page, and "searchbar_btn"
     * covers the rest, including a null actionParam.
     */
    private void initAiLifecycleStat() {
        Map picStat = new HashMap<>();
        if (hasMellaZoStatParam()) {
            picStat.putAll(actionParam.getMellaZoTemplate().getStat_info());
        } else if (actionParam != null && !actionParam.fromSearchPage) {
            picStat.put("fp_from", "home");
        } else {
            picStat.put("fp_from", "searchbar_btn");
        }
        MellaZoLifecycleHelper.INSTANCE.setExtraParams(picStat);
        Map videoStat = new HashMap<>();
        if (actionParam != null && actionParam.getAiVideoTemplate() != null) {
            videoStat.putAll(actionParam.getAiVideoTemplate().getStat_info());
        } else if (actionParam != null && !actionParam.fromSearchPage) {
            videoStat.put("fp_from", "home");
        } else {
            videoStat.put("fp_from", "searchbar_btn");
        }
        AiVideoLifecycleHelper.INSTANCE.setPayload(videoStat);
    }

    /**
     * Two paths. With the search window already on top and no pic template, it only updates the
     * tool, text and keyboard. Otherwise it runs a full enter guarded by the transition flags; the
     * lifecycle stats are set before that guard.
     */
    private void enterSearchPage(String from, String text, String tipText, boolean focus, boolean voice, boolean hasFileList, JSONObject files, IAnimListener listener) {
        if (isSearchWindowTop() && !hasMellaZoStatParam()) {
            applyToolIdFromParam();
            showAiToolAndKeyboard(from);
            setSearchTextAndShowKeyboard(text);
        } else {
            initAiLifecycleStat();
            if (entering || leaving) {
                return;
            }
            // Set before any window work so re-entrant enters and exits are refused until
            // onAnimEnd, or the web timeout, clears it.
            entering = true;
            savedSearchMode = null;
            // Empty when there is no actionParam; the map may also return null.
            String toolId = actionParam != null ? actionParam.urlParams.get("tool_id") : "";
            String transitionScene = searchPage.getAnimator().resolveScene(actionParam);
            searchWindow.setTransitionScene(transitionScene);
            // Page style comes from the page_style param and is filtered by tool id in
            // getPageStyle.
            int pageStyle = getPageStyle(toolId);
            searchWindow.changePageStyle(pageStyle);
            // A voice entry must not pop the soft keyboard automatically.
            searchPage.getSearchBar().setAutoShowKeyboard(!voice);
            searchPage.getAnimator().onPageTransitionPrepare(transitionScene);
            // Listeners and the receiver are registered before the window is pushed so the first
            // layout pass is observed.
            addLayoutListener();
            registerScreenReceiver();
            pushSearchWindow();
            requestSuggestions(from, tipText);
            if (!TextUtils.isEmpty(tipText) && inputEnhancePresenter != null) {
                inputEnhancePresenter.showSearchTip(tipText);
            }
            // May differ from the tool_id param: without one, it falls back to a modality derived
            // from the URL of the window behind.
            String finalToolId = resolveToolId();
            cacheAiModel(finalToolId);
            SearchPageModel.INSTANCE.onEnterSearchPage(from, finalToolId, tipText);
            // Only the plain style with no transition scene hides the web window underneath
            // through a message.
            if (pageStyle == 0 && TextUtils.isEmpty(transitionScene)) {
                MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_HIDE_CURRENT_WEBWINDOW);
            }
            searchWindow.setVisibility(View.VISIBLE);
            pageActive = true;
            // Evaluated once. When true, the tool view and text are applied 100 ms after the
            // animation ends; when false, they are applied right after the bar's onEnter.
            boolean showAi = shouldShowMellaZoOnEnter(from);
            searchWindow.resetEditTextEnable(true);

            searchPage.onEnter(from, voice, actionParam, transitionScene, new IAnimListener() {

                @Override
                public void onAnimEnd() {
                    entering = false;
                    searchBarPresenter.requestInputFocus();
                    StartupPerfStat.record("Search", StartupPerfStat.Type.VIEW);
                    onPostShowKeyboard();
                    searchBarPresenter.showPopupGuideTipView(searchPage.getSearchBar());
                    // Files selected in actionParam take precedence over the JSON file list.
                    if (actionParam != null && actionParam.getSelectedFiles() != null && !actionParam.getSelectedFiles().isEmpty()) {
                        ((SearchEditor) searchPage.getSearchBar()).onReceiveFileItems(actionParam.getSelectedFiles());
                    } else if (files != null && searchBarPresenter != null) {
                        searchBarPresenter.onReceiveFileList(files);
                    }
                    // The caller's listener runs after focus and file setup but before the voice
                    // data and the delayed AI tool view.
                    if (listener != null) {
                        listener.onAnimEnd();
                    }
                    if (searchBarPresenter != null) {
                        searchBarPresenter.handleVoiceFileData(files);
                    }
                    if (showAi) {
                        ThreadManager.postDelayed(() -> {
                            dealWithAiToolViewByActionParam(from, true);
                            searchBarPresenter.setText(text);
                        }, 100L);
                    }
                    if (titlePresenter != null) {
                        titlePresenter.refreshVisibility();
                    }
                }

                @Override
                public void onPostShowKeyboard() {
                    if (listener != null) {
                        listener.onPostShowKeyboard();
                    }
                }
            });
            if (titlePresenter != null) {
                titlePresenter.resetAlpha();
            }
            // URL of the window directly behind the search window, or "" when there is none; it is
            // passed to the bar and AI tool presenters.
            AbsWindow behindWebWindow = windowManager.getWindowBehind(searchWindow);
            String windowUrl = behindWebWindow != null ? behindWebWindow.getUrl() : "";
            searchBarPresenter.onEnter(from, text, tipText, focus, windowUrl, actionParam);
            if (!showAi) {
                dealWithAiToolViewByActionParam(from, false);
                searchBarPresenter.setText(text);
            }
            if (aiToolPresenter != null) {
                aiToolPresenter.onEnter(actionParam, windowUrl);
            }
            // Stats run after the bar has its initial text, so searchQuery matches what the user
            // sees.
            onEnterSearchPageStats(from, text);
            if (associatePresenter != null) {
                associatePresenter.onEnter();
            }
        }
    }

    private void pushSearchWindow() {
        windowManager.pushWindow(searchWindow, false);
    }

    @Override
    public void leaveToWeb() {
        if (inputHistoryPresenter != null) {
            inputHistoryPresenter.switchToNormalMode();
        }
        exitToWeb();
    }

    /**
     * The associate presenter is created here if needed; when its view cannot be created,
     * suggestions are skipped.
     */
    private void requestSuggestions(String from, String title) {
        if (associatePresenter == null) {
            createAssociatePresenter();
        }
        if (associatePresenter == null) return;

        SuggestionParam param = new SuggestionParam();
        fillSuggestionParam(param, from, title);
        associatePresenter.setSuggestionParam(param);
        updateAssociatePaa();
    }

    /**
     * Scene rules: from home it is "normal" and marked as from home; any source other than web
     * gives ""; web with a window behind gives "search" for a search result URL and "url_paa"
     * otherwise, adding the encoded URL and title; web with nothing behind gives "normal". A
     * non-empty entry param finally forces "normal". Example: web over a search result page with
     * no entry gives "search".
     */
    private void fillSuggestionParam(SuggestionParam param, String from, String title) {
        if (param == null) return;

        Map<String, String> urlParams = new HashMap<>();
        param.setUrlParams(urlParams);

        Map<String, String> suggParams = new HashMap<>();
        suggParams.put("search_ve", String.valueOf(SGIHelper.getSearchVersion()));
        param.setSugParams(suggParams);
        String scene;
        if (TextUtils.equals(from, "home")) {
            param.setFromHome(true);
            scene = "normal";
        } else if (!TextUtils.equals(from, "web")) {
            scene = "";
        } else {
            AbsWindow behindWindow = windowManager.getWindowBehind(searchWindow);
            if (behindWindow != null) {
                String url = behindWindow.getUrl();
                String encodeUrl = url;
                try {
                    encodeUrl = URLEncoder.encode(url, "UTF-8");
                } catch (Throwable t) {
                    //ignore
                }
                // A null title makes encode throw; the catch keeps the raw value.
                try {
                    title = URLEncoder.encode(title, "UTF-8");
                } catch (Throwable t) {
                    //ignore
                }
                urlParams.put("title", title);
                suggParams.put("url", encodeUrl);
                scene = SGIHelper.isSearchResultUrl(url) ? "search" : "url_paa";
            } else {
                scene = "normal";
            }
        }
        // mode_type is always "general".
        urlParams.put("mode_type", "general");
        suggParams.put("scene", scene);

        if (actionParam == null) {
            return;
        }
        HashMap<String, String> params = actionParam.getUrlParams();
        if (params == null) {
            return;
        }
        String entry = params.get("entry");
        // web_view_id is put even when absent, so the map may hold a null value.
        urlParams.put("web_view_id", params.get("web_view_id"));
        if (!TextUtils.isEmpty(entry)) {
            scene = "normal";
        }
        suggParams.put("scene", scene);
    }

    private void leaveSearchPage(String from, String loadingFps, IAnimListener listener) {
        // All teardown happens when the leave animation ends, in this order: clear leaving, hide
        // and reset the window and observer, show the web window 10 ms later, reset the model,
        // notify the sub-presenters, clear traceless and pageActive, then onExitSearchPage pops or
        // removes the window. The caller's listener runs last, after the window is gone.
        searchPage.onLeave(from, new IAnimListener() {
            @Override
            public void onAnimEnd() {
                leaving = false;
                searchWindow.setVisibility(View.GONE);
                searchWindow.reset();
                layoutObserver.reset();
                // The web window is shown through a message on ThreadManager thread 2 after a 10
                // ms delay rather than inline.
                ThreadManager.postDelayedOnThread(2, () -> showWebWindow(), 10L);

                SearchPageModel.INSTANCE.reset();
                if (searchBarPresenter != null) {
                    searchBarPresenter.onLeave(from);
                }
                if (inputHistoryPresenter != null) {
                    inputHistoryPresenter.refreshData();
                }
                if (associatePresenter != null) {
                    associatePresenter.onLeave();
                }
                if (aiToolPresenter != null) {
                    aiToolPresenter.onLeave();
                }
                if (inputHistoryPresenter != null) {
                    inputHistoryPresenter.onLeaveSearchPage();
                }
                if (guidePresenter != null) {
                    guidePresenter.resetExposure();
                }
                setTraceless(false);
                pageActive = false;
                leaveAiPresenters();
                onExitSearchPage();
                FpsCal.stop(loadingFps);
                if (listener != null) {
                    listener.onAnimEnd();
                }

            }

            @Override
            public void onPostShowKeyboard() {
                if (listener != null) {
                    listener.onPostShowKeyboard();
                }
            }
        });
    }

    /**
     * Starts the FPS counter under the given key; leaveSearchPage stops the same key when its
     * animation ends.
     */
    private void onLeaveSearchPageStats(String loadingFps) {
        WebTurboManager.getInstance().getTurbo().onLeaveSearchPage();
        WebTurboManager.getInstance().dispatchLeave(WebTurboManager.getInstance().getTurbo());
        SearchSpeedStat.stopRecording();
        FpsCal.start(loadingFps);
    }

    /**
     * Each presenter was created lazily, so null here means that tool was never opened in this
     * presenter's lifetime.
     */
    private void leaveAiPresenters() {
        if (aiWritePresenter != null) {
            aiWritePresenter.onLeave();
        }
        if (translatePresenter != null) {
            translatePresenter.onLeave();
        }
        if (scholarshipPresenter != null) {
            scholarshipPresenter.onLeave();
        }
        if (mellaZoPresenter != null) {
            mellaZoPresenter.onLeave();
        }
        if (analyzePresenter != null) {
            analyzePresenter.onLeave();
        }
        if (customizePanelPresenter != null) {
            customizePanelPresenter.onLeave();
        }
    }

    private void showWebWindow() {
        MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_SHOW_CURRENT_WEBWINDOW);
    }

    /**
     * The flag keeps the layout listener from being added twice, but the IME handler is rebuilt on
     * every call while IME animation is enabled.
     */
    private void addLayoutListener() {
        if (!layoutListenerAdded) {
            layoutListenerAdded = true;
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutObserver);
        }
        if (SearchPageUtil.INSTANCE.isImeAnimEnabled()) {
            initImeStateHandler();
        }
    }

    /**
     * Called from many exit paths, so it may run more than once per visit; the flag is cleared so
     * the next enter adds the listener again.
     */
    private void removeLayoutListener() {
        layoutListenerAdded = false;
        activity.getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutObserver);
    }

    /**
     * The flag prevents double registration, and unregisterScreenReceiver checks the same flag,
     * since unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private void registerScreenReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        activity.registerReceiver(screenReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    public void enterFromHome(Object extra, boolean focusSearchBar, boolean isVoice) {
        comeFrom = COME_FROM_HOME_PAGE;
        IHomePage homePage = null;
        String text = "";
        List fileItemList = new ArrayList<>();
        JSONObject files = null;
        actionParam = null;
        if (extra instanceof List) {
            List<Object> params = (List<Object>) extra;
            if (params.size() >= 2) {
                homePage = (IHomePage) params.get(0);
                Object fileListObj = params.get(1);
                if (fileListObj instanceof SearchPageController.SearchActionParam) {
                    actionParam = (SearchPageController.SearchActionParam) fileListObj;
                } else if (fileListObj instanceof JSONObject) {
                    files = (JSONObject) fileListObj;
                } else if (fileListObj instanceof List) {
                    fileItemList.addAll((List) fileListObj);
                }

                if (params.size() == 3) {
                    text = (String) params.get(2);
                }
            }
        } else {
            homePage = (IHomePage) extra;
        }

        // Lets the preset word carry into the bar; the carried word is written once the keyboard
        // shows.
        PresetWordManager.getInstance().setCanCarryHint(true);
        carriedPresetWord = PresetWordManager.getInstance().getCarriedPresetWord();
        searchPage.setHomePage(homePage);
        if (homePage != null) {
            searchPage.getAnimator().addTransition(homePage.getPageTransition());
        }

        // With files present, the page enters with empty text and the text is applied in onAnimEnd
        // after the files are attached. Example: [home, one file item, "hi"] enters with "",
        // attaches the file, then sets "hi".
        boolean hasFileList = !fileItemList.isEmpty() || files != null;
        if (!hasFileList
                && actionParam != null
                && actionParam.getSelectedFiles() != null
                && !actionParam.getSelectedFiles().isEmpty()) {
            hasFileList = true;
        }

        final String searchEdT = !hasFileList ? text : "";
        String finalText = text;
        enterSearchPage("home", searchEdT, "", focusSearchBar, isVoice, hasFileList, files, new IAnimListener() {
            @Override
            public void onAnimEnd() {
                FpsCal.stop("key_fps_enter_search_from_home_click");
                FpsCal.stop("key_fps_enter_search_from_home_drag");
                if (searchBarPresenter != null && !fileItemList.isEmpty()) {
                    ((SearchEditor) searchPage.getSearchBar()).onReceiveFileItems(fileItemList);
                }
                if (!TextUtils.isEmpty(finalText)) {
                    searchBarPresenter.setText(finalText);
                }
            }

            @Override
            public void onPostShowKeyboard() {
                if (StringUtils.isNotEmpty(carriedPresetWord)) {
                    ThreadManager.runOnMainThread(this::setCarriedText);
                }
            }

            private void setCarriedText() {
                if (searchBarPresenter != null) {
                    searchBarPresenter.setText(carriedPresetWord);
                    PresetWordManager.getInstance().setHadCarryCurrentPresetWord();
                }
            }
        });

    }

    @Override
    public void enterFromWeb(Object extra) {
        comeFrom = COME_FROM_WEB_PAGE;
        String text = "";
        String displayText = "";
        boolean voiceEnter = false;
        if (extra instanceof SearchPageController.SearchActionParam) {
            actionParam = (SearchPageController.SearchActionParam) extra;
            if (actionParam.fromSearchPage) {
                comeFrom = COME_FROM_SEARCH_PAGE;
            }
            text = actionParam.query;

            // A JS API input entry clears any old bar text first.
            if (StringUtils.equals("jsapi_input", actionParam.getUrlParams().get("call_biz"))) {
                searchPage.getSearchBar().setInputText("");
            }
            String voice = actionParam.urlParams.remove("kkframenew_voice");
            String voice_box = actionParam.urlParams.remove("kkframenew_quark_asr");
            voiceEnter = "kkframenew_voice".equals(voice)
                    || "kkframenew_quark_asr".equals(voice_box);

            HashMap<String, String> params = actionParam.getUrlParams();
            displayText = params.get("search_tip_text");
            // When the model allows tip text, the tip replaces the query and is also kept as
            // display text; otherwise the tip only goes to enterSearchPage as tipText.
            if (SearchPageModel.INSTANCE.shouldShowSearchTipText() && !TextUtils.isEmpty(displayText)) {
                text = displayText;
                displayText = text;
            }
        }

        if (voiceEnter) {
            applySearchExParams();
            return;
        }

        boolean isWeiXinIme = SearchUtil.isWeChatIme();
        new StringBuilder().append("\u662f\u5426\u4e3a\u5fae\u4fe1\u8f93\u5165\u6cd5 = ").append(isWeiXinIme);
        // When the input method check reports true, the bar is cleared before entering.
        if (isWeiXinIme) {
            searchPage.getSearchBar().setInputText("");
        }

        // A remembered last input replaces the query only when default_show is "1". An empty
        // result clears the bar while the CMS switch, default true, is on.
        String inputOnShow = resolveInitialText(text);
        if (TextUtils.isEmpty(inputOnShow) && CMSServiceUtil.getBoolean("cms_novel_to_search_bug_fix", true)) {
            searchPage.getSearchBar().setInputText("");
        }
        // Voice mode is passed both as focus and as voice, so a voice visit neither focuses nor
        // auto-shows the keyboard.
        final boolean voice = actionParam != null
                && TextUtils.equals(actionParam.urlParams.get("is_voice_mode"), "1");

        enterSearchPage("web", inputOnShow, displayText, voice, voice, false, null, new IAnimListener() {
            @Override
            public void onAnimEnd() {
                if (searchBarPresenter != null && !TextUtils.isEmpty(inputOnShow)) {
                    searchBarPresenter.setText(inputOnShow);
                }
                FpsCal.stop("key_fps_enter_search_from_web");
                // The animation ended normally, so the entering timeout is no longer needed.
                handler.removeCallbacks(clearEnteringTask);
                SearchPageULog.info(TAG, "onAnimEnd() called mIsKeyboardHasShown: " + keyboardShown);
                // The keyboard is forced here only if the layout observer never saw it and this is
                // not a voice visit.
                if (!keyboardShown && !voice) {
                    searchPage.post(searchPage::showKeyboard);
                }
                // The prompt panel and the template panel are opened through the same pic
                // presenter.
                if (actionParam != null && actionParam.shouldOpenPromptPanel()) {
                    openMellaZoPromptPanel();
                }
                if (actionParam != null && actionParam.shouldOpenTemplatePanel()) {
                    QkEvoMellaZoPresenter picPresenter = getMellaZoPresenter();
                    if (picPresenter != null) {
                        picPresenter.show();
                    }
                }
            }

            @Override
            public void onPostShowKeyboard() {
            }
        });
        // make sure the entering state is cleared even if the enter animation never ends
        handler.postDelayed(clearEnteringTask, ENTER_ANIM_TIMEOUT_MS);
    }

    /**
     * Does nothing when the pic view cannot be created.
     */
    public void openMellaZoPromptPanel() {
        QkEvoMellaZoPresenter picPresenter = getMellaZoPresenter();
        if (picPresenter != null) {
            picPresenter.show();
        }
    }

    @Override
    public void enterFromDeepLink(Object intent) {
        comeFrom = COME_FROM_DEEPLINK;
        if (intent instanceof SearchPageController.SearchActionParam) {
            actionParam = (SearchPageController.SearchActionParam) intent;
        }
        List fileList = actionParam != null ? actionParam.getSelectedFiles() : null;
        boolean existFileList = fileList != null && !fileList.isEmpty();
        final String text = actionParam != null ? actionParam.query : "";
        final String inputText = existFileList ? "" : text;
        final boolean voice = actionParam != null && TextUtils.equals(actionParam.urlParams.get("is_voice_mode"), "1");
        enterSearchPage("deeplink", inputText, "", voice, voice, existFileList, null, new IAnimListener() {
            @Override
            public void onAnimEnd() {
                FpsCal.stop("key_fps_enter_search_from_deeplink");
                SearchPageULog.info(TAG, "onAnimEnd() called mIsKeyboardHasShown: " + keyboardShown);

                if (searchBarPresenter != null) {
                    if (fileList != null && !fileList.isEmpty()) {
                        ((SearchEditor) searchPage.getSearchBar()).onReceiveFileItems(fileList);
                    }
                }
                if (existFileList && !TextUtils.isEmpty(text)) {
                    if (searchBarPresenter != null) {
                        searchBarPresenter.setText(text);
                    }
                }

                if (!keyboardShown && !voice) {
                    searchPage.post(searchPage::showKeyboard);
                }
            }

            @Override
            public void onPostShowKeyboard() {

            }
        });

    }

    @Override
    public String getDeepLinkSearchFrom() {
        if (actionParam == null) {
            return "";
        }
        return actionParam.getSearchFrom();
    }

    @Override
    public boolean isSearchOnShow() {
        return searchPage != null && searchPage.isShown();
    }

    @Override
    public boolean isDuringAnimation() {
        return entering || leaving;
    }

    @Override
    public void loadUrl(Object extra, boolean saveUrl, int urlFrom) {
        String url = null;
        boolean proc = false;
        if (extra instanceof String) {
            url = (String) extra;
            proc = true;
        } else if (extra instanceof SearchPageLoadUrlParam) {
            SearchPageLoadUrlParam param = (SearchPageLoadUrlParam) extra;
            url = param.searchUrl;
            proc = true;
        }

        if (!proc) return;

        removeLayoutListener();
        unregisterScreenReceiver(); //remove screen receiver
        UrlLoadParam urlLoadParam = new UrlLoadParam();

        int from;
        if (urlFrom == UrlLoadParam.LOAD_FROM_SUG_CARD) {
            urlLoadParam.loadFrom = urlFrom;
            urlLoadParam.query = searchPage.getSearchBar().getSearchText();
            from = 4;
        } else if (urlFrom == UrlLoadParam.LOAD_FROM_SEARCH_HISTORY) {
            urlLoadParam.loadFrom = urlFrom;
            from = 2;
        } else if (urlFrom == UrlLoadParam.LOAD_FROM_INPUT_URL) {
            urlLoadParam.loadFrom = urlFrom;
            from = 3;
        } else if (urlFrom == UrlLoadParam.LOAD_FROM_PASTE_URL_AND_ENTER) {
            urlLoadParam.loadFrom = urlFrom;
            from = 8;
        } else {
            if (urlFrom == UrlLoadParam.LOAD_FROM_COPY_URL) {
                urlLoadParam.loadFrom = urlFrom;
            }
            from = 5;
        }

        // Evaluated as (actionParam present and sourceType 1) or code 3, so typed URLs always skip
        // the turbo.
        boolean skipTurbo = actionParam != null && actionParam.sourceType == 1 || from == 3;
        boolean handledByTurbo = !skipTurbo && WebTurboManager.getInstance().getTurbo().onOpenUrl(url, from);
        // When the turbo opened the URL, only the progress bar is dealt with; no LOAD_URL is sent.
        if (handledByTurbo) {
            hideWebProgressBarDelayed();
        } else {
            if (actionParam != null) {
                urlLoadParam.loadType = actionParam.sourceType;
                // Empty extra params are sent as null rather than as an empty map.
                urlLoadParam.extraParams = actionParam.extraParams.isEmpty() ? null : actionParam.extraParams;
            }
            urlLoadParam.url = SearchUtil.addEntranceParam(url, from);
            urlLoadParam.isUserAction = true;
            if (SearchPageModel.INSTANCE.isAiModelSelected()) {
                urlLoadParam.aiModelName = SearchPageModel.INSTANCE.getAiModelName();
                urlLoadParam.aiToolName = SearchPageModel.INSTANCE.getAiToolName();
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        }
        String engine = SearchEngineManager.INSTANCE.getCurrentEngine();
        statSearch(url, url, engine, 2, from);

        exitToWeb();
        // A SearchPageLoadUrlParam is saved with its own query and reload flag; a plain URL string
        // is saved asynchronously as both query and URL.
        if (saveUrl) {
            if (extra instanceof SearchPageLoadUrlParam) {
                saveLoadUrlHistory((SearchPageLoadUrlParam) extra);
            } else {
                saveInputHistoryAsync(url);
            }
        }
    }

    private void saveLoadUrlHistory(SearchPageLoadUrlParam param) {
        // Skipped in incognito; written synchronously.
        if (IncognitoModeModel.getInstance().isIncognito()) return;
        if (param == null) return;
        InputHistoryModel.getInstance().addHistory(param.searchQuery, param.searchUrl, true, param.needReload, "", null);
    }

    private void saveInputHistoryAsync(String url) {
        // Skipped in incognito; the write runs on a background thread.
        if (IncognitoModeModel.getInstance().isIncognito()) return;
        ThreadManager.execute(() -> saveInputHistory(url));
    }

    private static void saveInputHistory(String url) {
        InputHistoryModel.getInstance().addHistory(url, url, true, false, "", null);
    }

    @Override
    public void startSearch(String text, int from) {
        UrlLoadParam param = new UrlLoadParam();
        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
        param.query = text;
        param.source = from;
        startSearch(param);
    }

    @Override
    public void startSearch(UrlLoadParam param) {
        if (param == null) {
            return;
        }

        param.traceless = traceless;

        String text = param.query;
        int from = param.source;
        SearchExtra searchExtra = param.searchExtra;
        final boolean isImgSearch = searchExtra != null && searchExtra.getSearchImg() != null;

        boolean isBlank = !TextUtils.isEmpty(text) && TextUtils.isEmpty(text.trim());
        SearchPageULog.info(TAG, "startSearch() called with: text = [" + text + "], source = [" + from + "], isImgSearch = [" + isImgSearch + "], isBlank = [" + isBlank + "]");
        if (isBlank || !isImgSearch && TextUtils.isEmpty(text)) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_address_bar_text_no_empty_warnning), (byte) 0);
            return;
        }
        removeLayoutListener();
        unregisterScreenReceiver(); //remove screen receiver

        param.isSearch = true;
        String modality = param.getExtraParam("modality", "", String.class);
        if (TextUtils.isEmpty(modality)) {
            modality = param.getExtraParam("frame_scene", "", String.class);
        }
        String transformed = SearchWebInterceptor.buildSearchUrl(param.query, "", false, modality, param);
        param.searchUrl = transformed;

        String contextUrl = "";
        String nowEngine = SearchEngineManager.INSTANCE.getCurrentEngine();
        statSearch(text, contextUrl, nowEngine, 1, from);

        boolean handledByTurbo = false;
        boolean skipTurbo = actionParam != null && actionParam.sourceType == 1;
        if (!skipTurbo) {
            boolean hasImgBatchId = hasImgBatchId(param.searchExtra);
            // The last argument tells the turbo whether it may proceed; an image batch id turns it
            // off.
            handledByTurbo = WebTurboManager.getInstance().getTurbo().onStartSearch(text, from, !hasImgBatchId);
        }
        SearchSpeedStat.onSearchTurboReady(WebTurboManager.getInstance().getTurbo(), handledByTurbo, text);

        lastSearchQuery = text;
        SearchPageULog.info(TAG, "startSearch, text: " + text + ", source: " + from
                + ", web turbo handle: " + handledByTurbo);
        if (!handledByTurbo) {
            fillSearchActionParams(param);
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        } else if (SearchSpeedStat.getUserSenseT2() != -1L && text.equals(SearchSpeedStat.getSenseQuery())) {
            hideWebProgressBarDelayed();
        }
        webTurboHandled = handledByTurbo;

        exitToWeb();
    }

    /**
     * Copies the load type and every extra param from actionParam before the shared URL-param
     * fill.
     */
    private void fillSearchActionParams(UrlLoadParam param) {
        if (param == null) {
            return;
        }
        if (actionParam == null) {
            return;
        }
        param.loadType = actionParam.sourceType;
        for (String key : actionParam.extraParams.keySet()) {
            param.addExtraParam(key, actionParam.extraParams.get(key));
        }
        fillUrlLoadParam(param);
    }

    /**
     * Runs only when actionParam has URL params, so openInNewWindow forces a new web view only in
     * that case. The search channel becomes "ai_cn" when an AI model is selected or search_qi is
     * present. A web_view_id equal to the unknown id also requests a new web view.
     */
    private void fillUrlLoadParam(UrlLoadParam param) {
        if (param == null) {
            return;
        }
        if (actionParam == null) {
            return;
        }
        HashMap<String, String> params = actionParam.urlParams;
        if (params.isEmpty()) {
            return;
        }
        param.searchQi = params.get("search_qi");
        SearchPageModel model = SearchPageModel.INSTANCE;
        if (model.isAiModelSelected()) {
            param.aiModelName = model.getAiModelName();
            param.aiToolName = model.getAiToolName();
            param.searchChannel = "ai_cn";
        }
        if (!TextUtils.isEmpty(param.searchQi)) {
            param.searchChannel = "ai_cn";
        }
        param.searchFrom = params.get("search_from");
        param.qtab = params.get("qtab");
        param.searchBy2 = params.get("search_by2");
        String webViewId = params.get("web_view_id");
        if (!TextUtils.isEmpty(webViewId)) {
            param.webViewId = webViewId;
            param.createNewWebView = String.valueOf(SearchDef.UNKNOWN_WEB_VIEW_ID).equals(webViewId);
        }
        if (param.openInNewWindow) {
            param.createNewWebView = true;
        }
    }

    /**
     * Only error messages reach the platform log; debug and info messages are dropped.
     */
    class SearchPageIMETraceLogger implements IChatLogTrace {
        @Override
        public void e(@NonNull String tag, @NonNull String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void d(@NonNull String tag, @NonNull String msg) {
        }

        @Override
        public void i(@NonNull String tag, @NonNull String msg) {
        }
    }

    /**
     * Forwards the per-visit timing fields along with the given event.
     */
    public void statSearch(String text, String contextUrl, String engine, int gotoSource, int from) {
        SearchUTStatHelper.statSearch(text, contextUrl, engine, gotoSource, from, searchQuery, lastInputText, firstInputTime, lastInputTime, searchStartTime);
    }

    /**
     * The entry param is overridden by source: home gives "home", web gives "search_result",
     * "jsapi" or "external_web" from the URL behind, and deeplink gives "other". The deep think
     * tool id is reported only in deep think mode with a configured item.
     */
    private void reportSearchEntryStat(String from) {
        String entry = actionParam != null && actionParam.getUrlParams() != null
                ? actionParam.getUrlParams().get("entry") : null;
        if (TextUtils.equals(from, "home")) {
            entry = "home";
        } else if (TextUtils.equals(from, "web")) {
            AbsWindow behindWindow = windowManager.getWindowBehind(searchWindow);
            String url = behindWindow != null ? behindWindow.getUrl() : "";
            entry = SGIHelper.isSearchResultUrl(url) ? "search_result" : URLUtil.isJsApiUrl(url) ? "jsapi" : "external_web";
        } else if (TextUtils.equals(from, "deeplink")) {
            entry = "other";
        }
        AiModalityItem item = AiSearchModelCmsModel.getInstance().getDeepThinkItem();
        SearchUTStatHelper.statEnterSearchPage(SearchPageModel.INSTANCE.isDeepThinkMode() && item != null ? item.toolId : "", entry);
    }

    /**
     * Returns "" when the bar is missing.
     */
    public String getSearchText() {
        if (searchPage.getSearchBar() != null) {
            return searchPage.getSearchBar().getInputText();
        }
        return "";
    }

    public void setSearchText(String searchText) {
        if (searchPage.getSearchBar() != null) {
            searchPage.getSearchBar().setInputText(searchText);
        }
    }

    @Override
    public void startVerticalSearch(String[] params) {
        String url = params[0];
        String text = params[1];
        String engine = params[2];
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(text.trim())) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_address_bar_text_no_empty_warnning), (byte) 0);
            } else {
                removeLayoutListener();
                unregisterScreenReceiver(); //remove screen receiver
                UrlLoadParam param = new UrlLoadParam();
                param.loadFrom = UrlLoadParam.LOAD_FROM_VERTICAL_SEARCH;
                param.url = url;
                param.query = text;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
                exitToWeb();
                statSearch(text, "", engine, 3, 6);
            }
        }
    }

    @Override
    public void startVoiceSearch(Object extra) {
        String text = getQueryText(extra);
        SearchBarContract.View searchBar = searchPage.getSearchBar();
        if (searchBar.hasFirstValidDoc()) {
            DocumentSummaryUtil.INSTANCE.openDocumentSummary(text, searchBar.getFileItems(), true);
            return;
        }
        if (searchBar.hasPhoto()) {
            boolean validSearch = searchBar.isValidImgSearch();
            if (!validSearch) {
                ToastManager.getInstance().showToast("\u8bf7\u7b49\u5f85\u6587\u4ef6\u4e0a\u4f20\u6210\u529f\u540e\u518d\u8bd5", (byte) 1);
                return;
            }
        }

        UrlLoadParam param = new UrlLoadParam();
        param.loadFrom = UrlLoadParam.LOAD_FROM_EVO_VOICE_SEARCH;
        param.query = text;
        param.isUserAction = true;
        param.searchExtra = searchPage.getSearchBar().getSearchExtra();
        applyAiProModeParam(extra, param);
        fillUrlLoadParam(param);
        String transformed = SearchWebInterceptor.buildSearchUrl(param.query, "", false, null, param);
        param.searchUrl = transformed;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        exitToWeb();
    }

    private void updateSearchAction(CharSequence text) {
        // Picks the bar action by priority. For empty text the order is an open AI panel (an open
        // write panel is also released), then document or photo with multimodal on, deep think, a
        // selected AI model and a preset hint; otherwise CANCEL. For text the order is an open
        // panel, a URL outside deep think, document or photo, deep think, AI model, a URL, then
        // SEARCH for non-URL text. Example: text classified as a URL gives OPEN_URL even with a
        // model selected, but AI_DEEP_THINK in deep think mode.
        SearchAction action = null;
        if (TextUtils.isEmpty(text)) {
            action = SearchAction.CANCEL;
            if (aiWritePresenter != null && aiWritePresenter.isOpening()) {
                aiWritePresenter.release();
                action = SearchAction.AI_WRITE;
            } else if (translatePresenter != null && translatePresenter.isOpening()) {
                action = SearchAction.AI_TRANSLATE;
            } else if (scholarshipPresenter != null && scholarshipPresenter.isOpening()) {
                action = SearchAction.AI_SCHOLARSHIP;
            } else if (mellaZoPresenter != null && mellaZoPresenter.isOpening()) {
                action = SearchAction.AI_PIC;
            } else if (aiVideoPresenter != null && aiVideoPresenter.isOpening()) {
                action = SearchAction.AI_VIDEO;
            } else if (analyzePresenter != null && analyzePresenter.isOpening()) {
                action = SearchAction.AI_ANALYZE;
            } else if (deepThinkPresenter != null && deepThinkPresenter.isOpening()) {
                action = SearchAction.AI_DEEP_THINK_PANEL;
            } else if (searchBarPresenter.hasDoc() && SearchPageModel.INSTANCE.isMultiModalEnabled()) {
                action = SearchAction.AI_DOC;
            } else if (searchBarPresenter.hasPhoto() && SearchPageModel.INSTANCE.isMultiModalEnabled()) {
                action = SearchAction.SEARCH_PIC;
            } else if (mellaZoPresenter != null && mellaZoPresenter.isOpening()) {
                action = SearchAction.AI_PIC;
            } else if (SearchPageModel.INSTANCE.isDeepThinkMode()) {
                action = SearchAction.AI_DEEP_THINK;
            } else if (SearchPageModel.INSTANCE.isAiModelSelected()) {
                action = SearchAction.AI_MODEL;
            } else if (!TextUtils.isEmpty(PresetWordManager.getInstance().getCarriedPresetWordHint())) {
                action = SearchAction.PRESET_HINT;
            }
        } else {
            URLUtil.InputType type = URLUtilWrapper.getInputType(text.toString());
            if (aiWritePresenter != null && aiWritePresenter.isOpening()) {
                action = SearchAction.AI_WRITE;
            } else if (translatePresenter != null && translatePresenter.isOpening()) {
                action = SearchAction.AI_TRANSLATE;
            } else if (scholarshipPresenter != null && scholarshipPresenter.isOpening()) {
                action = SearchAction.AI_SCHOLARSHIP;
            } else if (mellaZoPresenter != null && mellaZoPresenter.isOpening()) {
                action = SearchAction.AI_PIC;
            } else if (aiVideoPresenter != null && aiVideoPresenter.isOpening()) {
                action = SearchAction.AI_VIDEO;
            } else if (analyzePresenter != null && analyzePresenter.isOpening()) {
                action = SearchAction.AI_ANALYZE;
            } else if (deepThinkPresenter != null && deepThinkPresenter.isOpening()) {
                action = SearchAction.AI_DEEP_THINK_PANEL;
            } else if (type == URLUtil.InputType.URL && !SearchPageModel.INSTANCE.isDeepThinkMode()) {
                action = SearchAction.OPEN_URL;
            } else if (searchBarPresenter.hasDoc() && SearchPageModel.INSTANCE.isMultiModalEnabled()) {
                action = SearchAction.AI_DOC;
            } else if (searchBarPresenter.hasPhoto() && SearchPageModel.INSTANCE.isMultiModalEnabled()) {
                action = SearchAction.SEARCH_PIC;
            } else if (SearchPageModel.INSTANCE.isDeepThinkMode()) {
                action = SearchAction.AI_DEEP_THINK;
            } else if (SearchPageModel.INSTANCE.isAiModelSelected()) {
                action = SearchAction.AI_MODEL;
            } else if (type == URLUtil.InputType.URL) {
                action = SearchAction.OPEN_URL;
            } else if (type == URLUtil.InputType.NOT_URL) {
                action = SearchAction.SEARCH;
            }
        }
        // A null action, such as text of neither URL type with nothing else matching, leaves the
        // model's action unchanged.
        if (action != null) {
            SearchPageModel.INSTANCE.setSearchAction(action);
        }
    }

    @Override
    public void onSearchActionChanged(@NonNull SearchAction action) {
        if (action == SearchAction.AI_WRITE && aiWritePresenter != null) {
            aiWritePresenter.onViewShow();
        }
        searchBarPresenter.switchSearchAction(action);
        if (!pageActive) {
            onInputTextChanged(searchPage.getSearchBar().getInputText());
        }
        searchPage.onSearchActionChanged(action);
    }

    /**
     * Also pushed to SearchExParamsManager so built URLs follow it.
     */
    public void setTraceless(boolean traceless) {
        this.traceless = traceless;
        SearchExParamsManager.getInstance().setTraceless(traceless);
    }

    /**
     * The tool_id param wins. Without one, and only when no model is cached, the modality derived
     * from the URL behind is mapped to a configured tool id. Otherwise it returns "".
     */
    private String resolveToolId() {
        String toolId = "";
        if (actionParam != null) {
            toolId = actionParam.urlParams.get("tool_id");
        }
        if (!TextUtils.isEmpty(toolId)) {
            return toolId;
        }
        AbsWindow sourceWindow = windowManager.getWindowBehind(searchWindow);
        String url = "";
        if (sourceWindow != null) {
            url = sourceWindow.getUrl();
        }
        if (!AiSearchModelCache.hasCache()) {
            String modality = QkEvoAiToolHelper.getModalityByUrl(url);
            AiModalityItem item = AiSearchModelCmsModel.getInstance().findByModality(modality);
            if (item != null) {
                return item.toolId;
            }
        }

        return "";
    }

    /**
     * Does nothing unless actionParam has URL params. The scene comes from the scene param, else
     * "home" from home, "toolbar" from web and "" from other sources such as deeplink. The behind
     * URL is read only for web visits, and a tool id the tool config does not know triggers a
     * match by that URL before the tool is chosen.
     */
    private void dealWithAiToolViewByActionParam(String from, boolean fromClick) {
        boolean isFromWeb = TextUtils.equals(from, "web");
        AbsWindow sourceWindow = null;
        String newTip;
        String url;
        String scene = "";
        if (actionParam != null) {
            scene = actionParam.urlParams.get("scene");
        }
        if (TextUtils.isEmpty(scene)) {
            scene = "home";
            if (!TextUtils.equals(from, "home")) {
                if (isFromWeb) {
                    scene = "toolbar";
                } else {
                    scene = "";
                }
            }
        }
        if (actionParam != null && actionParam.getUrlParams() != null) {
            String searchFrom = actionParam.getSearchFrom();
            newTip = actionParam.getUrlParams().get("tool_id");
            if (isFromWeb && windowManager != null) {
                sourceWindow = windowManager.getWindowBehind(searchWindow);
            }
            url = "";
            if (sourceWindow != null) {
                url = sourceWindow.getUrl();
            }
            SearchPageULog.info(TAG, "dealWithAiToolViewByActionParam toolId = " + newTip + ", from = " + from + ", searchFrom = " + searchFrom + ", scene = " + scene);
            if (SearchAiToolCmsModel.getInstance().getToolData(newTip) == null) {
                SearchAiToolCmsModel.getInstance().matchToolByUrl(url);
            }
            showAiToolByTip(newTip, url, sourceWindow, scene, searchFrom, fromClick);
        }
    }

    /**
     * The first match wins, in this order: pic, write, scholarship, translate, analyze, then deep
     * think. Each is matched by tool id or by the behind URL. Pic uses the combined pic-video
     * presenter when that is enabled. Analyze shows only when its tool data is configured. Deep
     * think needs one of the two deep_think modalities (checked in modality, then frame_scene) or
     * the panel key.
     */
    private void showAiToolByTip(String newTip, String url, AbsWindow sourceWindow, String scene, String searchFrom, boolean fromClick) {
        if (StringUtils.equals(newTip, QkEvoSearchAiConfig.AI_PIC.getKey()) || SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_PIC.getKey(), url)) {
            if (AiVideoHelper.INSTANCE.isPicVideoEnabled()) {
                MellaZoVideoPresenter picVideoPresenter = getMellaZoVideoPresenter();
                picVideoPresenter.obtainBehindWebWindowUrl(sourceWindow, actionParam);
                picVideoPresenter.setScene(scene);
                picVideoPresenter.setSearchFrom(searchFrom);
                picVideoPresenter.showDefaultIfAllowed(false, fromClick, 200L, 0L);
            } else {
                QkEvoMellaZoPresenter picPresenter = getMellaZoPresenter();
                picPresenter.obtainBehindWebWindowUrl(sourceWindow, actionParam);
                picPresenter.setScene(scene);
                picPresenter.setSearchFrom(searchFrom);
                picPresenter.showDefaultIfAllowed(false, fromClick, 200L, 0L);
            }
        } else if (StringUtils.equals(newTip, QkEvoSearchAiConfig.AI_WRITE.getKey()) || SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_WRITE.getKey(), url)) {
            QkEvoSearchAiWritePresenter aiWritePresenter = getAiWriteOrCreate();
            aiWritePresenter.obtainBehindWebWindowUrl(sourceWindow, actionParam);
            aiWritePresenter.setScene(scene);
            aiWritePresenter.setSearchFrom(searchFrom);
            aiWritePresenter.showDefaultIfAllowed();
        } else if (StringUtils.equals(newTip, QkEvoSearchAiConfig.AI_SCHOLARSHIP.getKey()) || SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_SCHOLARSHIP.getKey(), url)) {
            QkEvoScholarshipPresenter scholarshipPresenter = getScholarshipPresenter();
            scholarshipPresenter.obtainBehindWebWindowUrl(sourceWindow, actionParam);
            scholarshipPresenter.setScene(scene);
            scholarshipPresenter.setSearchFrom(searchFrom);
            scholarshipPresenter.showDefaultIfAllowed();
        } else if (StringUtils.equals(newTip, QkEvoSearchAiConfig.AI_TRANSLATE.getKey()) || QkEvoAiToolHelper.isTranslateUrl(url)) {
            QkEvoSearchAiTranslatePresenter translatePresenter = getTranslatePresenter();
            translatePresenter.obtainBehindWebWindowUrl(sourceWindow, actionParam);
            translatePresenter.setScene(scene);
            translatePresenter.setSearchFrom(searchFrom);
            translatePresenter.showDefaultIfAllowed();
        } else if (StringUtils.equals(newTip, QkEvoSearchAiConfig.AI_ANALYZE.getKey()) || QkEvoAiToolHelper.isAnalyzeUrl(url)) {
            QkEvoSearchAiConfig operationId = QkEvoSearchAiConfig.AI_ANALYZE;
            if (SearchAiToolCmsModel.getInstance().getToolData(operationId.getKey()) != null) {
                QkEvoAnalyzePresenter analyzePresenter = getAnalyzePresenter();
                analyzePresenter.obtainBehindWebWindowUrl(sourceWindow, actionParam);
                analyzePresenter.setScene(scene);
                analyzePresenter.setSearchFrom(searchFrom);
                analyzePresenter.showDefaultIfAllowed();
            }
        } else {
            // actionParam is non-null here because the only caller checks it first.
            String modality = actionParam.getUrlParams().get("modality");
            if (TextUtils.isEmpty(modality)) {
                modality = actionParam.getUrlParams().get("frame_scene");
            }
            SearchPageULog.info(TAG, "dealWithAiToolViewByActionParam modality = " + modality);
            if (TextUtils.equals(modality, "deep_think_r1lite")
                    || TextUtils.equals(modality, "deep_think_r1max")
                    || StringUtils.equals(newTip, QkEvoSearchAiConfig.AI_DEEP_THINK_PANEL.getKey())) {
                QkEvoDeepThinkPresenter dThinkPresenter = getDeepThinkPresenter();
                dThinkPresenter.obtainBehindWebWindowUrl(sourceWindow, actionParam);
                dThinkPresenter.setScene(scene);
                dThinkPresenter.setSearchFrom(searchFrom);
                dThinkPresenter.showDefaultIfAllowed();
            }
        }
    }

    /**
     * Example: default_show "1" with last_input_text "cat" returns "cat"; any other default_show,
     * or an empty last input, returns the fallback.
     */
    private String resolveInitialText(String fallback) {
        if (actionParam == null) {
            return fallback;
        }
        HashMap<String, String> params = actionParam.getUrlParams();
        if (params == null) {
            return fallback;
        }
        if (!TextUtils.equals(params.get("default_show"), "1")) {
            return fallback;
        }
        String lastInput = params.get("last_input_text");
        if (TextUtils.isEmpty(lastInput)) {
            return fallback;
        }
        return lastInput;
    }

    /**
     * Idempotent; if the page cannot supply a view, the field stays null and later calls try
     * again.
     */
    private void createInputHistoryPresenter() {
        if (inputHistoryPresenter != null) {
            return;
        }
        searchPage.createInputHistoryViewIfNeeded();
        InputHistoryView inputHistoryView = searchPage.getInputHistoryView();
        if (inputHistoryView != null) {
            inputHistoryPresenter = new InputHistoryPresenter(inputHistoryView);
            SearchPageModel.INSTANCE.addStatusListener(inputHistoryPresenter);
        }
    }

    /**
     * Idempotent. Once created, the presenter is registered as a model listener for the rest of
     * this presenter's life.
     */
    private void createAssociatePresenter() {
        if (associatePresenter != null) {
            return;
        }
        searchPage.createAssociateViewIfNeeded();
        SearchAssociateWrapperView associateWrapperView = searchPage.getAssociateView();
        if (associateWrapperView == null) {
            return;
        }
        associatePresenter = new SearchAssociatePresenter(associateWrapperView, searchPage);
        SearchPageModel.INSTANCE.addStatusListener(associatePresenter);
    }

    /**
     * PAA is enabled only after an AI function has generated and allows it; deep think mode is
     * passed alongside.
     */
    private void updateAssociatePaa() {
        if (associatePresenter == null) {
            return;
        }
        boolean enablePaa = aiFuncPresenter != null && aiFuncPresenter.isEnableShowPaa();
        boolean deepThink = SearchPageModel.INSTANCE.isDeepThinkMode();
        associatePresenter.updatePaaState(enablePaa, deepThink);
    }

    @Override
    public void backToSug() {
        if (searchPage.getSearchBar().getInputText().equals(lastSugQuery)) {
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB);
        } else {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB,
                    new SearchPageController.SearchActionParam().setQuery(lastSugQuery)
            );
        }
        sugBackRequested = true;
        clearSugRecord();
    }

    @Override
    public void onClickSug() {
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            webWindow.setIntercptSugUrl(webWindow.getUrl());
        }
        String inputText = searchPage.getSearchBar().getInputText();
        lastSugQuery = inputText;
        saveInputHistoryAsync(inputText);
    }

    @Override
    public void clearSugRecord() {
        lastSugQuery = "";
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            webWindow.setIntercptSugUrl("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchPage && inputHistoryPresenter != null && inputHistoryPresenter.isInEditMode()) {
            inputHistoryPresenter.switchToNormalMode();
        }
    }

    @Override
    public void onKeyBack() {
        int controlTop = (int) searchPage.getSearchBarBottom();
        boolean isSearchBarInBottom = controlTop > searchPage.getMeasuredHeight() * 0.9;

        boolean enableExitOnKeyboardShowing = CMSServiceUtil.getBoolean("cms_search_page_enable_exit_on_keyboard_showing", true);
        SearchPageULog.info(TAG, "onKeyBack() called searchBarBottom: " + controlTop + ", search page height: " + searchPage.getMeasuredHeight() + ", isSearchBarInBottom: " + isSearchBarInBottom + ", enableExitOnKeyboardShowing: " + enableExitOnKeyboardShowing);
        if (!isSearchBarInBottom && SearchPageModel.INSTANCE.isKeyboardShowing() && !enableExitOnKeyboardShowing) {
            searchPage.hideKeyboard();
        } else {
            if (SearchPageModel.INSTANCE.isFloatAlbumVisible()) {
                searchPage.hideFloatAlbum();
            } else if (inputHistoryPresenter != null && inputHistoryPresenter.isInEditMode()) {
                inputHistoryPresenter.switchToNormalMode();
            } else {
                onClickCancelOrBack();
            }
        }
    }

    @Override
    public void onAiPanelChanged(@NonNull String operationId) {
        if (searchPage != null && searchPage.getSearchBar() != null) {
            searchPage.getSearchBar().clearContent();
        }

        if (tryShowCustomizePanel(operationId)) {
            return;
        }

        switch (operationId) {
            case "ai_pic":
                MellaZoLifecycleHelper mellaZoLifecycleHelper = MellaZoLifecycleHelper.INSTANCE;
                // Gives the pic lifecycle a default source when none was set on enter.
                if (mellaZoLifecycleHelper.getExtraParams() == null || mellaZoLifecycleHelper.getExtraParams().isEmpty()) {
                    HashMap statValueMap = new HashMap<>();
                    statValueMap.put("fp_from", "searchbar_btn");
                    mellaZoLifecycleHelper.setExtraParams(statValueMap);
                }
                if (AiVideoHelper.INSTANCE.isPicVideoEnabled()) {
                    getMellaZoVideoPresenter().show();
                    // With pic-video on, the id becomes the tool actually selected, so the
                    // visibility update maps to the right action.
                    operationId = getMellaZoVideoPresenter().getSelectedToolId();
                } else {
                    getMellaZoPresenter().show();
                }
                break;
            case "ai_video":
                if (AiVideoHelper.INSTANCE.isPicVideoEnabled()) {
                    getMellaZoVideoPresenter().show();
                }
                break;
            case "ai_write":
                getAiWriteOrCreate().show();
                break;
            case "ai_decision":
                getAnalyzePresenter().show();
                break;
            case "deep_think_panel":
                getDeepThinkPresenter().show();
                break;
            case "ai_translate":
                getTranslatePresenter().show();
                break;
            case "academic_search":
                getScholarshipPresenter().show();
                break;
            default:
                break;
        }
        onAiViewVisibilityChanged(operationId, true);
    }

    @Override
    public void onAiViewVisibilityChanged(@NonNull String operationId, boolean show) {
        SearchAction searchAction;
        switch (operationId) {
            case "ai_pic":
                searchAction = SearchAction.AI_PIC;
                break;
            case "ai_video":
                searchAction = SearchAction.AI_VIDEO;
                break;
            case "ai_write":
                searchAction = SearchAction.AI_WRITE;
                break;
            case "ai_decision":
                searchAction = SearchAction.AI_ANALYZE;
                break;
            case "deep_think_panel":
                searchAction = SearchAction.AI_DEEP_THINK_PANEL;
                break;
            case "ai_translate":
                searchAction = SearchAction.AI_TRANSLATE;
                break;
            case "academic_search":
                searchAction = SearchAction.AI_SCHOLARSHIP;
                break;
            default:
                searchAction = SearchPageModel.INSTANCE.getSearchAction();
                break;
        }
        if (!show) {
            searchPage.onAiViewCloseClick();
            if (!TextUtils.isEmpty(savedSearchMode)
                    && !TextUtils.equals(SearchPageModel.INSTANCE.getToolId(), savedSearchMode)) {
                switchAiModel(savedSearchMode);
                savedSearchMode = "";
            } else if (AiSearchModelCache.hasCache()) {
                String cachedToolId = AiSearchModelCache.getCachedToolId();
                switchAiModel(cachedToolId);
            } else {
                SearchPageModel.INSTANCE.setSearchAction(SearchAction.CANCEL);
            }
        } else {
            if (searchAction != SearchPageModel.INSTANCE.getSearchAction()) {
                SearchPageModel.INSTANCE.setSearchAction(searchAction);
            }
        }
        searchPage.onAiViewVisibilityChanged();
        searchBarPresenter.notifyAiToolVisibilityChanged();
    }

    /**
     * An unparsable page_style gives 0. Style 1 survives only for the four listed tools; other
     * values pass through. Example: "1" with ai_video gives 0, while "2" gives 2 for any tool.
     */
    private int getPageStyle(String operationId) {
        int pageStyle = 0;
        if (actionParam != null) {
            String searchPageStyle = actionParam.urlParams.get("page_style");
            if (!TextUtils.isEmpty(searchPageStyle)) {
                try {
                    pageStyle = Integer.parseInt(searchPageStyle);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        if (pageStyle == 1) {
            if (TextUtils.equals(operationId, "ai_write")
                    || TextUtils.equals(operationId, "ai_pic")
                    || TextUtils.equals(operationId, "ai_translate")
                    || TextUtils.equals(operationId, "academic_search")) {
                pageStyle = 1;
            } else {
                pageStyle = 0;
            }
        }
        return pageStyle;
    }

    /**
     * Tool ids unknown to the model config are ignored.
     */
    private void switchAiModel(String toolId) {
        AiSearchModelConfig.AiModelItem item = AiSearchModelCmsModel.getInstance().getModelByToolId(toolId);
        if (item != null) {
            searchPage.getSearchBar().resetSearchMode(toolId);
            SearchPageModel.INSTANCE.setCurrentAiModel(item);
        }
    }

    /**
     * Non-empty input outside entering creates the suggestion presenter. While the page is active,
     * the first input that differs from the initial text records lastInputText and firstInputTime
     * once per visit; for example, entering with "cat" and typing "cats" records "cats". Every
     * change updates lastInputTime and may notify the turbo.
     */
    private void onInputTextChanged(CharSequence text) {
        if (!entering && text.length() > 0) {
            createAssociatePresenter();
        }
        if (text.length() > 0 && pageActive) {
            if (firstInputPending && !TextUtils.equals(text.toString(), searchQuery)) {
                lastInputText = text.toString();
                firstInputPending = false;
                firstInputTime = System.currentTimeMillis();
            }
            lastInputTime = System.currentTimeMillis();
            String query = text.toString();
            if (shouldNotifyWebTurbo()) {
                WebTurboManager.getInstance().getTurbo().onTextChanged(query);
            }
        }
        if (associatePresenter != null) {
            updateAssociatePaa();
            associatePresenter.onInputChanged(text);
        }
    }

    private void onSearchInputText(String text) {
        if (!entering && !text.isEmpty()) {
            createAssociatePresenter();
        }
        SearchPageModel.INSTANCE.updateInputText(text);
    }

    @Override
    public void onReceiveFileList(JSONObject files) {
        if (searchBarPresenter != null) {
            searchBarPresenter.onReceiveFileList(files);
        }
    }

    @Override
    public void onReceiveTranslateFileList(JSONObject files) {
        searchPage.getSearchBar().setAutoShowKeyboard(false);
        DocumentSummaryUtil.INSTANCE.openDocumentTranslate(files, searchPage);
    }

    @Override
    public void onClickAiGenerate(Object action) {
        if (aiWritePresenter == null) return;
        String queryText = "";
        String entry = "searchbar";
        SearchExtra searchExtra = null;
        if (action instanceof String) {
            queryText = (String) action;
        } else if (action instanceof AiProModeExtParam) {
            try {
                AiProModeExtParam param = (AiProModeExtParam) action;
                queryText = param.getText();
                entry = param.getEntry();
                searchExtra = param.getSearchExtra();
                if (searchExtra == null && param.isVoiceInput()) {
                    searchExtra = searchPage.getSearchBar().getSearchExtra();
                }
            } catch (Exception e) {
                Log.e(TAG, "onClickAiGenerate get param error: ", e);
            }
        }
        UrlLoadParam param = new UrlLoadParam();
        param.query = queryText;
        if (searchPage.getSearchBar().isFileListViewVisible()) {
            param.searchExtra = searchExtra;
        }
        applyAiProModeParam(action, param);
        param.addExtraParam("entry", entry);
        if (aiWritePresenter.generate(param)) {
            exitToWeb();
        }
    }

    @Override
    public void onClickAiTranslate(Object action) {
        generateWithAiFunc(action, translatePresenter);
    }

    @Override
    public void onClickAiScholarship(Object action) {
        generateWithAiFunc(action, scholarshipPresenter);
    }

    /**
     * Interrupts the polish layer once the user edits the text again while the given AI action is
     * active; the watcher of an earlier polish is removed first.
     */
    private void watchPolishInterrupt(MellaZoTextPolishLayer polishLayer, SearchAction action) {
        // Removes the earlier polish watcher so edits never trigger two interrupts.
        if (polishTextWatcher != null) {
            searchPage.getSearchBar().getEditText().removeTextChangedListener(polishTextWatcher);
        }
        polishTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty edit made while the action still matches interrupts the polish.
                if (StringUtils.isNotEmpty(s.toString())) {
                    if (searchBarPresenter != null && SearchPageModel.INSTANCE.getSearchAction() == action) {
                        polishLayer.interruptPolish();
                    }
                }
            }
        };
        searchPage.getSearchBar().getEditText().addTextChangedListener(polishTextWatcher);
    }

    @Override
    public void onClickMellaZo(AiProModeExtParam param) {
        try {
            MellaZoTextPolishLayer polishLayer = searchPage.getSearchBar().getMellaZoTextPolishLayer();
            if (polishLayer == null) {
                return;
            }
            String userInput = param.getText();
            SearchExtra searchExtra = param.getSearchExtra();
            AIOssCallbackResponse response = AIOSSCallBackResponseHelper.INSTANCE.getFirstResponse(searchExtra);
            String ossUrl = AIOSSCallBackResponseHelper.INSTANCE.getUrl(response);
            if (TextUtils.isEmpty(userInput) && TextUtils.isEmpty(ossUrl)) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_ai_pic_text_no_empty_warnning), (byte) 0);
                return;
            }
            MellaZoTemplateData templateData = getMellaZoPresenter().getSelectedTemplate();
            if (!TextUtils.isEmpty(ossUrl)) {
                generateMellaZo(userInput, param.getSearchExtra(), templateData != null && "autoPolish".equals(templateData.polishId) ? 1 : 0, param.isRegenerate());
            } else {
                if (templateData != null && "autoPolish".equals(templateData.polishId)
                        && !TextUtils.isEmpty(userInput) && TextUtils.isEmpty(ossUrl) && !MellaZoUtil.isPolishDisabled()) {
                    watchPolishInterrupt(polishLayer, SearchAction.AI_PIC);
                    MellaZoTextPolishManger.INSTANCE.startPolish();
                    polishLayer.showLayer(userInput, templateData.featureId, polished -> {
                        onMellaZoPolishResult(userInput, param, polished);
                    });
                } else {
                    generateMellaZo(userInput, param.getSearchExtra(), 0, param.isRegenerate());
                }
            }
        } catch (Exception e) {
            //ignore the error
        }
    }

    /**
     * A polished result generates with state 1; a null result falls back to the original text with
     * state 2.
     */
    private void onMellaZoPolishResult(String text, AiProModeExtParam param, String polishedText) {
        if (polishedText != null) {
            MellaZoPanelStatHelper.statPolishGenerate(false, "ai_pic", text, polishedText);
            generateMellaZo(polishedText, param.getSearchExtra(), 1, param.isRegenerate());
        } else {
            generateMellaZo(text, param.getSearchExtra(), 2, param.isRegenerate());
        }
    }

    /**
     * Polish state 2 records the plain-generate stat. The page exits toward the web only when
     * generate succeeds and the stay-on-generate switch is off.
     */
    private void generateMellaZo(String text, SearchExtra searchExtra, int autoPolishState, boolean regenerate) {
        MellaZoTraceHelper.onGenerate();
        MellaZoTextPolishManger.INSTANCE.reset();
        SearchPageULog.info(TAG, "MellaZo autoPolishState = " + autoPolishState);
        if (autoPolishState == 2) {
            MellaZoPanelStatHelper.statGenerate(false, "ai_pic", text);
        }
        if (getMellaZoPresenter().generate(text, searchExtra, autoPolishState, regenerate) && !MellaZoUtil.isStayOnGenerate()) {
            removeLayoutListener();
            unregisterScreenReceiver(); //remove screen receiver
            exitToWeb();
        }
    }

    /**
     * Same polish-state stat handling as the pic path, but it never leaves the page.
     */
    private void generateAiVideo(String text, SearchExtra searchExtra, int autoPolishState, String bgmId, String imgUrl, String imgUrl2, boolean regenerate) {
        AiVideoTraceHelper.tracePolishApi();
        MellaZoTextPolishManger.INSTANCE.reset();
        SearchPageULog.info(TAG, "AiVideo autoPolishState = " + autoPolishState);
        if (autoPolishState == 2) {
            MellaZoPanelStatHelper.statGenerate(false, "ai_video", text);
        }
        getAiVideoPresenter().generate(text, searchExtra, autoPolishState, bgmId, imgUrl, imgUrl2, regenerate);
    }

    /**
     * Prefers the CDN URL and falls back to the material URL for the first two responses; missing
     * responses give null. Example: one response with an empty CDN URL and material URL "u1" gives
     * ("u1", null).
     */
    private Pair<String, String> getImageUrls(SearchExtra searchExtra) {
        List<AIOssCallbackResponse> responses = AIOSSCallBackResponseHelper.INSTANCE.getResponses(searchExtra);
        String firstUrl = null;
        String secondUrl = null;
        if (responses != null && !responses.isEmpty()) {
            AIOssCallbackResponse first = responses.get(0);
            firstUrl = first.data.material_cdn_url;
            if (TextUtils.isEmpty(firstUrl)) {
                firstUrl = first.data.material_url;
            }
            if (responses.size() > 1) {
                AIOssCallbackResponse second = responses.get(1);
                secondUrl = second.data.material_cdn_url;
                if (TextUtils.isEmpty(secondUrl)) {
                    secondUrl = second.data.material_url;
                }
            }
        }
        return new Pair<>(firstUrl, secondUrl);
    }

    @Override
    public void onClickAiVideo(AiProModeExtParam param) {
        try {
            MellaZoTextPolishLayer polishLayer = searchPage.getSearchBar().getMellaZoTextPolishLayer();
            if (polishLayer == null) {
                return;
            }
            String userInput = param.getText();
            SearchExtra searchExtra = param.getSearchExtra();
            Pair<String, String> pair = getImageUrls(searchExtra);
            String imgUrl = pair.first;
            String imgUrl2 = pair.second;
            AIOSSCallBackResponseHelper helper = AIOSSCallBackResponseHelper.INSTANCE;
            List<AIOssCallbackResponse> responses = helper.getResponses(searchExtra);
            AIOssCallbackResponse response = null;
            if (responses != null && !responses.isEmpty()) {
                response = responses.get(0);
            }
            String ossUrl = helper.getUrl(response);
            if (TextUtils.isEmpty(userInput) && TextUtils.isEmpty(ossUrl)) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_ai_pic_text_no_empty_warnning), (byte) 0);
                return;
            }
            AiVideoTemplateData templateData = getAiVideoPresenter().getSelectedTemplate();
            "autoBgm".equals(templateData.bgmId);
            if (!TextUtils.isEmpty(ossUrl)) {
                generateAiVideo(userInput, param.getSearchExtra(), "autoPolish".equals(templateData.polishId) ? 1 : 0, templateData.bgmId, imgUrl, imgUrl2, param.isRegenerate());
            } else {
                if ("autoPolish".equals(templateData.polishId)
                        && !TextUtils.isEmpty(userInput) && TextUtils.isEmpty(ossUrl) && !MellaZoUtil.isPolishDisabled()) {
                    SearchBarContract.View searchBar = searchPage.getSearchBar();
                    ((OldSearchEditor) searchBar).dealWithSearchBtnStatus(false);
                    watchPolishInterrupt(polishLayer, SearchAction.AI_VIDEO);
                    MellaZoTextPolishManger.INSTANCE.startPolish();
                    polishLayer.showLayer(userInput, null, polished -> {
                        onAiVideoPolishResult(userInput, param, templateData, imgUrl, imgUrl2, polished);
                    });
                } else {
                    generateAiVideo(userInput, param.getSearchExtra(), 0, templateData.bgmId, imgUrl, imgUrl2, param.isRegenerate());
                }
            }
        } catch (Exception e) {
            //ignore the error
        }
    }

    /**
     * A polished result generates with state 1; a null result uses the original text with state 2.
     */
    private void onAiVideoPolishResult(String text, AiProModeExtParam param, AiVideoTemplateData templateData, String imgUrl, String imgUrl2, String polishedText) {
        if (polishedText != null) {
            MellaZoPanelStatHelper.statPolishGenerate(false, "ai_video", text, polishedText);
            generateAiVideo(polishedText, param.getSearchExtra(), 1, templateData.bgmId, imgUrl, imgUrl2, param.isRegenerate());
        } else {
            generateAiVideo(text, param.getSearchExtra(), 2, templateData.bgmId, imgUrl, imgUrl2, param.isRegenerate());
        }
    }

    @Override
    public void onClickAiAnalyze(Object action) {
        generateWithAiFunc(action, analyzePresenter);
    }

    @Override
    public void onClickMellaZoWithOutPolish(AiProModeExtParam param) {
        AbsSearchBar serchBar = searchPage.getSearchBar();
        if (serchBar instanceof OldSearchEditor && ((OldSearchEditor) serchBar).getCurAction() == SearchAction.AI_VIDEO) {
            if (param.isVoiceInput() && param.getSearchExtra() == null) {
                param.setSearchExtra(searchPage.getSearchBar().getSearchExtraForAiVideo());
            }
            Pair<String, String> pair = getImageUrls(param.getSearchExtra());
            String imgUrl = pair.first;
            String imgUrl2 = pair.second;
            AiVideoTemplateData templateData = getAiVideoPresenter().getSelectedTemplate();
            generateAiVideo(param.getText(), param.getSearchExtra(), 0, templateData.bgmId, imgUrl, imgUrl2, param.isRegenerate());
        } else {
            if (param.isVoiceInput() && param.getSearchExtra() == null) {
                param.setSearchExtra(searchPage.getSearchBar().getSearchExtra());
            }
            generateMellaZo(param.getText(), param.getSearchExtra(), 0, param.isRegenerate());
        }
    }

    @Override
    public void onClickPaa(Object paaData) {
        if (aiFuncPresenter == null) return;
        generateWithAiFunc(paaData, aiFuncPresenter);
    }

    @Override
    public void onDeepThinkPanelSearch(Object extra) {
        QkEvoDeepThinkPresenter deepThinkPresenter = this.deepThinkPresenter;
        if (deepThinkPresenter == null) {
            return;
        }

        String modality = deepThinkPresenter.getModality();
        searchWithDeepThink(extra, modality, false);
    }

    @Override
    public void onDeepThinkBtnSearch(Object extra) {
        AiSearchModelConfig.AiModelItem item = AiSearchModelCmsModel.getInstance().getDeepThinkItem();
        String modality = "";
        if (item != null) {
            modality = item.modality;
        }
        searchWithDeepThink(extra, modality, true);
    }

    /**
     * Voice input switches the load-from, and a voice direct search uses its own modality. A
     * non-empty modality clears the frame scene and tags "by" by entry point. It goes to chat
     * unless the param asks for a direct search or chat is disabled.
     */
    private void searchWithDeepThink(Object extra, String source, boolean isFromSearchTab) {
        String text = getQueryText(extra);
        SearchPageULog.info(TAG, "onDeepThinkSearch text = " + text);
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.query = String.valueOf(text);
        urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
        applyVoiceLoadFrom(extra, urlLoadParam);
        applyAiProModeParam(extra, urlLoadParam);
        String modality = resolveModality(extra, source);
        boolean dontStartWebView = false;
        if (extra instanceof AiProModeExtParam) {
            dontStartWebView = ((AiProModeExtParam) extra).isDirectSearch();
        }
        if (!TextUtils.isEmpty(modality)) {
            SearchExParamsManager.getInstance().setFrameScene("");
            SearchUtil.fillModalityParam(urlLoadParam, modality);
            urlLoadParam.putExtParam("by", isFromSearchTab ? "deepthink_light" : "deepthink_tab");
        }
        if (!dontStartWebView && SearchPageUtil.isChatEnabled()) {
            gotoChat(urlLoadParam);
        } else {
            startSearch(urlLoadParam);
        }
    }

    /**
     * Only voice input changes the param, setting its source to 7.
     */
    private void applyAiProModeParam(Object input, UrlLoadParam urlLoadParam) {
        if (!(input instanceof AiProModeExtParam)) {
            return;
        }
        AiProModeExtParam aiProModeExtParam = (AiProModeExtParam) input;
        if (aiProModeExtParam.isVoiceInput()) {
            urlLoadParam.source = 7;
        }
    }

    /**
     * Only a voice direct search overrides the given modality.
     */
    private String resolveModality(Object extra, String modality) {
        if (!(extra instanceof AiProModeExtParam)) {
            return modality;
        }
        AiProModeExtParam aiProModeExtParam = (AiProModeExtParam) extra;
        if (!aiProModeExtParam.isVoiceInput()) {
            return modality;
        }
        if (!aiProModeExtParam.isDirectSearch()) {
            return modality;
        }
        return aiProModeExtParam.getModality();
    }

    /**
     * Records the function as the PAA target before generating. The page exits only when
     * generation starts and the tool data is missing or has closeSearchPage set to "1".
     */
    private void generateWithAiFunc(Object action, final AiFuncPresenter func) {
        if (func == null) {
            return;
        }
        this.aiFuncPresenter = func;
        UrlLoadParam param = new UrlLoadParam();
        param.query = getQueryText(action);
        param.searchExtra = getSearchExtra(action);
        applyAiProModeParam(action, param);
        fillUrlLoadParam(param);
        if (!func.generate(param)) {
            return;
        }

        BaseAiToolData toolData = func.getToolData();
        if (toolData != null && !TextUtils.equals("1", toolData.closeSearchPage)) {
            return;
        }

        removeLayoutListener();
        unregisterScreenReceiver(); //remove screen receiver
        exitToWeb();
    }

    /**
     * "" for anything other than a String or an AiProModeExtParam.
     */
    private String getQueryText(Object action) {
        String text = "";
        if (action instanceof String) {
            text = (String) action;
        } else if (action instanceof AiProModeExtParam) {
            text = ((AiProModeExtParam) action).getText();
        }
        return text;
    }

    private SearchExtra getSearchExtra(Object action) {
        if (action instanceof AiProModeExtParam) {
            return ((AiProModeExtParam) action).getSearchExtra();
        }
        return null;
    }

    /**
     * Creates the view on demand; stays null when the page cannot supply it.
     */
    private QkEvoSearchAiTranslatePresenter getTranslatePresenter() {
        if (translatePresenter == null) {
            searchPage.createTranslateViewIfNeed();
            QkEvoSearchAiTranslateView translateView = searchPage.getSearchAiTranslateView();
            if (translateView != null) {
                translatePresenter = new QkEvoSearchAiTranslatePresenter(translateView);
            }
        }
        return translatePresenter;
    }

    private QkEvoScholarshipPresenter getScholarshipPresenter() {
        if (scholarshipPresenter == null) {
            searchPage.createScholarshipViewIfNeed();
            QkEvoScholarshipView scholarshipView = searchPage.getScholarshipView();
            if (scholarshipView != null) {
                scholarshipPresenter = new QkEvoScholarshipPresenter(scholarshipView, searchPage);
            }
        }
        return scholarshipPresenter;
    }

    /**
     * Builds the pic and video presenters first, because this one wraps both.
     */
    public MellaZoVideoPresenter getMellaZoVideoPresenter() {
        if (mellaZoVideoPresenter == null) {
            searchPage.createMellaZoVideoViewIfNeed();
            MellaZoVideoView mellaZoViewView = searchPage.getMellaZoVideoView();
            if (mellaZoViewView != null) {
                getMellaZoPresenter();
                getAiVideoPresenter();
                mellaZoVideoPresenter = new MellaZoVideoPresenter(mellaZoViewView, mellaZoPresenter, aiVideoPresenter, this);
            }
        }
        return mellaZoVideoPresenter;
    }

    /**
     * Passes layoutObserver, so this must not run before init.
     */
    public QkEvoMellaZoPresenter getMellaZoPresenter() {
        if (mellaZoPresenter == null) {
            searchPage.createMellaZoViewIfNeed();
            QkEvoMellaZoView mellaZoView = searchPage.getMellaZoView();
            if (mellaZoView != null) {
                mellaZoPresenter = new QkEvoMellaZoPresenter(mellaZoView, searchPage, layoutObserver);
            }
        }
        return mellaZoPresenter;
    }

    /**
     * Shares the pic-video view creation call and also needs layoutObserver from init.
     */
    public QkEvoAiVideoPresenter getAiVideoPresenter() {
        if (aiVideoPresenter == null) {
            searchPage.createMellaZoVideoViewIfNeed();
            QkEvoAiVideoView aiVideoView = searchPage.getAiVideoView();
            if (aiVideoView != null) {
                aiVideoPresenter = new QkEvoAiVideoPresenter(aiVideoView, searchPage, layoutObserver);
            }
        }
        return aiVideoPresenter;
    }

    /**
     * Also hands the new presenter to the bar presenter so both share it.
     */
    private QkEvoSearchAiWritePresenter getAiWriteOrCreate() {
        if (aiWritePresenter == null) {
            searchPage.createAiWriteViewIfNeed();
            QkEvoSearchAiWriteView aiWriteView = searchPage.getSearchAiWriteView();
            if (aiWriteView != null) {
                aiWritePresenter = new QkEvoSearchAiWritePresenter(aiWriteView, searchBarPresenter, searchPage);
                searchBarPresenter.setSearchAiWritePresenter(aiWritePresenter);
            }
        }
        return aiWritePresenter;
    }

    private QkEvoAnalyzePresenter getAnalyzePresenter() {
        if (analyzePresenter == null) {
            searchPage.createAiAnalyzeViewIfNeed();
            QkEvoAnalyzeView view = searchPage.getAnalyzeView();
            if (view != null) {
                analyzePresenter = new QkEvoAnalyzePresenter(view);
            }
        }
        return analyzePresenter;
    }

    private QkEvoDeepThinkPresenter getDeepThinkPresenter() {
        if (deepThinkPresenter == null) {
            searchPage.createAiDeepThinkViewIfNeed();
            QkEvoDeepThinkView view = searchPage.getDeepThinkView();
            if (view != null) {
                deepThinkPresenter = new QkEvoDeepThinkPresenter(view);
            }
        }
        return deepThinkPresenter;
    }

    /**
     * Tab clicks in the panel only fill the bar text.
     */
    private CustomizePanelPresenter getCustomizePanelPresenter() {
        if (customizePanelPresenter == null) {
            searchPage.createCustomizePanelIfNeeded();
            CustomizePanelView view = searchPage.getCustomizePanelView();
            if (view != null) {
                customizePanelPresenter = new CustomizePanelPresenter(view);
                customizePanelPresenter.setOnItemClickListener(
                        (clickedTabItem) -> this.setSearchTextFromTab(clickedTabItem)
                );
            }
        }

        return customizePanelPresenter;
    }

    @Override
    public void onSearchPageModeChange(@NonNull PageMode pageMode) {
        searchBarPresenter.notifyPageModeChanged();
    }

    @Override
    public void onSearchEditorContentChanged(@NonNull String content) {
        updateSearchAction(content);
        onInputTextChanged(content);
    }

    @Override
    public void onFileListVisibleChanged(boolean fileListShowing) {
        updateSearchAction(searchPage.getSearchBar().getInputText());
    }

    @Override
    public void onSearchModelChanged(@NonNull AiSearchModelConfig.AiModelItem newModel) {
        searchPage.onSearchModelChanged(newModel);
        updateSearchAction(searchPage.getSearchBar().getInputText());
        if (inputHistoryPresenter != null) {
            inputHistoryPresenter.switchToNormalMode();
        }
    }

    @Override
    public void onAskingModeChanged(boolean mode) {

    }

    @Override
    public void onVoiceModeChanged(boolean mode) {
        searchPage.onVoiceModeChanged(mode);
    }

    @Override
    public void onInputHistoryDataChanged(int count) {
        if (count > 0) {
            createInputHistoryPresenter();
        }
    }

    @Override
    public void onInputHistoryFold(boolean fold) {

    }

    @Override
    public void onInputHistoryVisibleChanged(boolean visible) {

    }

    @Override
    public void onAssociateVisibleChanged(boolean visible) {

    }

    @Override
    public void onCopyTipViewVisibilityChanged(boolean show) {
        searchPage.onCopyTipViewVisibilityChanged();
    }

    @Override
    public void onBottomAlbumVisibleChanged(boolean visible) {
    }

    @Override
    public void onFloatAlbumVisibleChanged(boolean visible) {
    }

    @Override
    public void onAlbumTransitionStart(boolean visible) {
    }

    @Override
    public void onAlbumTransitionEnd(boolean visible, boolean completed) {
    }

    @Override
    public void onPageTranslationEnd() {
        searchBarPresenter.onPageTranslationEnd();
    }

    @Override
    public void addImeStateListener(ImeStateListener listener) {
        if (imeStateHandler != null) {
            imeStateHandler.addListener(listener);
        }
    }

    @Override
    public void onLoginSuccess() {
        if (inputHistoryPresenter != null) {
            inputHistoryPresenter.refreshData();
        }
    }

    @Override
    public void onCopyDataChanged(boolean show, @NonNull String content) {
        if (copyTipPresenter != null) {
            copyTipPresenter.updateCopyTip(show, content);
        } else {
            if (!show) {
                return;
            }
            searchPage.createCopyViewIfNeeded();
            CopyTipView copyView = searchPage.getCopyTipView();
            if (copyView != null) {
                copyTipPresenter = new CopyTipPresenter(copyView);
                copyTipPresenter.updateCopyTip(true, content);
            }
        }
    }

    @Override
    public void onClickCopyText(String copyText) {
        searchBarPresenter.setText(copyText);
    }

    private void applyKeyboardHeight(int h) {
        layoutObserver.onWindowHeightChanged(h);
    }

    /**
     * Copies every URL param into SearchExParamsManager; it does nothing without params.
     */
    private void applySearchExParams() {
        if (actionParam == null) {
            return;
        }
        HashMap<String, String> params = actionParam.urlParams;
        if (params.isEmpty()) {
            return;
        }
        SearchExParamsManager.getInstance().putParams(params);
    }

    @Override
    public void gotoChat(UrlLoadParam param) {
        if (param == null) return;

        param.traceless = traceless;
        String text = param.query;
        int from = param.source;
        SearchExtra searchExtra = param.searchExtra;
        final boolean isImgSearch = searchExtra != null && searchExtra.getSearchImg() != null;

        boolean isBlank = !TextUtils.isEmpty(text) && TextUtils.isEmpty(text.trim());
        SearchPageULog.info(TAG, "gotoChat() called with: text = [" + text + "], source = [" + from + "], isImgSearch = [" + isImgSearch + "], isBlank = [" + isBlank + "]");
        if (isBlank || !isImgSearch && TextUtils.isEmpty(text)) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_address_bar_text_no_empty_warnning), (byte) 0);
            return;
        }
        removeLayoutListener();
        unregisterScreenReceiver(); //remove screen receiver

        param.isSearch = true;
        String modality = param.getExtraParam("modality", "", String.class);
        if (TextUtils.isEmpty(modality)) modality = param.getExtraParam("frame_scene", "", String.class);
        String transformed = SearchWebInterceptor.buildSearchUrl(param.query, "", false, modality, param);
        param.searchUrl = transformed;
        String contextUrl = "";
        String nowEngine = SearchEngineManager.INSTANCE.getCurrentEngine();
        statSearch(text, contextUrl, nowEngine, 1, from);

        lastSearchQuery = text;
        SearchPageULog.info(TAG, "gotoChat, text: " + text + ", source: " + from);
        leaveToChat();
    }

    public void leaveToChat() {
        // Ignored during a transition. Unlike the web exit it starts the leave at once; the chat
        // opens in the animation callback after teardown, with the ex params cleared and
        // lastSearchQuery as the query.
        if (entering || leaving) return;
        PresetWordManager.getInstance().setCanCarryHint(false);
        prepareLeave();
        String loadingFps = "key_fps_exit_search_to_chat";
        leaveSearchPage("chat", loadingFps, new IAnimListener() {
            @Override
            public void onAnimEnd() {
                SearchExParamsManager.getInstance().clear();
                SearchToChatUtil.INSTANCE.openChatWithQuery(lastSearchQuery);
                SearchAndChatTransitionHelper.INSTANCE.startTransition();
            }

            @Override
            public void onPostShowKeyboard() {

            }
        });
        onLeaveSearchPageStats(loadingFps);
    }

    @Override
    public void resetAiVideoFunctionOption() {
        if (aiVideoPresenter != null) {
            aiVideoPresenter.resetAiVideoFunctionOption();
        }
    }

    @Override
    public void onWindowDestroy() {
        if (inputHistoryPresenter != null) {
            inputHistoryPresenter.destory();
            inputHistoryPresenter = null;
        }
    }

    @Override
    public void refreshInputHistory() {
        if (inputHistoryPresenter != null) {
            inputHistoryPresenter.refreshData();
        }
    }

    @Override
    public void onIncognitoModeChanged() {
        if (inputHistoryPresenter != null) {
            if (inputHistoryPresenter.isInEditMode()) {
                inputHistoryPresenter.switchToNormalMode();
            }
            inputHistoryPresenter.refreshData();
        }
    }

    /**
     * Reads the CMS delay once, default 10 ms, and caches it; a negative CMS value would be read
     * again on every call.
     */
    private long getLeaveToWebDelay() {
        if (leaveToWebDelay < 0L) {
            leaveToWebDelay = CMSServiceUtil.getLong("cms_leave_search_page_to_web_delay_time", 10L);
        }
        return leaveToWebDelay;
    }

    /**
     * Leave with no extra callback; teardown happens inside leaveSearchPage.
     */
    private void onExitToWebDelayed() {
        leaveSearchPage("web", "key_fps_exit_search_to_web", new IAnimListener() {
            @Override
            public void onAnimEnd() {
            }

            @Override
            public void onPostShowKeyboard() {
            }
        });
    }

    /**
     * Pops the window when it is on top, otherwise removes it from the stack. The per-visit back
     * flags, actionParam and keyboard state are reset. The turbo gets the last query and whether
     * it handled it, and a pre-rendered search window is destroyed when pre-render is on.
     */
    private void onExitSearchPage() {
        if (isSearchWindowTop()) {
            windowManager.popWindow(false);
        } else {
            windowManager.removeWindow(searchWindow, true);
        }
        sugBackRequested = false;
        webBackPending = false;
        actionParam = null;
        keyboardShown = false;

        WebTurboManager.getInstance().onSearchPageExit(lastSearchQuery, webTurboHandled);
        if (SearchWebInterceptor.isPreRenderEnabled() && WebTurboManager.getInstance().getTurbo().hasPreRender()) {
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_DESTROY_PRERENDER_SEARCH_WEB_WINDOW);
        }
    }

    @Override
    public void onParamChanged(String key, String value, boolean fromCache) {
        try {
            if (key.equals("enable_ai_sug")) {
                boolean enable = CMSServiceUtil.getBoolean("enable_ai_sug", true);
                ProcessSafeSPUtil.putBoolean(activity, "5C350B4321A9F125", "enable_ai_sug", enable);
            } else if (key.equals("ai_sug_address")) {
                String address = CMSServiceUtil.getString("ai_sug_address",
                        "https://suggest.example/api/sug?q=%s&param_str=dnntvepffrgibijbprsvdsdichmeut");
                if (URLUtil.isValidUrl(address)) {
                    ProcessSafeSPUtil.putString(activity, "5C350B4321A9F125", "ai_sug_address", address);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onParamChanged error: ", e);
        }
    }

    @Override
    public void onShowKeyboardTimeout() {
        keyboardTimedOut = true;
        if (layoutObserver != null) {
            layoutObserver.onGlobalLayout();
        }
    }

    @Override
    public void waitKeyboardHeightChanged() {
        final int lastHeight = ProcessSafeSPUtil.getInt(WINDOW_HEIGHT_WITH_KEYBORD, -1);
        handler.postDelayed(keyboardTimeoutTask, 800L);
        if (lastHeight != -1) {
            layoutObserver.reset();
            searchPage.post(() -> applyKeyboardHeight(lastHeight));
        }
    }

    @Override
    public void notifyTraceless(boolean traceless) {
    }

    private void prepareLeave() {
        // Sets leaving, which blocks further transitions until the leave animation ends; it also
        // clears the hints and hides the keyboard.
        leaving = true;
        keyboardShown = false;
        savedSearchMode = null;
        if (searchBarPresenter != null) {
            searchBarPresenter.hidePopupGuideTipView();
        }
        InputHintModel.getInstance().clearHints();
        searchPage.hideKeyboard();
    }

    @Override
    public void onClickBlank() {
        if (inputHistoryPresenter != null && inputHistoryPresenter.isInEditMode()) {
            inputHistoryPresenter.switchToNormalMode();
        } else {
            onClickCancelOrBack();
        }
    }

    public void unregisterScreenReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(screenReceiver);
            receiverRegistered = false;
        }
    }

    private void applyVoiceLoadFrom(Object extra, UrlLoadParam urlLoadParam) {
        // Only voice input switches the load-from to voice search.
        if (!(extra instanceof AiProModeExtParam)) {
            return;
        }
        if (!((AiProModeExtParam) extra).isVoiceInput()) {
            return;
        }
        urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_EVO_VOICE_SEARCH;
    }

    /**
     * Turns visible-frame height changes into keyboard show and dismiss calls on the page. It
     * shares keyboardTimedOut and keyboardShown with the presenter and uses the presenter's
     * handler for the deferred first layout.
     */
    public class LayoutChangeObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        private boolean keyboardShowing = false;
        private boolean keyboardShownOnce = false;
        /**
         * Starts at the full screen height, meaning no keyboard.
         */
        private int lastHeight = SystemInfo.INSTANCE.getScreenHeight();
        private boolean firstLayout = true;
        private boolean fullScreenKeyboard = false;
        /**
         * Visible-frame height at construction; reset sets it to 0 so the next layout always
         * counts as a change.
         */
        protected int inputHeight = InputEnhanceUtil.getVisibleFrame(activity).height();

        /**
         * Returns early for an unchanged height unless timed out or in full-screen keyboard.
         * Example with a screen of 2400: 1500 is a show; going from 1500 back to 2400 is a dismiss
         * with heightChanged true; a drop to 2274 with a 126 navigation bar is a non-keyboard
         * change with heightChanged false.
         */
        public void onWindowHeightChanged(int height) {
            if (height == lastHeight && !keyboardTimedOut && !fullScreenKeyboard) {
                return;
            }
            boolean heightChanged = true;
            // a visible frame clearly shorter than the screen means the keyboard is showing
            boolean keyboardShow = height < SystemInfo.INSTANCE.getScreenHeight() * 0.85F
                    || keyboardTimedOut || fullScreenKeyboard;
            // The timeout flag is used once.
            keyboardTimedOut = false;
            new StringBuilder().append("onGlobalLayout2 : ").append(height).append("  ").append(keyboardShow);
            if (keyboardShow) {
                // A show reported at the full screen height, as after a timeout, keeps later
                // identical heights from being skipped.
                fullScreenKeyboard = SystemInfo.INSTANCE.getScreenHeight() == height;
                handler.removeCallbacks(keyboardTimeoutTask);
                searchPage.onKeyboardShow(height, keyboardShowing);
                keyboardShowing = true;
                keyboardShownOnce = true;
                lastHeight = height;
                keyboardShown = true;
            } else {
                if (lastHeight == height) {
                    heightChanged = false;
                }
                // a change of exactly the navigation bar height is not a keyboard change
                if (Math.abs(lastHeight - height) == SystemUIUtil.getNavigationBarHeight()) {
                    heightChanged = false;
                }
                lastHeight = height;
                // Dismiss is forwarded only if a show was seen since the last reset.
                if (keyboardShownOnce) {
                    searchPage.onKeyboardDismiss(keyboardShowing, heightChanged);
                }
                keyboardShowing = false;
            }
        }

        public void reset() {
            keyboardShowing = false;
            keyboardShownOnce = false;
            lastHeight = SystemInfo.INSTANCE.getScreenHeight();
            inputHeight = 0;
        }

        @Override
        public void onGlobalLayout() {
            if (searchPage.isShown() && !LoginDialog.isShowing) {
                if (ProcessSafeSPUtil.getBoolean("cms_search_seize_focus_on_stop_fix", true)
                        && !(windowManager.getCurrentWindow() instanceof SearchPageWindow)
                        && !(windowManager.getCurrentWindow() instanceof DialogWindow)) {
                    return;
                }
                int height = InputEnhanceUtil.getVisibleFrame(activity).height();
                if (height != inputHeight) {
                    ProcessSafeSPUtil.putInt(WINDOW_HEIGHT_WITH_KEYBORD, height);
                }
                if (inputHeight == height && !keyboardTimedOut && !fullScreenKeyboard) {
                    return;
                }
                inputHeight = height;
                handler.removeCallbacks(layoutRefreshTask);
                if (firstLayout && !keyboardTimedOut) {
                    firstLayout = false;
                    handler.postDelayed(layoutRefreshTask, 150L);
                } else {
                    onWindowHeightChanged(height);
                }
            }
        }
    }
}
