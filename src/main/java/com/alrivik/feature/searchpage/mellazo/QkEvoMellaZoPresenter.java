/*
 * Drives the AI picture panel on the search page. It turns the chosen template, size, clarity,
 * style and polish settings into a deeplink for the AI picture tool, then opens that link with a
 * LOAD_URL message. The view calls onViewShowBefore, onViewShow, onViewCloseBefore and onViewClose
 * around display. Show-before builds the template board, the function list and a default
 * selectedTemplate, and both close callbacks run reset to drop the selection. Template clicks,
 * function popups and templates pushed from MellaZoModuleModel all write into selectedTemplate,
 * and the getters fall back to CMS defaults for any empty field. Upload callbacks track the
 * reference picture through referPicShown, uploadSucceeded and uploadFailed, and these flags
 * decide whether an image template generates at once, waits or opens the picker.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.bririlin.skbase.ASModule;
import com.bririlin.skbase.aioss.AIOssCallbackResponse;
import com.uc.util.base.assistant.UCAssert;
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper;
import com.alrivik.business.stat.ut.DefaultUtStatPage;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper;
import com.alrivik.feature.mellazo2.tools.MellaZoUtil;
import com.alrivik.feature.aistudio.AIStudioSchemaUtils;
import com.alrivik.feature.obsatro.ObsaTroAuthorizeHelper;
import com.alrivik.feature.searchpage.AnimatableImageView;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoReferPicImageBtn;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger;
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper;
import com.alrivik.feature.searchpage.mellazo.promptselect.PromptTextHelper;
import com.alrivik.feature.searchpage.mellazo.promptselect.QkEvoMellaZoPromptSelectView;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData;
import com.alrivik.feature.searchpage.cms.MellaZoFunListData;
import com.alrivik.feature.searchpage.cms.MellaZoImageExtData;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchPagePresenter;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.searchbar.OldSearchEditor;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.services.cms.CMSServiceUtil;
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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Evo 版 AI 绘图功能面板的 Presenter。
 * <p>
 * 遵循 {@link QkEvoMellaZoContract.Presenter} 接口，管理面板的显示、隐藏、模板选择、功能列表切换等业务逻辑。
 */
public class QkEvoMellaZoPresenter implements QkEvoMellaZoContract.Presenter {

    /** 自动润色开关的 SP 存储 key */
    public static final String SP_K_AI_PIC_AUTO_POLISH_ID = "ai_pic_auto_polish_id";

    /** 当前弹出的功能选择弹窗实例 */
    private BaseMellaZoPopupWindow popupWindow;

    /**
     * Panel view that owns the template RecyclerView (getFeatureRv) and the function-list
     * RecyclerView (getClarityRv); when it is itself a View, showFeatureBoardRunnable checks its
     * visibility.
     */
    private final QkEvoMellaZoContract.View view;

    /**
     * Host page that supplies the search bar, the keyboard control, the available AI panel height
     * and the handler used to post and remove showFeatureBoardRunnable.
     */
    private final SearchPage searchPage;

    /**
     * URL of the web window behind the search page, captured in obtainBehindWebWindowUrl and read
     * by shouldShowDefault; reset and onLeave clear it to an empty string.
     */
    private String currentUrl;

    private SearchPagePresenter.LayoutChangeObserver layoutChangeObserver;

    /**
     * Parameters of the search action that opened the panel; they can seed selectedTemplate and
     * force the default panel, and they are cleared on close and on leave.
     */
    private SearchPageController.SearchActionParam searchActionParam;

    /** 面板是否正在显示的标记 */
    private boolean opening = false;

    /**
     * True when the panel was opened as the primary entry; in that case getSearchFrom reports
     * "search" whatever searchFrom holds. onLeave restores it to true.
     */
    private boolean isSearchEntry = true;

    /**
     * The one keyboard listener this presenter registers; onViewShow replaces it and onViewClose
     * removes it, so only one callback is registered at a time.
     */
    private KeyboardListener keyboardListener;

    /**
     * Adapter for the template board. It is created lazily once in initFeatureBoard, and
     * applyTemplate depends on it already existing.
     */
    private QkEvoMellaZoTemplateAdapter templateAdapter;

    /**
     * Adapter for the function list (size, polish, clarity, style and similar items). It is
     * created once in onViewShowBefore, and refreshFuncList and onPopupDismissed expect it to be
     * non-null.
     */
    private QkEvoMellaZoFuncListAdapter funcListAdapter;
    /** 最后一次选中的模板（用于上报） */
    private MellaZoTemplateData lastTemplate;

    /** 统计页面实例（DefaultUtStatPage），面板显示时创建，关闭时销毁 */
    private DefaultUtStatPage utStatPage;

    /**
     * Pixel heights for the template cards, converted once from dp; computeFeatureBoardHeight
     * picks among them according to the space the page reports.
     */
    private final int featureBoardMaxHeight = ResHelper.dpToPx(303f);
    private final int featureBoardDefaultHeight = ResHelper.dpToPx(158f);
    private final int featureBoardMinHeight = ResHelper.dpToPx(90f);
    private final int featureBoardCompactHeight = ResHelper.dpToPx(120f);
    /**
     * Space subtracted from a small available height before the card height is clamped to
     * featureBoardMinHeight.
     */
    private final int featureBoardReservedHeight = ResHelper.dpToPx(162f);

    /** 当前选中的模板配置（统一用于设置面板和API调用） */
    private MellaZoTemplateData selectedTemplate;

    /** 标记用户是否点击过模板 item */
    private boolean templateSelected;

    /** 是否处于原图尺寸 */
    private boolean isOriginSize = false;

    /**
     * True while the search bar shows an uploaded reference picture; set by onUploadFileShow and
     * checked when an image or video template is clicked.
     */
    private boolean referPicShown = false;

    /**
     * Becomes true on onUploadFileSuccess and is cleared whenever a new picture is shown or the
     * panel opens or closes; an image template generates directly only while this is true.
     */
    private boolean uploadSucceeded = false;

    /**
     * Becomes true on onUploadFail. When it is set, an image template click opens the picker again
     * instead of waiting for the failed upload.
     */
    private boolean uploadFailed = false;

    /**
     * Opens the style popup after a delay posted by scheduleFeatureBoard, and only if the panel
     * (or the page, when the view is not a View) is still shown; it also puts focus back on the
     * search field.
     */
    private Runnable showFeatureBoardRunnable = new Runnable() {
        @Override
        public void run() {
            View view1;
            if (QkEvoMellaZoPresenter.this.view instanceof View) {
                view1 = (View) QkEvoMellaZoPresenter.this.view;
            } else {
                view1 = searchPage;
            }
            if (view1.isShown()) {
                QkEvoMellaZoPresenter.this.showStylePopup();
                QkEvoMellaZoPresenter.this.searchPage.getSearchBar().getEditText().requestFocus();
            }
        }
    };

    /**
     * Links the presenter and view both ways; setPresenter is called before any other callback can
     * reach this instance.
     */
    public QkEvoMellaZoPresenter(QkEvoMellaZoContract.View view, SearchPage searchPage) {
        this.view = view;
        this.searchPage = searchPage;
        view.setPresenter(this);
    }

    /**
     * Same wiring as the two-argument constructor, and it also keeps the page's layout change
     * observer.
     */
    public QkEvoMellaZoPresenter(QkEvoMellaZoContract.View view, SearchPage searchPage, SearchPagePresenter.LayoutChangeObserver layoutChangeObserver) {
        this.view = view;
        this.searchPage = searchPage;
        view.setPresenter(this);
        this.layoutChangeObserver = layoutChangeObserver;
    }

