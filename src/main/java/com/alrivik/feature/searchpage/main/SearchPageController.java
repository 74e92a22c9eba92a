/*
 * Runs the search page: it builds the page window, its view and its presenter once in onCreate,
 * then turns dispatcher messages and notifications into calls on the presenter or the view.
 * SearchActionParam is the payload callers fill in to enter the page, and interceptEnter may send
 * an entry to a tool page before the presenter sees it. SearchPageModel.INSTANCE is shared page
 * state, reset when the controller is created and again when it is destroyed. The three view
 * fields stay null until onCreate, so most message branches check them first.
 */
package com.alrivik.feature.searchpage.main;

import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.skbase.ASModule;
import com.bririlin.skbase.data.MellaZoJumpData;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelNavigateManger;
import com.alrivik.feature.personal.login.model.InviteDialogConfigCmsModel;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.mellazo.data.AiProModeExtParam;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.searchpage.model.AiSearchModelCache;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.searchbar.SearchEditor;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectUtilKt;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.webturbo.SearchPageExceptionExitStat;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.util.PrefetchHelper;
import com.alrivik.feature.webwindow.webview.WebViewPreConnectionHelper;
import com.alrivik.filepicker.imagepicker.ImagePickerData;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ui.edittext.ContextMenuItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the page window's WindowCallBacks, so the window's state, key, exit and
 * context-menu events come back to this class.
 */
public class SearchPageController extends AbstractController implements WindowCallBacks {

    /**
     * Every method reads this hook into a local first. When InstrumentAPI.support accepts the
     * method's key, the call goes to surgeon$dispatch with this and the arguments packed in an
     * Object array, and the method body is skipped. The controller and SearchActionParam each have
     * their own flag, so the same key string, such as "5", names different methods in the two
     * classes.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "SearchPageController";

    /**
     * The scene key; the launcher, home and deeplink values below are meant for it.
     */
    public static final String PARAM_KEY_SCENE = "scene";
    public static final String PARAM_VALUE_LAUNCHER = "launcher";
    public static final String PARAM_VALUE_HOME = "home";
    public static final String PARAM_VALUE_DEEPLINK = "deeplink";
    public static final String PARAM_KEY_SOURCE = "source";
    public static final String PARAM_KEY_PAGE_ID = "page_id";
    /**
     * 搜索来源业务ID
     */
    public static final String PARAM_KEY_BIZ_ID = "biz_id";
    /**
     * 是否开启语音模式
     */
    public static final String PARAM_KEY_VOICE_MODE = "is_voice_mode";

    public static final String PARAM_KEY_PAGE_STYLE = "page_style";

    public static final String PARAM_KEY_TRANSITION_SCENE = "transition_scene";

