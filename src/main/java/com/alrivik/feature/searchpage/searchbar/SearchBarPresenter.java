/*
 * Presents the search page's input bar and decides what a submit does. It attaches a text watcher
 * and an IME action listener to the editor's EditText. It resolves the current SearchAction from
 * SearchPageModel, then loads a direct URL, sends a page message through MsgDispatcher, or lets an
 * outside click listener take over. It also turns picked photos, sample images, voice file data
 * and JSON file lists into SearchFileItem objects on a worker thread, checks them against CMS
 * file-select limits, compresses them and adds EXIF location, then posts them to the editor on the
 * main thread. CMS configs are captured into fields at construction and replaced by change
 * callbacks registered in init().
 */
package com.alrivik.feature.searchpage.searchbar;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.alrivik.brarelor.component.aimode.AiModalityItem;
import com.alrivik.brarelor.component.querytip.QueryTipView;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.chat.utils.ImageExifUtil;
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.qkasr.QkASRManager;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.mellazo.data.AiProModeExtParam;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoPresenter;
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWritePresenter;
import com.alrivik.feature.searchpage.aiwrite.fileupload.cms.AIWriteFileSelectConfig;
import com.alrivik.feature.searchpage.aiwrite.fileupload.cms.AiWriteFileSelectConfigCMSModel;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;
import com.alrivik.feature.searchpage.cms.FileSelectConfig;
import com.alrivik.feature.searchpage.cms.FileSelectConfigCmsModel;
import com.alrivik.feature.searchpage.cms.FileUploadConfig;
import com.alrivik.feature.searchpage.cms.FileUploadConfigCmsModel;
import com.alrivik.feature.searchpage.cms.InputHintModel;
import com.alrivik.feature.searchpage.cms.InterpretGuideCmsModel;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData;
import com.alrivik.feature.searchpage.direct.SearchDirectHandler;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchPagePresenter;
import com.alrivik.feature.searchpage.main.SearchPageStatDef;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.main.SearchUtil;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.model.AiSearchModelCache;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.cms.SearchCustomizeCmsModel;
import com.alrivik.feature.searchpage.cms.SearchCustomizeConfig;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectUtilKt;
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem;
import com.alrivik.feature.searchpage.searchbar.querytip.QueryBarStatHelper;
import com.alrivik.feature.searchpage.util.DocumentSummaryUtil;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.feature.webwindow.util.PrefetchHelper;
import com.alrivik.filepicker.imagepicker.ImagePickerData;
import com.alrivik.filepicker.model.ImageSearchSampleConfig;
import com.alrivik.files.util.FileUtil;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.util.ImageCompressUtils;
import com.alrivik.util.LocationHelper;
import com.alrivik.util.URLUtilWrapper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.os.KeyboardManager;
import com.ucweb.common.util.os.ViewUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also handles the query tip view's buttons. Those callbacks write the tip text into the editor,
 * copy it, or hide the tip, and each sends a stat tagged with the current mode name.
 */
public class SearchBarPresenter implements SearchBarContract.Presenter, QueryTipView.OnQueryTipClickListener {

    private static final String logTag = "SearchBarPresenter";

    // 引导提示是否已展示过的 SP key
    private static final String popupGuideShownKey = "2BEFE518F936952C";

    /**
     * Cast from page.getSearchBar() in the constructor, so the page's search bar must be a
     * SearchEditor or construction throws ClassCastException. Almost every UI read and write in
     * this class goes through it.
     */
    private final SearchEditor editor;
    private final SearchPage page;
    /**
     * Taken from the editor, not created here. Its toast config and busy state are exposed through
     * updateFileProcessor and isFileProcessorBusy.
     */
    private final SearchBarFileProcessor fileProcessor; // 文件处理器

    /**
     * Image limits: max select count, max file size (multiplied by 1024 before it is compared with
     * item sizes) and allowed formats. It starts from the CMS model's current value and is
     * replaced by refreshFileSelectConfig when that model reports a change.
     */
    private FileSelectConfig fileSelectConfig = FileSelectConfigCmsModel.getInstance().getImageSelectConfig();

    /**
     * Document counterpart of fileSelectConfig, used for the document count and size limits.
     */
    private FileSelectConfig fileSelectConfigAlt = FileSelectConfigCmsModel.getInstance().getDocumentSelectConfig();

    /**
     * Image limits used when files come from the AI-write picker or when the action is AI_WRITE.
     * Replaced by refreshAiWriteConfig.
     */
    private AIWriteFileSelectConfig.FileConfigItem aiWriteFileConfig = AiWriteFileSelectConfigCMSModel.getInstance().getImageItem();

    private AIWriteFileSelectConfig.FileConfigItem aiWriteFileConfigAlt = AiWriteFileSelectConfigCMSModel.getInstance().getDocItem();

    /**
     * Holds the AI-write CMS model's max select count. It is refreshed together with the AI-write
     * items and returned by getPageMode.
     */
    private int pageMode = AiWriteFileSelectConfigCMSModel.getInstance().getMaxSelectCount();

    /**
     * Data-source values written onto file items and read back by getFileSourceType for stats.
     * Sample items get UT_SOURCE_SAMPLE directly in loadSampleFile.
     */
    public static final String UT_SOURCE_CAMERA = "camera";
    public static final String UT_SOURCE_ALBUM = "album";
    public static final String UT_SOURCE_SAMPLE = "sample";

    // 记录本次自动填充的最近位置
    private Location lastLocation = null;

    /**
     * Raw data-source value from pickers and file JSON that mapDataSourceToStat turns into
     * UT_SOURCE_CAMERA. Any other value, null included, maps to UT_SOURCE_ALBUM.
     */
    public static final String SK_DATA_SOURCE_CAMERA = "shoot";

    // AI写作
    private QkEvoSearchAiWritePresenter aiWritePresenter;

    /**
     * 设置 aiWritePresenter
     */
    @Override
    public void setSearchAiWritePresenter(QkEvoSearchAiWritePresenter presenter) {
        // Kept so that onClickClearBtn can release AI-write data and getAiWriteData can read it.
        // It may stay null, and both callers check for that.
        this.aiWritePresenter = presenter;
    }

    /**
     * Inflated by showGuideTip and only hidden, not removed, by hidePopupGuideTipView. It is null
     * until the guide has been shown through this presenter.
     */
    private View guideTipView;

    /**
     * Field initializers, including fileUploadConfig declared further down, run before this body.
     * So every config field already holds the CMS model's current value when init() registers the
     * change callbacks.
     */
    public SearchBarPresenter(@NonNull SearchPage page) {
        this.page = page;
        this.editor = (SearchEditor) page.getSearchBar();
        this.editor.setPresenter(this);
        // Each text change notifies the content-changed listener through AddressBarTextWatcher.
        // Search, go and done IME actions are routed into submitSearch.
        this.editor.getEditText().addTextChangedListener(new AddressBarTextWatcher());
        this.editor.getEditText().setOnEditorActionListener(new AddressBarEditorActionListener());
        fileProcessor = editor.getFileProcessor();
        fileProcessor.setPresenter(this);
        init();
    }

    /**
     * Registered as FileUploadConfigCmsModel's callback in loadConfigs, so a reloaded upload
     * config replaces the value that getFileUploadConfig returns.
     */
    private void setUploadConfig(FileUploadConfig config) {
        this.fileUploadConfig = config;
    }

    private FileUploadConfig fileUploadConfig = FileUploadConfigCmsModel.getInstance().getConfig();

    /**
     * Called from the constructor. It is protected, so a subclass can change what runs at
     * construction; the default is loadConfigs.
     */
    protected void init() {
        loadConfigs();
    }

    @Override
    public AppCompatEditText getUrlEditText() {
        return editor.getEditText();
    }