    /**
     * 根据 AI 面板的可用高度动态计算模板 item 高度，避免面板顶部被截断。
     */
    private int computeFeatureBoardHeight() {
        // Example in dp: an available height of 400 keeps the default of 158; 300 gives 300 - 162
        // = 138; 200 gives 38, which is clamped to 90; a height of zero or less falls back to the
        // compact 120.
        int itemHeight = featureBoardDefaultHeight;
        int availableHeight = searchPage.getAiViewAvailableHeight();
        if (availableHeight <= 0) {
            itemHeight = featureBoardCompactHeight;
        } else if (featureBoardMaxHeight > availableHeight) {
            itemHeight = availableHeight - featureBoardReservedHeight;
            // 不低于最小高度
            itemHeight = itemHeight < featureBoardMinHeight ? featureBoardMinHeight : itemHeight;
        }
        return itemHeight;
    }

    /**
     * 尝试中断润色，中断成功且搜索框有内容时恢复搜索按钮状态。
     */
    private void refreshSearchButtonState() {
        // Any exception from the interrupt call or from the cast of the search bar is swallowed,
        // so callers continue whatever happens here.
        try {
            Boolean interrupted = MellaZoTextPolishManger.INSTANCE.tryInterrupt();
            // The search button is enabled again only when an in-progress polish was actually
            // interrupted and the field still holds text.
            if (interrupted != null && interrupted) {
                Editable text = searchPage.getSearchBar().getEditText().getText();
                if (text != null && StringUtils.isNotEmpty(text.toString())) {
                    ((OldSearchEditor) searchPage.getSearchBar()).dealWithSearchBtnStatus(true);
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * 模板 item 点击处理：
     * <ul>
     *   <li>有 linkUrl → 跳转外部链接</li>
     *   <li>带图片/视频参数 → 使用参考图生成或打开图片选择器</li>
     *   <li>isMoreItem → 跳转更多模板页</li>
     *   <li>否则填入模板 prompt 到搜索框</li>
     * </ul>
     */
    private void onTemplateClicked(MellaZoTemplateData data) {
        // A running polish is interrupted first, so the template's own prompt or generation does
        // not compete with it.
        refreshSearchButtonState();

        // Branch order matters: a link URL wins over image parameters, which win over the "more"
        // item; plain prompt templates come last.
        if (StringUtils.isNotEmpty(data.linkUrl)) {
            searchPage.hideKeyboard();
            // The link opens 300 ms after the keyboard hide is requested, and it opens in the
            // current window because newWindow is not set in openLinkUrl.
            ThreadManager.postDelayed(() -> openLinkUrl(data), 300);

        } else if (data.imageExtData != null && (data.imageExtData.isImage() || data.imageExtData.isVideo())) {
            // 参考图已展示且未上传失败
            if (referPicShown && !uploadFailed) {
                // With a reference picture shown and no failed upload, a finished upload generates
                // immediately with fromReferPic=true, while an upload still in progress only shows
                // a toast and does nothing else.
                if (uploadSucceeded) {
                    startImageGeneration(data, null, true);
                    searchPage.hideKeyboard();
                } else {
                    // 上传中，等待上传完成
                    ToastManager.getInstance().showToast("图片上传中，请稍后", (byte) 1);
                }
            } else {
                // If no reference picture is shown, or its upload failed, the user is sent to the
                // picker, which later generates with the picked file.
                searchPage.hideKeyboard();
                ThreadManager.postDelayed(() -> openImagePicker(data), 300);
            }
        } else if (data.isMoreItem) {
            searchPage.hideKeyboard();
            ThreadManager.postDelayed(() -> openDefaultLinkPage(), 300);
        } else {
            // A template with no link, media or "more" flag only fills the search box; an empty
            // prompt leaves the current text untouched.
            String prompt = data.prompt;
            if (StringUtils.isNotEmpty(prompt)) {
                searchPage.getSearchBar().setInputText(prompt);
                // 光标移到末尾
                searchPage.getSearchBar().getEditText().setSelection(prompt.length());
            }
        }
    }

    /**
     * 以模板附带的图片参数发起生成。
     *
     * @param data         模板数据
     * @param fileUrl      本地选图的地址，可为 null
     * @param fromReferPic 是否使用已上传的参考图
     * @return 是否已发起加载
     */
    public boolean startImageGeneration(MellaZoTemplateData data, String fileUrl, boolean fromReferPic) {
        // The reference picture's upload response is read from the search bar's current extra
        // data, not from a parameter.
        SearchExtra searchExtra = searchPage.getSearchBar().getSearchExtra();
        AIOssCallbackResponse oss = AIOSSCallBackResponseHelper.INSTANCE.getResponse(searchExtra);
        String wsGid;
        // wsGid stays empty when there is no upload response; material parameters are then skipped
        // and deep thinking stays possible.
        if (oss != null && oss.data != null) {
            wsGid = oss.data.ws_gid;
        } else {
            wsGid = "";
        }
        String fileFrom;
        // Reference pictures report "local" when the upload response carries a token response and
        // "clouddrive" otherwise; picker files always report "local".
        if (fromReferPic) {
            fileFrom = oss != null && oss.tokenResponse != null ? "local" : "clouddrive";
        } else {
            fileFrom = "local";
        }
        // Generation needs a configured AI picture tool with a valid deeplink; without one, or
        // without data and imageExtData, the method falls through to finishPolish and returns
        // false.
        SearchAiToolCmsData.AiToolData match = findAiTool(SearchAiToolCmsModel.getInstance().getToolList(), QkEvoSearchAiConfig.AI_PIC.getKey());
        if (match != null && data != null) {
            MellaZoImageExtData imageExtData = data.imageExtData;
            if (imageExtData != null) {
                try {
                    // Unlike generate, the settings here come from the template's imageExtData,
                    // not from selectedTemplate or the CMS defaults.
                    String clarityId = imageExtData.clarityId;
                    String sizeId = imageExtData.sizeId;
                    String featureId = imageExtData.featureId;
                    String encodedPrompt = StringUtils.isEmpty(imageExtData.prompt) ? "" : URLCodec.encode(imageExtData.prompt);

                    // The prompt was already percent-encoded on the line above, so q carries it
                    // encoded once, as generate does with its query.
                    String url = URLUtil.addParam(match.getDeeplink(), "q", encodedPrompt);
                    url = URLUtil.addParam(url, "features", URLCodec.encode(featureId));
                    url = URLUtil.addParam(url, "size", URLCodec.encode(sizeId));
                    url = URLUtil.addParam(url, "uc_param_str", "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi");
                    url = URLUtil.addParam(url, "from", "kkframenew");

                    // The picked local file is sent as file_url only when its URL is non-empty.
                    // The reference picture path instead sends material_id and the CDN URL, or the
                    // plain material URL when the CDN one is empty.
                    if (!fromReferPic) {
                        if (!TextUtils.isEmpty(fileUrl)) {
                            url = URLUtil.addParam(url, "file_from", "local");
                            url = URLUtil.addParam(url, "file_url", URLCodec.encode(fileUrl));
                        }
                    } else if (!TextUtils.isEmpty(wsGid)) {
                        url = URLUtil.addParam(url, "material_id", wsGid);
                        url = URLUtil.addParam(url, "material_url", URLCodec.encode(
                                StringUtils.isNotEmpty(oss.data.material_cdn_url) ? oss.data.material_cdn_url : oss.data.material_url));
                    }
                    // autoPrompt is fixed at "3" for template-driven image generation, whereas
                    // generate derives it from the item index.
                    url = URLUtil.addParam(url, "autoPrompt", "3");
                    String polishId = getPolishId();
                    url = URLUtil.addParam(url, "polish", polishId);
                    // Deep thinking is requested only when the feature flag is on, the polish
                    // setting is exactly "autoPolish" and no uploaded material id is present.
                    boolean deepThink = MellaZoUtil.isDeepThinkEnabled() && "autoPolish".equals(polishId) && StringUtils.isEmpty(wsGid);
                    url = URLUtil.addParam(url, "need_deep_think", deepThink ? "1" : "0");
                    url = URLUtil.addParam(url, "file_from", fileFrom);
                    // Entries from MellaZoLifecycleHelper's extra parameters are appended last,
                    // after all fixed parameters.
                    url = appendExtraParams(url);

                    UrlLoadParam urlLoadParam = new UrlLoadParam();
                    urlLoadParam.url = url;
                    urlLoadParam.newWindow = true;
                    // The generation page always opens in a new window, and the keyboard is hidden
                    // after the load is dispatched.
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
                    searchPage.hideKeyboard();

                    MellaZoTraceHelper.traceGenerate(
                            StringUtils.isEmpty(encodedPrompt) ? "" : encodedPrompt,
                            fileUrl == null ? "" : fileUrl,
                            featureId,
                            clarityId,
                            sizeId,
                            "3",
                            "1",
                            fileFrom,
                            templateSelected);
                    // The stat reports the template id from lastTemplate (isAuto is passed as
                    // true), a position of "0" and that material is present.
                    MellaZoPanelStatHelper.statGenerate(
                            false,
                            lastTemplate,
                            clarityId,
                            "button",
                            String.valueOf(0),
                            "1",
                            getTemplateIdOrDefault(true),
                            encodedPrompt,
                            sizeId,
                            featureId,
                            getSearchFrom(),
                            getDeepLinkSearchFrom(),
                            true,
                            fileFrom);
                    return true;
                } catch (Exception e) {
                    // A failure while building the URL is reported, and execution then continues
                    // to finishPolish and the false return.
                    UCAssert.fail(e);
                }
            }
        }
        MellaZoTextPolishManger.INSTANCE.finishPolish();
        return false;
    }

    private static void openLinkUrl(MellaZoTemplateData data) {
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = data.linkUrl;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
    }

    /** 打开图片选择器，选中图片后以该图片发起生成。 */
    private void openImagePicker(MellaZoTemplateData data) {
        // The picker is opened with a synchronous message; when the result list is non-empty, only
        // its first item's URL is used for generation.
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER, new MellaZoImagePickerListener() {
            @Override
            public boolean onResult(List<MellaZoPickImageData> list) {
                if (list != null && !list.isEmpty()) {
                    String fileUrl = list.get(0).url;
                    startImageGeneration(data, fileUrl, false);
                }
                // The listener returns false whether or not it started generation.
                return false;
            }
        });
    }

    /**
     * The "more templates" entry URL comes from the CMS model and opens in a new window.
     */
    private static void openDefaultLinkPage() {
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = MellaZoCmsModel.getInstance().getMoreEntry();
        urlLoadParam.newWindow = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
    }

    /** 初始化模板面板：设置 adapter、item 高度、数据与回调 */
    private void initFeatureBoard() {
        // The adapter, selection listener and scroll listener are created once; later calls only
        // refresh the card height, the data and the module listener.
        if (templateAdapter == null) {
            templateAdapter = new QkEvoMellaZoTemplateAdapter() {
                @Override
                protected void onItemShown() {
                    super.onItemShown();
                    // After items are shown, and whenever scrolling stops, the animated icon is
                    // chosen again so that only one visible icon plays.
                    updateFeatureSelection();
                }
            };
            templateAdapter.setOnItemSelectChangeListener((data, index) -> onFeatureItemSelected(data, index));
            view.getFeatureRv().setAdapter(templateAdapter);
            view.getFeatureRv().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateFeatureSelection();
                    }
                }
            });
        }
        // The card height is recomputed on every show because the available panel height can
        // change between openings.
        int cardHeight = computeFeatureBoardHeight();
        templateAdapter.setItemHeight(cardHeight);
        List<MellaZoTemplateData> list = MellaZoTemplateCmsModel.getInstance().getTemplates();
        // Templates are replaced only when the CMS list is non-empty and templates are enabled;
        // otherwise the adapter keeps whatever it held before.
        if (!CollectionUtil.isEmpty(list) && MellaZoCmsModel.getInstance().isTemplateEnabled()) {
            templateAdapter.setTemplates(list);
            templateAdapter.notifyDataSetChanged();
        }

