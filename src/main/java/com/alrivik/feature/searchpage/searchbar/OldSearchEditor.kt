package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.brarelor.component.querytip.QueryTipView
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper
import com.alrivik.feature.homepage.aimultimode.AiMultiModeContainer
import com.alrivik.feature.searchpage.mellazo.deepthink.MellaZoDeepThinkBtn
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoReferPicImageBtn
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishLayer
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.cms.AiToolTagData
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectPopup
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView
import com.alrivik.feature.searchpage.searchbar.translate.QkAiToolViewFileSelectView
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.widget.ShadowLayout
import com.alrivik.util.asyncinflate.AsyncInflateManager

import java.util.EnumSet

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ViewConstructor")
@Deprecated("请使用 SearchEditor")
open class OldSearchEditor(context: Context) : AbsSearchBar(context) {

    /**
     * Inflated once and attached to this view; every findViewById below reads from it, so it must
     * stay the first property.
     */
    private val contentView: View = AsyncInflateManager.getInstance().getInflatedView(
        context,
        R.layout.search_page_editor,
        this,
        "search_page_editor",
        LayoutInflater.from(context)
    )
    private val viewAiToolSplit: View = contentView.findViewById(R.id.view_ai_tool_split)
    private val clEditor = contentView.findViewById<ConstraintLayout>(R.id.cl_editor)
    private val etEditor: AppCompatEditText = contentView.findViewById(R.id.et_editor)
    private val slAction: ShadowLayout = contentView.findViewById(R.id.shadow_layout_action)
    private val tvAction = contentView.findViewById<TextView>(R.id.tv_action)
    private val ivAction = contentView.findViewById<ImageView>(R.id.iv_action)
    private val ivClear = contentView.findViewById<ImageView>(R.id.iv_clear)
    private val ivEditorBack = contentView.findViewById<ImageView>(R.id.iv_editor_back)
    private val ivTag = contentView.findViewById<ImageView>(R.id.iv_tag)
    private val tvTag = contentView.findViewById<TextView>(R.id.tv_tag)
    private val ivTagGo = contentView.findViewById<ImageView>(R.id.iv_go)
    private val layoutTag = contentView.findViewById<LinearLayout>(R.id.ll_tag)
    private val ivVoice: ImageView = contentView.findViewById(R.id.iv_voice)
    private val ivAdd: ImageView = contentView.findViewById(R.id.iv_add)
    private val searchModeView: AiMultiModeContainer = contentView.findViewById(R.id.mode_container)
    private val queryTipView: QueryTipView? = contentView.findViewById(R.id.query_tip)

    private var presenter: SearchBarPresenter? = null
    private var mirrorManager: SearchBarMirrorManager? = null

    private val rvFileList = contentView.findViewById<RecyclerView>(R.id.rv_file_list)
    private val fileItems = mutableListOf<SearchFileItem>()
    private val fileAdapterItems = mutableListOf<SearchFileItem>()
    /**
     * The adapter displays fileAdapterItems, not fileItems, so the two lists are kept separately.
     */
    private val fileAdapter = SearchFileItemAdapter(fileAdapterItems)
    private val fileRecView = contentView.findViewById<SearchFileRecView>(R.id.file_rec_view)
    /**
     * Built on first access, taking isBizUploadEnable as it stands then; setBizUploadEnable forces
     * this initialization.
     */
    private val searchAIVideoFileView: SearchAIVideoFileView by lazy {
        contentView.findViewById<SearchAIVideoFileView>(R.id.search_file_view).apply {
            viewBinding = ViewBindingFactory.create()
            fileEventLiveData = fileAdapter.fileEventLiveData
            visibility = GONE
            setBizUploadEnable(isBizUploadEnable)
        }
    }

    private val vsVoiceLayout: ViewStub = contentView.findViewById(R.id.vs_voice_layout)
    private var flVoiceView: FrameLayout? = null
    private var clVoiceSearch: ConstraintLayout? = null
    private var voiceView: EvoVoiceView? = null
    private var ivVoiceBack: ImageView? = null
    private var ivKeyboard: ImageView? = null