    @Override
    public void handlePrefetch(String inputStr, boolean fromSearchBar) {
        // Prefetches the likely result page before the search is dispatched, but only for SEARCH
        // and PRESET_HINT. Other actions fall to the empty default branch.
        SearchAction action = SearchPageModel.INSTANCE.getSearchAction();
        switch (action) {
            case SEARCH:
            case PRESET_HINT:
                final UrlLoadParam pfParam = new UrlLoadParam();
                String presetStr = inputStr;
                // With PRESET_HINT and empty input, the carried preset word is prefetched unless
                // that word is a URL, and the default-query flag is left off the param. In every
                // other case the flag is set from the editor's current input.
                if (action == SearchAction.PRESET_HINT && TextUtils.isEmpty(inputStr) && !PresetWordManager.getInstance().searchHintIsUrl()) {
                    presetStr = PresetWordManager.getInstance().getCarriedPresetWordSearchHint();
                } else {
                    fillDefaultQueryFlag(pfParam);
                }
                final String inputStr2 = presetStr;
                // The direct handler answers through the callback with a URL or null.
                // loadPrefetchParam builds a direct-URL or a search prefetch from that answer, so
                // the prefetch may start after this method returns.
                SearchDirectHandler.getInstance().queryWithExtra(inputStr2, editor.getSearchExtra(), url -> loadPrefetchParam(inputStr2, pfParam, url));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the editor, not the query being sent. A query filled in from the preset word while the
     * box is empty is therefore flagged "1", and anything typed gives "0".
     */
    private void fillDefaultQueryFlag(UrlLoadParam param) {
        if (param != null) {
            param.putExtParam("is_default_query", TextUtils.isEmpty(editor.getInputText()) ? "1" : "0");
        }
    }

    @Override
    public void showPopupGuideTipView(AbsSearchBar searchBar) {
        // The checks run in order and any one ends the call: the CMS switch, the shown flag,
        // SearchPageUtil's switch, no cached AI tool id, and a file add button that exists and is
        // visible.
        if (!InterpretGuideCmsModel.getInstance().isFuncEnabled()) {
            return;
        }
        // 一次有效引导，展现过就不再反复显示
        if (ProcessSafeSPUtil.getBoolean(popupGuideShownKey, false)) {
            return;
        }
        if (!SearchPageUtil.isGuideTipEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(AiSearchModelCache.getCachedToolId())) {
            return;
        }
        if (searchBar == null || searchBar.getFileAddBtn() == null) { // 异常 不展示
            return;
        }
        if (searchBar.getFileAddBtn().getVisibility() != View.VISIBLE) {
            return;
        }
        View fileAddBtn = searchBar.getFileAddBtn();
        // The flag is written before the delayed show. The guide therefore counts as shown even if
        // the 300 ms delayed call does not end up displaying it.
        ProcessSafeSPUtil.putBoolean(popupGuideShownKey, true);
        // 显示
        ThreadManager.runOnUiThreadDelayed(() -> {
            showGuideTip(fileAddBtn, searchBar);
        }, 300);
    }

    private void showGuideTip(View fileAddBtn, AbsSearchBar searchBar) {
        // Builds the bubble by hand: white text on a rounded theme-colored background, and an
        // arrow icon tinted with the same color. It is inflated without a parent and attached to
        // the edit layout at the end.
        guideTipView = LayoutInflater.from(ContextManager.getContext()).inflate(R.layout.search_page_guide_tips, null);
        int themeColor = ResHelper.getColor("Button_Blue");

        ImageView tipIcon = guideTipView.findViewById(R.id.iv_tip);
        Drawable iconDrawable = ResHelper.getDrawable("common_arrow_right.png");
        tipIcon.setImageDrawable(iconDrawable);
        tipIcon.setColorFilter(themeColor);

        TextView tipText = guideTipView.findViewById(R.id.tv_tip);
        tipText.setTextColor(Color.WHITE);

        String text = InterpretGuideCmsModel.getInstance().getTitle();
        tipText.setText(text);
        // dpToPxI(11) is applied with COMPLEX_UNIT_PX, so the text size is 11 dp converted once to
        // pixels. The same pixel value is used to measure the width below.
        float fontSize = ResHelper.dpToPxI(11);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        tipText.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(5), themeColor));

        // Width is the measured text width plus 20 dp. For text measuring 120 px on a density-3
        // screen this gives 120 + 60 = 180 px. Height is fixed at 24 dp.
        int width = ViewUtil.getTextWidth(fontSize, text) + ResHelper.dpToPxI(20);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                width,
                ResHelper.dpToPxI(24)
        );