        // Templates pushed from MellaZoModuleModel are applied through applyTemplate; onViewClose
        // clears this listener.
        MellaZoModuleModel.INSTANCE.setListener(data -> applyTemplate(data));
    }

    /**
     * 模板 item 点击回调：记录选中模板、处理点击并刷新功能列表。
     */
    private void onFeatureItemSelected(MellaZoTemplateData data, int position) {
        // Only templates that have an id and no link URL become the selected configuration; a copy
        // is stored, so later setter edits don't alter the adapter's item. lastTemplate still
        // records the clicked item for stats.
        if (data != null && StringUtils.isNotEmpty(data.templateId) && StringUtils.isEmpty(data.linkUrl)) {
            selectedTemplate = copyTemplate(data);
        }
        templateSelected = true;
        lastTemplate = data;
        onTemplateClicked(data);
        // The function list is rebuilt after the click so that the size, clarity, style and polish
        // titles follow the newly selected template.
        refreshFuncList();
        MellaZoPanelStatHelper.statTemplateClick(false, position, data, "ai_pic");
    }

    /**
     * 功能 item 点击处理：
     * <ul>
     *   <li>mellaZoScale → 尺寸选择弹窗</li>
     *   <li>mellaZoStyle → 风格选择弹窗</li>
     *   <li>mellaZoClarity → 清晰度选择弹窗</li>
     *   <li>mellaZoPolish → 自动润色弹窗</li>
     *   <li>mellaZoHistory → 历史记录页（需鉴权）</li>
     *   <li>mellaZoPrompt → 提示词选择对话框</li>
     *   <li>mellaZoExpand / mellaZoEnhance → 打开 AI 工作室</li>
     * </ul>
     *
     * @param itemView 被点击的 item View（用于弹窗 anchor）
     * @param data     功能配置数据
     * @param position item 位置
     */
    private void onFuncItemClick(View itemView, MellaZoFunListData data, int position) {
        // A null item is ignored, and in that case no button-state refresh happens.
        if (data == null) {
            return;
        }
        switch (data.getId()) {
            case "mellaZoPrompt": {
                // 提示词选择对话框
                Editable editable = searchPage.getSearchBar().getEditText().getText();
                String text = editable == null ? "" : editable.toString();
                QkEvoMellaZoPromptSelectView.showDialog(false, ContextManager.getContext(), text, (dialog, result) -> {
                    onPromptSelected(text, dialog, result);
                });
                break;
            }
            case "mellaZoScale": {
                // While the origin-size mode is active the size cannot be changed, and the early
                // return also skips the stat, the dismiss listener and the button-state refresh.
                if (SearchPageUtil.isUploadOriginSizeEnable() && isOriginSize) {
                    return;
                }
                List<MellaZoFeatureData> sizeList = MellaZoCmsModel.getInstance().getSizeList();
                if (!CollectionUtil.isEmpty(sizeList)) {
                    // The new popup replaces the field, so the keyboard listener, onViewClose and
                    // dismissPopWindow act on this popup from now on.
                    popupWindow = new MellaZoFuncSelectPopup(ContextManager.getContext(), sizeList);
                    popupWindow.setSelectChangeListener((d, i) -> onSizeSelected(d, i));
                    popupWindow.setSelectItemById(getSizeId());
                    popupWindow.showWithAnchor(itemView, null);
                }
                // The size-button stat is sent even when no size list is configured and so no
                // popup is shown.
                MellaZoPanelStatHelper.statFuncButtonClick(false, "ai_pic", "ai_image_size_btn_click", "size_btn");
                break;
            }
            case "mellaZoStyle": {
                // 风格选择弹窗
                showStylePopup();
                break;
            }
            case "mellaZoClarity": {
                List<MellaZoFeatureData> clarityList = MellaZoCmsModel.getInstance().getClarityList();
                if (!CollectionUtil.isEmpty(clarityList)) {
                    popupWindow = new MellaZoFuncSelectPopup(ContextManager.getContext(), clarityList);
                    popupWindow.setSelectChangeListener((d, i) -> onClaritySelected(d, i));
                    popupWindow.setSelectItemById(getClarityId());
                    popupWindow.showWithAnchor(itemView, null);
                }
                MellaZoPanelStatHelper.statFuncButtonClick(false, "ai_pic", "ai_image_definition_btn_click", "definition_btn");
                break;
            }
            case "mellaZoPolish": {
                // 自动润色切换弹窗
                List<MellaZoFeatureData> polishList = MellaZoCmsModel.getInstance().getPolishList();
                if (!CollectionUtil.isEmpty(polishList)) {
                    popupWindow = new MellaZoFuncSelectPopup(ContextManager.getContext(), polishList);
                    popupWindow.setSelectChangeListener((d, i) -> onPolishSelected(d, i));
                    popupWindow.setSelectItemById(getPolishId());
                    popupWindow.showWithAnchor(itemView, null);
                }
                MellaZoPanelStatHelper.statFuncButtonClick(false, "ai_pic", "ai_image_autopolish_btn_click", "autopolish_btn");
                break;
            }
            case "mellaZoHistory": {
                jumpToHistoryH5(false);
                break;
            }
            case "mellaZoExpand":
            case "mellaZoEnhance": {
                // mellaZoExpand opens AI studio tab 1 and mellaZoEnhance opens tab 2.
                int tabType = "mellaZoExpand".equals(data.getId()) ? 1 : 2;
                // Both tools open the AI studio with the current extra parameters, then hide the
                // keyboard.
                AIStudioSchemaUtils.openAiStudio(searchPage, tabType, null, null, MellaZoLifecycleHelper.INSTANCE.getExtraParams());
                searchPage.hideKeyboard();
                break;
            }
            default:
                break;
        }
        // The dismiss listener goes on whatever popupWindow currently holds, which can be a popup
        // created by an earlier click, so the list selection is cleared when it closes.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(this::onPopupDismissed);
        }
        // 联动：检查按钮状态
        refreshSearchButtonState();
    }

    /**
     * 根据AIToolKey查找AiTool
     *
     * @param aiToolKey 目标工具Key
     * @return 找到的工具数据，未找到返回null
     */
    private SearchAiToolCmsData.AiToolData findAiTool(List<SearchAiToolCmsData.AiToolData> list, String aiToolKey) {
        // Returns the first non-null tool whose key matches and whose deeplink is non-empty and a
        // valid URL; a null or empty list gives null.
        if (list == null || list.isEmpty()) return null;
        for (SearchAiToolCmsData.AiToolData tool : list) {
            if (tool == null) continue;
            if (TextUtils.equals(tool.key, aiToolKey)
                    && !TextUtils.isEmpty(tool.deeplink)
                    && URLUtil.isValidUrl(tool.deeplink)) {
                return tool;
            }
        }
        return null;
    }

    // ========== CMS 配置getter ==========

    /** 获取清晰度ID */
    private String getClarityId() {
        // Each getter below prefers the non-empty field of selectedTemplate and otherwise uses the
        // CMS default, so a null or partly filled template still yields a value.
        if (selectedTemplate != null && StringUtils.isNotEmpty(selectedTemplate.clarityId)) {
            return selectedTemplate.clarityId;
        }
        return MellaZoCmsModel.getInstance().getDefaultClarityId();
    }

    /** 获取自动润色ID */
    private String getPolishId() {
        if (selectedTemplate != null && StringUtils.isNotEmpty(selectedTemplate.polishId)) {
            return selectedTemplate.polishId;
        }

        // Polish takes one extra fallback step: the value stored by onPolishSelected, and the CMS
        // default only when nothing is stored.
        return ProcessSafeSPUtil.getString(SP_K_AI_PIC_AUTO_POLISH_ID, MellaZoCmsModel.getInstance().getDefaultPolishId());
    }

    /** 获取尺寸ID */
    private String getSizeId() {
        if (selectedTemplate != null && StringUtils.isNotEmpty(selectedTemplate.sizeId)) {
            return selectedTemplate.sizeId;
        }
        return MellaZoCmsModel.getInstance().getDefaultSizeId();
    }

    /** 获取风格ID */
    private String getFeatureId() {
        if (selectedTemplate != null && StringUtils.isNotEmpty(selectedTemplate.featureId)) {
            return selectedTemplate.featureId;
        }
        return MellaZoCmsModel.getInstance().getDefaultFeatureId();
    }

    // ========== 动画逻辑 ==========

    /**
     * 在 featureRv 中找到第一个下标最小且可完全展示的动效图标。
     *
     * @return 第一个可完全展示的动效图标 View，未找到返回 null
     */
    private AnimatableImageView findPlayingIcon() {
        // Children are walked in child order, and the first icon that is animatable, shown and not
        // clipped in width wins. The comparison of the visible-rect width with the view width
        // excludes icons cut off at the left or right edge.
        Rect rect = new Rect();
        for (int i = 0; i < view.getFeatureRv().getChildCount(); i++) {
            View child = view.getFeatureRv().getChildAt(i);
            View iconView = child.findViewById(R.id.icon_imageView);
            if (iconView instanceof AnimatableImageView
                    && ((AnimatableImageView) iconView).isAnimatable()
                    && iconView.isShown()
                    && iconView.getGlobalVisibleRect(rect)
                    && rect.width() >= iconView.getWidth()) {
                return (AnimatableImageView) iconView;
            }
        }
        return null;
    }

    /**
     * 根据 itemIndex 获取 autoPrompt 参数
     *
     * @param itemIndex   templateRv中item的index
     * @param hasMaterial 是否有上传素材
     * @return autoPrompt 参数值
     */
    @NonNull
    private static String buildAutoPromptValue(int itemIndex, boolean hasMaterial) {
        // Example: with material, index 0 gives "0" and any other index gives "3"; without
        // material, index 2 gives "2".
        if (hasMaterial) {
            return String.valueOf(itemIndex == 0 ? 0 : 3);
        } else {
            return String.valueOf(itemIndex);
        }
    }

    /**
     * 更新动效图标：
     * 取可见区域中第一个下标最小且可完全展示的 item 播放动画，其余停止。
     */
    private void updateFeatureSelection() {
        toggleFeatureIcons();
    }

    /**
     * 功能 item 点击回调，转交 {@link #onFuncItemClick}。
     *
     * @param view 被点击的 item View
     */
    private void onFuncItemSelected(View view, MellaZoFunListData data, int position) {
        // Passes the click straight to onFuncItemClick, with the clicked view as the popup anchor.
        onFuncItemClick(view, data, position);
    }

    /**
     * 从外部选中某个模板：
     * 更新选中状态 → 刷新功能列表 → 延时重新应用模板点击
     */
    private void applyTemplate(MellaZoTemplateData data) {
        // Used for templates from MellaZoModuleModel. The board scrolls to the start, the template
        // is added to the adapter, and after 500 ms the stored copy is clicked again so that its
        // prompt, link or image action runs.
        selectedTemplate = copyTemplate(data);
        lastTemplate = data;
        templateSelected = true;
        view.getFeatureRv().scrollToPosition(0);
        templateAdapter.addUserTemplate(data);
        // 刷新面板
        refreshFuncList();
        ThreadManager.postDelayed(() -> reapplySelectedTemplate(), 500);
    }

    private MellaZoTemplateData copyTemplate(MellaZoTemplateData data) {
        // Builds a new instance field by field so that setClarityId and the other setters change
        // only the presenter's copy; any field not listed here stays at its default in the copy.
        MellaZoTemplateData copy = new MellaZoTemplateData();
        copy.image = data.image;
        copy.featureId = data.featureId;
        copy.sizeId = data.sizeId;
        copy.clarityId = data.clarityId;
        copy.prompt = data.prompt;
        copy.polishId = data.polishId;
        copy.templateWeight = data.templateWeight;
        copy.linkUrl = data.linkUrl;
        copy.isMoreItem = data.isMoreItem;
        copy.addByUser = data.addByUser;
        return copy;
    }

    /**
     * 尺寸选择回调：更新 sizeId 并刷新功能列表。
     */
    private void onSizeSelected(MellaZoFeatureData data, int position) {
        // Choosing "origin" here also sets isOriginSize, and that then locks the size button in
        // onFuncItemClick.
        setSizeId(data.id);
        // 刷新功能列表（显示新选择的尺寸）
        refreshFuncList();
    }

    /**
     * 自动润色选择回调：将 polishId 持久化到 SP 并刷新功能列表。
     */
    private void onPolishSelected(MellaZoFeatureData data, int position) {
        // 持久化到 SP
        ProcessSafeSPUtil.putString(SP_K_AI_PIC_AUTO_POLISH_ID, data.id);
        // 更新 polishId + selectedTemplate
        setPolishId(data.id);
        refreshFuncList();
        MellaZoPanelStatHelper.statPolishSelect(false, data.id);
    }

    /**
     * 清晰度选择回调：更新 clarityId 并刷新功能列表。
     */
    private void onClaritySelected(MellaZoFeatureData data, int position) {
        setClarityId(data.id);
        // 刷新功能列表（显示新选择的清晰度 title）
        refreshFuncList();
    }

    /**
     * 显示键盘。
     */
    private void showKeyboardOnSearch() {
        searchPage.showKeyboard();
    }

    /**
     * 提示词选择回调：拼接并填入搜索框。
     * 两段文本均非空且 oldText 末尾不是标点时，用中文逗号连接 oldText 和 addText。
     */
    private void onPromptSelected(String oldText, Dialog popupWindow, String addText) {
        // The comma is skipped when either text is empty or blank, or when the last character of
        // oldText is punctuation. Example: "a cat" and "on grass" become "a cat，on grass", while
        // "a cat," and "on grass" become "a cat,on grass".
        boolean oldTextLastIsPunctuation = oldText.isEmpty() || oldText.isBlank() || addText.isEmpty() || addText.isBlank() || PromptTextHelper.isPunctuationOnly(String.valueOf(oldText.charAt(oldText.length() - 1)));
        String combinedText = oldText + (oldTextLastIsPunctuation ? "" : "，") + addText;
        searchPage.getSearchBar().setInputText(combinedText);
        if (StringUtils.isNotEmpty(combinedText)) {
            searchPage.getSearchBar().getEditText().setSelection(combinedText.length());
        }
        // The keyboard is shown again 100 ms after the dialog result is handled.
        ThreadManager.postDelayed(this::showKeyboardOnSearch, 100);
    }

    /**
     * 弹窗关闭后清除功能列表的选中态。
     */
    private void onPopupDismissed() {
        // Clears the highlight left on the function item that opened the popup.
        funcListAdapter.clearSelection();
    }

    /**
     * 加载历史记录 H5 页面。
     *
     * @param url 历史记录页地址
     */
    private static void openHistoryUrl(String url) {
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = url;
        urlLoadParam.newWindow = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);

        // Re-enables the lifecycle helper once the history page has been requested;
        // dismissPopWindow disabled it in jumpToHistoryH5.
        MellaZoLifecycleHelper.INSTANCE.setEnabled(true);
    }

    /**
     * 重新应用当前选中的模板。
     */
    private void reapplySelectedTemplate() {
        // Runs the click logic on the stored copy; when the selection was cleared by reset in the
        // meantime, nothing happens.
        if (selectedTemplate != null) {
            onTemplateClicked(selectedTemplate);
        }
    }

    @Override
    public void show() {
        // Showing is fully delegated to the view, which then calls back through onViewShowBefore
        // and onViewShow.
        view.showSelfByClick();
    }

    /**
     * 获取当前选中的模板配置。
     */
    public MellaZoTemplateData getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * 鉴权后跳转历史记录 H5。
     *
     * @param isOpenH5FromHistory 是否从历史记录页打开 H5
     */
    @Override
    public void jumpToHistoryH5(boolean isOpenH5FromHistory) {
        // Any pending automatic style popup is cancelled, and the popup is dismissed before
        // authorization so that none remains over the history page.
        searchPage.removeCallbacks(showFeatureBoardRunnable);
        refreshSearchButtonState();
        dismissPopWindow();
        // 确保登陆态
        ObsaTroAuthorizeHelper.checkAuthorize(isLogin -> {
            // Each branch of the authorization callback ends with the lifecycle helper enabled
            // again; for a logged-in user this happens inside openHistoryUrl after the 300 ms
            // delay.
            String url = isOpenH5FromHistory ? MellaZoHistoryHelper.getHistoryUrlFromHistory() : MellaZoHistoryHelper.getHistoryUrl();
            MellaZoPanelStatHelper.statHistoryClick(false, isLogin, url, isOpenH5FromHistory, "ai_pic");
            if (StringUtils.isEmpty(url)) {
                MellaZoLifecycleHelper.INSTANCE.setEnabled(true);

            } else if (isLogin) {
                searchPage.hideKeyboard();
                ThreadManager.postDelayed(() -> openHistoryUrl(url), 300);
            } else {
                MellaZoLifecycleHelper.INSTANCE.setEnabled(true);
            }
        });
    }

    @Override
    public void obtainBehindWebWindowUrl(AbsWindow window, SearchPageController.SearchActionParam param) {
        // A primary jump takes priority over the ext_info JSON. Either one replaces
        // selectedTemplate, which onViewShowBefore then keeps because it only builds defaults when
        // the field is null.
        searchActionParam = param;
        if (window != null) {
            currentUrl = window.getUrl();
        } else {
            currentUrl = "";
        }
        if (searchActionParam != null) {
            if (searchActionParam.getPrimaryMellaZoJump() != null) {
                selectedTemplate = new MellaZoTemplateData();
                selectedTemplate.sizeId = searchActionParam.getPrimaryMellaZoJump().getSize();
                selectedTemplate.featureId = MellaZoCmsModel.getInstance().getDefaultFeatureId();
                selectedTemplate.clarityId = searchActionParam.getPrimaryMellaZoJump().getClarity();
                // An empty polish value in the jump falls back to getPolishId, which at this point
                // reads the previous template, the stored preference or the CMS default.
                if (!TextUtils.isEmpty(searchActionParam.getPrimaryMellaZoJump().getPolish())) {
                    selectedTemplate.polishId = searchActionParam.getPrimaryMellaZoJump().getPolish();
                } else {
                    selectedTemplate.polishId = getPolishId();
                }
            } else if (searchActionParam.getUrlParams() != null) {
                String extInfo = searchActionParam.getUrlParams().get("ext_info");
                if (StringUtils.isNotEmpty(extInfo)) {
                    try {
                        // If ext_info is not valid JSON the constructor throws before the
                        // assignment, so selectedTemplate keeps its previous value. Missing keys
                        // become empty strings, and the getters then replace those with CMS
                        // defaults.
                        JSONObject object = new JSONObject(extInfo);
                        String features = object.optString("features", "");
                        String size = object.optString("size", "");
                        String clarity = object.optString("clarity", "");
                        String autoPrompt = object.optString("autoPrompt", "");
                        MellaZoTemplateData data = new MellaZoTemplateData();
                        selectedTemplate = data;
                        data.sizeId = size;
                        data.featureId = features;
                        data.clarityId = clarity;
                        // Example: autoPrompt "0" gives "disableAutoPolish", while "1", "3" or a
                        // missing key all give "autoPolish".
                        data.polishId = StringUtils.equals("0", autoPrompt) ? "disableAutoPolish" : "autoPolish";
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
        }
    }

    @Override
    public boolean shouldShowDefault() {
        // The default panel is allowed when the page behind is the AI picture tool page or a
        // primary jump exists. Otherwise it is allowed only when the URL parameters name this tool
        // in tool_id and set default_show to "1".
        if (!SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_PIC.getKey(), currentUrl)
                && !(searchActionParam != null && searchActionParam.getPrimaryMellaZoJump() != null)) {
            if (searchActionParam != null && searchActionParam.getUrlParams() != null) {
                if (StringUtils.equals(searchActionParam.getUrlParams().get("tool_id"), QkEvoSearchAiConfig.AI_PIC.getKey())) {
                    return StringUtils.equals(searchActionParam.getUrlParams().get("default_show"), "1");
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 取消面板，委托给 view.cancelByClick()。
     */
    @Override
    public void cancel() {
        view.cancelByClick();
    }

    /**
     * 面板关闭回调：清理面板状态、取消延时任务、移除监听、销毁统计页。
     */
    @Override
    public void onViewClose() {
        // 关闭前重置
        reset();
        // Any polish still running is ended, and the pending search action is dropped, because
        // reset does not touch either.
        MellaZoTextPolishManger.INSTANCE.finishPolish();
        searchActionParam = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;

        // 移除外部模板监听
        MellaZoModuleModel.INSTANCE.clearListener();
        if (keyboardListener != null) {
            KeyboardManager.INSTANCE.removeListener(keyboardListener);
            keyboardListener = null;
        }
        // The exit stat is sent with the current page object, which may be null when no enter stat
        // was created, and the field is then cleared so the next opening creates a new one.
        MellaZoPanelStatHelper.statPanelExit(utStatPage);
        utStatPage = null;
        MellaZoLifecycleHelper.INSTANCE.clear();
    }

    @Override
    public void onViewCloseBefore(boolean isPrimaryToo) {
        // Runs before the close animation. The upload flags are cleared here, but referPicShown is
        // left for the upload callbacks to update.
        reset();
        uploadSucceeded = false;
        uploadFailed = false;
    }

    @Override
    public void onViewShow(boolean isPrimary) {
        // The canvas library and its CMS model are prepared on every show.
        ASModule.INSTANCE.getService().getLNCanvasView().loadLibWithPriority();
        ASModule.INSTANCE.getService().getLNCanvasView().initCmsModel();
        isSearchEntry = isPrimary;
        // Any earlier listener is removed before a new one is added, so repeated shows never leave
        // two listeners registered.
        if (keyboardListener != null) {
            KeyboardManager.INSTANCE.removeListener(keyboardListener);
        }
        keyboardListener = new KeyboardListener() {
            @Override
            public void onKeyboardStatusChanged(int status) {
                // 键盘显示时，如果功能选择弹窗在显示，关闭它
                if (KeyboardManager.INSTANCE.isKeyboardShowing()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                // For status value 2 the search field is made focusable and focused again, and the
                // board is scrolled back to the top.
                if (status == 2) {
                    // 键盘弹出时同步确保光标聚焦
                    View child = searchPage.getSearchBar().getEditText();
                    child.setFocusable(true);
                    child.requestFocus();

                    scrollFeatureBoardToTop();
                }
            }
        };
        KeyboardManager.INSTANCE.addListener(keyboardListener);
        // 创建 utStatPage
        if (opening && utStatPage == null) {
            utStatPage = MellaZoPanelStatHelper.statPanelEnter(
                    false, searchPage.getSearchBar().getInputText(), searchPage.getSearchBar().isFileListViewVisible(), "ai_pic");
        }
        // 延后刷新动效图标状态
        ThreadManager.postDelayed(() -> updateFeatureSelection(), 250);
        if (searchPage.getSearchBar().getMellaZoDeepThinkBtn() != null) {
            searchPage.getSearchBar().getMellaZoDeepThinkBtn().checkOnShown();
        }
    }

    /**
     * 面板显示前回调：初始化面板数据（模板、功能列表、选中状态），
     * 设置文件上传监听等。
     */
    @Override
    public void onViewShowBefore() {
        // The upload flags are cleared and opening is set before the board and listeners are
        // built, so that callbacks fired during setup see the fresh state.
        uploadSucceeded = false;
        opening = true;
        uploadFailed = false;
        initFeatureBoard();

        ObsaTroAuthorizeHelper.preload();

        // A new upload listener replaces the previous one on each opening, and every callback
        // writes to the same presenter fields.
        MellaZoLifecycleHelper.INSTANCE.setEnabled(true);
        MellaZoLifecycleHelper.INSTANCE.setUploadFileListener(new MellaZoLifecycleHelper.UploadFileListener() {
            @Override
            public void onUploadFail() {
                uploadFailed = true;
            }

            @Override
            public void onUploadFileShow(boolean show) {
                referPicShown = show;
                uploadSucceeded = false;
                // Showing a reference picture switches the size to "origin" (this also sets
                // isOriginSize); hiding it restores the CMS default size, and the function list is
                // then rebuilt.
                setSizeId(show ? "origin" : MellaZoCmsModel.getInstance().getDefaultSizeId());
                // 联动：更新按钮状态
                refreshFuncList();
                MellaZoReferPicImageBtn mellaZoReferPicBtn = searchPage.getSearchBar().getMellaZoReferPicBtn();
                if (mellaZoReferPicBtn != null) {
                    // The reference picture button can't be clicked while a picture is shown and
                    // becomes clickable again when the picture is hidden.
                    mellaZoReferPicBtn.changeClickable(!show);
                }
            }

            @Override
            public void onUploadFileChoose(@NonNull SearchFileItem fileItem) {
                // Choosing a file opens the style popup automatically, but only when the feature
                // flag allows it and the current style id is "default" (compared ignoring case).
                if (MellaZoUtil.isFeatureBoardAutoShowEnabled() && "default".equalsIgnoreCase(getFeatureId())) {
                    scheduleFeatureBoard();
                }
            }

            @Override
            public void onUploadFileSuccess(SearchFileItem fileItem) {
                // A success also clears an earlier failure, so the next image template click can
                // generate directly.
                uploadSucceeded = true;
                uploadFailed = false;
            }

            @Override
            public void onUploadFileClick(boolean show) {
            }

        });
        // 初始化功能列表适配器
        if (funcListAdapter == null) {
            funcListAdapter = new QkEvoMellaZoFuncListAdapter();
            funcListAdapter.setOnItemSelectChangeListener((view, data, position) -> onFuncItemSelected(view, data, position));
            this.view.getClarityRv().setAdapter(funcListAdapter);
        }

        // 初始化模板选中配置（使用默认配置：featureId / clarityId / polishId / sizeId）
        if (selectedTemplate == null) {
            selectedTemplate = new MellaZoTemplateData();
            selectedTemplate.sizeId = MellaZoCmsModel.getInstance().getDefaultSizeId();
            selectedTemplate.featureId = MellaZoCmsModel.getInstance().getDefaultFeatureId();
            selectedTemplate.clarityId = MellaZoCmsModel.getInstance().getDefaultClarityId();
            String polishId = MellaZoCmsModel.getInstance().getDefaultPolishId();
            selectedTemplate.polishId = ProcessSafeSPUtil.getString(SP_K_AI_PIC_AUTO_POLISH_ID, polishId);
        }

        // 加载功能列表数据
        List<MellaZoFunListData> list = MellaZoCmsModel.getInstance().buildFuncList(
                MellaZoCmsModel.getInstance().getSizeItem(selectedTemplate.sizeId),
                MellaZoCmsModel.getInstance().getPolishItem(selectedTemplate.polishId),
                MellaZoCmsModel.getInstance().getClarityItem(selectedTemplate.clarityId),
                MellaZoCmsModel.getInstance().getStyleItem(selectedTemplate.featureId),
                MellaZoCmsModel.getInstance().getStyleExtraItem(selectedTemplate.featureId));
        if (!CollectionUtil.isEmpty(list)) {
            funcListAdapter.setItems(list);
            funcListAdapter.notifyDataSetChanged();
        }
        // Each opening starts with the panel content scrolled to the top.
        scrollFeatureBoardToTop();
    }

    /** The scene the panel was opened in, for its statistics. */
    public void setScene(String scene) {
        this.scene = scene;
    }

    protected String scene;

    public void setSearchFrom(String history) {
        searchFrom = history;
    }

    protected String searchFrom;

    protected String deepLinkSearchFrom;

    /**
     * Example: when isSearchEntry is false and searchFrom is "history", this returns "history";
     * when searchFrom is empty it returns "search".
     */
    public String getSearchFrom() {
        if (isSearchEntry) {
            return "search";
        }
        return TextUtils.isEmpty(searchFrom) ? "search" : searchFrom;
    }

    public void setDeepLinkSearchFrom(String searchFrom) {
        this.deepLinkSearchFrom = searchFrom;
    }

    public String getDeepLinkSearchFrom() {
        return this.deepLinkSearchFrom;
    }

    @Override
    public void dismissPopWindow() {
        // Besides closing the popup, this disables the lifecycle helper; generate's failure path
        // and jumpToHistoryH5's callback enable it again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        MellaZoLifecycleHelper.INSTANCE.setEnabled(false);
    }

    private void toggleFeatureIcons() {
        // Only the icon found by findPlayingIcon is toggled on and every other animatable icon is
        // toggled off; when none qualifies, all of them stop.
        AnimatableImageView playingIcon = findPlayingIcon();
        for (int i = 0; i < view.getFeatureRv().getChildCount(); i++) {
            View child = view.getFeatureRv().getChildAt(i);
            View iconView = child.findViewById(R.id.icon_imageView);
            if (iconView instanceof AnimatableImageView) {
                ((AnimatableImageView) iconView).toggle(iconView == playingIcon);
            }
        }
    }

    @Override
    public boolean isOpening() {
        return opening;
    }

    @Override
    public void setOpening(boolean opening) {
        // The enter stat is created when opening becomes true and no stat page exists yet; setting
        // false leaves the existing page for onViewClose to report.
        this.opening = opening;
        if (opening && utStatPage == null) {
            utStatPage = MellaZoPanelStatHelper.statPanelEnter(
                    false,
                    searchPage.getSearchBar().getInputText(),
                    searchPage.getSearchBar().isFileListViewVisible(),
                    "ai_pic");
        }
    }

    @Override
    public void onEnter() {

    }

    /**
     * 离开时重置状态并关闭弹窗。
     */
    @Override
    public void onLeave() {
        // Leaving clears the entry context and closes the popup but keeps selectedTemplate; close
        // callbacks clear that through reset.
        opening = false;
        isSearchEntry = true;
        searchActionParam = null;
        currentUrl = "";
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;

    }

    @Override
    public void onThemeChanged() {
        // Rebinds the function list items under the new theme; the template board is not refreshed
        // here.
        if (funcListAdapter != null) {
            funcListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean generate(String query, SearchExtra searchExtra, int position, boolean isSend) {

        // The popup is closed first, and this also disables the lifecycle helper until a later
        // path enables it again.
        dismissPopWindow();

        // 从 searchExtra 获取 AI 文件信息
        String wsGid = "";
        AIOssCallbackResponse oss = AIOSSCallBackResponseHelper.INSTANCE.getResponse(searchExtra);
        if (oss != null && oss.data != null){
            wsGid = oss.data.ws_gid;
        }
        // With a non-empty query, or with an uploaded material id, generation continues; with
        // neither, a warning toast is shown and false is returned.
        boolean hasPic = !TextUtils.isEmpty(wsGid);
        String picUrl = null;
        int itemIndex = position;

        if (TextUtils.isEmpty(query) && !hasPic) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_ai_pic_text_no_empty_warnning), (byte) 0);
            return false;
        }
        SearchAiToolCmsData.AiToolData match = findAiTool(SearchAiToolCmsModel.getInstance().getToolList(), QkEvoSearchAiConfig.AI_PIC.getKey());
        if (match != null) {
            try {
                // 1. 获取功能配置
                String clarityId = getClarityId();
                String sizeId = getSizeId();
                String featureId = getFeatureId();
                String polishId = getPolishId();

                // 2. 安全编码 query 参数
                String encodedQuery = StringUtils.isEmpty(query) ? "" : URLCodec.encode(query);

                String deepLink = match.getDeeplink();

                // 3. 拼接基础参数
                String url = URLUtil.addParam(deepLink, "q", encodedQuery);
                url = URLUtil.addParam(url, "features", URLCodec.encode(featureId));
                url = URLUtil.addParam(url, "size", URLCodec.encode(sizeId));
                url = URLUtil.addParam(url, "uc_param_str", "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi");
                url = URLUtil.addParam(url, "from", "kkframenew");

                String fileFrom = null;

                // With material, its id and either the CDN URL or the plain URL (when the CDN one
                // is empty) are added, and picUrl keeps the same URL for tracing.
                if (!TextUtils.isEmpty(wsGid)){
                    url = URLUtil.addParam(url, "material_id", wsGid);
                    picUrl = StringUtils.isNotEmpty(oss.data.material_cdn_url) ? oss.data.material_cdn_url : oss.data.material_url;
                    url = URLUtil.addParam(url, "material_url", URLCodec.encode(picUrl));
                    hasPic = true;
                }

                // 4. autoPrompt 和 polish
                String autoPrompt = buildAutoPromptValue(itemIndex, hasPic);
                url = URLUtil.addParam(url, "autoPrompt", autoPrompt);
                url = URLUtil.addParam(url, "polish", polishId);

                // file_from is always sent here: "local" when the upload response has a token
                // response, otherwise "clouddrive", which includes the case with no upload at all.
                fileFrom = (oss != null && oss.tokenResponse != null) ? "local" : "clouddrive";
                url = URLUtil.addParam(url, "file_from", fileFrom);

                // Deep thinking needs the flag, either the "autoPolish" setting or autoPrompt "1",
                // and no material id.
                boolean autoPolish = MellaZoUtil.isDeepThinkEnabled() && ("autoPolish".equals(polishId) || "1".equals(autoPrompt)) && StringUtils.isEmpty(wsGid);
                url = URLUtil.addParam(url, "need_deep_think", autoPolish ? "1" : "0");

                // 追加通用 extra 参数
                url = appendExtraParams(url);
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.url = url;
                urlLoadParam.newWindow = true;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
                searchPage.hideKeyboard();

                // For the statistics, fileFrom is replaced by the value that AIStudioSchemaUtils
                // reads back from the final URL, when that value is non-empty.
                String newUrl = AIStudioSchemaUtils.getFileFrom(url);
                if (!TextUtils.isEmpty(newUrl)) {
                    fileFrom = newUrl;
                }
                Map<String, Object> extraMap = MellaZoLifecycleHelper.INSTANCE.getExtraParams();
                String fp = null;
                // fp_from is taken from the extra parameters only when it is a String; otherwise
                // the trace records "unknown".
                if (extraMap != null && extraMap.get("fp_from") != null) {
                    if (extraMap.get("fp_from") instanceof String) {
                        fp = (String) extraMap.get("fp_from");
                    }
                }

                MellaZoTraceHelper.traceGenerate(
                        StringUtils.isEmpty(query) ? "" : query, // prompt
                        picUrl, // material_url
                        featureId, // style
                        clarityId, // clarity
                        sizeId, // size
                        autoPrompt, // autoPrompt
                        hasPic ? "1" : "0", // has_material
                        fp == null ? "unknown" : fp, // fp_from
                        templateSelected
                );

                // 5. 生成事件上报
                MellaZoPanelStatHelper.statGenerate(
                    false,
                    lastTemplate,
                    clarityId,
                    isSend ? "send" : "button",
                    String.valueOf(position),
                    templateSelected ? "1" : "0",
                    getTemplateIdOrDefault(templateSelected),
                    query,
                    sizeId,
                    featureId,
                    getSearchFrom(),
                    getDeepLinkSearchFrom(),
                    hasPic,
                    fileFrom
                );
                return true;
            } catch (Exception e){
                UCAssert.fail(e);
            }
        }
        // Reached when no valid tool deeplink exists or building the URL threw. The polish is
        // ended and the lifecycle helper is enabled again after the dismissPopWindow at the start.
        MellaZoTextPolishManger.INSTANCE.finishPolish();
        MellaZoLifecycleHelper.INSTANCE.setEnabled(true);

        // 都不符合条件，不加载
        return false;
    }

    /**
     * 移除功能面板延时任务并重置选中状态。
     */
    private void reset() {
        currentUrl = "";
        // Removing the pending runnable stops a style popup from appearing after the panel has
        // closed.
        searchPage.removeCallbacks(showFeatureBoardRunnable);
        refreshSearchButtonState();
        opening = false;
        view.getClarityRv().scrollToPosition(0);
        view.getFeatureRv().scrollToPosition(0);
        // The selection and the template stats are dropped, so the next opening rebuilds its
        // defaults in onViewShowBefore.
        selectedTemplate = null;
        lastTemplate = null;
        templateSelected = false;
    }

    private String appendExtraParams(String url) {
        // Each extra entry is added as its own parameter, with String.valueOf of the value
        // encoded; for example, an entry fp_from=home adds a parameter fp_from with value home.
        if (!TextUtils.isEmpty(url) && MellaZoLifecycleHelper.INSTANCE.getExtraParams() != null) {
            Map<String, Object> extraMap = MellaZoLifecycleHelper.INSTANCE.getExtraParams();
            for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                url = URLUtil.addParam(url, entry.getKey(), URLCodec.encode(String.valueOf(entry.getValue())));
            }
        }

        return url;
    }

    /**
     * 获取 templateId，用于上报。
     * isAuto 为 true 且 lastTemplate 有 templateId 时返回该值，否则返回 "0"。
     */
    private String getTemplateIdOrDefault(boolean isAuto) {
        // Example: startImageGeneration passes true and reports lastTemplate's id when it has one;
        // generate passes templateSelected, so "0" is reported until a template is picked.
        if (isAuto && lastTemplate != null && lastTemplate.templateId != null) {
            return lastTemplate.templateId;
        }
        return "0";
    }

    public void scrollFeatureBoardToTop() {
        view.contentSwipeToTop();
    }

    /**
     * 面板滚到顶部后，延时自动弹出风格选择弹窗。
     */
    public void scheduleFeatureBoard() {
        // Any earlier pending popup is removed before posting, so only one is ever queued; the
        // delay comes from CMS and is 800 ms by default.
        view.contentSwipeToTop();
        searchPage.removeCallbacks(showFeatureBoardRunnable);
        searchPage.postDelayed(showFeatureBoardRunnable, CMSServiceUtil.getLong("cms_mellazo_feature_board_auto_show_delay", 800L));
    }

    /**
     * 显示风格选择弹窗。
     */
    private void showStylePopup() {
        // With no style data configured, nothing is shown and no stat is sent.
        if (CollectionUtil.isEmpty(MellaZoCmsModel.getInstance().getFeatureDataList())) {return;}
        this.popupWindow = new MellaZoStyleSelectPopup(ContextManager.getContext());
        this.popupWindow.setSelectChangeListener((d, i) -> onStyleSelected(d, i));
        this.popupWindow.setSelectItemById(getFeatureId());
        // The style popup is anchored to the function list and preselects the current style id.
        this.popupWindow.showWithAnchor(view.getClarityRv(), null);
        MellaZoPanelStatHelper.statStylePopupShow(false);
    }

    private void onStyleSelected(MellaZoFeatureData data, int position) {
        // The new style is written into selectedTemplate, and the function list is rebuilt to show
        // its title and extra item.
        setFeatureId(data.id);
        // 刷新功能列表（显示新选择的风格 title）
        refreshFuncList();
        MellaZoPanelStatHelper.statStyleSelect(false, position, data.id, data.title);
    }

    private void setClarityId(String clarityId) {
        // Each setter below creates an empty template when none exists, so it works even after
        // reset has set the selection to null.
        if (selectedTemplate == null) {
            selectedTemplate = new MellaZoTemplateData();
        }
        selectedTemplate.clarityId = clarityId;
    }

    private void setSizeId(String sizeId) {
        if (selectedTemplate == null) {
            selectedTemplate = new MellaZoTemplateData();
        }
        // isOriginSize follows the size id exactly: only "origin" sets it, and any other id clears
        // it.
        if (!"origin".equals(sizeId)) {
            isOriginSize = false;
        } else {
            isOriginSize = true;
        }
        selectedTemplate.sizeId = sizeId;
    }

    private void setPolishId(String polishId) {
        if (selectedTemplate == null) {
            selectedTemplate = new MellaZoTemplateData();
        }
        selectedTemplate.polishId = polishId;
    }

    private void setFeatureId(String styleId) {
        if (selectedTemplate == null) {
            selectedTemplate = new MellaZoTemplateData();
        }
        selectedTemplate.featureId = styleId;
    }

    /**
     * 按当前选中配置重建功能列表并刷新，原图尺寸锁定时尺寸固定显示为原图。
     */
    private void refreshFuncList() {
        // When uploading at origin size is enabled and origin mode is active, the size item is
        // forced to "origin" whatever getSizeId returns.
        boolean showOrigin = SearchPageUtil.isUploadOriginSizeEnable() && isOriginSize;

        List<MellaZoFunListData> list = MellaZoCmsModel.getInstance().buildFuncList(
                MellaZoCmsModel.getInstance().getSizeItem(showOrigin ? "origin" : getSizeId()),
                MellaZoCmsModel.getInstance().getPolishItem(getPolishId()),
                MellaZoCmsModel.getInstance().getClarityItem(getClarityId()),
                MellaZoCmsModel.getInstance().getStyleItem(getFeatureId()),
                MellaZoCmsModel.getInstance().getStyleExtraItem(getFeatureId()));
        // Assumes funcListAdapter has been created by onViewShowBefore; the AI picture button
        // visibility is then updated to match the new settings.
        funcListAdapter.setItems(list);
        funcListAdapter.notifyDataSetChanged();

        // 联动：更新 AI 绘图按钮可见性
        ((OldSearchEditor) searchPage.getSearchBar()).dealWithMellaZoBtnVisible();
    }

    /**
     * 委托 view 按条件显示默认面板。
     */
    @Override
    public void showDefaultIfAllowed(boolean isForceOpen, boolean isPrimaryToo, long firstDelay, long delayDuration) {
        // Display decisions and delays are left to the view; the presenter only forwards the flags
        // and timings.
        view.showDefaultIfAllowed(isForceOpen, isPrimaryToo, firstDelay, delayDuration);
    }

}