    private val mellaZoDeepThinkBtn = contentView.findViewById<MellaZoDeepThinkBtn>(R.id.ai_pic_deep_think_btn)
    private val mellaZoReferPicBtn = contentView.findViewById<MellaZoReferPicImageBtn>(R.id.ai_pic_refer_pic_btn)
    private val mellaZoPolishLayer = contentView.findViewById<MellaZoTextPolishLayer>(R.id.ai_pic_text_polish_layer)
    private val aiToolViewFileSelectView =
        contentView.findViewById<QkAiToolViewFileSelectView>(R.id.tool_view_file_select_view)

    /**
     * Read once at construction; later config changes do not reach this instance.
     */
    private val enableVoiceSearch = EvoVoiceSearchConfigHelper.isVoiceSearchEnabled()

    private var autoShowKeyboard = false
    private var curAction: SearchAction = SearchAction.SEARCH
    /**
     * When false, the back button still clears focus but never calls backListener.
     */
    private val enableBack = CMSServiceUtil.getBooleanConfig("cd_enable_search_textfield_back_v1", false)
    private var isFirstDraw = true
    private var voiceBarListener: EvoVoiceBarListener? = null
    private var location: Location? = null
    private var from: String = ""
    private var tempHint: String = ""

    private var delMellaZoRefImgCallback: (() -> Unit)? = null
    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null
    private var isEnterAnimationEnd = false
    private var isVoiceSearch = false
    private var mLastActionWhenSetUploadBtnVisibility: SearchAction? = null
    private var recommendWord: AiToolTagData.TagWord? = null
    private var selectFilePopup: SearchFileSelectPopup? = null

    /**
     * 是否允许上传，禁用时点击或搜索会提示对应文案
     */
    private var isBizUploadEnable = true
    private var bizUploadDisableClickToastMsg = ""
    private var bizUploadDisableSearchToastMsg = ""
    private var showSelectFilePopup = true

    /**
     * Kotlin runs initializers and init blocks in textual order, so this block must stay below
     * every property that initViews and initListeners read.
     */
    init {
        initViews()
        initListeners()
    }

    private fun isCurrentAiWrite(): Boolean {
        return SearchPageModel.getCurrentMode() == SearchPageModel.MODE_AI_WRITE
    }

    private fun initViews() {
        // 编辑框
        val editorLayoutParams = clEditor.layoutParams as MarginLayoutParams
        editorLayoutParams.marginStart = LTInfo.canvasPadding
        editorLayoutParams.marginEnd = LTInfo.canvasPadding
        // Only AI tool mode gets the 6dp top gap.
        editorLayoutParams.topMargin = if (SearchPageUtil.isAiToolMode()) {
            DisplayUtil.dp2pxR(context, 6f)
        } else {
            0
        }
        // If the back button is visible at inflation, anchor the editor after it with a 16dp gap,
        // as the focus listener does.
        if (ivEditorBack.visibility == VISIBLE) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(clEditor)
            constraintSet.connect(etEditor.id, ConstraintSet.START, ivEditorBack.id, ConstraintSet.END, DisplayUtil.dp2pxR(context, 16f))
            constraintSet.applyTo(clEditor)
        }
        val daTheme = ThemeManager.getInstance().theme
        // 操作按钮
        if (QKTheme.SELF == daTheme || QKTheme.WHITE == daTheme) {
            slAction.setShadowColorStart(ResourceUtil.parseColor("#66666666"))
            slAction.setShadowColorEnd(ResourceUtil.parseColor("#00666666"))
            slAction.setShadowAlpha(0.08f)
        }
        slAction.setShadowRadius(DisplayUtil.dp2pxR(context, 4f).toFloat())
        setEditHint(getEditHint())
        updateActionLayout(SearchAction.SEARCH)
        ivTag.setImageDrawable(ThemeUtils.tint(ResourceUtil.getDrawable(R.drawable.search_page_editor_ai_doc_icon), ResourceUtil.getColorBySkin("default_on_surface", context)))
        ivTagGo.setImageDrawable(ThemeUtils.tint(ResourceUtil.getDrawable(R.drawable.search_page_editor_tag_go_icon), ResourceUtil.getColorBySkin("default_on_surface", context)))
        layoutTag.background = getRoundBorderBackground(ResourceUtil.getColorBySkin("default_button_white", context), ResourceUtil.getColorBySkin("default_on_surface", context))