        // Pins the bubble's bottom 16 dp above the edit layout's bottom, and its right edge 6 dp
        // to the left of the file add button, using that button's id.
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToLeft = fileAddBtn.getId();
        params.bottomMargin = ResHelper.dpToPxI(16);
        params.rightMargin = ResHelper.dpToPxI(6);
        searchBar.getEditLayout().addView(guideTipView, params);
    }

    /**
     * Opens the album under the bar (ElneTia) for a pick: the page model shows it and tells the page's
     * listeners (the AI mode and the plain bar open the same album).
     */
    public void showElneTia(boolean isAiMode) {
        SearchPageModel.INSTANCE.setBottomAlbumVisible(true);
    }

    @Override
    public void hidePopupGuideTipView() {
        // Does nothing when the guide was never shown, because guideTipView is still null then.
        if (guideTipView != null) {
            guideTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAIVideoFileViewVisibilityChanged(boolean isShown) {
        // The editor reports visibility here and the presenter only relays it to the single
        // listener set through setAIVideoVisibilityListener. A later set replaces the earlier
        // listener.
        if (aiVideoListener != null) {
            aiVideoListener.onAIVideoFileViewVisibilityChanged(isShown);
        }
    }

    public interface AIVideoFileViewVisibilityListener {
        void onAIVideoFileViewVisibilityChanged(boolean isShown);
    }

    /**
     * Single-slot listeners: each setter replaces the previous one. With no listener the event is
     * dropped; for clickActionListener, the default handling in dispatchAction runs instead.
     */
    private OnClickActionListener clickActionListener;
    private OnClickClearListener clickClearListener;
    private OnContentChangedListener contentChangedListener;
    private FileListVisibilityListener fileListListener;
    private AIVideoFileViewVisibilityListener aiVideoListener;

    @Override
    public void onClickActionBtn(boolean isQuickEnterBtn, CharSequence content, SearchExtra extra) {
        // Every button click is treated as an action-button submit (isActionBtn true) with the
        // content as shown.
        handleAction(content.toString(), true, extra);
    }

    @Override
    public void onClickClearBtn() {
        // Order: the polish state is reset, then clearInputText hands the text still in the box to
        // the clear listener, and only then is the box emptied. Swapping the last two steps would
        // give the listener an empty string.
        MellaZoTextPolishManger.INSTANCE.reset();
        clearInputText();
        editor.getEditText().setText("");
        SearchUTStatHelper.statClearClick();
        // 同步清理 AI写作 数据
        if (aiWritePresenter != null) {
            aiWritePresenter.release();
        }
    }

    @Override
    public void onClickBackBtn() {
        SearchUTStatHelper.statBackClick();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_CANCEL);
    }

    @Override
    public void onEnter(String source, String content, String sourceSourcePage, boolean autoStart, String pageName, SearchPageController.SearchActionParam actionParam) {
        // The entry hint is stored in InputHintModel before the editor's onEnter runs. inputSource
        // is set here so that onClickDeepThinkBtn can later skip caching for deeplink entries.
        applyHintFromParam(actionParam);
        inputSource = source;
        editor.onEnter(source, content, sourceSourcePage, actionParam);
        editor.setInEvoVoiceModel(autoStart);
        // The search mode is chosen after editor.onEnter, so resetSearchMode acts on the entered
        // state. autoStart only sets the editor's evo voice model flag.
        updateSearchMode(actionParam, pageName);
        EvoVoiceSearchConfigHelper configHelper = EvoVoiceSearchConfigHelper.INSTANCE;
        // When QK ASR is enabled, the ASR model for the SEARCH type is set on every entry.
        if (configHelper.isQkAsrEnabled()) {
            QkASRManager.getInstance().setModel(configHelper.getAsrModel(EvoVoiceSearchConfigHelper.AsrModelType.SEARCH));
        }
    }

    // 根据入参 tool_id、缓存或页面名确定搜索模式
    private void updateSearchMode(SearchPageController.SearchActionParam actionParam, String pageName) {
        // Priority, where the first non-empty value wins: a tool_id URL param that matches a CMS
        // model with the same toolId; then the cached tool id; then the model for the page name's
        // key, tried only when nothing is cached; then "ai_search". Example: a tool_id "x" with no
        // CMS match is discarded, and with a cached "y" the mode becomes "y".
        String theId = "";
        if (actionParam != null) {
            // urlParams is read without a null check, so a non-null actionParam must carry a
            // non-null map.
            theId = actionParam.urlParams.get("tool_id");
        }
        if (!TextUtils.isEmpty(theId)) {
            AiModalityItem matchItem = AiSearchModelCmsModel.getInstance().getModelByToolId(theId);
            if (matchItem != null && TextUtils.equals(matchItem.toolId, theId)) {
                // 合法
            } else {
                theId = "";
            }
        }
        if (TextUtils.isEmpty(theId) && AiSearchModelCache.hasCache()) {
            theId = AiSearchModelCache.getCachedToolId();
        }
        // When a cache exists but its tool id is empty, this page-name step is skipped and the
        // "ai_search" fallback applies.
        if (TextUtils.isEmpty(theId) && !AiSearchModelCache.hasCache()) {
            String applyTarget = QkEvoAiToolHelper.getModelKey(pageName);
            final AiModalityItem item = AiSearchModelCmsModel.getInstance().getModelByKey(applyTarget);
            if (item != null) {
                theId = item.toolId;
            }
        }
        if (TextUtils.isEmpty(theId)) {
            theId = "ai_search";
        }
        editor.resetSearchMode(theId);
    }


    @Override
    public void onClickDeepThinkBtn(String toolId, String content) {
        // For deeplink entries the cache is left untouched, so a choice made there does not carry
        // into the next updateSearchMode. The listeners are then told about the editor's current
        // text, not about the content argument.
        String text = editor.getInputText();
        if (!TextUtils.equals("deeplink", inputSource)) {
            AiSearchModelCache.setCacheToolId(toolId); // deeplink打开不应该记录用户的操作
        }
        notifyContentChanged(text);
    }

    public void onEnterAnimEnd(JSONObject extra) {
        editor.onEnterAnimEnd(extra);
    }

    @Override
    public void onLeave(@NonNull String dirtSourcePage) {
        // Clearing inputSource ends the deeplink exemption that onClickDeepThinkBtn applies, ready
        // for the next entry.
        inputSource = "";
        editor.onLeave(dirtSourcePage);
    }


    /**
     * Sees every action that reaches dispatchAction, and returning true makes dispatchAction skip
     * its own handling. It is not consulted when a search resolves to a direct URL in
     * handleSearchWithUrl.
     */
    public interface OnClickActionListener {
        // 返回 true 表示已处理，不再执行默认逻辑
        boolean onClickAction(String content, boolean isActionBtn, SearchExtra extra);
    }

    /**
     * Receives the text that was in the box just before a clear.
     */
    public interface OnClickClearListener {
        void onClickClear(String content);
    }

    /**
     * Called on every text change and on deep-think button clicks. Null content is passed as "".
     */
    public interface OnContentChangedListener {
        void onSearchEditorContentChanged(String content);
    }

    public interface FileListVisibilityListener {
        void onFileListVisibilityChanged(boolean isShown);
    }

    public void setOnClickActionListener(OnClickActionListener clickActionListener) {
        this.clickActionListener = clickActionListener;
    }

    public void setOnClickClearListener(OnClickClearListener clickClearListener) {
        this.clickClearListener = clickClearListener;
    }

    public void setOnContentChangedListener(OnContentChangedListener contentChangedListener) {
        this.contentChangedListener = contentChangedListener;
    }

    @Override
    public void onFileListViewVisibilityChanged(boolean isShown) {
        if (fileListListener != null) {
            fileListListener.onFileListVisibilityChanged(isShown);
        }
    }

    public void setFileListVisibilityListener(FileListVisibilityListener l) {
        fileListListener = l;
    }

    public void setAIVideoVisibilityListener(AIVideoFileViewVisibilityListener l) {
        aiVideoListener = l;
    }

    /**
     * @param isActionBtn 是否点击action按钮
     */
    public void handleAction(String content, boolean isActionBtn, SearchExtra extra) {
        // Resolves the action, then either dispatches it at once or, for SEARCH, PRESET_HINT,
        // AI_DEEP_THINK and AI_MODEL, first asks SearchDirectHandler for a direct URL.
        SearchPageULog.info(logTag, "handleAction: inputStr = " + content + ", fromSearchBar = " + isActionBtn + ", file size: " + getFileItems().size());
        SearchAction action;
        // Empty content is replaced by the carried preset word only when that word is not a URL. A
        // URL preset word is instead loaded later by dispatchAction's empty-content branch.
        if (TextUtils.isEmpty(content) && !PresetWordManager.getInstance().searchHintIsUrl()) {
            // 网页搜索预设词
            content = PresetWordManager.getInstance().getCarriedPresetWordSearchHint();
        }
        final SearchPageModel pageModel = SearchPageModel.INSTANCE;
        // Resolution order: a deep-think submit whose text getInputType reports as a URL becomes
        // OPEN_URL, unless the deep-think-with-URL SP switch is on. Deep-think mode with the panel
        // expanded forces AI_DEEP_THINK unless the action is OPEN_URL. CANCEL becomes SEARCH.
        // Otherwise the model's action is used as it is.
        if (pageModel.getSearchAction() == SearchAction.AI_DEEP_THINK && URLUtilWrapper.getInputType(content) == URLUtil.InputType.URL && !isDeepThinkWithUrl()) {
            action = SearchAction.OPEN_URL;
        } else if (pageModel.isDeepThinkMode() && pageModel.isPanelExpanded() && pageModel.getSearchAction() != SearchAction.OPEN_URL) {
            action = SearchAction.AI_DEEP_THINK;
        } else if (pageModel.getSearchAction() == SearchAction.CANCEL) {
            action = SearchAction.SEARCH;
        } else {
            action = pageModel.getSearchAction();
        }
        String modelId = "";
        AiModalityItem defaultModel = AiSearchModelCmsModel.getInstance().getDefaultModel();
        // modelId stays "" unless pageModel.isAiModelSelected() is true and the CMS has a default model. It is
        // used only for stats.
        if (pageModel.isAiModelSelected() && defaultModel != null) {
            modelId = defaultModel.toolId;
        }
        // Copied into final locals so that the asynchronous callback below uses the values from
        // submit time.
        final String finalModelId = modelId;
        final String statPageName = pageModel.getStatPageName();

        final String inputStr = content;
        final SearchAction finalAction = action;
        // AI_MODEL has no case of its own in dispatchAction. When no direct URL comes back, only
        // the click listener can act on it.
        if (action != SearchAction.SEARCH && action != SearchAction.PRESET_HINT && action != SearchAction.AI_DEEP_THINK
                && action != SearchAction.AI_MODEL) {
            dispatchAction(content, isActionBtn, extra, action, finalModelId, statPageName);
        } else {
            // The callback runs handleSearchWithUrl. A returned URL is loaded directly; a null URL
            // falls back to dispatchAction with the resolved action.
            SearchDirectHandler.getInstance().queryWithExtra(content, extra, finalUrl -> handleSearchWithUrl(inputStr, isActionBtn, extra, finalModelId, statPageName, finalAction, finalUrl));
        }
    }

    private String getSearchModeName() {
        // Mode label for query-tip stats, where the AI-write family wins over deep think. For
        // example, AI_PIC gives "modality", AI_DEEP_THINK_PANEL gives "deepthink" and SEARCH gives
        // "normal".
        return isAiWriteFamilyMode() ? "modality" : (isDeepThinkMode() ? "deepthink" : "normal");
    }

    public String getCurrentFileId() {
        return fileProcessor.getCurrentFileId();
    }

    /** What keeps the input view from taking the keyboard: the file popup while it shows. */
    public static final String INPUT_VIEW_LIMIT_FILE_POPUP = "file_popup";
    /** Why the add button may not add a file: uploading is off, or the bar holds its most pictures or documents. */
    public static final int ADD_FILE_LIMIT_REASON_UPLOAD_DISABLED = 1;
    public static final int ADD_FILE_LIMIT_REASON_EXCEED_IMAGE_ITEM_MAX = 2;
    public static final int ADD_FILE_LIMIT_REASON_EXCEED_DOC_ITEM_MAX = 3;

    /**
     * Set of active limit names. Adding the same name twice keeps one entry, so a single removal
     * lifts it.
     */
    private final Set<String> inputViewLimits = new HashSet<>();

    /** Whether the add button may add a file now, and if not, why and what to tell. */
    public static final class AddFileBtnEnableStatus {
        public final boolean isEnabled;
        public final int errorCode;
        public final String errorMsg;

        AddFileBtnEnableStatus(boolean isEnabled, int errorCode, String errorMsg) {
            this.isEnabled = isEnabled;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /** A limit on the input view is set (limited) or lifted; while one is set the bar's input does not take the keyboard. */
    public void addInputViewLimit(String limit, boolean limited) {
        if (limited) {
            inputViewLimits.add(limit);
        } else {
            inputViewLimits.remove(limit);
        }
    }

    /** The page's business lets files be uploaded (a customize page may turn the upload button off). */
    public boolean isFileUploadEnabled() {
        SearchCustomizeConfig.CustomizePageData pageData = SearchCustomizeCmsModel.INSTANCE.getPageData(SearchPageModel.INSTANCE.getCurrentPageKey());
        // When the current page key has no customize data, uploads are allowed.
        return pageData == null || pageData.getEnableUpload();
    }

    public AddFileBtnEnableStatus getAddFileBtnEnableStatus() {
        // Checks run in order and the first failure wins. Both limit checks compare the total item
        // count, photos and documents together, with the limit for the kind that is present. With
        // an image max of 9, nine items that include a photo disable the button with
        // ADD_FILE_LIMIT_REASON_EXCEED_IMAGE_ITEM_MAX.
        if (!isFileUploadEnabled()) {
            return new AddFileBtnEnableStatus(false, ADD_FILE_LIMIT_REASON_UPLOAD_DISABLED, "当前页面不支持上传文件");
        }
        List<SearchFileItem> items = editor.getFileItems();
        // A null list counts as zero items.
        int count = items == null ? 0 : items.size();
        if (editor.hasPhoto() && count >= fileSelectConfig.getMaxSelectCount()) {
            return new AddFileBtnEnableStatus(false, ADD_FILE_LIMIT_REASON_EXCEED_IMAGE_ITEM_MAX,
                    "最多上传" + fileSelectConfig.getMaxSelectCount() + "张图片");
        }
        if (editor.hasDoc() && count >= fileSelectConfigAlt.getMaxSelectCount()) {
            return new AddFileBtnEnableStatus(false, ADD_FILE_LIMIT_REASON_EXCEED_DOC_ITEM_MAX,
                    "最多上传" + fileSelectConfigAlt.getMaxSelectCount() + "个文件");
        }
        return new AddFileBtnEnableStatus(true, 0, "");
    }

    @Override
    public void onClickQueryTipConfirmBtn(String action, String traceId) {
        // Empty tip text leaves the box unchanged, but the tip is still hidden and the insert stat
        // is still sent. Otherwise the cursor goes to the end of the inserted text.
        if (StringUtils.isNotEmpty(action)) {
            editor.getEditText().setText(action);
            editor.getEditText().setSelection(action.length());
        }
        hideQueryTip();
        QueryBarStatHelper.statQueryBarInsert(getSearchModeName(), traceId);
    }

    @Override
    public void onClickQueryTipCloseBtn(String traceId) {
        hideQueryTip();
        QueryBarStatHelper.statQueryBarClose(getSearchModeName(), traceId);
    }

    private void hideQueryTip() {
        QueryTipView queryTipView = editor.getQueryTipView();
        if (queryTipView != null) {
            queryTipView.hideSelf();
        }
    }

    @Override
    public void onClickQueryTipCopyBtn(String action, String traceId) {
        // Copying neither hides the tip nor sends a stat. It only fills the clipboard and shows a
        // toast.
        ClipboardService.getInstance().setText(action);
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_page_query_tip_copy_success),
                (byte) 0);
    }

    @Override
    public void onQueryTipShown(final String traceId) {
        final View view = editor.getQueryTipView();
        if (view != null) {
            // The shown stat is posted to the tip view's queue, so it is sent later on the UI
            // thread. It is not sent at all when the editor has no tip view.
            view.post(() -> statQueryTipShown(traceId));
        }

    }

    @Override
    public void onQueryTipHide() {
        // Keeps SearchPageModel's query-tip flag in step with the tip being hidden.
        SearchPageModel.INSTANCE.setQueryTipShowing(false);
    }

    private void statQueryTipShown(String traceId) {
        QueryBarStatHelper.statQueryBarShow(getSearchModeName(), traceId);
    }

    private void handleSearchWithUrl(String inputStr, boolean isActionBtn, SearchExtra extra, String finalModelId, String statPageName, SearchAction finalAction, String finalUrl) {
        // A non-null URL from the direct handler bypasses dispatchAction and the click listener:
        // stats are sent as a search for the typed text, and the URL is loaded with
        // MSG_SEARCH_PAGE_LOAD_URL. Null means there was no direct hit, and the resolved action
        // goes through dispatchAction.
        if (finalUrl != null) {
            StatAgent.onEvent("searchpage", "cli_sea_b");
            SearchUTStatHelper.statSearch("search", inputStr, null, isActionBtn, extra, "", finalModelId, statPageName);
            SearchUTStatHelper.statSearchQuery(inputStr);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, -1, 0, finalUrl);
            SearchUTStatHelper.statSearchDirect(inputStr, finalUrl);
        } else {
            dispatchAction(inputStr, isActionBtn, extra, finalAction, finalModelId, statPageName);
        }
    }

    private void loadPrefetchParam(String inputStr, UrlLoadParam pfParam, String url) {
        // Null url gives a search prefetch for inputStr. It is tagged with the preset-word entry
        // and scene when the text equals the carried preset word and the CMS switch (default true)
        // is on. A non-null url is formatted, given the entrance param, and becomes the prefetch
        // target.
        if (url == null) {
            if (TextUtils.equals(inputStr, PresetWordManager.getInstance().getCarriedPresetWordSearchHint()) && CMSServiceUtil.getBooleanConfig("cms_search_preset_stat_fix", true)) {
                pfParam.entry = "kkframenew_preset_wd";
                SearchExParamsManager.getInstance().setScene("kkframenew_preset_wd");
            }
            PrefetchHelper.setupPrefetch(pfParam, UrlLoadParam.LOAD_FROM_SEARCH, inputStr, 0);
        } else {
            pfParam.url = SearchUtil.addEntranceParam(URLUtil.formatUrl(url), 5);
        }
        // The editor's extra is read when the callback fires, not when handlePrefetch was called.
        pfParam.searchExtra = editor.getSearchExtra();
        PrefetchHelper.prefetch(pfParam);
    }

    /**
     * toolId here is the stat model id built in handleAction. It is empty unless an AI model is
     * selected and the CMS has a default model.
     */
    private void dispatchAction(String content, boolean isActionBtn, SearchExtra extra, SearchAction action, String toolId, String statPageName) {
        // The listener sees the action before the switch. Returning true stops both the stats and
        // the message below.
        if (clickActionListener != null
                && clickActionListener.onClickAction(content, isActionBtn, extra)) {
            return;
        }
        switch (action) {
            case OPEN_URL:
                StatAgent.onEvent("searchpage", "cli_sea_b");
                String url = URLUtil.formatUrl(content);
                SearchUTStatHelper.statSearch("load", null, url, isActionBtn, extra, "search", toolId, statPageName);
                SearchUTStatHelper.statSearchQuery(url);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, 0, UrlLoadParam.LOAD_FROM_INPUT_URL, url);
                break;
            case SEARCH:
            case SEARCH_PIC:
            case PRESET_HINT:
                // Empty content here means the preset word is a URL, because handleAction already
                // substituted a preset word that is not a URL. That URL is loaded with the
                // preset-hint load source.
                if (TextUtils.isEmpty(content) && PresetWordManager.getInstance().searchHintIsUrl()) {
                    StatAgent.onEvent("searchpage", "cli_sea_b");
                    String urlHint = PresetWordManager.getInstance().getCarriedPresetWordSearchHint();
                    SearchUTStatHelper.statSearch("load", null, urlHint, isActionBtn, extra, "search", toolId, statPageName);
                    SearchUTStatHelper.statSearchQuery(urlHint);
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, -1, UrlLoadParam.LOAD_FROM_PRESET_HINT, urlHint);
                } else {
                    StatAgent.onEvent("searchpage", "cli_sea_b");
                    SearchUTStatHelper.statSearch("search", content, null, isActionBtn, extra, "", toolId, statPageName);
                    SearchUTStatHelper.statSearchQuery(content);
                    final UrlLoadParam param = new UrlLoadParam();
                    // A PRESET_HINT submit of the carried preset word, with the CMS switch on, is
                    // sent with the preset entry and scene but without searchExtra and without the
                    // default-query flag. Every other search carries both.
                    if (action == SearchAction.PRESET_HINT && TextUtils.equals(content, PresetWordManager.getInstance().getCarriedPresetWordSearchHint()) && CMSServiceUtil.getBooleanConfig("cms_search_preset_stat_fix", true)) {
                        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
                        param.query = content;
                        param.entry = "kkframenew_preset_wd";
                        SearchExParamsManager.getInstance().setScene("kkframenew_preset_wd");
                        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH, param);
                    } else {
                        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
                        param.query = content;
                        param.searchExtra = extra;
                        fillDefaultQueryFlag(param);
                        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH, param);
                    }
                    // Called with the query whether or not it came from a preset word.
                    PresetWordManager.getInstance().onSearchPresetWord(content);
                }
                break;
            case AI_WRITE:
                // AI_WRITE, AI_PIC and AI_VIDEO attach extra. AI_PIC and AI_VIDEO also set the
                // auto-search flag to the opposite of isActionBtn, so an IME submit sets it to
                // true.
                final AiProModeExtParam aiWriteParam = buildAiProParam(content);
                aiWriteParam.setSearchExtra(extra);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_AI_GENERATE, aiWriteParam);
                break;
            case AI_PIC:
                final AiProModeExtParam aiPicParam = buildAiProParam(content);
                aiPicParam.setAutoSearch(!isActionBtn);
                aiPicParam.setSearchExtra(extra);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_AI_PIC_SEARCH, aiPicParam);
                break;
            case AI_VIDEO:
                final AiProModeExtParam aiVideoParam = buildAiProParam(content);
                aiVideoParam.setAutoSearch(!isActionBtn);
                aiVideoParam.setSearchExtra(extra);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_AI_VIDEO_SEARCH, aiVideoParam);
                break;
            // Translate, scholarship, analyze and both deep-think actions carry only the content.
            // Among the AI actions, only AI_DEEP_THINK sends search stats here.
            case AI_TRANSLATE:
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_AI_TRANSLATE_SEARCH, buildAiProParam(content));
                break;
            case AI_SCHOLARSHIP:
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_AI_SCHOLARSHIP_SEARCH, buildAiProParam(content));
                break;
            case AI_ANALYZE:
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_AI_ANALYZE_SEARCH, buildAiProParam(content));
                break;
            case AI_DEEP_THINK:
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_AI_DEEP_THINK_BTN_SEARCH, buildAiProParam(content));
                SearchUTStatHelper.statSearch("search", content, null, isActionBtn, extra, "search", toolId, statPageName);
                SearchUTStatHelper.statSearchQuery(content);
                break;
            case AI_DEEP_THINK_PANEL:
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_AI_DEEP_THINK_PANEL_SEARCH, buildAiProParam(content));
                break;
            default:
                break;
        }
    }

    private AiProModeExtParam buildAiProParam(String content) {
        // Every AI param starts from the same fixed arguments and differs only in content. Callers
        // then set extra or the auto-search flag.
        return new AiProModeExtParam(false, content, false, false, "", "", null);
    }

    /**
     * 选择样例图片
     */
    public void selectSampleImage(final ImageSearchSampleConfig.SampleItem sampleItem, String triggerSource) {
        // 如选择已有样例图片 不重新取消
        if (editor.getFileItems().size() == 1 && TextUtils.equals(editor.getFileItems().get(0).getFilePath(), sampleItem.getImage())) {
            // A single existing item whose path equals the sample's image is kept, so picking the
            // same sample twice does not cancel it. The load below still runs and passes the
            // sample to the editor again.
            ;
        } else {
            // 选择样例图片前，取消所有文件
            editor.cancelAllFiles();
        }

        // 选择入框
        ThreadManager.execute(() -> loadSampleFile(sampleItem, triggerSource));
    }

    public void onSearchModelChanged(@NonNull AiSearchModelConfig.AiModelItem item) {
        editor.onSearchModelChanged(item);
    }

    /**
     * Entry source from onEnter, reset to "" in onLeave. It is null before the first onEnter.
     */
    private String inputSource;

    /**
     * Runs on a worker thread from loadConfigs. The models report new values through the callbacks
     * that loadConfigs registers.
     */
    private static void refreshConfigs() {
        FileUploadConfigCmsModel.getInstance().loadConfig();
        FileSelectConfigCmsModel.getInstance().loadConfig();
        AiWriteFileSelectConfigCMSModel.getInstance().ensureLoaded();
    }

    protected void loadConfigs() {
        // New values reach setUploadConfig, refreshFileSelectConfig and refreshAiWriteConfig,
        // which replace the fields captured at construction.
        ThreadManager.execute(SearchBarPresenter::refreshConfigs);
        FileUploadConfigCmsModel.getInstance().setCallback(this::setUploadConfig);
        FileSelectConfigCmsModel.getInstance().setChangeCallback(this::refreshFileSelectConfig);
        AiWriteFileSelectConfigCMSModel.getInstance().setChangeListener(this::refreshAiWriteConfig);
    }

    private void refreshFileSelectConfig() {
        // Both fields are replaced together, so the image and document limits come from the same
        // model state.
        fileSelectConfig = FileSelectConfigCmsModel.getInstance().getImageSelectConfig();
        fileSelectConfigAlt = FileSelectConfigCmsModel.getInstance().getDocumentSelectConfig();
    }

    private void refreshAiWriteConfig() {
        pageMode = AiWriteFileSelectConfigCMSModel.getInstance().getMaxSelectCount();
        aiWriteFileConfig = AiWriteFileSelectConfigCMSModel.getInstance().getImageItem();
        aiWriteFileConfigAlt = AiWriteFileSelectConfigCMSModel.getInstance().getDocItem();
    }

    private void loadSampleFile(ImageSearchSampleConfig.SampleItem sampleItem, String triggerSource) {
        // Runs on a worker thread. It reads size, name and format from disk and fills image meta
        // from a bounds-only decode, then switches to the main thread to reach the editor. A
        // sample path that does not exist is dropped with no message.
        final String image = sampleItem.getImage();
        File file = new File(image);
        if (!file.exists()) {
            return;
        }
        final long size = file.length();
        final String name = file.getName();
        String mimeType = SearchPageUtil.getFileFormat(file.getAbsolutePath());
        SearchPhotoItem item = new SearchPhotoItem(image, true, size, mimeType, name);
        item.setDataSource(UT_SOURCE_SAMPLE);
        item.setPictureSource(triggerSource);
        // 填充 height width type/ mime 字段
        fillImageMeta(item);
        ThreadManager.runOnMainThread(() ->
                onSampleItemReady(item, sampleItem));

    }

    private void onSampleItemReady(SearchPhotoItem item, ImageSearchSampleConfig.SampleItem sampleItem) {
        // The item reaches the editor first. The sample's query is set after it, with the cursor
        // at the end.
        final List<SearchFileItem> itemList = new ArrayList<SearchFileItem>();
        itemList.add(item);
        editor.onReceiveFileItems(itemList);
        setText(sampleItem.getQuery());
    }

    /**
     * 设置输入框文案，光标移到文案末尾
     */
    @Override
    public void setText(String text) {
        // Null is treated as empty, so the cursor lands at 0; "abc" puts it at 3.
        int len = text == null ? 0 : text.length();
        applyText(text, len, len);
    }

    /**
     * dst and move are the selection start and end. Each must lie within the new text's length, or
     * EditText.setSelection throws IndexOutOfBoundsException.
     */
    public void applyText(String text, int dst, int move) {
        text = text == null ? "" : text;
        editor.getEditText().setText(text);
        editor.getEditText().setSelection(dst, move);
    }

    private void clearInputText() {
        // Only notifies the clear listener; the caller does the actual clearing. It returns
        // quietly when the EditText or its Editable is null.
        final AppCompatEditText editText = editor.getEditText();
        if (editText == null) return;
        final Editable ele = editText.getText();
        if (ele == null) return;
        if (clickClearListener != null) {
            clickClearListener.onClickClear(ele.toString());
        }
    }

    public void setTextAndSelection(@NonNull String text, int dst, int move) {
        applyText(text, dst, move);
    }

    /**
     * 是否存在文档，存在一个文档就要return true
     */
    public boolean hasDoc() {
        return editor.hasDoc();
    }

    /**
     * 是否有图片，有图片return true
     */
    public boolean hasPhoto() {
        return editor.hasPhoto();
    }

    public void submitSearch(String inputStr, boolean isActionButton, boolean preLoad) {
        // Empty input falls back to editor.getSearchText(), except under AI_PIC, where the empty
        // string is kept.
        SearchAction searchAction = SearchPageModel.INSTANCE.getSearchAction();

        String finalSearchText = searchAction != SearchAction.AI_PIC
                && TextUtils.isEmpty(inputStr) ? editor.getSearchText() : inputStr;

        // With a valid first document and an action other than OPEN_URL or AI_WRITE, the submit
        // opens the document summary instead of searching. Text made only of spaces, such as "
        // ", is refused with a toast, while empty text goes through with the fallback text.
        if (editor.hasFirstValidDoc() && searchAction != SearchAction.OPEN_URL && searchAction != SearchAction.AI_WRITE) {
            if (!TextUtils.isEmpty(inputStr) && inputStr.isBlank()) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_address_bar_text_no_empty_warnning), (byte) 0);
            } else {
                DocumentSummaryUtil.INSTANCE.openDocumentSummary(
                        finalSearchText,
                        editor.getFileItems(),
                        false
                );
            }
        } else {
            // The prefetch starts before handleAction, with the same text. preLoad is passed as
            // handlePrefetch's fromSearchBar argument.
            handlePrefetch(finalSearchText, preLoad);
            this.handleAction(finalSearchText, isActionButton, editor.getSearchExtra());
        }
    }

    private String getStatPageName() {
        return SearchPageModel.INSTANCE.getStatPageName();
    }

    @Deprecated
    @Override
    public void setUrlActionButtonText(String text) {

    }

    public void setTempHint(String hint) {
        editor.setTempHint(hint);
    }

    public boolean hasFileItems() {
        // Requires the editor to return a non-null list.
        return !editor.getFileItems().isEmpty();
    }

    public String getInputText() {
        return editor.getInputText();
    }

    public void setInputText(@Nullable String inputText) {
        setText(inputText);
    }

    public void requestInputFocus() {
        editor.getEditText().requestFocus();
        // The rich-text exposure stat is sent on every focus request while the CMS value is "1".
        if (isRichTextEnabled()) {
            StatAgent.exposure(SearchPageStatDef.SEARCH_RICH_TEXT_EXP);
        }
    }

    /**
     * CMS 控制搜索框富文本是否开启
     */
    private boolean isRichTextEnabled() {
        String value = CMSService.getInstance().getParamConfig("cms_search_rich_enable", "0");
        return "1".equals(value);
    }

    /**
     * 当前是否为多模态（AI 工具）模式
     */
    public boolean isAiWriteFamilyMode() {
        final SearchAction action = SearchPageModel.INSTANCE.getSearchAction();
        // AI_VIDEO and the deep-think actions are not in this set.
        return action == SearchAction.AI_WRITE || action == SearchAction.AI_SCHOLARSHIP || action == SearchAction.AI_ANALYZE
                || action == SearchAction.AI_TRANSLATE || action == SearchAction.AI_PIC;
    }

    /**
     * 判断当前搜索页是否是deep think模式
     */
    public boolean isDeepThinkMode() {
        final SearchAction action = SearchPageModel.INSTANCE.getSearchAction();
        return action == SearchAction.AI_DEEP_THINK || action == SearchAction.AI_DEEP_THINK_PANEL;
    }

    /**
     * Items parsed in this mode get type ai_image and upload scene image_refer. parseFileItems
     * sets no error code for them.
     */
    private boolean isMellaZoMode() {
        // Both the SearchPageUtil.isReferPicEnabled() switch and the AI_PIC action are required.
        return SearchPageUtil.isReferPicEnabled() && SearchPageModel.INSTANCE.getSearchAction() == SearchAction.AI_PIC;
    }

    @Override
    public void switchSearchAction(SearchAction action) {
        editor.switchSearchAction(action);
    }

    public void notifyAiToolVisibilityChanged() {
        editor.onAiToolViewVisibilityChanged();
    }

    public boolean isFileProcessorBusy() {
        return fileProcessor.isAiUploadEnabled();
    }

    public void updateFileProcessor(boolean enable, String first, String second) {
        fileProcessor.setToastConfig(enable, first, second);
    }

    public SearchExtra getSearchExtra() {
        return editor.getSearchExtra();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editor.getEditText().addTextChangedListener(watcher);
    }

    public void setBottomAlbumState(boolean enable) {
        page.changeBottomAlbumState(enable);
    }

    /**
     * 将文件数据来源映射为统计用来源
     */
    public String mapDataSourceToStat(String source) {
        // Example: "shoot" gives "camera", while "gallery", "" or null give "album".
        return TextUtils.equals(source, SK_DATA_SOURCE_CAMERA) ? UT_SOURCE_CAMERA : UT_SOURCE_ALBUM;
    }

    /**
     * One sample item decides the result at once. Otherwise camera and album are combined: both
     * give "camera^album", camera alone gives "camera", and no tagged item or an empty list gives
     * "album". Items with an empty data source are ignored, and any value other than sample or
     * camera counts as album.
     */
    public String getFileSourceType(List<SearchFileItem> items) {
        boolean hasCamera = false;
        boolean hasAlbum = false;
        for (SearchFileItem item : items) {
            final String dataSource = item.getDataSource();
            if (!TextUtils.isEmpty(dataSource)) {
                // 优先判定，存在一个sample 就是sample
                if (TextUtils.equals(dataSource, UT_SOURCE_SAMPLE)) {
                    return UT_SOURCE_SAMPLE;
                } else if (TextUtils.equals(dataSource, UT_SOURCE_CAMERA)) {
                    hasCamera = true;
                } else {
                    hasAlbum = true;
                }
            }
        }
        if (hasCamera && hasAlbum) {
            return UT_SOURCE_CAMERA + "^" + UT_SOURCE_ALBUM;
        } else if (hasCamera) {
            return UT_SOURCE_CAMERA;
        }
        return UT_SOURCE_ALBUM;
    }

    @Nullable
    public MellaZoTemplateData getMellaZoTemplate() {
        // Null unless the page's presenter is a SearchPagePresenter. In that case the MellaZo
        // presenter it returns must be non-null.
        if (page != null && page.getPresenter() instanceof SearchPagePresenter) {
            return ((SearchPagePresenter) page.getPresenter()).getMellaZoPresenter().getSelectedTemplate();
        }
        return null;
    }

    public void notifyContentChanged(CharSequence content) {
        if (contentChangedListener != null) {
            contentChangedListener.onSearchEditorContentChanged(content != null ? content.toString() : "");
        }
    }

    @Nullable
    public AiVideoTemplateData getAiVideoTemplate() {
        if (page != null && page.getPresenter() instanceof SearchPagePresenter) {
            final QkEvoAiVideoPresenter aiVideoPresenter = ((SearchPagePresenter) page.getPresenter()).getAiVideoPresenter();
            if (aiVideoPresenter != null) {
                return aiVideoPresenter.getSelectedTemplate();
            }
        }
        return null;
    }

    public void onPageTranslationEnd() {

    }

    @Override
    public void setFileListViewVisibilityIfNeed(boolean isShown) {
        // Showing needs at least one file item; hiding happens in every case.
        if (isShown) {
            if (!editor.getFileItems().isEmpty()) {
                editor.setFileListVisible(true);
            }
        } else {
            editor.setFileListVisible(false);
        }
    }

    @NonNull
    public FileUploadConfig getFileUploadConfig() {
        return fileUploadConfig;
    }

    @NonNull
    public FileSelectConfig getFileSelectConfig() {
        return fileSelectConfig;
    }

    @NonNull
    public FileSelectConfig getFileSelectConfigAlt() {
        return fileSelectConfigAlt;
    }

    @NonNull
    public AIWriteFileSelectConfig.FileConfigItem getAiWriteFileConfig() {
        // Returns the document item, aiWriteFileConfigAlt. The image item comes from
        // getAiWriteFileConfigPrimary.
        return aiWriteFileConfigAlt;
    }

    @NonNull
    public AIWriteFileSelectConfig.FileConfigItem getAiWriteFileConfigPrimary() {
        return aiWriteFileConfig;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void notifyPageModeChanged() {
        editor.onPageModeChanged();
    }

    public void handleVoiceFileData(JSONObject fileDataExtra) {
        // Limits are read on the calling thread and handed to the worker, so a config refresh
        // during parsing does not change them. With the CMS switch (default "1") off, or no extra,
        // the editor gets a null display key at once.
        if ("1".equals(CMSServiceUtil.getString("enable_parse_file_data_voice_display", "1")) && fileDataExtra != null) {
            // Configured sizes are multiplied by 1024, and a negative setting becomes -1, which
            // turns off the size check. For example, 500 becomes 512000 and -5 becomes -1.
            long maxPhotoLimit = fileSelectConfig.getMaxFileSize() >= 0 ? fileSelectConfig.getMaxFileSize() * 1024L : -1;
            long maxDocLimit = fileSelectConfigAlt.getMaxFileSize() >= 0 ? fileSelectConfigAlt.getMaxFileSize() * 1024L : -1;
            List<String> formatList = fileSelectConfig.getFormatList();
            ThreadManager.execute(() -> parseVoiceFileList(fileDataExtra, maxPhotoLimit, maxDocLimit, formatList));
        } else {
            editor.onVoiceDisplay(null);
        }
    }

    private void parseVoiceFileList(JSONObject fileDataExtra, long maxPhotoLimit, long maxDocLimit, List<String> formatList) {
        // Parses without stats and only derives a display key: "7" when any item is a photo, else
        // "6" when allFilesAreDocs holds, else null. The items themselves are not handed to the
        // editor here.
        List<SearchFileItem> fileItems = parseFileItems(fileDataExtra, maxPhotoLimit, maxDocLimit, formatList, false);
        String leadKey = null;
        if (containsPhotoItem(fileItems)) {
            leadKey = "7";
        } else if (allFilesAreDocs(fileItems)) {
            leadKey = "6";
        }
        final String postKey = leadKey;
        ThreadManager.runOnMainThread(() -> editor.onVoiceDisplay(postKey));
    }

    private boolean containsPhotoItem(List<SearchFileItem> fileItems) {
        if (fileItems == null) {
            return false;
        }
        for (SearchFileItem item : fileItems) {
            if (item instanceof SearchPhotoItem) {
                return true;
            }
        }
        return false;
    }

    // 首项为文档，且存在状态值为 0 的文件
    private boolean allFilesAreDocs(List<SearchFileItem> fileItems) {
        if (fileItems == null || fileItems.isEmpty()) {
            return false;
        }
        if (!(fileItems.get(0) instanceof SearchDocItem)) {
            return false;
        }
        // Only the first item's type is checked. One item with error code 0 anywhere in the list
        // is enough, so [doc with code 1, photo with code 0] returns true.
        for (SearchFileItem item : fileItems) {
            if (item.getErrorCode() == 0) {
                return true;
            }
        }
        return false;
    }

    private List<SearchFileItem> parseFileItems(JSONObject fileDataExtra, long maxPhotoLimit, long maxDocLimit, List<String> formatList, boolean needStat) {
        // Turns the file_list JSON string into items. An unparsable or empty list gives an
        // immutable empty list, and null entries are skipped.
        String fileListStr = fileDataExtra.optString("file_list");
        JSONArray fileArray;
        try {
            fileArray = new JSONArray(fileListStr);
        } catch (JSONException e) {
            return Collections.emptyList();
        }
        if (fileArray.length() == 0) {
            return Collections.emptyList();
        }
        List<SearchFileItem> searchFileItems = new ArrayList<>();
        // 大小上限由第一个文件的类型决定
        long maxSize = 0;
        for (int i = 0; i < fileArray.length(); i++) {
            JSONObject fileObj = fileArray.optJSONObject(i);
            if (fileObj == null) {
                continue;
            }
            String filePath = fileObj.optString("filepath");
            String fid = fileObj.optString("fid");
            String fileType = fileObj.optString("fileType");
            String dataSource = fileObj.optString("data_source");
            long fileSize = fileObj.optLong("filesize");
            boolean isImage = TextUtils.equals(fileType, "image");
            // maxSize is fixed by the first entry that sets it: a first image with a 512000 limit
            // makes later documents use 512000 too. A computed limit of 0 leaves maxSize at 0, so
            // the next entry picks again. A limit of -1 turns off the size check.
            if (maxSize == 0) {
                maxSize = isImage ? maxPhotoLimit : maxDocLimit;
            }
            String format = fileObj.optString("format");
            String title = fileObj.optString("title");
            SearchFileItem item;
            if (isImage) {
                // An image counts as local unless its path is a network URL. A non-image with a
                // non-empty fid is a non-local cloud_drive doc and skips the existence check
                // below.
                item = new SearchPhotoItem(filePath, !URLUtil.isNetworkUrl(filePath), fileSize, format, title);
            } else if (!TextUtils.isEmpty(fid)) {
                // 云盘文件
                item = new SearchDocItem(filePath, false, format, title, fileSize);
                item.setFileId(fid);
                item.setFrom("cloud_drive");
            } else {
                item = new SearchDocItem(filePath, true, format, title, fileSize);
            }
            item.setDataSource(mapDataSourceToStat(dataSource));
            boolean isPhoto = item instanceof SearchPhotoItem;
            if (isPhoto) {
                fillImageMeta((SearchPhotoItem) item);
            }
            // In MellaZo mode items get the refer scene and no error code. Otherwise AI-write
            // selections get the material scene, and the first failing check sets the code: 3 for
            // a missing non-cloud file, 2 for a photo with no detected MIME type or a format
            // outside formatList, 1 for a size above maxSize.
            if (isMellaZoMode()) {
                item.setType("ai_image");
                item.setUploadScene("image_refer");
            } else {
                if (StringUtils.equals(SearchFileSelectUtilKt.getSelectFrom(fileDataExtra), "middle_searchpage_ai_write")) {
                    item.setType("ai_writer");
                    item.setUploadScene("material");
                }
                if (TextUtils.isEmpty(fid) && (TextUtils.isEmpty(filePath) || !FileUtil.isFileExists(filePath))) {
                    item.setErrorCode(3);
                } else if (isPhoto && (item.getMimeType().isEmpty() || !formatList.contains(item.getFormat()))) {
                    item.setErrorCode(2);
                } else if (maxSize >= 0 && fileSize > maxSize) {
                    item.setErrorCode(1);
                }
            }
            // Stats are sent only when needStat is true and item.isValid() is false, which happens after
            // the status checks.
            if (!item.isValid() && needStat) {
                Map<String, String> pMap = new HashMap<>();
                pMap.put("format", format);
                pMap.put("fileSize", String.valueOf(fileSize));
                SearchUTStatHelper.statFileItemSelect(
                        getStatPageName(),
                        isPhoto ? "pic" : "doc",
                        item.getDataSource(),
                        item.getPictureSource(),
                        item.getUploadScene(),
                        item.isLocal(),
                        pMap);
            }
            // Invalid items stay in the list, so the editor receives them together with their
            // error codes.
            searchFileItems.add(item);
        }
        return searchFileItems;
    }

    public void onReceiveFileList(JSONObject fileDataExtra) {
        // The select-from tag picks the limit set. "middle_searchpage_ai_write" uses the AI-write
        // image and document items; anything else uses the general file-select configs. Limits and
        // formats are captured here before the worker thread parses.
        boolean isAiWriteFileSelect = StringUtils.equals(
                SearchFileSelectUtilKt.getSelectFrom(fileDataExtra),
                "middle_searchpage_ai_write"
        );
        final long maxPhotoLimit;
        final long maxDocLimit;
        final List<String> formatList;
        if (isAiWriteFileSelect) {
            maxPhotoLimit = aiWriteFileConfig.getMaxFileSize() >= 0 ? aiWriteFileConfig.getMaxFileSize() * 1024L : -1;
            maxDocLimit = aiWriteFileConfigAlt.getMaxFileSize() >= 0 ? aiWriteFileConfigAlt.getMaxFileSize() * 1024L : -1;
            formatList = aiWriteFileConfig.getFormatList();
        } else {
            maxPhotoLimit = fileSelectConfig.getMaxFileSize() >= 0 ? fileSelectConfig.getMaxFileSize() * 1024L : -1;
            maxDocLimit = fileSelectConfigAlt.getMaxFileSize() >= 0 ? fileSelectConfigAlt.getMaxFileSize() * 1024L : -1;
            formatList = fileSelectConfig.getFormatList();
        }
        ThreadManager.execute(() -> parseFileListAsync(fileDataExtra, maxPhotoLimit, maxDocLimit, formatList));
    }

    private void parseFileListAsync(JSONObject fileDataExtra, long maxPhotoLimit, long maxDocLimit, List<String> formatList) {
        List<SearchFileItem> fileItems = parseFileItems(fileDataExtra, maxPhotoLimit, maxDocLimit, formatList, true);
        // An empty result sends nothing to the editor.
        if (fileItems.isEmpty()) {
            return;
        }
        ThreadManager.runOnMainThread(() -> receiveFileItemsOnMain(fileItems));
    }

    private void receiveFileItemsOnMain(List<SearchFileItem> fileItems) {
        editor.onReceiveFileItems(fileItems);
    }

    public void requestLocationIfNeeded() {
        // A location is requested only until fillImageExif has stored one in lastLocation. After
        // that, this presenter makes no further request.
        if (lastLocation == null && isLocationFixExifEnabled()) {
            LocationHelper.INSTANCE.requestLocation();
        }
    }

    public void addPickedImages(List<ImagePickerData> photoList, String triggerSource) {
        // The request starts before parsing, so fillImageExif may find a last location when it
        // runs; it may still find none.
        if (lastLocation == null && isLocationFixExifEnabled()) {
            LocationHelper.INSTANCE.requestLocation();
        }
        ThreadManager.execute(() -> parsePhotoItemsAsync(photoList, triggerSource));
    }

    private void parsePhotoItemsAsync(List<ImagePickerData> photoList, String triggerSource) {
        List<SearchFileItem> items = parsePhotoItems(photoList, false);
        if (items.isEmpty()) {
            return;
        }
        // The trigger source is stamped after parsing and before the main-thread handoff, so every
        // returned item carries it.
        for (SearchFileItem item : items) {
            item.setPictureSource(triggerSource);
        }
        ThreadManager.runOnMainThread(() -> receiveFileItemsAsync(items));
    }

    private void receiveFileItemsAsync(List<SearchFileItem> items) {
        editor.onReceiveFileItems(items);
    }

    public List<SearchFileItem> getFileItems() {
        return editor.getFileItems();
    }

    public List<SearchFileItem> parsePhotoItems(List<ImagePickerData> photoList, boolean needStat) {
        // Builds photo items with error rules like those in parseFileItems, then compresses the
        // valid ones and fills EXIF. A null or empty list, or a null fileSelectConfig, gives an
        // empty list, and null entries are skipped.
        SearchPageULog.info(logTag, "parsePhotoItems data size: " + (photoList != null ? photoList.size() : 0));
        List<SearchFileItem> searchFileItems = new ArrayList<>();
        if (photoList == null || photoList.isEmpty()) {
            return searchFileItems;
        }
        if (fileSelectConfig == null) {
            return searchFileItems;
        }
        long photoMaxSize = fileSelectConfig.getMaxFileSize() >= 0 ? fileSelectConfig.getMaxFileSize() * 1024L : -1;
        // 大小上限在处理第一张图片时确定
        long maxSize = 0;
        for (ImagePickerData data : photoList) {
            if (data == null) {
                continue;
            }
            final String filePath = data.path;
            final long filesize = data.size;
            // maxSize takes the general photo limit on the first entry. With a limit of 0 it is
            // set again on each entry and stays 0.
            if (maxSize == 0) {
                maxSize = photoMaxSize;
            }
            String format = SearchPageUtil.getFileFormat(data.fileName);
            SearchPhotoItem searchFileItem = new SearchPhotoItem(filePath, !URLUtil.isNetworkUrl(filePath), filesize, format, data.fileName);
            searchFileItem.setFrom(data.from);
            searchFileItem.setLocal(true);
            searchFileItem.setDataSource(mapDataSourceToStat(data.source));
            // 填充 height width type 字段
            fillImageMeta(searchFileItem);

            if (isMellaZoMode()) {
                searchFileItem.setType("ai_image");
                searchFileItem.setUploadScene("image_refer");
            } else if (SearchPageModel.INSTANCE.getSearchAction() == SearchAction.AI_WRITE) {
                photoMaxSize = aiWriteFileConfig.getMaxFileSize() >= 0 ? aiWriteFileConfig.getMaxFileSize() * 1024L : -1;
                List<String> typeList = aiWriteFileConfig.getFormatList();
                searchFileItem.setType("ai_writer");
                searchFileItem.setUploadScene("material");
                if (TextUtils.isEmpty(filePath) || !FileUtil.isFileExists(filePath)) {
                    searchFileItem.setErrorCode(3);
                } else if (searchFileItem.getMimeType().isEmpty() || !typeList.contains(searchFileItem.getFormat())) {
                    searchFileItem.setErrorCode(2);
                } else if (photoMaxSize >= 0 && filesize > photoMaxSize) {
                    searchFileItem.setErrorCode(1);
                }
            } else {
                if (TextUtils.isEmpty(filePath) || !FileUtil.isFileExists(filePath)) {
                    searchFileItem.setErrorCode(3);
                } else if (searchFileItem.getMimeType().isEmpty() || !fileSelectConfig.getFormatList().contains(searchFileItem.getFormat())) {
                    searchFileItem.setErrorCode(2);
                } else if (maxSize >= 0 && maxSize < filesize) {
                    searchFileItem.setErrorCode(1);
                }
            }
            // Stats use the fixed page name "search" and type "pic", unlike parseFileItems, which
            // uses the model's page name.
            if (!searchFileItem.isValid()) {
                if (needStat) {
                    Map<String, String> pMap = new HashMap<>();
                    pMap.put("format", format);
                    pMap.put("fileSize", String.valueOf(filesize));
                    SearchUTStatHelper.statFileItemSelect(
                            "search",
                            "pic",
                            searchFileItem.getDataSource(),
                            searchFileItem.getPictureSource(),
                            searchFileItem.getUploadScene(),
                            searchFileItem.isLocal(),
                            pMap);
                }
            }
            // Compression runs before fillImageExif, so the EXIF step works on whatever path
            // item.getFilePath() returns after compression.
            compressImageIfNeeded(searchFileItem);
            fillImageExif(searchFileItem);
            searchFileItems.add(searchFileItem);
        }
        return searchFileItems;
    }

    // 控制 点图上传前，是否图片压缩
    private void compressImageIfNeeded(SearchFileItem item) {
        // 获取 cms 开关
        int compressStrategy = ProcessSafeSPUtil.getInt("cms_search_page_img_compress", 1);
        // SP setting, default 1: 0 turns compression off, 2 leaves items marked original
        // uncompressed, and any other value compresses every valid item that has a path.
        if (compressStrategy == 0) {
            return;
        }
        if (compressStrategy == 2 && item.isOriginal()) {
            return;
        }
        if (!item.isValid()) {
            return;
        }
        final String path = item.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // The short-length setting defaults to 1000 and is passed with 0.8 and the item's
            // format. The old EXIF must be read before compress runs, because the item's path
            // switches to the output file right after.
            int compressScale = ProcessSafeSPUtil.getInt("cms_search_page_image_max_short_length", 1000);
            final ExifInterface oldExif = ImageExifUtil.INSTANCE.readExif(item.getFilePath());
            final String newPath = ImageCompressUtils.compress(path, 0.8f,
                    compressScale, item.getFormat(),
                    true).getOutputPath();
            if (!TextUtils.isEmpty(newPath)) {
                item.setFilePath(newPath);
                // 将原图 exif 复制到压缩后的图片
                final ExifInterface newExif = ImageExifUtil.INSTANCE.readExif(item.getFilePath());
                ImageExifUtil.INSTANCE.copyExif(oldExif, newExif);
            }
        } catch (Throwable e) {
            // 压缩失败时沿用原图
        }
    }

    public void fillImageMeta(SearchPhotoItem photoItem) {
        // Network URLs are skipped. Height and width are set from the decode even when it fails. A
        // missing or unrecognized type leaves the constructor's MIME type and format in place.
        String filePath = photoItem.getFilePath();
        if (URLUtil.isNetworkUrl(filePath)) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 不需要全部解码只需要知道文件 type & 尺寸
        BitmapFactory.decodeFile(photoItem.getFilePath(), options);
        String rawType = options.outMimeType != null ? options.outMimeType: "";
        photoItem.setHeight(options.outHeight);
        photoItem.setWidth(options.outWidth);
        switch (rawType) {
            case "image/jpeg":
                photoItem.setMimeType("image/jpeg");
                photoItem.setFormat("jpg");
                break;
            case "image/png":
                photoItem.setMimeType("image/png");
                photoItem.setFormat("png");
                photoItem.setSupportAlpha(true);
                break;
            case "image/webp":
                photoItem.setMimeType("image/webp");
                photoItem.setFormat("webp");
                photoItem.setSupportAlpha(true);
                break;
            // HEIF and HEIC both become image/heic with format heic. Only PNG and WebP are marked
            // as supporting alpha.
            case "image/heif":
            case "image/heic":
                photoItem.setMimeType("image/heic");
                photoItem.setFormat("heic");
                break;
            case "image/bmp":
                photoItem.setMimeType("image/bmp");
                photoItem.setFormat("bmp");
                break;
            default:
                break;
        }
    }

    // 填充缺失的exif 信息
    private void fillImageExif(SearchFileItem item) {
        // Writes GPS only for valid camera items, only while the CMS switch (default true) is on,
        // and only when the file has no location yet.
        if (!item.isValid()) return;
        if (!"camera".equals(item.getDataSource())) {
            return;
        }
        if (!isLocationFixExifEnabled()) {
            return;
        }
        try {
            final ImageExifUtil exifUtil = ImageExifUtil.INSTANCE;
            final androidx.exifinterface.media.ExifInterface exif = exifUtil.readExifCompat(item.getFilePath());
            if (exif == null) return;
            // 检查是否存在 exif
            if (exifUtil.hasLocation(exif)) {
                return;
            }
            Location location = LocationHelper.INSTANCE.getLastLocation();
            if (location == null) return;
            // Any location obtained is stored, even 0,0, which stops further location requests. A
            // 0,0 location is then not written to the file.
            lastLocation = location;
            if (location.getLatitude() == 0d && location.getLongitude() == 0d) {
                return;
            }
            exifUtil.writeLocation(exif, location.getLatitude(), location.getLongitude());
        } catch (Exception e) {
            // An exception is only logged; the item keeps its path and stays in the list.
            SearchPageULog.info(logTag, "fill image exif info error, " + e.getMessage());
        }
    }

    private boolean isLocationFixExifEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_get_location_fix_exif_enable", true);
    }

    private boolean isDeepThinkWithUrl() {
        // SP value, default false. While it is false, a deep-think submit of a URL is opened as a
        // page.
        return ProcessSafeSPUtil.getBoolean("cms_handle_deep_think_with_url", false);
    }

    private void applyHintFromParam(SearchPageController.SearchActionParam actionParam) {
        // Stores the entry hint under its tool_id, or under "" when none is given. With no param
        // or no hint, InputHintModel is left untouched.
        if (actionParam == null) {
            return;
        }
        final String hint = actionParam.urlParams.get("hint");
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        String toolId = actionParam.getUrlParams().get("tool_id");
        if (TextUtils.isEmpty(toolId)) {
            toolId = "";
        }
        InputHintModel.getInstance().putHint(toolId, hint);
    }

    public SearchAiWriteCmsData.AiWriteData getAiWriteData() {
        if (aiWritePresenter == null) {
            return null;
        }
        return aiWritePresenter.getCurrentData();
    }

    public class AddressBarTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence content, int start, int before, int count) {
            // KeyboardManager.init() is called only for non-empty text, while content listeners are
            // told about every change.
            if (content.length() > 0) {
                KeyboardManager.INSTANCE.init();
            }
            notifyContentChanged(content);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence content, int start, int count, int after) {
        }
    }

    public class AddressBarEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Returning false hands the key back to the default IME handling. That happens when
            // the editor disallows actions, and for any action other than search, go and done.
            if (!editor.isActionEnable()) {
                return false;
            }
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_GO
                    && actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            // Submits the input as a non-button submit with prefetch on. Returning true consumes
            // the action.
            submitSearch(getInputText(), false, true);
            return true;
        }
    }
}