    /**
     * Filled once in the static block with the launcher and home values only; deeplink is not in
     * it.
     */
    public static final List<String> ENABLE_UPDATE_CACHE_SOURCE = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1713257743);
        ReportUtil.addClassCallTime(1959384334);
        // The two adds run when the class loads, so the list already holds both values before any
        // instance exists.
        ENABLE_UPDATE_CACHE_SOURCE.add(PARAM_VALUE_LAUNCHER);
        ENABLE_UPDATE_CACHE_SOURCE.add(PARAM_VALUE_HOME);
    }

    /**
     * 搜索页面的历史记录展示状态。
     *
     * 值为"0"时，表示默认展示，无折叠。
     * 值为"1"时，表示折叠展示。
     */
    public static final String PARAM_KEY_HISTORY_STATE = "history_state";
    /**
     * Values for PARAM_KEY_HISTORY_STATE: "0" keeps the history unfolded and "1" folds it.
     */
    public static final String HIS_STATE_NONE = "0";
    public static final String HIS_STATE_FOLD = "1";

    /**
     * Key for the flag that is stored in SearchActionParam.selectFileState.
     */
    public static final String PARAM_KEY_SELECT_FILE_STATE = "is_select_file_state";
    public static final String PARAM_KEY_HINT = "hint";

    /**
     * Created in onCreate and never reset here. Until onCreate has run it is null, which is why
     * handlers check it or the presenter before using it.
     */
    private SearchPageWindow mPageWindow;
    /**
     * Built in onCreate from the window and the page. Nearly every message branch forwards to it
     * after a null check.
     */
    private SearchPageContract.Presenter mSearchPagePresenter;
    /**
     * Taken from mPageWindow.getSearchPage(), so it is the same view the window shows.
     */
    private SearchPage mSearchPage;

    /**
     * The payload for entering the search page. The setters that return this can be chained, for
     * example new SearchActionParam().setQuery("a").setVoiceMode(true).putUrlParam("source",
     * "deeplink").
     */
    public static class SearchActionParam {
        private static transient ISurgeon $surgeonFlag;

        public String query;
        public boolean voiceMode;
        /**
         * Final and created with the object, so it is never null. putExtraParam adds to it, and a
         * repeated key replaces the earlier value.
         */
        public final HashMap<String, String> extraParams = new HashMap<>();
        /**
         * Zero unless setSourceType is called.
         */
        public int sourceType = 0;
        /**
         * Final and never null. putUrlParam fills it, and getSearchFrom, isMellaZoTool and
         * interceptEnter read the keys source, entry, search_from and tool_id from it.
         */
        public final HashMap<String, String> urlParams = new HashMap<>();

        /** Set when the search page itself asks to be entered again (its own history, a sug's back). */
        public boolean fromSearchPage;

        /**
         * The primary jump decides which AI picture panel tab opens, through shouldOpenPromptPanel
         * and shouldOpenTemplatePanel.
         */
        private MellaZoJumpData primaryMellaZoJump;
        private MellaZoJumpData secondaryMellaZoJump;

        /**
         * Starts false. Together with the two lists below it describes the files and images the
         * page was entered with.
         */
        private boolean selectFileState;
        private List<SearchFileItem> selectedFiles;
        private List<ImagePickerData> selectedImages;
        private MellaZoTemplateData mellaZoTemplate;
        private AiVideoTemplateData aiVideoTemplate;

        static {
            ReportUtil.addClassCallTime(620344354);
        }

        /**
         * Returns the stored jump, or null if none was set, unless the hook handles key "8".
         */
        public MellaZoJumpData getPrimaryMellaZoJump() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (MellaZoJumpData) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            return primaryMellaZoJump;
        }

        /**
         * Overwrites the jump, and passing null clears it, which makes both shouldOpen checks
         * return false.
         */
        public void setPrimaryMellaZoJump(MellaZoJumpData primaryMellaZoJump) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, primaryMellaZoJump});
                return;
            }
            this.primaryMellaZoJump = primaryMellaZoJump;
        }

        public MellaZoJumpData getSecondaryMellaZoJump() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (MellaZoJumpData) surgeon.surgeon$dispatch("10", new Object[]{this});
            }
            return secondaryMellaZoJump;
        }

        public void setSecondaryMellaZoJump(MellaZoJumpData secondaryMellaZoJump) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, secondaryMellaZoJump});
                return;
            }
            this.secondaryMellaZoJump = secondaryMellaZoJump;
        }

        /** The AI picture template the page is entered with, if a template entrance gave one. */
        public MellaZoTemplateData getMellaZoTemplate() {
            return mellaZoTemplate;
        }

        public void setMellaZoTemplate(MellaZoTemplateData template) {
            mellaZoTemplate = template;
        }

        /** The AI video template the page is entered with, if a template entrance gave one. */
        public AiVideoTemplateData getAiVideoTemplate() {
            return aiVideoTemplate;
        }

        public void setAiVideoTemplate(AiVideoTemplateData template) {
            aiVideoTemplate = template;
        }

        /** The AI picture panel opens on its prompt words when the jump names that tab. */
        public boolean shouldOpenPromptPanel() {
            // Calling equals on the literal keeps a null tab from throwing. A tab of "prompt"
            // gives true here and false in shouldOpenTemplatePanel, while a null jump gives false
            // in both.
            return primaryMellaZoJump != null && "prompt".equals(primaryMellaZoJump.tab);
        }

        /** The AI picture panel opens on its templates when the jump names that tab. */
        public boolean shouldOpenTemplatePanel() {
            return primaryMellaZoJump != null && "template".equals(primaryMellaZoJump.tab);
        }

        /**
         * Returns the field itself rather than a copy, so later putUrlParam calls are visible to
         * anyone holding the map.
         */
        public HashMap<String, String> getUrlParams() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (HashMap) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return urlParams;
        }

        /**
         * False unless setSelectFileState(true) was called.
         */
        public boolean isSelectFileState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
            }
            return selectFileState;
        }

        public void setSelectFileState(boolean selectFileState) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(selectFileState)});
                return;
            }
            this.selectFileState = selectFileState;
        }

        /**
         * Null until setSelectedFiles is called. The list is stored as given, with no copy or null
         * check.
         */
        public List<SearchFileItem> getSelectedFiles() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (List) surgeon.surgeon$dispatch("12", new Object[]{this});
            }
            return selectedFiles;
        }

        public void setSelectedFiles(List<SearchFileItem> selectedFiles) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this, selectedFiles});
                return;
            }
            this.selectedFiles = selectedFiles;
        }

        public List<ImagePickerData> getSelectedImages() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (List) surgeon.surgeon$dispatch("14", new Object[]{this});
            }
            return selectedImages;
        }

        /**
         * The parameter is named selectedFiles but is stored in selectedImages, the field that
         * getSelectedImages returns.
         */
        public void setSelectedImages(List<ImagePickerData> selectedFiles) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, selectedFiles});
                return;
            }
            this.selectedImages = selectedFiles;
        }

        /**
         * Returns search_from only when the entry came from a deep link or a JS API.
         */
        public String getSearchFrom() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            // Worked example: source "deeplink" with search_from "x" returns "x", and entry
            // "jsapi" with any source also returns search_from. Source "home" returns "". If the
            // condition holds but search_from is absent, HashMap.get makes the result null rather
            // than "".
            String source = urlParams.get("source");
            String entry = urlParams.get("entry");
            if (TextUtils.equals(source, "deeplink") || TextUtils.equals(entry, "jsapi")) {
                return urlParams.get("search_from");
            }
            return "";
        }

        public boolean isMellaZoTool() {
            ISurgeon surgeon = $surgeonFlag;
            // True only when tool_id equals the AI_PIC config key. Calling equals on the key means
            // a missing tool_id gives false.
            return InstrumentAPI.support(surgeon, "18") ? ((Boolean) surgeon.surgeon$dispatch("18", new Object[]{this})).booleanValue() : QkEvoSearchAiConfig.AI_PIC.getKey().equals(urlParams.get("tool_id"));
        }

        /**
         * Sets the public voiceMode field and returns this so calls can be chained.
         */
        public SearchActionParam setVoiceMode(boolean voiceMode) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (SearchActionParam) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(voiceMode)});
            }
            this.voiceMode = voiceMode;
            return this;
        }

        /**
         * Adds to extraParams and returns this, so several puts can be chained. A repeated key
         * keeps only the last value.
         */
        public SearchActionParam putExtraParam(String key, String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (SearchActionParam) surgeon.surgeon$dispatch("3", new Object[]{this, key, value});
            }
            extraParams.put(key, value);
            return this;
        }

        /**
         * Overwrites the default of 0 and returns this.
         */
        public SearchActionParam setSourceType(int sourceType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (SearchActionParam) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(sourceType)});
            }
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Stores the query as given, null included, and returns this.
         */
        public SearchActionParam setQuery(String query) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (SearchActionParam) surgeon.surgeon$dispatch("2", new Object[]{this, query});
            }
            this.query = query;
            return this;
        }

        /**
         * Writes into the same map that getUrlParams and interceptEnter read. A repeated key
         * replaces the older value.
         */
        public SearchActionParam putUrlParam(String key, String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (SearchActionParam) surgeon.surgeon$dispatch("5", new Object[]{this, key, value});
            }
            urlParams.put(key, value);
            return this;
        }

        /**
         * With SOURCE retention the annotation is dropped at compile time, and it declares no
         * elements.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface WINDOW_MODE {

        }
    }

    /**
     * Applies an AI model as the page's current model. A null item is ignored, so a failed lookup
     * changes nothing. When saveToCache is true, the tool id is stored in AiSearchModelCache
     * before the model is set in SearchPageModel.
     */
    private void changeSearchMode(AiSearchModelConfig.AiModelItem modeItem, boolean saveToCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, modeItem, Boolean.valueOf(saveToCache)});
            return;
        }
        if (modeItem == null) {
            return;
        }
        if (saveToCache) {
            AiSearchModelCache.saveToolId(modeItem.toolId);
        }
        SearchPageModel.INSTANCE.setCurrentAiModel(modeItem);
    }

    /**
     * Chooses the AI model from a JSONObject in msg.obj. The message is ignored if the object is
     * not JSON or the presenter is not built yet.
     */
    private void handleAiModelSettingMsg(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, msg});
            return;
        }
        Object params = msg.obj;
        if ((params instanceof JSONObject) && mSearchPagePresenter != null) {
            JSONObject paramsObj = (JSONObject) params;
            // A missing "switch" gives -1, which is non-zero, so the modality alone decides.
            // Example: {"modality":"m"} looks up "m", {"switch":0,"modality":"m"} falls back to
            // the default model, and {"switch":1} with no modality also uses the default.
            int aiModelSearch = paramsObj.optInt("switch", -1);
            String modality = paramsObj.optString("modality", "");
            // Caching is off unless the message sets "cache" to true.
            boolean shouldSaveToCache = paramsObj.optBoolean("cache", false);
            AiSearchModelConfig.AiModelItem target;
            if (aiModelSearch != 0 && !TextUtils.isEmpty(modality)) {
                target = AiSearchModelCmsModel.getInstance().findByModality(modality);
            } else {
                target = AiSearchModelCmsModel.getInstance().getDefaultModel();
            }
            changeSearchMode(target, shouldSaveToCache);
        }
    }

    /**
     * Handles a file or image selection result carried as a JSONObject with a "data" object. The
     * page and the presenter must both exist, or the message is dropped.
     */
    private void handleOnReceiveMsg(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, msg});
            return;
        }
        Object params = msg.obj;
        if ((params instanceof JSONObject) && mSearchPage != null && mSearchPagePresenter != null) {
            JSONObject jsonObj = (JSONObject) params;
            JSONObject data = jsonObj.optJSONObject("data");
            if (data == null) {
                return;
            }
            // The selection's origin, read from data, decides where the result goes: chat results
            // are forwarded, origins that are not the search page are dropped, and the rest go on
            // to the presenter.
            String from = SearchFileSelectUtilKt.getSelectFrom(data);
            if (TextUtils.equals(from, "chat")) {
                // 来自对话页的文件选择结果转发给对话窗口
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHAT_WINDOW_RECEIVE_FILE_RESULT, data);
                return;
            }
            // Origins that are neither chat nor the search page stop here, before any window is
            // popped or closed.
            if (!SearchFileSelectUtilKt.isSearchPageFrom(from)) {
                return;
            }
            // The result needs the editor form of the search bar; any other bar type ignores it.
            if (!(mSearchPage.getSearchBar() instanceof SearchEditor)) {
                return;
            }
            ASModule module = ASModule.INSTANCE;
            // If the AI image picker window is on top, it is popped first so the search page is
            // current again. Both calls on the interceptor are guarded by a null check.
            if (module.getAdapter().getAiStudioInterceptor() != null && module.getAdapter().getAiStudioInterceptor().isAiImagePickerWindow(getWindowManager().getCurrentWindow())) {
                getWindowManager().popWindow(true);
            }
            // Asks any image picker window to close, after the optional pop above.
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_CLOSE_IMAGE_PICKER_WINDOW);
            // Translate results always reach the presenter. Other search-page results are
            // delivered only while the page is showing, so a result that arrives after the page
            // has gone is dropped.
            if (TextUtils.equals(from, "middle_searchpage_translate")) {
                mSearchPagePresenter.onReceiveTranslateFileList(data);
            } else if (mSearchPagePresenter.isSearchOnShow()) {
                mSearchPagePresenter.onReceiveFileList(data);
            }
        }
    }

    /**
     * Runs when the window starts being pushed. Unless the "search_enable_pre_connection" switch
     * is off (it is on by default), it pre-connects to the search URL of the "quark" engine with
     * the fixed value 504.
     */
    private void preConnectSearchEngineIfNeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        boolean vcEnable = CDParamsService.getInstance().getBoolean("search_enable_pre_connection", true);
        if (vcEnable) {
            String defaultSearchEngineUrl = SearchEngineManager.INSTANCE.getSearchUrl("quark");
            WebViewPreConnectionHelper.preConnect(defaultSearchEngineUrl, 504);
        }
    }

    /**
     * Picks the keyboard adjust mode for the activity window.
     */
    private void resetSoftInputMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        Environment env = getEnv();
        int mode;
        // With the CMS flag on (the default), Android R (API 30) and later get ADJUST_NOTHING and
        // older versions get ADJUST_RESIZE. With the flag off, every version gets ADJUST_PAN.
        if (CMSServiceUtil.getBoolean("cms_search_page_enable_adjust_nothing_soft_input_mode", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            } else {
                mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            }
        } else {
            mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        }
        // Each link of the environment, activity and window chain may be null; if any is, the mode
        // is left as it was.
        if (env != null) {
            if (env.getActivity() != null) {
                if (env.getActivity().getWindow() != null) {
                    env.getActivity().getWindow().setSoftInputMode(mode);
                }
            }
        }
    }


    /**
     * Builds the page once per controller. The order matters: the model is reset before init so no
     * earlier session's state carries over, the page comes from the window, and the presenter
     * needs both before init is called.
     */
    @Override
    protected void onCreate(Environment env) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, env});
            return;
        }
        super.onCreate(env);
        SearchPageModel.INSTANCE.reset();
        SearchPageModel.INSTANCE.init();

        mPageWindow = new SearchPageWindow(getActivity());
        mSearchPage = mPageWindow.getSearchPage();
        mSearchPagePresenter = new SearchPagePresenter(getActivity(), getWindowManager(), mPageWindow, mSearchPage);
        mSearchPagePresenter.init();

        // The window has swipe gesture off, is transparent, is not single-top, and reports its
        // events back to this controller.
        mPageWindow.setEnableSwipeGesture(false);
        mPageWindow.setWindowCallBacks(this);
        mPageWindow.setTransparent(true);
        mPageWindow.setSingleTop(false);
        // Each time the window manager switches away from a SearchPageWindow, the soft input mode
        // is restored and the window's edit text is re-enabled. The mPageWindow null check covers
        // a switch that happens before the field is set.
        getWindowManager().addWindowSwitchCallbacks((type, fromWindow, toWindow, animation) -> {
            if (fromWindow instanceof SearchPageWindow && mPageWindow != null) {
                resetSoftInputMode();
                mPageWindow.resetEditTextEnable(true);
            }
        });
    }

    /**
     * Does nothing if onCreate never built the presenter, so the model reset is skipped as well.
     * Otherwise it clears the shared model and then tells the presenter its window is gone.
     */
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        if (mSearchPagePresenter == null) {
            return;
        }
        SearchPageModel.INSTANCE.reset();
        mSearchPagePresenter.onWindowDestroy();
    }

    /**
     * Ignores topView and returns the window behind whichever window is current.
     */
    @Override
    public View onGetViewBehind(View topView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (View) surgeon.surgeon$dispatch("14", new Object[]{this, topView});
        }
        return getEnv().getWindowManager().getWindowBehind(getEnv().getWindowManager().getCurrentWindow());
    }

    /**
     * An entry whose param names a tool that opens a page of its own (tool_id, with the tool's
     * open_page) opens that page in place of the search page. The param stands alone or second in
     * the home page's list.
     */
    private static boolean interceptEnter(Object obj) {
        // The home entry sends a list whose second item is the param, while other entries send the
        // param itself. Example: [state, param] checks param, but a one-item list is checked as
        // the list itself and fails the type test.
        Object param = obj instanceof List && ((List) obj).size() >= 2 ? ((List) obj).get(1) : obj;
        // Anything that is not a SearchActionParam, null included, is not intercepted, and the
        // search page opens as usual.
        if (!(param instanceof SearchActionParam)) {
            return false;
        }
        HashMap<String, String> urlParams = ((SearchActionParam) param).urlParams;
        // Passes tool_id and source, and null as the third argument. When tryOpenAiTool returns
        // true the caller skips the presenter's enter call, so that tool's page opens in place of
        // the search page.
        return SearchPageUtil.tryOpenAiTool(urlParams.get("tool_id"), urlParams.get("source"), null);
    }

    /**
     * Routes each message id to the presenter or the page. Most branches return early while the
     * presenter is not built, so messages that arrive before onCreate are dropped.
     */
    @Override
    public void onMessage(int msgId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(msgId), msg});
            return;
        }
        if (msgId == MessageDef.MSG_GET_SEARCH_PAGE) {
            // The callback receives the window field, which is null if onCreate has not run.
            if (msg.obj instanceof ISearchPageControllerCallback) {
                ((ISearchPageControllerCallback) msg.obj).getSearchPage(mPageWindow);
            }
        } else if (msgId == MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME) {
            // After the tool check, arg1 == 1 and arg2 == 1 become the two boolean flags of
            // enterFromHome, so 0 or any other value means false.
            if (!interceptEnter(msg.obj)) {
                if (!(mSearchPagePresenter == null)) {
                    mSearchPagePresenter.enterFromHome(msg.obj, msg.arg1 == 1, msg.arg2 == 1 ? true : false);
                }
            }
        } else if (msgId == MessageDef.MSG_ENTER_SEARCH_PAGE_WITH_DEEPLINK) {
            if (!interceptEnter(msg.obj)) {
                if (!(mSearchPagePresenter == null)) {
                    mSearchPagePresenter.enterFromDeepLink(msg.obj);
                }
            }
        } else if (msgId == MessageDef.MSG_OPEN_AI_PIC_PANEL) {
            // Opens the AI picture panel directly, without the presenter. msg.obj is cast to
            // MellaZoJumpData.
            MellaZoPanelNavigateManger.open((MellaZoJumpData) msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_CLICK_CANCEL) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickCancelOrBack();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_JUST_QUIT) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // Unlike the cancel message, quitting only happens while the page is showing and no
            // animation is running; otherwise the message has no effect.
            if (mSearchPagePresenter.isSearchOnShow()) {
                if (!mSearchPagePresenter.isDuringAnimation()) {
                    mSearchPagePresenter.onClickCancelOrBack();
                }
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_CLICK_BLANK) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickBlank();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // A String query goes to startSearch along with arg1, and a UrlLoadParam goes to the
            // other overload. Any other type is ignored.
            if (msg.obj instanceof String) {
                mSearchPagePresenter.startSearch((String) msg.obj, msg.arg1);
            } else if (msg.obj instanceof UrlLoadParam) {
                mSearchPagePresenter.startSearch((UrlLoadParam) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_TO_CHAT) {
            // Only a UrlLoadParam payload is passed on to gotoChat.
            if (msg.obj instanceof UrlLoadParam) {
                mSearchPagePresenter.gotoChat((UrlLoadParam) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_PAA_CLICK_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickPaa(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_CLICK_AI_GENERATE) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickAiGenerate(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_TRANSLATE_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickAiTranslate(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_SCHOLARSHIP_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickAiScholarship(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_PIC_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // msg.obj is cast to AiProModeExtParam, the same as in the two branches that follow.
            mSearchPagePresenter.onClickMellaZo((AiProModeExtParam) msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_PIC_WITH_OUT_POLISH_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickMellaZoWithOutPolish((AiProModeExtParam) msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_VIDEO_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickAiVideo((AiProModeExtParam) msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_ANALYZE_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickAiAnalyze(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_DEEP_THINK_BTN_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onDeepThinkBtnSearch(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_MODE_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // Only this AI-mode branch checks the payload type before casting; any other object is
            // ignored.
            if (msg.obj instanceof AiProModeExtParam) {
                mSearchPagePresenter.onAiModelSearch((AiProModeExtParam) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_LOAD_URL) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // arg1 becomes a flag that is false only for -1, so 0 or 1 gives true. arg2 is passed
            // through unchanged.
            mSearchPagePresenter.loadUrl(msg.obj, msg.arg1 != -1 ? true : false, msg.arg2);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_COPY_ASSOCIATE_TO_SEARCH_BAR) {
            if (mSearchPagePresenter == null) {
                return;
            }
            if (msg.obj instanceof String) {
                mSearchPagePresenter.onClickCopyText((String) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB) {
            if (!interceptEnter(msg.obj)) {
                if (!(mSearchPagePresenter == null)) {
                    mSearchPagePresenter.enterFromWeb(msg.obj);
                }
            }
        } else if (msgId == MessageDef.MSG_SERACH_PAGE_ON_KEY_BACK) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onKeyBack();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_DEEP_THINK_PANEL_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onDeepThinkPanelSearch(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_CLICK_VERTICAL_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // The vertical search needs a String array; any other payload is ignored.
            if (msg.obj instanceof String[]) {
                mSearchPagePresenter.startVerticalSearch((String[]) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_ON_CLICK_SUG_CARD) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onClickSug();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_ON_CHECK_ON_SHOWN) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // Replies with whether the page is showing. msg.obj is cast to ValueCallback without a
            // type check.
            ValueCallback<Boolean> callback = (ValueCallback<Boolean>) msg.obj;
            callback.onReceiveValue(mSearchPagePresenter.isSearchOnShow());
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_BACK_TO_SUG) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.backToSug();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_CLEAR_SUG_CARD) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.clearSugRecord();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_SHOW_KEYBROAD_TIMEOUT) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onShowKeyboardTimeout();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_WAIT_KEYBROAD_HEIGHT_CHANGED) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.waitKeyboardHeightChanged();
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AUTO_SHOW_KEYBOARD) {
            if (mSearchPagePresenter == null) {
                return;
            }
            if (mSearchPage != null) {
                // arg1 == 1 turns automatic keyboard showing on, and any other value turns it off.
                boolean autoKeyBoard = msg.arg1 == 1 ? true : false;
                mSearchPage.getSearchBar().setAutoShowKeyboard(autoKeyBoard);
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_DELETE_ALL_INPUTHISTORY_ANIM) {
            if (mSearchPage == null) {
                return;
            }
            // The delete-all history animation runs only when a listener is supplied, and the
            // listener gets the animation's callbacks.
            if (msg.obj instanceof AnimatorListenerAdapter) {
                mSearchPage.executeDeleteAllInputHistoryAnim((AnimatorListenerAdapter) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_HIDE_KEYBROAD) {
            if (mSearchPage != null) {
                mSearchPage.hideKeyboard();
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_SHOW_KEYBROAD) {
            if (mSearchPage != null) {
                mSearchPage.showKeyboard();
            }
        } else if (msgId == MessageDef.MSG_H5_PREFETCH_RESOURCE) {
            // Prefetches a web page from a sug card. The URL is formatted, given entrance param 4,
            // and set up with the sug-card load source and the current search bar text, and only
            // then is the prefetch started.
            if (msg.obj instanceof String && mSearchPage != null) {
                String webUrl = (String) msg.obj;
                UrlLoadParam loadParam = new UrlLoadParam();
                loadParam.url = SearchUtil.addEntranceParam(URLUtil.formatUrl(webUrl), 4);
                PrefetchHelper.setupPrefetch(loadParam, UrlLoadParam.LOAD_FROM_SUG_CARD, mSearchPage.getSearchBar().getSearchText(), 4);
                PrefetchHelper.prefetch(loadParam);
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_TRACELESS_NOTIFY_HANDLE) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // The traceless state arrives as a Boolean; other payloads are ignored.
            if (msg.obj instanceof Boolean) {
                boolean open = (Boolean) msg.obj;
                mSearchPagePresenter.notifyTraceless(open);
            }
        } else if (msgId == MessageDef.MSG_REFRESH_SEARCH_RECOMMONEND_VIEW_POSITION) {
            if (mSearchPage == null) {
                return;
            }
            mSearchPage.resetSearchRecommendPosition();
        } else if (msgId == MessageDef.MSG_REFRESH_INPUT_HISTORY) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.refreshInputHistory();
        } else if (msgId == MessageDef.MSG_LEAVE_SEARCH_PAGE_TO_WEB) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.leaveToWeb();
        } else if (msgId == MessageDef.MSG_ON_RECEIVE_SEARCH_PAGE_MESSAGE) {
            // The file-result handling, with its own guards, is in handleOnReceiveMsg.
            handleOnReceiveMsg(msg);
        } else if (msgId == MessageDef.MSG_EVO_VOICE_SEARCH) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.startVoiceSearch(msg.obj);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_GET_DEEP_LINK_FROM) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // Replies with the presenter's deep-link search_from value, but only when a
            // ValueCallback is supplied.
            if (msg.obj instanceof ValueCallback) {
                ((ValueCallback) msg.obj).onReceiveValue(mSearchPagePresenter.getDeepLinkSearchFrom());
            }
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_AI_MODEL_SETTING) {
            // Model selection is done in handleAiModelSettingMsg, which checks the presenter
            // itself.
            handleAiModelSettingMsg(msg);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_RESET_FROM_AI_VIDEO) {
            // After an AI video request, the search bar is cleared, the video option is reset, and
            // a short toast tells the user the video is queued.
            mSearchPage.getSearchBar().clearContent();
            mSearchPagePresenter.resetAiVideoFunctionOption();
            ToastManager.getInstance().showToast("视频排队生成中，可在「创作记录」查看", Toast.LENGTH_SHORT);
        } else if (msgId == MessageDef.MSG_SEARCH_PAGE_RESET_EDITTEXT_FOCUS) {
            // Only the soft input mode is reset here; the edit text enabling done on window switch
            // is not repeated.
            resetSoftInputMode();
        }
    }

    /**
     * Reacts to app-wide events: theme changes, incognito changes, the AI search entry dialog
     * being closed, and login or logout.
     */
    @Override
    public void onNotification(int notificationId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(notificationId), msg});
            return;
        }
        if (notificationId == NotificationDef.N_THEME_CHANGE) {
            if (mPageWindow != null) {
                mPageWindow.onThemeChanged();
            }
        } else if (NotificationDef.N_INCOGNITO_MODE_CHANGED == notificationId) {
            if (mSearchPagePresenter == null) {
                return;
            }
            mSearchPagePresenter.onIncognitoModeChanged();
        } else if (NotificationDef.N_USER_MANUAL_CLOSE_AI_SEARCH_ENTRY_DIALOG == notificationId) {
            if (mSearchPagePresenter == null) {
                return;
            }
            // When the user closes the AI search entry dialog, the keyboard comes back only if the
            // page is showing and not in voice input.
            if (mSearchPagePresenter.isSearchOnShow()) {
                if (!mSearchPage.inVoiceState()) {
                    SearchPageULog.info(TAG, "N_USER_MANUAL_CLOSE_AI_SEARCH_ENTRY_DIALOG show keyboard");
                    mSearchPage.showKeyboard();
                }
            }
        } else if (NotificationDef.ACCOUNT_LOGOUT_SUCCESS == notificationId || NotificationDef.ACCOUNT_LOGIN_SUCCESS == notificationId) {
            // Login and logout both call onLoginSuccess on the presenter.
            if (mSearchPagePresenter != null) {
                mSearchPagePresenter.onLoginSuccess();
            }
            // After a logout, the default model is restored only if model switching is enabled, a
            // tool id is cached, and that tool id has an invite dialog config. enableChange is
            // true by then, so the default model is also saved to the cache.
            if (NotificationDef.ACCOUNT_LOGOUT_SUCCESS == notificationId) {
                boolean enableChange = AiSearchModelCmsModel.getInstance().isEnabled();
                if (!enableChange) {
                    return;
                }
                String targetModelId = AiSearchModelCache.getToolId();
                if (TextUtils.isEmpty(targetModelId)) {
                    return;
                }
                if (InviteDialogConfigCmsModel.getInstance().getConfig(targetModelId) == null) {
                    return;
                }
                AiSearchModelConfig.AiModelItem defaultModel = AiSearchModelCmsModel.getInstance().getDefaultModel();
                changeSearchMode(defaultModel, enableChange);
            }
        }
    }

    /**
     * Only STATE_PUSH_START triggers an action, the search engine pre-connect; every other state
     * is ignored.
     */
    @Override
    public void onWindowStateChange(AbsWindow window, byte windowState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, window, Byte.valueOf(windowState)});
            return;
        }
        if (windowState == AbsWindow.STATE_PUSH_START) {
            preConnectSearchEngineIfNeed();
        }
    }

    @Override
    public void onWindowExitEvent(boolean isImmediately) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(isImmediately)});
        }
    }

    /**
     * Returns false so the key event is not consumed here.
     */
    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, window, Integer.valueOf(keyCode), event})).booleanValue();
        }
        return false;
    }

    @Override
    public void onContextMenuShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }

    @Override
    public void onContextMenuHide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem item, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, item, data});
        }
    }

    /**
     * Exit tracking starts on resume and is stopped in onPause, so each tracking period covers one
     * foreground stretch.
     */
    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onResume();
        SearchPageExceptionExitStat.startTracking();
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onPause();
        SearchPageExceptionExitStat.stopTracking();
    }

    /**
     * Used with MSG_GET_SEARCH_PAGE: the sender puts an implementation in msg.obj and receives the
     * page window through it.
     */
    public interface ISearchPageControllerCallback {
        void getSearchPage(SearchPageWindow pageWindow);
    }
}
