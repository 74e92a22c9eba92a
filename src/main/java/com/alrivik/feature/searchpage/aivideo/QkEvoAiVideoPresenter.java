/*
 * Runs the AI video panel of the search page: it fills a template strip and a list of function
 * options (size, BGM, polish, head and tail frames), keeps the options the user picked, and turns
 * the query and uploaded frames into a deeplink URL that is loaded in a new window. The search
 * page's lifecycle callbacks drive it: onViewShowBefore builds the adapters and registers an
 * upload listener, onViewShow attaches a keyboard listener and reports panel entry, and onLeave,
 * onViewCloseBefore and onViewClose clear state. All option reads go through templateState, with
 * stored preferences and CMS defaults behind it. Upload events update uploadFileShown and
 * uploadFileCount, and refreshFuncList reads both when it rebuilds the option rows.
 */
package com.alrivik.feature.searchpage.aivideo;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.bririlin.skbase.aioss.AIOssCallbackResponse;
import com.uc.util.base.assistant.UCAssert;
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper;
import com.alrivik.business.stat.ut.DefaultUtStatPage;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper;
import com.alrivik.feature.mellazo2.tools.MellaZoUtil;
import com.alrivik.feature.aistudio.AIStudioSchemaUtils;
import com.alrivik.feature.obsatro.ObsaTroAuthorizeHelper;
import com.alrivik.feature.searchpage.AnimatableImageView;
import com.alrivik.feature.searchpage.mellazo.MellaZoHistoryHelper;
import com.alrivik.feature.searchpage.mellazo.BaseMellaZoPopupWindow;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoReferPicImageBtn;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.aivideo.promptselect.AiVideoLifecycleHelper;
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData;
import com.alrivik.feature.searchpage.cms.MellaZoFunListData;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoFeatureData;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchPagePresenter;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.searchbar.OldSearchEditor;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.filepicker.imagepicker.ImagePickerData;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.os.KeyboardListener;
import com.ucweb.common.util.os.KeyboardManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Both constructors hand this presenter to the view before anything else, so the view can call
 * back into it as soon as it is built.
 */
public class QkEvoAiVideoPresenter implements QkEvoAiVideoContract.Presenter {

    /**
     * Supplies the feature list (templates), the clarity list (function options) and the content
     * scroll used by swipeContentToTop.
     */
    private final QkEvoAiVideoContract.View view;

    /**
     * Owner of the search bar; several paths cast the bar to OldSearchEditor, so they depend on
     * the bar being that concrete type.
     */
    private final SearchPage searchPage;

    /**
     * Set from outside through setDeepLinkFrom and passed unchanged to statGenerate.
     */
    protected String deepLinkFrom;

    /**
     * Reported by getSourceFrom only while viewShown is false; otherwise "search" is reported.
     */
    protected String sourceFrom;

    /**
     * True from onViewShowBefore until onLeave or reset; panel-entry stats are sent only while it
     * is true.
     */
    private boolean opening = false;

    /**
     * Holds the firstTime flag of the last onViewShow and goes back to true on onLeave.
     */
    private boolean viewShown = true;

    /**
     * Replaced on every onViewShow and removed in onViewClose, so at most one listener from this
     * presenter is registered at a time.
     */
    private KeyboardListener keyboardListener;

    private SearchPagePresenter.LayoutChangeObserver layoutChangeObserver;

    /**
     * Non-null once panel entry has been reported for the current open; cleared in
     * onViewCloseBefore so the next open reports again.
     */
    private DefaultUtStatPage statPage;

    /**
     * Pixel values converted once at construction and used only by calcFeatureHeight, which picks
     * the template item height from them.
     */
    private final int maxFeatureHeight = ResHelper.dpToPx(303);
    private final int defaultFeatureHeight = ResHelper.dpToPx(158);
    private final int minFeatureHeight = ResHelper.dpToPx(90);
    private final int fallbackFeatureHeight = ResHelper.dpToPx(120);
    private final int featureHeightOffset = ResHelper.dpToPx(162);

    /**
     * URL of the window behind the search page, set in obtainBehindWebWindowUrl and read by
     * shouldShowDefault; cleared to "" on leave and reset.
     */
    private String currentUrl;

    /**
     * Parameters of the action that opened the page; a secondary jump or URL params in it seed
     * templateState and decide shouldShowDefault.
     */
    private SearchPageController.SearchActionParam searchActionParam;

    /**
     * The one popup this presenter keeps; each size, BGM or polish click replaces it, and keyboard
     * hiding and lifecycle callbacks dismiss it.
     */
    private BaseMellaZoPopupWindow popupWindow;
    /**
     * Both adapters are created lazily the first time the panel is prepared and then reused across
     * shows.
     */
    private QkEvoAiVideoTemplateAdapter templateAdapter;
    private QkEvoAiVideoFuncListAdapter funcListAdapter;

    /**
     * Working set of chosen options (size, BGM, polish, frames, prompt). It is a copy made by
     * copyTemplate or a fresh object, so changes made through setSizeId and the other setters
     * never touch the adapter's template objects. It is null after reset until initDefaultTemplate
     * or a template click fills it.
     */
    private AiVideoTemplateData templateState;
    /**
     * The template object as clicked or received, kept for stats and for getTemplateId.
     */
    private AiVideoTemplateData clickedTemplate;
    /**
     * True once any template was clicked or received; reported in both generate stats.
     */
    private boolean templateSelected;
    /**
     * Mirrors the upload area visibility from onUploadFileShow; while true, getSizeId returns
     * "origin".
     */
    private boolean uploadFileShown = false;
    /**
     * Both upload flags are set by the upload listener and cleared at each show and in
     * onViewCloseBefore.
     */
    private boolean uploadSucceeded = false;
    private boolean uploadFailed = false;
    // 上传文件个数
    private int uploadFileCount;

    /**
     * Preference keys for the last chosen polish and BGM; initDefaultTemplate, onBgmSelected and
     * onPolishSelected repeat the same literals, so a change to a key must be made in all of those
     * places.
     */
    public static final String SP_K_AI_VIDEO_AUTO_POLISH_ID = "ai_video_auto_polish_id"; // 视频视频自己润色
    public static final String SP_K_AI_VIDEO_AUTO_BGM_ID = "ai_video_auto_bgm_id"; // 视频视频配音

    public QkEvoAiVideoPresenter(QkEvoAiVideoContract.View view, SearchPage searchPage) {
        this.view = view;
        this.searchPage = searchPage;
        this.view.setPresenter(this);
    }

    /**
     * Same as the two-argument form but also stores the layout change observer.
     */
    public QkEvoAiVideoPresenter(QkEvoAiVideoContract.View view, SearchPage searchPage, SearchPagePresenter.LayoutChangeObserver layoutChangeObserver) {
        this.view = view;
        this.searchPage = searchPage;
        this.view.setPresenter(this);
        this.layoutChangeObserver = layoutChangeObserver;
    }


    @Override
    public void cancel() {

    }

    @Override
    public void onEnter() {

    }