        // The 60dp negative end margin applies only under LinearLayout params; other params are
        // left unchanged.
        queryTipView?.layoutParams?.let {
            if (it is LinearLayout.LayoutParams) {
                it.setMargins(0, 0, -DisplayUtil.dp2pxR(context, 60f), 0)
            }
        }

        rvFileList.adapter = fileAdapter
        mellaZoDeepThinkBtn.setOnDeleteImgCallback {
            delMellaZoRefImgCallback?.invoke()
        }
    }

    private fun initListeners() {
        // The IME action starts a search only while the current action is SEARCH; returning false
        // otherwise leaves the key to default handling.
        etEditor.setOnEditorActionListener(TextView.OnEditorActionListener { _: TextView?, actionId: Int, e: KeyEvent? ->
            if (currentAction == SearchAction.SEARCH) {
                handleSearch()
                return@OnEditorActionListener true
            }
            false
        })
        // 内容改变
        etEditor.addTextChangedListener(object : SimpleTextWatcher() {
            // Runs on every edit: the presenter sees the text first, then the button, tip and
            // selector states are recomputed from it.
            override fun afterTextChanged(s: Editable) {
                presenter?.notifyContentChanged(etEditor.text.toString())
                dealWithAction()
                dealWithFileTipsVisibility()
                dealWithAiToolViewFileSelectViewVisibility()
                queryTipView?.hideQueryTipView()
            }
        })
        // 焦点
        etEditor.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            ivEditorBack.visibility = if (hasFocus) VISIBLE else GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(clEditor)
            // Focused: editor starts 16dp after the back button. Unfocused: it starts 10dp from
            // the start of this view's id.
            constraintSet.connect(etEditor.id, ConstraintSet.START, if (hasFocus) ivEditorBack.id else id, if (hasFocus) ConstraintSet.END else ConstraintSet.START, if (hasFocus) DisplayUtil.dp2pxR(context, 16f) else DisplayUtil.dp2pxR(context, 10f))
            constraintSet.applyTo(clEditor)
            // 聚焦时更新快搜
            queryTipView?.let {
                it.onSearchBarFocusChange(hasFocus)
            }
        }
        // back
        ivEditorBack.setOnClickListener { v: View ->
            clearFocus()
            if (enableBack) {
                backListener?.onBack(v)
            }
        }
        // tool
        ivTag.setOnClickListener { v: View ->
            presenter?.onActionClick(v)
        }
        // more
        ivTagGo.setOnClickListener { v: View ->
            presenter?.onActionClick(v)
        }
        // 操作按钮
        slAction.setOnClickListener { v: View ->
            presenter?.let {
                // Stats are recorded only when the presenter reports the click as handled.
                if (it.onActionClick(v)) {
                    when (curAction) {
                        SearchAction.SEARCH -> {
                            SearchPageStatHelper.clickSearch(etEditor.editableText.toString())
                        }
                        SearchAction.CANCEL -> {
                            SearchPageStatHelper.clickSearchCancel()
                            // 取消后不自动弹出键盘
                            autoShowKeyboard = false
                        }
                        SearchAction.AI_DOC -> {
                            SearchPageStatHelper.clickTool()
                        }
                        SearchAction.AI_DEEP_THINK -> {
                            SearchPageStatHelper.clickTool()
                        }
                        SearchAction.AI_WRITE -> {
                            SearchPageStatHelper.clickTool()
                        }
                        SearchAction.AI_SEARCH -> {
                            SearchPageStatHelper.clickTool()
                        }
                        else -> {}
                    }
                }
            }
        }
        // 清除按钮
        ivClear.setOnClickListener {
            etEditor.setText("")

        }

        // 语音输入
        ivVoice.setOnClickListener { v: View ->
            presenter?.onActionClick(v)
            SearchPageStatHelper.clickVoiceInput()
        }

        // add
        ivAdd.setOnClickListener { v: View ->
            // 非编辑状态点击
            if (!isFocused) {
                fileRecView.refreshData(SearchPageModel.getCurrentMode(), true)
                fileRecView.animateIn()
                SearchPageStatHelper.statClickFloatFileRec()
                return@setOnClickListener
            } else {
                // AI视频模式下有二级视图时交给它处理
                if (isCurrentAiVideo()) {
                    // A video file view with a second view takes the click itself, and the popup
                    // is not toggled.
                    if (searchAIVideoFileView.hasSecondView()) {
                        searchAIVideoFileView.handleAddClick()
                        return@setOnClickListener
                    }
                    // Nothing happens when no popup is set. The input limit is computed from the
                    // popup's state after show or dismiss.
                    selectFilePopup?.let { popup ->
                        if (!popup.isShowing) {
                            showFileSelectPopup(v)
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        } else {
                            popup.dismiss()
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        }
                    }

                } else {
                    selectFilePopup?.let { popup ->
                        if (!popup.isShowing) {
                            showFileSelectPopup(v)
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        } else {
                            popup.dismiss()
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        }
                    }
                }
            }
        }

        mellaZoDeepThinkBtn.setOnSizeChangeCallback { newWidth, newHeight ->
            (etEditor.layoutParams as LayoutParams).marginStart = DisplayUtil.dp2pxR(context, 12f) + if (newWidth == 0) 0 else DisplayUtil.dp2pxR(context, 8f) + newWidth
            etEditor.requestLayout()
            // Shifts the refer button left by the same 8dp + width, and back to 0 when the width
            // is 0.
            mellaZoReferPicBtn.translationX = -(if (newWidth == 0) 0f else DisplayUtil.dp2px(context, 8f) + newWidth)
        }

        mellaZoDeepThinkBtn.setOnSelectedCallback { mode ->
            SearchPageModel.setDeepThinkMode(mode)
            SearchPageModel.updateDeepThinkMode(mode)
            val curMode = SearchPageModel.getCurrentMode()
            SearchPageStatHelper.clickAIModeTag(mode, curMode)
        }

        mellaZoReferPicBtn.setClickCallback { hasReferImg ->
            // 点击参考图按钮，同步参考图与润色的选中状态
            SearchPageModel.setReferPicEnabled(hasReferImg)
            mellaZoReferPicBtn.isSelected = hasReferImg
            mellaZoPolishLayer.isSelected = hasReferImg
        }

        mellaZoPolishLayer.setClickCallback { isSelected ->
            SearchPageModel.setReferPicEnabled(isSelected)
            mellaZoPolishLayer.isSelected = isSelected
            mellaZoReferPicBtn.isSelected = isSelected
        }

        aiToolViewFileSelectView.setStateChangeCallback {
            searchAIVideoFileView.setSecondViewVisibility(it)
        }

        aiToolViewFileSelectView.setActionCallback {
            if (it) {
                // Only the write home page mode tags the album operation before AI_DOC.
                if (SearchPageModel.getPageMode() == SearchPageModel.PAGE_MODE_WRITE_HOME) {
                    albumOperation = "write"
                }
                onAction(SearchAction.AI_DOC)
            } else {
                onAction(SearchAction.SEARCH)
            }
        }
    }

    private fun changeSearchModel(item: AiSearchModelConfig.AiModelItem) {
        SearchPageModel.changeModel(item)
        handleAddIconVisibility()
    }

    private fun clearFileItemViews() {
        fileItems.clear()
        // The size is taken before clearing so the removal notice covers every row that was shown.
        val size = fileAdapterItems.size
        fileAdapterItems.clear()
        fileAdapter.notifyItemRangeRemoved(0, size)
        searchAIVideoFileView.clear()
        // The visibility updates are posted to run after the current message rather than inline.
        post {
            handleAddIconEnableStyle()
            setFileListVisible(false)
            setAIVideoFileViewVisibility(false)
        }
    }

    /**
     * Recomputes voice and action button states from the current files, text and mode.
     */
    private fun dealWithAction() {
        val currentAiWrite = isCurrentAiWrite()
        val currentAiVideo = isCurrentAiVideo()
        val isPhoto = if (currentAiVideo) {
            !searchAIVideoFileView.isEmpty()
        } else {
            hasPhoto()
        }
        val hasDoc = hasDoc()
        // 上传状态 8 表示已上传完成，0 / -1 表示仍在处理中
        val hasReadyDoc = hasDoc && if (currentAiWrite) {
            fileItems.any { it is SearchDocItem && it.isSelected && it.uploadStatus == 8 }
        } else {
            fileItems.any { it is SearchDocItem && it.isSelected }
        }
        val hasUploadedPhoto = isPhoto && if (currentAiVideo) {
            searchAIVideoFileView.data.any { it.isSelected && it.uploadStatus == 8 }
        } else {
            fileItems.any { it is SearchPhotoItem && it.isSelected && it.uploadStatus == 8 }
        }
        // AI video counts only status 0 as in progress. Other modes also count -1, and only when a
        // photo is present or in AI write.
        val hasProgressFile = if (currentAiVideo) {
            isPhoto && searchAIVideoFileView.data.any { it.isSelected && it.uploadStatus == 0 }
        } else {
            (isPhoto || currentAiWrite) && fileItems.any { it.isSelected && (it.uploadStatus == 0 || it.uploadStatus == -1) }
        }
        val hasUploadedFiles = if (currentAiVideo) {
            searchAIVideoFileView.data.any { it.uploadStatus == 8 }
        } else {
            fileItems.any { it.uploadStatus == 8 }
        }
        val hasInputText = getInputText().isNotEmpty()
        val isPresetHint = curAction == SearchAction.PRESET_HINT
        // No files: text or a preset hint enables the action. AI write: text or hint is also
        // needed, with nothing in progress. Other modes need an uploaded file or a ready doc, and
        // text is optional.
        val isActionEnable = if (!hasDoc && !isPhoto) {
            hasInputText || isPresetHint
        } else if (currentAiWrite) {
            !hasProgressFile && (hasInputText || isPresetHint)
        } else {
            !hasProgressFile && (hasUploadedFiles || hasReadyDoc)
        }
        // AI write blocks voice only while uploading. In other modes, files present but none
        // uploaded or ready also block it.
        val isVoiceDisable = if (isCurrentAiWrite()) {
            hasProgressFile
        } else if (currentAiVideo) {
            hasProgressFile || !searchAIVideoFileView.isEmpty() && !hasUploadedPhoto
        } else {
            hasProgressFile || fileItems.isNotEmpty() && !hasReadyDoc && !hasUploadedPhoto
        }
        val isVoiceEnable = !isVoiceDisable
        ivVoice.isEnabled = isVoiceEnable
        handleVoiceViewStyle()
        dealWithSearchBtnStatus(isActionEnable)
        presenter?.onInputTextChanged(getInputText())
    }

    private fun dealWithAiToolViewFileSelectViewVisibility() {
        if (SearchPageUtil.isAiToolMode() && inTranslateStatus()) {
            aiToolViewFileSelectView.visibility = VISIBLE
            aiToolViewFileSelectView.setAiToolViewFileSelectData(SearchPageUtil.getAiToolViewFileSelectData())
        } else {
            aiToolViewFileSelectView.visibility = GONE
        }
    }

    override fun setFileListVisible(visible: Boolean) {
        rvFileList.visibility = if (visible) VISIBLE else GONE
    }

    override fun setAIVideoFileViewVisibility(visible: Boolean) {
        if (visible) {
            searchAIVideoFileView.visibility = VISIBLE
            searchAIVideoFileView.initBizInfo()
        } else {
            searchAIVideoFileView.visibility = GONE
        }
    }

    override fun setEditHint(hint: CharSequence) {
        etEditor.hint = hint
    }

    override fun showTag(tagText: CharSequence) {
        if (!hasPhoto()) {
            layoutTag.visibility = VISIBLE
            tvTag.text = tagText
        }
    }

    override fun getInputText(): String {
        return etEditor.editableText.toString()
    }

    /**
     * Only selected items are sent; photos go to imagePaths and docs to textInputFiles, and other
     * item types are dropped.
     */
    private fun handleSearch(action: SearchAction = SearchAction.SEARCH) {
        val imagePaths = mutableListOf<String>()
        val textInputFiles = mutableListOf<String>()
        fileItems.filter { it.isSelected }.forEach {
            when (it) {
                is SearchPhotoItem -> {
                    imagePaths.add(it.getLocalFilePath())
                }
                is SearchDocItem -> {
                    textInputFiles.add(it.getLocalFilePath())
                }
            }
        }
        val deepThinkValue = mellaZoDeepThinkBtn.getDeepThinkValue()
        val referPicValue = mellaZoReferPicBtn.isSelected
        var curAction = action
        // With this flag set, a plain SEARCH only shows the network toast; other actions continue.
        if (GlobalStateHolder.getArchWindowData().sseain && curAction == SearchAction.SEARCH) {
            showTextViewToast(NetworkMonitor.NETWORK_CHECK_TOAST_TEXT)
            return
        }

        // Voice-parsed input always searches, whatever action was requested.
        if (showToastVoiceParseInput()) {
            curAction = SearchAction.SEARCH
        }
        val recommendWord = SearchPageUtil.getAiToolViewFileSelectData()
        // A recommended word switches web sniffing to AI web and adds its JSON as websearch params
        // below.
        var snifferWebSearch = SearchExtra.SNIFFER_WEB_SEARCH_DEFAULT
        if (recommendWord != null) {
            snifferWebSearch = SearchExtra.SNIFFER_WEB_SEARCH_AI_WEB
        }
        val searchExtra = onActionClick(
            curAction = curAction,
            searchText = etEditor.editableText.toString(),
            urlText = etEditor.hint?.toString() ?: "",
            suggestKey = SearchPageUtil.getSuggestKey(recommendWord),
            from = from,
            deepThinkValue = deepThinkValue,
            imagePaths = imagePaths,
            textInputFiles = textInputFiles,
            isRepolishing = referPicValue,
            isDeepSearch = SearchPageModel.getCurrentModel().isOldDeepThink(),
        )
        // The search text is cleared after the extra is built, so onActionClick still received the
        // typed text.
        if (showToastOnlyVoiceParseInput(curAction)) {
            searchExtra.searchText = ""
        }
        searchExtra.snifferWebSearch = snifferWebSearch
        val rcmdPagesJson = AiRecomendDataParser().parserToJson(AiTabDataHolder.getData())
        searchExtra.properties[SearchExtra.RCMD_PAGES] = rcmdPagesJson
        if (recommendWord != null) {
            searchExtra.properties[SearchExtra.WEBSEARCH_PARAMS] = JSONUtil.toJSONString(recommendWord)
        }
        searchExtra.location = location
        // Translation is flagged only for the "systran" tool source while in translate status.
        searchExtra.isTranslation = aiToolInfoFrom == "systran" && inTranslateStatus()

        // Scene is the search type, or the current mode when that type is empty.
        searchAIVideoFileView.putExtraInfo2SearchExtra(searchExtra, getCurrentUploadScene(searchExtra.searchType))
    }

    /**
     * Delivered on the main thread; only the add-image-after-permission event reopens input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AiSearchEventDataBak) {
        if (event.eventType == AiSearchEventDataBak.TYPE_ADD_IMAGE_AFTER_PERMISSION) {
            handleClickInput()
        }
    }

    /**
     * Requires selectFilePopup to be set; a null popup throws here. A showing popup is only
     * dismissed, with no stat.
     */
    fun handleClickInput() {
        if (selectFilePopup!!.isShowing) {
            selectFilePopup!!.dismiss()
            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !selectFilePopup!!.isShowing)
            return
        }
        val addFileBtnEnableStatus = presenter?.getAddFileBtnEnableStatus()
        // Only an explicit disabled status blocks; a null status, as with no presenter, falls
        // through to the picker.
        if (addFileBtnEnableStatus?.isEnabled == false) {
            // Item-count limits toast on the video file view; other reasons use the text toast.
            if (addFileBtnEnableStatus.errorCode == SearchBarPresenter.ADD_FILE_LIMIT_REASON_EXCEED_DOC_ITEM_MAX
                || addFileBtnEnableStatus.errorCode == SearchBarPresenter.ADD_FILE_LIMIT_REASON_EXCEED_IMAGE_ITEM_MAX) {
                searchAIVideoFileView.showToast(addFileBtnEnableStatus.errorMsg)
            } else {
                showTextViewToast(addFileBtnEnableStatus.errorMsg)
            }
        } else {
            if (isCurrentAiWrite()) {
                // AI write opens the album for one image or audio file; the camera option comes
                // from CMS and defaults to on.
                val setting = CMSServiceUtil.getBooleanConfig(CMS_SETTING_ENABLE_AI_DOC_CAMERA, true)
                SearchUploadAlbumHelper.callAlbumUploadFile(context as Activity,
                    setting,
                    EnumSet.of(SearchUploadAlbumHelper.AlbumType.IMAGE, SearchUploadAlbumHelper.AlbumType.AUDIO),
                    SearchEventConfig.TARGET_SINGLE)
            } else {
                searchAIVideoFileView.handleAddClick()
            }
        }
        SearchPageStatHelper.statClickFileInput()
    }

    private fun showFileSelectPopup(v: View) {
        selectFilePopup?.show(v, -DisplayUtil.dp2pxR(context, 64f), DisplayUtil.dp2pxR(context, 4f), BubblePopup.POSITION_BOTTOM_CENTER_TO_LEFT, BubblePopup.POSITION_TOP_CENTER_TO_LEFT, false)
    }

    private fun getCurrentUploadScene(searchType: String): String {
        return if (searchType.isEmpty()) SearchPageModel.getCurrentMode() else searchType
    }

    fun setDefaultModeInfo() {
        searchModeView.switchMode(SearchPageModel.getCurrentModel(), true)
    }

    private fun handleAddIconEnableStyle() {
        val hasFiles = hasPhoto() || hasDoc()
        // Enabled only while the fragment is visible; a missing presenter counts as upload
        // enabled.
        val enable = isFragmentVisible && (presenter?.isFileUploadEnabled() != false)
        if (hasFiles) {
            ivAdd.setBackgroundColor(ResourceUtil.getColorByStatus("default_setting_card_white", "on_selected", ""))
        } else {
            ivAdd.setBackgroundColor(Color.TRANSPARENT)
        }
        ivAdd.isEnabled = enable

        if (enable) {
            ivAdd.setColorFilter(ResourceUtil.getColorBySkin("default_on_surface", context))
        } else {
            ivAdd.setColorFilter(Color.parseColor("#FF9098A7"))
        }
        handleVoiceViewStyle()
    }

    private fun setVoiceViewState(isEnabled: Boolean) {
        ivVoice.isEnabled = (isEnabled)
    }

    private fun setActionViewState(isEnabled: Boolean) {
        tvAction.isEnabled = (isEnabled)
        ivAction.isEnabled = isEnabled
    }

    fun updateActionLayout(action: SearchAction) {
        curAction = action
        // PRESET_HINT shows the search label but keeps its own icon.
        if (action == SearchAction.PRESET_HINT) {
            tvAction.text = ResourceUtil.getString(R.string.search_page_editor_search)
        } else {
            tvAction.text = action.getActionText()
        }
        ivAction.setImageResource(action.getActionIcon())
        // curAction is set first because dealWithAction reads it for the preset hint case.
        dealWithAction()
        dealWithFileTipsVisibility()
        dealWithAiToolViewFileSelectViewVisibility()
    }

    override fun onAction(action: SearchAction, searchText: String?) {
        // Cancel in AI video clears the content without updating the action: all content while
        // uploading, otherwise the URL preset hint and text. super.onAction runs in both branches.
        val temp = if (action == SearchAction.CANCEL && isCurrentAiVideo()) {
            if (searchAIVideoFileView.isUploading()) {
                // 正在上传时取消则清空内容
                presenter?.updateContent("", isReplaceText = false, needUpdateAction = false)
            } else {
                presenter?.cleanUrlPresetHintAndText(needUpdateAction = false)
            }
            super.onAction(action, searchText)
        } else {
            super.onAction(action, searchText)
        }
        if (isCurrentAiVideo()) {
            when (action) {
                SearchAction.AI_DOC -> {
                    searchAIVideoFileView.handleAddClick()
                    setFileListVisible(false)
                }
                SearchAction.SEARCH -> {
                    // Reports in-progress selected files, selected add-file entries and whether
                    // text is present.
                    SearchPageStatHelper.clickAIVideoSearch(
                            fileItems.count { it.isSelected && it.uploadStatus == 0 }, fileItems.count { it.getFileType() == SearchFileItem.FILE_TYPE_ADD_FILE && it.isSelected },
                            etEditor.editableText.isNullOrEmpty().not())
                }
                else -> {}
            }
        }
        return temp
    }

    private fun isCurrentAiVideo(): Boolean {
        return SearchPageModel.getCurrentMode() == SearchPageModel.MODE_AI_VIDEO
    }

    private fun handleAddIconVisibility() {
        ivAdd.visibility = if (isCurrentAiVideo()) GONE else VISIBLE
    }

    /**
     * Returns false for a repeat of the last action, and when both the new and the last action are
     * search-like. A null last action is not in the set, so the first call returns true.
     */
    private fun checkActionShouldStatUploadBtnShow(action: SearchAction): Boolean {
        if (action == mLastActionWhenSetUploadBtnVisibility) {
            return false
        }
        val actionSearch = SearchAction.SEARCH
        val actionCancel = SearchAction.CANCEL
        val actionOpenUrl = SearchAction.OPEN_URL
        val actionAiDoc = SearchAction.AI_DOC
        val actionMellaZo = SearchAction.SEARCH_PIC
        val actionAiDeepThink = SearchAction.AI_DEEP_THINK
        val searchActionSet = setOf(actionSearch, actionCancel, actionOpenUrl, actionAiDoc, actionMellaZo, actionAiDeepThink)
        //两次操作都是搜索类型的行为时不用重复打点
        return !searchActionSet.contains(action) || !searchActionSet.contains(mLastActionWhenSetUploadBtnVisibility)
    }

    /**
     * The query tip is hidden and gone only when the float layer hides, but it is told of the
     * change either way.
     */
    override fun setFloatLayerVisibility(isShowing: Boolean) {
        super.setFloatLayerVisibility(isShowing)
        if (!isShowing) {
            queryTipView?.hideQueryTipView()
            queryTipView?.visibility = View.GONE
        }
        queryTipView?.onSearchBarVisibilityChange(isShowing)
    }

    private fun setVoiceViewVisibility(isVisible: Boolean) {
        // Showing only asks for permission and hides the keyboard; the voice views are not made
        // visible here.
        if (isVisible) {
            voiceBarListener?.retrievePermission()
            showSoftKeyboard(false)
        } else {
            if (voiceView != null) {
                voiceView!!.visibility = GONE
            }
            vsVoiceLayout.visibility = GONE
        }
    }

    private fun dealWithFileTipsVisibility() {
        val atLeastOnePhotoOrDoc = hasPhoto() || hasDoc()
        // AI write hides the query tip once a photo or doc is attached; other modes show it only
        // then.
        if (isCurrentAiWrite()) {
            queryTipView?.visibility = if (atLeastOnePhotoOrDoc) GONE else VISIBLE
            mellaZoDeepThinkBtn.visibility = if (atLeastOnePhotoOrDoc) VISIBLE else GONE
            mellaZoDeepThinkBtn.setReferImgAndTextPolish(atLeastOnePhotoOrDoc)
            handleAddIconEnableStyle()
            mellaZoReferPicBtn.isSelected = atLeastOnePhotoOrDoc
        } else {
            queryTipView?.visibility = if (atLeastOnePhotoOrDoc) VISIBLE else GONE
            mellaZoDeepThinkBtn.visibility = if (atLeastOnePhotoOrDoc && !SearchPageStatHelper.hasHideMellaZoHistoryList()) VISIBLE else GONE
            // The refer button also needs the CMS switch, which defaults to off, and is hidden in
            // the polish prompt state and in official test.
            mellaZoReferPicBtn.visibility = if (CMSServiceUtil.getBooleanConfig(CMS_NAME_REFER_PIC_SWITCH, false) &&
                ((atLeastOnePhotoOrDoc && ZoroModeHelp.isOpenMellaZoPage()) || isAiPolish) &&
                !mellaZoPolishLayer.isPolishPromptState() &&
                !isOfficialTest) VISIBLE else GONE
            mellaZoDeepThinkBtn.setReferImgAndTextPolish(atLeastOnePhotoOrDoc)
            mellaZoPolishLayer.visibility = if (isAiPolish && !isOfficialTest) VISIBLE else GONE
        }
        handleVoiceViewStyle()
    }

    fun setBizUploadEnable(enable: Boolean) {
        isBizUploadEnable = enable
        searchAIVideoFileView.setBizUploadEnable(enable)
    }

    fun setFrom(fromStr: String?) {
        from = fromStr ?: ""
    }

    /**
     * Returns the live list; callers' changes show up in the next action and file-tip updates.
     */
    fun getFititems(): MutableList<SearchFileItem> {
        return fileItems
    }

}