    /**
     * Clears the secondary page params and the popup but keeps templateState and the adapters,
     * unlike onViewClose, which resets everything.
     */
    @Override
    public void onLeave() {
        opening = false;
        viewShown = true;

        // 清空二级页参数
        searchActionParam = null;
        currentUrl = "";

        // The popup is dismissed before its reference is dropped so it does not stay on screen
        // with no handle left to close it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /**
     * Only the function rows are rebound on a theme change; the template list is left as it is.
     */
    @Override
    public void onThemeChanged() {
        if (funcListAdapter != null) {
            funcListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Full teardown: reset clears templateState, so the next onViewShowBefore starts again from
     * initDefaultTemplate, and the template data listener and keyboard listener are unregistered.
     */
    @Override
    public void onViewClose() {
        reset();
        MellaZoTextPolishManger.INSTANCE.reset();
        searchActionParam = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        AiVideoModuleModel.INSTANCE.clearTemplateDataListener();
        if (keyboardListener != null) {
            KeyboardManager.INSTANCE.removeListener(keyboardListener);
            keyboardListener = null;
        }
    }

    /**
     * Runs before the close; it clears selection state, the upload flags and statPage so the next
     * open starts fresh and reports entry again.
     */
    @Override
    public void onViewCloseBefore(boolean quitSearch) {
        reset();
        AiVideoLifecycleHelper.INSTANCE.reset();
        uploadSucceeded = false;
        uploadFailed = false;
        statPage = null;
    }

    @Override
    public void onViewShow(boolean firstTime) {
        // Remembered for getSourceFrom: a later show with firstTime false lets an external
        // sourceFrom be reported.
        viewShown = firstTime;
        // The previous listener is removed before a new one is made so repeated shows do not stack
        // listeners.
        if (keyboardListener != null) {
            KeyboardManager.INSTANCE.removeListener(keyboardListener);
        }
        keyboardListener = new KeyboardListener() {
            @Override
            public void onKeyboardStatusChanged(int status) {
                // Whenever the keyboard reports hidden, an open option popup is closed with it.
                if (KeyboardManager.INSTANCE.isKeyboardHidden() && popupWindow != null && popupWindow.isShowing()) {
                    // 键盘关闭，弹框隐藏
                    popupWindow.dismiss();
                }
                // On this status the edit text is given focus and the panel is scrolled up through
                // the view.
                if (status == 2) {
                    View editText = searchPage.getSearchBar().getEditText();
                    editText.setFocusable(true);
                    editText.requestFocus();
                    swipeContentToTop();
                }
            }
        };
        KeyboardManager.INSTANCE.addListener(keyboardListener);
        // Shares its guard with setOpening, so whichever of the two runs first with opening true
        // reports panel entry, and only once per open.
        if (opening && statPage == null) {
            statPage = MellaZoPanelStatHelper.statPanelEnter(false, searchPage.getSearchBar().getInputText(), searchPage.getSearchBar().isFileListViewVisible(), "ai_video");
        }
        // refreshIconAnimation inspects only child views the template list has already laid out,
        // so it is run after 250 ms rather than at once.
        ThreadManager.postDelayed(this::refreshIconAnimation, 250);
        if (searchPage.getSearchBar().getMellaZoDeepThinkBtn() != null) {
            searchPage.getSearchBar().getMellaZoDeepThinkBtn().checkOnShown();
        }
    }

    /**
     * Order matters: the upload flags and opening are set, the template list is bound, the upload
     * listener is registered, the function adapter is created, and templateState is made non-null
     * before the option rows are built from it.
     */
    @Override
    public void onViewShowBefore() {
        uploadSucceeded = false;
        opening = true;
        uploadFailed = false;
        initTemplateList();
        ObsaTroAuthorizeHelper.getAuthorizeState();
        AiVideoLifecycleHelper.INSTANCE.setEnabled(true);
        // Upload events from the lifecycle helper feed uploadFileShown and uploadFileCount and
        // rebuild the option rows; the listener is registered again on every show.
        AiVideoLifecycleHelper.INSTANCE.registerListener(new AiVideoLifecycleHelper.UploadFileListener() {
            @Override
            public void onUploadFileClick(boolean fromClick) {
            }

            @Override
            public void onUploadFileShow(boolean show) {
                uploadFileShown = show;
                uploadSucceeded = false;
                // When the upload area closes, size goes back from "origin" to the template's own
                // size, or the CMS default if the template has none.
                if (!uploadFileShown) {
                    if (templateState != null && !TextUtils.isEmpty(templateState.sizeId)) {
                        setSizeId(templateState.sizeId);
                    } else {
                        setSizeId(AiVideoCmsModel.getInstance().getDefaultSizeId());
                    }
                }
                refreshFuncList();
            }

            @Override
            public void onUploadFileChoose(@NonNull SearchFileItem item) {
            }

            @Override
            public void onUploadFileSuccess(SearchFileItem item) {
                uploadSucceeded = true;
                uploadFailed = false;
            }

            @Override
            public void onUploadFail() {
                uploadFailed = true;
            }

            @Override
            public void onUploadFileSizeChanged(int fileCount) {
                uploadFileCount = fileCount;
                // With two or more files the refer-picture button stops taking clicks; for example
                // a count of 2 gives changeClickable(false).
                MellaZoReferPicImageBtn referPicImageBtn = searchPage.getSearchBar().getMellaZoReferPicBtn();
                if (referPicImageBtn != null) {
                    referPicImageBtn.changeClickable(uploadFileCount < 2);
                }
                refreshFuncList();
            }
        });
        // Created once; later shows reuse the adapter and its click listener.
        if (funcListAdapter == null) {
            funcListAdapter = new QkEvoAiVideoFuncListAdapter();
            funcListAdapter.setItemSelectChangeListener((view, data, position) -> {
                handleFuncItemClick(view, data, position);
            });
            view.getClarityRv().setAdapter(funcListAdapter);
        }
        // The next statement reads templateState fields directly, so it must not be null here.
        if (templateState == null) {
            initDefaultTemplate();
        }
        // Unlike refreshFuncList, this reads templateState fields directly with no preference
        // fallback and no "origin" override; an empty result leaves the rows from the previous
        // show in place.
        List<MellaZoFunListData> listData = AiVideoCmsModel.getInstance().buildFuncList(AiVideoCmsModel.getInstance().getModelItem(), AiVideoCmsModel.getInstance().getHeadTailFrameItem(), AiVideoCmsModel.getInstance().getSizeItem(templateState.sizeId), AiVideoCmsModel.getInstance().getBgmItem(templateState.bgmId), AiVideoCmsModel.getInstance().getPolishItem(templateState.polishId), uploadFileCount);
        if (!CollectionUtil.isEmpty(listData)) {
            funcListAdapter.setData(listData);
            funcListAdapter.notifyDataSetChanged();
        }
        swipeContentToTop();
    }

    /**
     * Puts the panel back to defaults: both lists scroll to the start, the clicked template is
     * dropped, and templateState is rebuilt from CMS defaults and stored preferences. The option
     * rows are not rebuilt here.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void resetAiVideoFunctionOption() {
        updateSearchBtnStatus();
        view.getClarityRv().scrollToPosition(0);
        view.getFeatureRv().scrollToPosition(0);
        clickedTemplate = null;
        templateSelected = false;
        initDefaultTemplate();
    }

    @Override
    public void setOpening(boolean opening) {
        this.opening = opening;
        if (opening && statPage == null) {
            statPage = MellaZoPanelStatHelper.statPanelEnter(false, searchPage.getSearchBar().getInputText(), searchPage.getSearchBar().isFileListViewVisible(), "ai_video");
        }
    }

    @Override
    public boolean isOpening() {
        return opening;
    }

    /**
     * The adapter and its listeners are set up once, but the item height is recomputed and the
     * template data listener registered again on every call. Templates are pushed only when the
     * list is non-empty and templates are enabled in CMS, so otherwise the adapter keeps what it
     * had.
     */
    private void initTemplateList() {
        if (templateAdapter == null) {
            // The subclass starts the icon animation as soon as the first template image is ready,
            // not only after the delayed call from onViewShow.
            templateAdapter = new QkEvoAiVideoTemplateAdapter() {
                @Override
                protected void onFirstImageReady() {
                    super.onFirstImageReady();
                    refreshIconAnimation();
                }
            };
            templateAdapter.setOnItemSelectChangeListener((data, clickPosition) -> onTemplateClicked(data, clickPosition));
            view.getFeatureRv().setAdapter(templateAdapter);
            // When scrolling stops, the fully visible item may have changed, so the playing icon
            // is picked again.
            view.getFeatureRv().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        refreshIconAnimation();
                    }
                }
            });
        }
        templateAdapter.setItemHeight(calcFeatureHeight());
        List<AiVideoTemplateData> templateData = AiVideoTemplateCmsModel.getInstance().getTemplateList();
        if (!CollectionUtil.isEmpty(templateData) && AiVideoCmsModel.getInstance().isTemplateEnable()) {
            templateAdapter.setTemplates(templateData);
            templateAdapter.notifyDataSetChanged();
        }
        // New template data from the module model goes to onTemplateUpdated; onViewClose clears
        // this listener.
        AiVideoModuleModel.INSTANCE.setTemplateDataListener(data -> onTemplateUpdated(data));
    }

    /**
     * True when the window behind is the AI video tool page or a secondary jump is present (the &&
     * binds tighter than ||). Otherwise, if the URL params name this tool in tool_id, default_show
     * decides: "1" gives true, for example "0" gives false. Any other case gives false.
     */
    @Override
    public boolean shouldShowDefault() {
        if (SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_VIDEO.getKey(), currentUrl)
                || searchActionParam != null && searchActionParam.getSecondaryMellaZoJump() != null) {
            return true;
        }
        if (searchActionParam != null && searchActionParam.getUrlParams() != null) {
            String tabType = searchActionParam.getUrlParams().get("tool_id");
            if (StringUtils.equals(tabType, QkEvoSearchAiConfig.AI_VIDEO.getKey())) {
                return StringUtils.equals(searchActionParam.getUrlParams().get("default_show"), "1");
            }
        }
        return false;
    }

    /**
     * Besides closing the popup it disables the lifecycle helper; generate and the history path
     * turn it on again on the paths that do not open a page.
     */
    @Override
    public void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        AiVideoLifecycleHelper.INSTANCE.setEnabled(false);
    }

    // 应用模板：跳转链接、打开更多，或填充首尾帧和提示词
    private void applyTemplate(AiVideoTemplateData template) {
        // A null template is ignored, but onTemplateClicked still marks a selection before calling
        // here.
        if (template == null) {
            return;
        }
        updateSearchBtnStatus();
        // A link template only opens its link and leaves the input and frames alone; the keyboard
        // is hidden first and the page opened 300 ms later.
        if (StringUtils.isNotEmpty(template.linkUrl)) {
            searchPage.hideKeyboard();
            ThreadManager.postDelayed(() -> openTemplateLink(template), 300);
            return;
        }
        // 更多按钮
        if (template.isMoreItem) {
            searchPage.hideKeyboard();
            ThreadManager.postDelayed(() -> openMoreTemplates(), 300);
            return;
        }

        // The cast requires the search bar to be an OldSearchEditor; any other bar type fails with
        // ClassCastException.
        OldSearchEditor searchEditor = (OldSearchEditor) searchPage.getSearchBar();
        // 移除搜索框中当前的视频文件
        searchEditor.removeCurrentIVideoFileItems();
        // The head frame is added before the tail frame; generate reads file and response lists by
        // position, index 0 as head and index 1 as tail.
        List<SearchFileItem> list = new ArrayList<>();
        if (StringUtils.isNotEmpty(template.headFrameImage)) {
            // Template frames are remote images marked non-local and already in the succeeded
            // upload state.
            SearchPhotoItem headItem = new SearchPhotoItem(template.headFrameImage, false, 0, null, null);
            headItem.setAddTime(System.currentTimeMillis());
            headItem.setType("ai_image");
            headItem.setUploadScene("image_refer");
            headItem.setFrom(ImagePickerData.FROM_TEMPLATE);
            headItem.setLocal(false);
            headItem.setUploadStatus(SearchFileItem.UPLOAD_STATE_SUCCEED);
            list.add(headItem);
        }

        if (StringUtils.isNotEmpty(template.tailFrameImage)) {
            SearchPhotoItem photoItem = new SearchPhotoItem(template.tailFrameImage, false, 0, null, null);
            photoItem.setAddTime(System.currentTimeMillis());
            photoItem.setType("ai_image");
            photoItem.setUploadScene("image_refer");
            photoItem.setFrom(ImagePickerData.FROM_TEMPLATE);
            photoItem.setLocal(false);
            photoItem.setUploadStatus(SearchFileItem.UPLOAD_STATE_SUCCEED);
            list.add(photoItem);
        }

        // Nothing is sent to the editor when the template has neither frame, so the video file
        // items removed above stay removed.
        if (!list.isEmpty()) {
            searchEditor.onReceiveAIVideoFileItems(list, true);
        }

        // A non-empty prompt replaces the input text and the cursor goes to its end; an empty
        // prompt leaves the current input untouched.
        String prompt = template.prompt;
        if (StringUtils.isNotEmpty(prompt)) {
            searchPage.getSearchBar().setInputText(prompt);
            searchPage.getSearchBar().getEditText().setSelection(prompt.length());
        }
    }

    /**
     * Loads the template link through the message dispatcher without asking for a new window,
     * unlike openMoreTemplates and openWebUrl.
     */
    private static void openTemplateLink(AiVideoTemplateData template) {
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = template.linkUrl;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
    }

    /**
     * The "more" target comes from CMS and opens in a new window.
     */
    private static void openMoreTemplates() {
        UrlLoadParam loadParam = new UrlLoadParam();
        loadParam.url = AiVideoCmsModel.getInstance().getMoreItemLink();
        loadParam.newWindow = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    /**
     * Only templates with a template id become the new templateState (as a copy). A link or "more"
     * item without an id leaves the previous options in place but is still marked as selected and
     * applied. The position is passed only to the click stat.
     */
    private void onTemplateClicked(AiVideoTemplateData template, int position) {
        if (template != null && StringUtils.isNotEmpty(template.templateId)) {
            templateState = copyTemplate(template);
        }
        templateSelected = true;
        clickedTemplate = template;
        applyTemplate(template);
        refreshFuncList();
        MellaZoPanelStatHelper.statTemplateClick(false, position, template, "ai_video");
    }

    /**
     * A template from the module model becomes the selection at once and is added to the strip,
     * which scrolls to the start. It is applied 500 ms later from templateState. The data must be
     * non-null, because copyTemplate reads its fields.
     */
    private void onTemplateUpdated(AiVideoTemplateData data) {
        templateState = copyTemplate(data);
        clickedTemplate = data;
        templateSelected = true;

        view.getFeatureRv().scrollToPosition(0);
        templateAdapter.addTemplate(data);
        refreshFuncList();
        ThreadManager.postDelayed(() -> reapplyClickedTemplate(), 500);
    }

    /**
     * Applies the copy in templateState rather than the received object, so option edits made in
     * the meantime are the ones filled in.
     */
    private void reapplyClickedTemplate() {
        applyTemplate(templateState);
    }

    /**
     * Field-by-field copy so that later setter calls change only this copy; the template id is
     * read from clickedTemplate, not from here.
     */
    private AiVideoTemplateData copyTemplate(AiVideoTemplateData data) {
        AiVideoTemplateData clone = new AiVideoTemplateData();
        clone.staticImage = data.staticImage;
        clone.dynamicImage = data.dynamicImage;
        clone.headFrameImage = data.headFrameImage;
        clone.tailFrameImage = data.tailFrameImage;
        clone.sizeId = data.sizeId;
        clone.bgmId = data.bgmId;
        clone.prompt = data.prompt;
        clone.polishId = data.polishId;
        clone.templateWeight = data.templateWeight;
        clone.linkUrl = data.linkUrl;
        clone.isMoreItem = data.isMoreItem;
        clone.addByUser = data.addByUser;

        return clone;
    }

    /**
     * Size comes from CMS, while BGM and polish come from stored preferences with CMS defaults
     * behind them, so the last choice saved by onBgmSelected or onPolishSelected outlives the
     * session.
     */
    private void initDefaultTemplate() {
        templateState = new AiVideoTemplateData();
        templateState.sizeId = AiVideoCmsModel.getInstance().getDefaultSizeId();
        String defaultBgmId = AiVideoCmsModel.getInstance().getDefaultBgmId();
        templateState.bgmId = ProcessSafeSPUtil.getString("ai_video_auto_bgm_id", defaultBgmId);
        String defaultPolishId = AiVideoCmsModel.getInstance().getDefaultPolishId();
        templateState.polishId = ProcessSafeSPUtil.getString("ai_video_auto_polish_id", defaultPolishId);
    }

    private void handleFuncItemClick(View itemView, final MellaZoFunListData data, int position) {
        onFuncItemClick(itemView, data, position);
    }

    /**
     * Switching on a null id would throw NullPointerException, so the row data must carry an id.
     */
    private void onFuncItemClick(View clickView, MellaZoFunListData data, int position) {
        if (data == null) {
            return;
        }
        String id = data.getId();
        switch (id) {
            case "size":
                // 已上传文件时尺寸固定为原始尺寸
                if (SearchPageUtil.isUploadOriginSizeEnable() && uploadFileShown) {
                    return;
                }
                List<AiVideoFeatureData> sizeList = AiVideoCmsModel.getInstance().getSizeList();

                if (!CollectionUtil.isEmpty(sizeList)) {
                    // The new popup marks the current size as selected, and a pick goes to
                    // onSizeSelected.
                    popupWindow = new AiVideoFuncSelectPopup(ContextManager.getContext(), sizeList);
                    ((AiVideoFuncSelectPopup) popupWindow).setSelectChangeListener((feature, pos) -> onSizeSelected(feature, pos));
                    ((AiVideoFuncSelectPopup) popupWindow).setSelectItemById(getSizeId());
                    ((AiVideoFuncSelectPopup) popupWindow).showWithAnchor(clickView, null);
                }
                MellaZoPanelStatHelper.statFuncButtonClick(false, "ai_video", "ai_image_size_btn_click", "size_btn");
                break;
            case "bgm":
                List<AiVideoFeatureData> bgmList = AiVideoCmsModel.getInstance().getBgmList();
                if (!CollectionUtil.isEmpty(bgmList)) {
                    // The BGM popup marks the current BGM as selected; a pick is also saved to
                    // preferences in onBgmSelected.
                    popupWindow = new AiVideoFuncSelectPopup(ContextManager.getContext(), bgmList);
                    ((AiVideoFuncSelectPopup) popupWindow).setSelectChangeListener((feature, pos) -> onBgmSelected(feature, pos));
                    ((AiVideoFuncSelectPopup) popupWindow).setSelectItemById(getBgmId());
                    ((AiVideoFuncSelectPopup) popupWindow).showWithAnchor(clickView, null);
                }

                MellaZoPanelStatHelper.statFuncButtonClick(false, "ai_video", "ai_image_dubbing_btn_click", "dubbing_btn");
                break;
            case "polish":
                List<AiVideoFeatureData> polishToolList = AiVideoCmsModel.getInstance().getPolishList();
                if (!CollectionUtil.isEmpty(polishToolList)) {
                    // The polish popup marks the current polish as selected; a pick is also saved
                    // in onPolishSelected.
                    popupWindow = new AiVideoFuncSelectPopup(ContextManager.getContext(), polishToolList);
                    ((AiVideoFuncSelectPopup) popupWindow).setSelectChangeListener((feature, pos) -> onPolishSelected(feature, pos));
                    ((AiVideoFuncSelectPopup) popupWindow).setSelectItemById(getPolishId());
                    ((AiVideoFuncSelectPopup) popupWindow).showWithAnchor(clickView, null);
                }
                MellaZoPanelStatHelper.statFuncButtonClick(false, "ai_video", "ai_image_autopolish_btn_click", "autopolish_btn");
                break;
            // Frames open the editor's file picker instead of a popup; the result arrives through
            // the upload listener.
            case "headTailFrame":
                ((OldSearchEditor) searchPage.getSearchBar()).selectAIVideoFileToUpload(true, null);
                MellaZoPanelStatHelper.statFuncButtonClick(false, "ai_video", "ai_image_frames_btn_click", "frames_btn");
                break;
            default:
                break;
        }
        // Dismissing whatever popup the field holds clears the highlighted option row.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(QkEvoAiVideoPresenter.this::clearFuncSelection);
        }
        updateSearchBtnStatus();
    }

    /**
     * Size is kept only in templateState and is not saved to preferences, unlike BGM and polish.
     */
    private void onSizeSelected(final MellaZoFeatureData feature, int position) {
        setSizeId(feature.id);
        refreshFuncList();
    }

    /**
     * Creates templateState on demand so a pick made before any template still has somewhere to
     * go; the other two setters do the same.
     */
    private void setSizeId(String id) {
        if (templateState == null) {
            templateState = new AiVideoTemplateData();
        }
        templateState.sizeId = id;
    }

    /**
     * The BGM pick is saved first, so initDefaultTemplate and getBgmId return it on later opens.
     */
    private void onBgmSelected(final MellaZoFeatureData feature, int position) {
        ProcessSafeSPUtil.putString("ai_video_auto_bgm_id", feature.id);
        setBgmId(feature.id);
        refreshFuncList();
    }

    private void setBgmId(String id) {
        if (templateState == null) {
            templateState = new AiVideoTemplateData();
        }
        templateState.bgmId = id;
    }

    /**
     * Saved like BGM, so the polish choice also carries over to later opens.
     */
    private void onPolishSelected(final MellaZoFeatureData feature, int position) {
        ProcessSafeSPUtil.putString("ai_video_auto_polish_id", feature.id);
        setPolishId(feature.id);
        refreshFuncList();
    }

    private void setPolishId(String id) {
        if (templateState == null) {
            templateState = new AiVideoTemplateData();
        }
        templateState.polishId = id;
    }

    /**
     * Relies on funcListAdapter existing; it is created in onViewShowBefore, before any popup can
     * be shown.
     */
    private void clearFuncSelection() {
        funcListAdapter.clearSelection();
    }

    /**
     * Opens in a new window and enables the lifecycle helper again, which dismissPopWindow turned
     * off before the history jump.
     */
    private static void openWebUrl(String url) {
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.newWindow = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        AiVideoLifecycleHelper.INSTANCE.setEnabled(true);
    }

    /**
     * Builds the video deeplink from the query, the uploaded frames and the current options, loads
     * it in a new window and sends two stats. It returns true only after the load is dispatched;
     * an empty request, a missing tool entry or an exception returns false.
     */
    @Override
    public boolean generate(String query, SearchExtra searchExtra, int promptMode, String bgmId, String headFrameImage, String tailFrameImage, boolean isBtnClick) {
        dismissPopWindow();
        AIOSSCallBackResponseHelper aiossCallBackResponseHelper = AIOSSCallBackResponseHelper.INSTANCE;
        List<AIOssCallbackResponse> aiossCallbackResponses = aiossCallBackResponseHelper.getResponses(searchExtra);
        String tailFileFrom = "";
        AIOssCallbackResponse materialResponse = null;
        String material_id = "";
        AIOssCallbackResponse materialResponse2 = null;
        String material_id2 = "";
        // Response 0 is the head frame and response 1 the tail; an id stays "" when its response
        // or its data is missing.
        if (aiossCallbackResponses != null && !aiossCallbackResponses.isEmpty()) {
            materialResponse = aiossCallbackResponses.get(0);
            if (materialResponse != null && materialResponse.data != null) {
                material_id = materialResponse.data.ws_gid;     // 首帧
            }
            if (aiossCallbackResponses.size() > 1) {
                materialResponse2 = aiossCallbackResponses.get(1);
                if (materialResponse2 != null) {
                    if (materialResponse2.data != null) {
                        material_id2 = materialResponse2.data.ws_gid;       // 尾帧
                    }
                }
            }
        }
        // The request goes on if there is any query or any uploaded frame id; for example an empty
        // query with only a head frame still proceeds.
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(material_id) && TextUtils.isEmpty(material_id2)) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_ai_pic_text_no_empty_warnning), (byte) 0);
            return false;
        }
        // Null when no tool entry with this key has a valid deeplink; the code then skips to the
        // failure path.
        SearchAiToolCmsData.AiToolData aiToolData = findAiToolData(SearchAiToolCmsModel.getInstance().getToolList(), QkEvoSearchAiConfig.AI_VIDEO.getKey());
        if (aiToolData != null) {
            try {
                String sizeId = getSizeId();
                String polishId = getPolishId();
                // The query is URL-encoded before being added; null or empty becomes an empty
                // value.
                String targetUrl = URLUtil.addParam(aiToolData.getDeeplink(),
                        "q", StringUtils.isEmpty(query) ? "" : URLCodec.encode(query));
                targetUrl = URLUtil.addParam(targetUrl, "size", sizeId);
                String uc_param_str = "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi";
                targetUrl = URLUtil.addParam(targetUrl, "uc_param_str", uc_param_str);
                targetUrl = URLUtil.addParam(targetUrl, "from", "kkframenew");

                boolean needMaterialBitMap = false;
                String material_url = null;
                // Material params need both an upload response and a frame image from the caller;
                // the CDN URL is used when present, otherwise the plain material URL.
                if (materialResponse != null && !TextUtils.isEmpty(headFrameImage)) {
                    targetUrl = URLUtil.addParam(targetUrl, "material_id", material_id);
                    material_url = StringUtils.isNotEmpty(materialResponse.data.material_cdn_url) ? materialResponse.data.material_cdn_url : materialResponse.data.material_url;
                    targetUrl = URLUtil.addParam(targetUrl, "material_url", URLCodec.encode(material_url));
                    needMaterialBitMap = true;
                }
                if (materialResponse2 != null && !TextUtils.isEmpty(tailFrameImage)) {
                    targetUrl = URLUtil.addParam(targetUrl, "material_id2", material_id2);
                    String material_url2 = StringUtils.isNotEmpty(materialResponse2.data.material_cdn_url) ? materialResponse2.data.material_cdn_url : materialResponse2.data.material_url;
                    targetUrl = URLUtil.addParam(targetUrl, "material_url2", URLCodec.encode(material_url2));
                    needMaterialBitMap = true;
                }
                targetUrl = URLUtil.addParam(targetUrl, "bgm", bgmId);

                // With a reference image every non-zero mode becomes "3"; for example mode 1 with
                // a head frame sends "3", and without frames sends "1".
                String promptTemplateStr = toAutoPromptValue(promptMode, needMaterialBitMap);
                targetUrl = URLUtil.addParam(targetUrl, "autoPrompt", promptTemplateStr);
                targetUrl = URLUtil.addParam(targetUrl, "polish", polishId);

                if (!TextUtils.isEmpty(headFrameImage)) {
                    targetUrl = URLUtil.addParam(targetUrl, "head_frame", URLCodec.encode(headFrameImage));
                }
                if (!TextUtils.isEmpty(tailFrameImage)) {
                    targetUrl = URLUtil.addParam(targetUrl, "tail_frame", URLCodec.encode(tailFrameImage));
                }
                // Deep think is asked for only when it is enabled, polish is "autoPolish" or
                // autoPrompt is "1", and no frame was uploaded; for example autoPolish with a head
                // frame id gives "0".
                boolean enableDeepThink = MellaZoUtil.isDeepThinkEnabled()
                        && ("autoPolish".equals(polishId)
                        || "1".equals(promptTemplateStr))
                        && StringUtils.isEmpty(material_id)
                        && StringUtils.isEmpty(material_id2);
                targetUrl = URLUtil.addParam(targetUrl, "need_deep_think", enableDeepThink ? "1" : "0");

                // The same random id goes into the URL and statGenerate, so the two can be
                // matched.
                String generateId = UUID.randomUUID().toString();
                targetUrl = URLUtil.addParam(targetUrl, "generate_id", generateId);

                // Payload entries from the lifecycle helper are appended last, after all fixed
                // params.
                targetUrl = appendCommonParams(targetUrl);
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.url = targetUrl;
                urlLoadParam.newWindow = true;

                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
                searchPage.hideKeyboard();
                // "local" when the first response carries a token response, otherwise
                // "clouddrive"; a file source read from the built URL wins over both.
                String sourceType = (materialResponse != null && materialResponse.tokenResponse != null) ? "local" : "clouddrive";
                String schemaSourceType = AIStudioSchemaUtils.getFileFrom(targetUrl);
                String statSourceType = !TextUtils.isEmpty(schemaSourceType) ? schemaSourceType : sourceType;
                Map<String, Object> extraParams = AiVideoLifecycleHelper.INSTANCE.getPayload();
                String fpFrom;
                // fp_from is used only when the payload holds it as a String; anything else
                // reports "unknown".
                if (extraParams != null && extraParams.get("fp_from") != null && extraParams.get("fp_from") instanceof String) {
                    fpFrom = (String) extraParams.get("fp_from");
                } else {
                    fpFrom = "unknown";
                }
                // aiVideo-生成按钮点击统计
                AiVideoTraceHelper.traceMellaZoGenerate(StringUtils.isEmpty(query) ? "" : query, material_url, sizeId, "autoBgm".equals(bgmId) ? "1" : "0", promptTemplateStr, needMaterialBitMap ? "1" : "0", fpFrom == null ? "unknown" : fpFrom, templateSelected);
                // File origins are reported with underscores removed, for example "a_b" becomes
                // "ab"; a missing tail item leaves tailFileFrom as "".
                List<SearchFileItem> fileItems = aiossCallBackResponseHelper.getFileItems(searchExtra);
                String headFileFrom;
                if (fileItems != null && !fileItems.isEmpty()) {
                    SearchFileItem headItem = fileItems.get(0);
                    if (headItem != null) {
                        headFileFrom = headItem.getFrom();
                        if (!TextUtils.isEmpty(headFileFrom)) {
                            headFileFrom = headFileFrom.replace("_", "");
                        }
                    } else {
                        headFileFrom = "";
                    }
                    if (fileItems.size() > 1) {
                        SearchFileItem tailItem = fileItems.get(1);
                        if (tailItem != null) {
                            tailFileFrom = tailItem.getFrom();
                            if (!TextUtils.isEmpty(tailFileFrom)) {
                                tailFileFrom = tailFileFrom.replace("_", "");
                            }
                        }
                    }
                } else {
                    headFileFrom = "";
                    tailFileFrom = "";
                }
                // aiVideo-ut 统计
                MellaZoPanelStatHelper.statGenerate(false,
                        clickedTemplate,
                        isBtnClick ? "send" : "button",
                        String.valueOf(promptMode),
                        templateSelected ? "1" : "0",
                        getTemplateId(templateSelected),
                        query,
                        sizeId,
                        TextUtils.isEmpty(headFrameImage) ? 0 : 1,
                        TextUtils.isEmpty(tailFrameImage) ? 0 : 1,
                        headFileFrom,
                        tailFileFrom,
                        "autoBgm".equals(bgmId) ? 1 : 0,
                        enableDeepThink ? 1 : 0,
                        generateId,
                        getSourceFrom(),
                        getDeepLinkSearchFrom(),
                        needMaterialBitMap,
                        statSourceType);
                return true;
            } catch (Exception e) {
                UCAssert.fail(e);
            }
        }
        // Failure path: polish state is reset and the lifecycle helper, turned off by
        // dismissPopWindow at the start, is enabled again.
        MellaZoTextPolishManger.INSTANCE.reset();
        AiVideoLifecycleHelper.INSTANCE.setEnabled(true);
        return false;
    }

    /**
     * Generates straight from a template instead of the input box: size, prompt, BGM and frames
     * come from the template, while polish comes from the current options and autoPrompt is always
     * "3". It does not close the popup, and on failure it does not re-enable the lifecycle helper.
     */
    public boolean generateFromTemplate(AiVideoTemplateData template, String localImage, boolean isBtnClick) {
        SearchExtra searchExtra = searchPage.getSearchBar().getSearchExtra();
        AIOSSCallBackResponseHelper responseHelper = AIOSSCallBackResponseHelper.INSTANCE;
        List<AIOssCallbackResponse> aiossCallbackResponses = responseHelper.getResponses(searchExtra);
        AIOssCallbackResponse materialResponse = null;
        String material_id = "";
        AIOssCallbackResponse materialResponse2 = null;
        String material_id2 = "";
        if (aiossCallbackResponses != null && !aiossCallbackResponses.isEmpty()) {
            materialResponse = aiossCallbackResponses.get(0);
            if (materialResponse != null && materialResponse.data != null) {
                material_id = materialResponse.data.ws_gid;     // 首帧
            }
            if (aiossCallbackResponses.size() > 1) {
                materialResponse2 = aiossCallbackResponses.get(1);
                if (materialResponse2 != null) {
                    if (materialResponse2.data != null) {
                        material_id2 = materialResponse2.data.ws_gid;       // 尾帧
                    }
                }
            }
        }
        // Without a button click the source is always reported as "local"; with one it follows the
        // first response's token, as in generate.
        String sourceType;
        if (isBtnClick) {
            sourceType = (materialResponse != null && materialResponse.tokenResponse != null) ? "local" : "clouddrive";
        } else {
            sourceType = "local";
        }

        SearchAiToolCmsData.AiToolData aiToolData = findAiToolData(SearchAiToolCmsModel.getInstance().getToolList(), QkEvoSearchAiConfig.AI_VIDEO.getKey());
        if (aiToolData != null && template != null) {
            try {
                String sizeId = template.sizeId;
                // The prompt is encoded here, and this encoded value is also the one passed to
                // both stats.
                String query = StringUtils.isEmpty(template.prompt) ? "" : URLCodec.encode(template.prompt);
                String targetUrl = URLUtil.addParam(aiToolData.getDeeplink(), "q", query);
                targetUrl = URLUtil.addParam(targetUrl, "size", sizeId);
                String uc_param_str = "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi";
                targetUrl = URLUtil.addParam(targetUrl, "uc_param_str", uc_param_str);
                targetUrl = URLUtil.addParam(targetUrl, "from", "kkframenew");
                // Without a button click only localImage is sent, as file_url; with a click the
                // uploaded materials are sent, each only when its id is non-empty.
                if (!isBtnClick) {
                    if (!TextUtils.isEmpty(localImage)) {
                        targetUrl = URLUtil.addParam(targetUrl, "file_from", "local");
                        targetUrl = URLUtil.addParam(targetUrl, "file_url", URLCodec.encode(localImage));
                    }
                } else {
                    if (materialResponse != null && !TextUtils.isEmpty(material_id)) {
                        targetUrl = URLUtil.addParam(targetUrl, "material_id", material_id);
                        String material_url = StringUtils.isNotEmpty(materialResponse.data.material_cdn_url) ? materialResponse.data.material_cdn_url : materialResponse.data.material_url;
                        targetUrl = URLUtil.addParam(targetUrl, "material_url", URLCodec.encode(material_url));
                    }
                    if (materialResponse2 != null && !TextUtils.isEmpty(material_id2)) {
                        targetUrl = URLUtil.addParam(targetUrl, "material_id2", material_id2);
                        String material_url2 = StringUtils.isNotEmpty(materialResponse2.data.material_cdn_url) ? materialResponse2.data.material_cdn_url : materialResponse2.data.material_url;
                        targetUrl = URLUtil.addParam(targetUrl, "material_url2", URLCodec.encode(material_url2));
                    }
                }
                String autoBgm = String.valueOf("autoBgm".equals(template.bgmId) ? 1 : 0);
                targetUrl = URLUtil.addParam(targetUrl, "bgm", template.bgmId);
                targetUrl = URLUtil.addParam(targetUrl, "autoPrompt", "3");
                String polishId = getPolishId();
                targetUrl = URLUtil.addParam(targetUrl, "polish", polishId);
                // Same rule as in generate but without the autoPrompt "1" branch, because
                // autoPrompt is fixed at "3" here.
                boolean enableDeepThink = MellaZoUtil.isDeepThinkEnabled()
                        && "autoPolish".equals(polishId)
                        && StringUtils.isEmpty(material_id)
                        && StringUtils.isEmpty(material_id2);

                // Both frames are added every time, unlike generate, which adds each frame only
                // when it is non-empty.
                targetUrl = URLUtil.addParam(targetUrl, "head_frame", URLCodec.encode(template.headFrameImage));
                targetUrl = URLUtil.addParam(targetUrl, "tail_frame", URLCodec.encode(template.tailFrameImage));
                targetUrl = URLUtil.addParam(targetUrl, "need_deep_think", enableDeepThink ? "1" : "0");
                String generateId = UUID.randomUUID().toString();
                targetUrl = URLUtil.addParam(targetUrl, "generate_id", generateId);

                targetUrl = appendCommonParams(targetUrl);
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.url = targetUrl;
                urlLoadParam.newWindow = true;

                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
                searchPage.hideKeyboard();
                // aiVideo-生成按钮点击统计
                AiVideoTraceHelper.traceMellaZoGenerate(StringUtils.isEmpty(query) ? "" : query, localImage == null ? "" : localImage, sizeId, autoBgm, "3", "1", sourceType, templateSelected);
                // aiVideo-ut 统计
                MellaZoPanelStatHelper.statGenerate(false,
                        clickedTemplate,
                        "button",
                        String.valueOf(0),
                        templateSelected ? "1" : "0",
                        getTemplateId(templateSelected),
                        query,
                        sizeId,
                        TextUtils.isEmpty(template.headFrameImage) ? 0 : 1,
                        TextUtils.isEmpty(template.tailFrameImage) ? 0 : 1,
                        "template",
                        "template",
                        "autoBgm".equals(template.bgmId) ? 1 : 0,
                        enableDeepThink ? 1 : 0,
                        generateId,
                        getSourceFrom(),
                        getDeepLinkSearchFrom(),
                        true,
                        sourceType);
                return true;
            } catch (Exception e) {
                UCAssert.fail(e);
            }
        }
        MellaZoTextPolishManger.INSTANCE.reset();
        return false;
    }

    /**
     * While text polishing is in progress and the input has text, the editor is told to refresh
     * the search button. isPolishing may return null, which counts as false, and any exception is
     * swallowed so callers are never interrupted.
     */
    private void updateSearchBtnStatus() {
        try {
            Boolean result = MellaZoTextPolishManger.INSTANCE.isPolishing();
            // 润色状态下，输入框有内容时更新搜索按钮状态
            if (result != null && result) {
                Editable text = searchPage.getSearchBar().getEditText().getText();
                if (text != null && StringUtils.isNotEmpty(text.toString())) {
                    ((OldSearchEditor) searchPage.getSearchBar()).dealWithSearchBtnStatus(true);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The popup is closed, which disables the lifecycle helper, and openHistory runs with the
     * result of the authorization check.
     */
    @Override
    public void jumpToHistoryH5(boolean isAction) {
        updateSearchBtnStatus();
        dismissPopWindow();
        ObsaTroAuthorizeHelper.checkAuthorize((isAuthorize) -> openHistory(isAction, isAuthorize));
    }

    /**
     * The action history URL or the normal one is chosen, and the click stat is sent before any
     * check. An empty URL or a failed authorization re-enables the lifecycle helper and stops. A
     * null isAuthorize would throw when unboxed.
     */
    private void openHistory(boolean isAction, Boolean isAuthorize) {
        String url = isAction ? MellaZoHistoryHelper.getActionHistoryUrl() : MellaZoHistoryHelper.getHistoryUrl();
        MellaZoPanelStatHelper.statHistoryClick(false, isAuthorize, url, isAction, "ai_video");

        if (StringUtils.isEmpty(url)) {
            AiVideoLifecycleHelper.INSTANCE.setEnabled(true);
            return;
        }
        // When authorized, the keyboard is hidden and the page opened 300 ms later through
        // openWebUrl, which re-enables the helper itself.
        if (isAuthorize) {
            searchPage.hideKeyboard();
            String finalUrl = url;
            ThreadManager.postDelayed(() -> openWebUrl(finalUrl), 300);
        } else {
            AiVideoLifecycleHelper.INSTANCE.setEnabled(true);
        }
    }

    /**
     * Clears the selection and scroll position; setting templateState to null makes the next
     * onViewShowBefore rebuild defaults.
     */
    private void reset() {
        currentUrl = "";
        updateSearchBtnStatus();
        opening = false;
        view.getClarityRv().scrollToPosition(0);
        view.getFeatureRv().scrollToPosition(0);
        templateState = null;
        clickedTemplate = null;
        templateSelected = false;
    }

    /**
     * Records the calling action and the behind-window URL, then seeds templateState from the
     * action. A secondary jump takes precedence over ext_info in the URL params.
     */
    @Override
    public void obtainBehindWebWindowUrl(AbsWindow window, SearchPageController.SearchActionParam searchActionParam) {
        this.searchActionParam = searchActionParam;
        currentUrl = window != null ? window.getUrl() : "";

        if (this.searchActionParam != null) {
            if (this.searchActionParam.getSecondaryMellaZoJump() != null) {

                // Size is copied even when empty (getSizeId then falls back to the CMS default);
                // BGM, polish and frames are copied only when non-empty, otherwise they stay null
                // and the getters fall back to preferences.
                templateState = new AiVideoTemplateData();
                templateState.sizeId = this.searchActionParam.getSecondaryMellaZoJump().getSize();
                if (!TextUtils.isEmpty(this.searchActionParam.getSecondaryMellaZoJump().getBgm())) {
                    templateState.bgmId = this.searchActionParam.getSecondaryMellaZoJump().getBgm();
                }

                if (!TextUtils.isEmpty(this.searchActionParam.getSecondaryMellaZoJump().getPolish())) {
                    templateState.polishId = this.searchActionParam.getSecondaryMellaZoJump().getPolish();
                }
                if (!TextUtils.isEmpty(this.searchActionParam.getSecondaryMellaZoJump().getHeadFrame())) {
                    templateState.headFrameImage = this.searchActionParam.getSecondaryMellaZoJump().getHeadFrame();
                }

                if (!TextUtils.isEmpty(this.searchActionParam.getSecondaryMellaZoJump().getTailFrame())) {
                    templateState.tailFrameImage = this.searchActionParam.getSecondaryMellaZoJump().getTailFrame();
                }

            } else if (this.searchActionParam.getUrlParams() != null) {
                String ext_info = this.searchActionParam.getUrlParams().get("ext_info");
                if (StringUtils.isNotEmpty(ext_info)) {
                    try {
                        // Malformed JSON throws before templateState is touched, so the previous
                        // options stay. In valid JSON only "0" disables an option; for example
                        // {"size":"s","autoBgm":"0"} gives disableAutoBgm, and the missing
                        // autoPrompt key gives autoPolish.
                        JSONObject jsonObject = new JSONObject(ext_info);
                        String size = jsonObject.optString("size", "");
                        String bgmTemplate = jsonObject.optString("autoBgm", "");
                        String polishTemplate = jsonObject.optString("autoPrompt", "");
                        templateState = new AiVideoTemplateData();
                        templateState.sizeId = size;

                        templateState.bgmId = StringUtils.equals("0", bgmTemplate)
                                ? "disableAutoBgm"
                                : "autoBgm";

                        templateState.polishId = StringUtils.equals("0", polishTemplate)
                                ? "disableAutoPolish"
                                : "autoPolish";
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * The size row shows "origin" only when origin size is enabled and the upload area is shown;
     * the other rows use the getters with their fallbacks. Afterwards the editor restyles its own
     * AI video button. funcListAdapter must already exist.
     */
    private void refreshFuncList() {
        int margin = SearchPageUtil.isUploadOriginSizeEnable()
                && uploadFileShown ? 1 : 0;
        List<MellaZoFunListData> listData = AiVideoCmsModel.getInstance().buildFuncList(AiVideoCmsModel.getInstance().getModelItem(), AiVideoCmsModel.getInstance().getHeadTailFrameItem(), AiVideoCmsModel.getInstance().getSizeItem(margin == 1 ? "origin" : getSizeId()), AiVideoCmsModel.getInstance().getBgmItem(getBgmId()), AiVideoCmsModel.getInstance().getPolishItem(getPolishId()), uploadFileCount);
        funcListAdapter.setData(listData);
        funcListAdapter.notifyDataSetChanged();

        // 更改自带搜索框ai-video按钮样式
        ((OldSearchEditor) searchPage.getSearchBar()).dealWithMellaZoBtnVisible();
    }

    /**
     * An unknown height (zero or less) gives the fallback. A height of at least the maximum keeps
     * the default. Below the maximum the height is the space left after the offset, but never less
     * than the minimum. In dp terms, 280 gives 118, while 200 gives 38 and is raised to 90.
     */
    private int calcFeatureHeight() {
        int featureHeight = defaultFeatureHeight;
        int aiViewAvailableHeight = searchPage.getAiViewAvailableHeight();
        if (aiViewAvailableHeight <= 0) {
            featureHeight = fallbackFeatureHeight;
        } else if (maxFeatureHeight > aiViewAvailableHeight) {
            featureHeight = aiViewAvailableHeight - featureHeightOffset;
            if (featureHeight < minFeatureHeight) {
                featureHeight = minFeatureHeight;
            }
        }
        return featureHeight;
    }

    // 只让第一个完整可见的动图图标播放
    private void refreshIconAnimation() {
        // Only the view picked by findPlayingImageView plays; every other animatable icon is
        // turned off, and all are off when none qualifies.
        AnimatableImageView playingView = findPlayingImageView();
        for (int i = 0; i < view.getFeatureRv().getChildCount(); i++) {
            View child = view.getFeatureRv().getChildAt(i);
            View imageView = child.findViewById(R.id.icon_imageView);
            if (imageView instanceof AnimatableImageView) {
                ((AnimatableImageView) imageView).toggle(imageView == playingView);
            }
        }
    }

    /**
     * Public so other code can also scroll the panel to the top; it only forwards to the view.
     */
    public void swipeContentToTop() {
        view.contentSwipeToTop();
    }

    /**
     * While the upload area is shown, "origin" is returned without checking
     * isUploadOriginSizeEnable; otherwise the template size, then the CMS default.
     */
    private String getSizeId() {
        if (uploadFileShown) {
            return "origin";
        }
        if (templateState != null && StringUtils.isNotEmpty(templateState.sizeId)) {
            return templateState.sizeId;
        }

        return AiVideoCmsModel.getInstance().getDefaultSizeId();
    }

    /**
     * Order: templateState, then the stored preference, then the CMS default.
     */
    private String getBgmId() {
        if (templateState != null && StringUtils.isNotEmpty(templateState.bgmId)) {
            return templateState.bgmId;
        }
        return ProcessSafeSPUtil.getString(SP_K_AI_VIDEO_AUTO_BGM_ID, AiVideoCmsModel.getInstance().getDefaultBgmId());
    }

    /**
     * Same order as getBgmId: templateState, then the stored preference, then the CMS default.
     */
    private String getPolishId() {
        if (templateState != null && StringUtils.isNotEmpty(templateState.polishId)) {
            return templateState.polishId;
        }
        return ProcessSafeSPUtil.getString(SP_K_AI_VIDEO_AUTO_POLISH_ID, AiVideoCmsModel.getInstance().getDefaultPolishId());
    }

    /**
     * Returns the first child in layout order whose icon is animatable, shown and fully visible
     * across its width; an icon partly scrolled off the side has a visible rect narrower than its
     * width and is skipped.
     */
    private AnimatableImageView findPlayingImageView() {
        Rect rect = new Rect();
        for (int i = 0; i < view.getFeatureRv().getChildCount(); i++) {
            View child = view.getFeatureRv().getChildAt(i);
            View imageView = child.findViewById(R.id.icon_imageView);
            if (imageView instanceof AnimatableImageView
                    && ((AnimatableImageView) imageView).isAnimatable()
                    && imageView.isShown()
                    && imageView.getGlobalVisibleRect(rect)
                    && rect.width() >= imageView.getWidth()) {
                return ((AnimatableImageView) imageView);
            }
        }
        return null;
    }

    @NonNull
    private static String toAutoPromptValue(int promptMode, boolean needReferImage) {
        String promptTemplateStr;
        if (needReferImage) {
            promptTemplateStr = String.valueOf(promptMode == 0 ? 0 : 3);
        } else {
            promptTemplateStr = String.valueOf(promptMode);
        }
        return promptTemplateStr;
    }

    @NonNull
    private static String toFlagValue(int flag, boolean needReferImage) {
        String promptTemplateStr;
        if (needReferImage) {
            promptTemplateStr = String.valueOf(flag == 0 ? 0 : 3);
        } else {
            promptTemplateStr = String.valueOf(flag);
        }
        return promptTemplateStr;
    }

    /**
     * Each payload entry is appended with an encoded String.valueOf of its value, so a null value
     * is sent as "null"; an empty URL or no payload returns the input as it is.
     */
    private String appendCommonParams(String urlStr) {
        if (!TextUtils.isEmpty(urlStr) && AiVideoLifecycleHelper.INSTANCE.getPayload() != null) {
            Map<String, Object> params = AiVideoLifecycleHelper.INSTANCE.getPayload();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlStr = URLUtil.addParam(urlStr, entry.getKey(), URLCodec.encode(String.valueOf(entry.getValue())));
            }
        }
        return urlStr;
    }

    /**
     * Returns the first non-null entry whose key matches and whose deeplink is non-empty and
     * valid; a null or empty list gives null.
     */
    private SearchAiToolCmsData.AiToolData findAiToolData(List<SearchAiToolCmsData.AiToolData> list, String key) {
        if (list != null && !list.isEmpty()) {
            for (SearchAiToolCmsData.AiToolData aiToolData : list) {
                if (aiToolData != null && TextUtils.equals(aiToolData.key, key) && !TextUtils.isEmpty(aiToolData.deeplink) && URLUtil.isValidUrl(aiToolData.deeplink)) {
                    return aiToolData;
                }
            }
        }
        return null;
    }

    /**
     * Exposes the working copy itself, so callers see later option changes.
     */
    public AiVideoTemplateData getSelectedTemplate() {
        return templateState;
    }

    /**
     * "search" is returned while the last show was a first show, or when no source was set.
     */
    public String getSourceFrom() {
        if (viewShown) {
            return "search";
        } else if (!TextUtils.isEmpty(sourceFrom)) {
            return sourceFrom;
        }
        return "search";
    }

    public String getDeepLinkSearchFrom() {
        return deepLinkFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setDeepLinkFrom(String deepSearchFrom) {
        this.deepLinkFrom = deepSearchFrom;
    }

    /**
     * "0" when nothing was selected or the clicked template has no id.
     */
    private String getTemplateId(boolean templateSelected) {
        if (templateSelected && clickedTemplate != null && clickedTemplate.templateId != null) {
            return clickedTemplate.templateId;
        }
        return "0";
    }

}
