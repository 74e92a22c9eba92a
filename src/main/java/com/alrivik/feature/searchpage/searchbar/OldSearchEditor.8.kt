package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.brarelor.component.querytip.QueryTipView
import com.alrivik.aiuploader.fileupload.BatchIdStore
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper
import com.alrivik.feature.homepage.aimultimode.AiMultiModeContainer
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.mellazo.deepthink.MellaZoDeepThinkBtn
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoReferPicImageBtn
import com.alrivik.feature.searchpage.aischolarship.QkEvoScholarshipView
import com.alrivik.feature.searchpage.aitranslate.QkEvoSearchAiTranslateView
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.main.SearchPageController
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.searchbar.file.SearchAddFuncItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectPopup
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView
import com.alrivik.feature.searchpage.searchbar.translate.QkAiToolViewFileSelectView
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.string.StringUtils
import org.json.JSONObject

// Search input box: entering and leaving the page, file and photo items, theme and visibility changes.
@Deprecated("请使用 SearchEditor")
@SuppressLint("ViewConstructor")
open class OldSearchEditor : AbsSearchBar {
    private var presenter: SearchBarPresenter? = null

    private var autoShowKeyboard = false

    private var location: Location? = null

    private var mLastActionWhenSetUploadBtnVisibility: SearchAction? = null

    private lateinit var contentView: View
    private lateinit var viewAiToolSplit: View

    private lateinit var etEditor: AppCompatEditText
    private lateinit var ivClear: ImageView
    private lateinit var ivEditorBack: ImageView
    private lateinit var ivTagGo: ImageView
    private lateinit var ivVoice: ImageView
    private lateinit var ivAdd: ImageView
    private lateinit var searchModeView: AiMultiModeContainer
    private var queryTipView: QueryTipView? = null

    private lateinit var fileItems: MutableList<SearchFileItem>
    private lateinit var fileAdapterItems: MutableList<SearchFileItem>

    private lateinit var fileAdapter: SearchFileItemAdapter
    private lateinit var fileRecView: SearchFileRecView
    private lateinit var mellaZoDeepThinkBtn: MellaZoDeepThinkBtn
    private lateinit var mellaZoReferPicBtn: MellaZoReferPicImageBtn
    private lateinit var aiToolViewFileSelectView: QkAiToolViewFileSelectView

    private lateinit var from: String

    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null

    private var selectFilePopup: SearchFileSelectPopup? = null

    private var showSelectFilePopup = false
    private var isEnterAnimationEnd = false

    private var isVoiceSearch = false
    private var voiceBarListener: EvoVoiceBarListener? = null

    private var mirrorManager: SearchBarMirrorManager? = null

    fun onAiModelStyleChanged() {
        handleSearchModeViewVisibility()
    }

    fun onAiToolViewVisibilityChanged() {
        clearContent()
        handleAddIconVisibility()
        handleSearchModeViewVisibility()
        if (isAiPanelOpen()) {
            viewAiToolSplit.visibility = View.VISIBLE
        } else {
            viewAiToolSplit.visibility = View.GONE
        }
    }

    fun onAiViewShowingChange(view: View, visible: Boolean, alpha: Float) {
        viewAiToolSplit.alpha = alpha
        val isAiToolView = (view is QkEvoScholarshipView) || (view is QkEvoSearchAiTranslateView)
        // Only the scholarship and translate views resize the editor; any other view only changes
        // the split line's alpha.
        if (isAiToolView) {
            val maxHeight = ResHelper.getDimenInt(R.dimen.search_editor_min_height_for_ai_tool)
            val minHeight = ResHelper.getDimenInt(R.dimen.search_editor_min_height)
            // Both branches reduce to min + (max - min) * alpha, so alpha 1 always means the
            // taller AI-tool height. With min 40, max 100 and alpha 0.25 the editor gets 55,
            // whether it is showing or hiding.
            val startHeight = if (visible) minHeight.toFloat() else maxHeight.toFloat()
            val targetHeight = if (visible) maxHeight.toFloat() else minHeight.toFloat()
            val height = if (visible) {
                startHeight + (targetHeight - startHeight) * alpha
            } else {
                startHeight + (targetHeight - startHeight) * (1 - alpha)
            }
            etEditor.minHeight = height.toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onEnter(from: String, query: String?, queryTip: String?, param: SearchPageController.SearchActionParam?) {
        location = null
        this.from = from
        autoShowKeyboard = true
        mLastActionWhenSetUploadBtnVisibility = null
        resetStatus()
        updateInputHint()
        if (StringUtils.isNotEmpty(query)) {
            etEditor.setText(query)
            // The isNotEmpty check makes query non-null here. The selection puts the caret after
            // the last character.
            etEditor.setSelection(query!!.length)
        }
        isEnterAnimationEnd = false
        // The popup state is on only when the URL parameter is exactly "1". It is recomputed on
        // every entry.
        showSelectFilePopup = param?.urlParams?.get("is_select_file_state") == "1"
        if (showSelectFilePopup) {
            // The listener shows the popup when the mirror becomes visible and hides it when it is
            // not. Otherwise it is cleared, so an earlier entry's callback cannot open the popup.
            mirrorManager?.setOnVisibilityChanged({ visible: Boolean ->
                if (showSelectFilePopup && visible) {
                    showSelectFilePopupIfNeeded()
                } else if (!visible) {
                    hidePopup()
                }
            })
        } else {
            mirrorManager?.setOnVisibilityChanged(null)
        }
        updateQueryTipView(queryTip)
        handleSearchModeViewVisibility()
    }

    override fun onEnterAnimEnd(json: JSONObject?) {
        isEnterAnimationEnd = true
        // Outside voice search, or when the voice config is enabled, the voice file data is
        // handled. Otherwise the keyboard icon and the voice bar are shown instead.
        if (!isVoiceSearch) {
            presenter?.handleVoiceFileData(json)
        } else if (EvoVoiceSearchConfigHelper.isEnabled()) {
            presenter?.handleVoiceFileData(json)
        } else {
            voiceBarListener?.onKeyboardIconDisplay()
            voiceBarListener?.onVoiceBarDisplay()
        }
        // Runs after isEnterAnimationEnd is set, so the popup can only open once the enter
        // animation has finished.
        showSelectFilePopupIfNeeded()
    }

    fun onKeyboardDismiss() {
        hidePopup()
    }

    fun onKeyboardShow() {
        hidePopup()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // The content view is placed at the top-left with its measured size; the bounds passed in
        // are not used.
        val width = contentView.measuredWidth
        val height = contentView.measuredHeight
        contentView.layout(0, 0, width, height)
    }

    override fun onLeave(to: String) {
        // The uploader is released only when leaving for "home".
        if (to == "home") {
            fileUploader?.release()
        }
        from = ""
        autoShowKeyboard = false
        fileItems.clear()
        handleSearchModeViewVisibility()
    }

    fun onPageModeChanged() {
        handleSearchModeViewVisibility()
        handleAddIconVisibility()
        updateInputHint()
    }

    override fun onSearchModelChanged(modelItem: AiSearchModelConfig.AiModelItem) {
        updateActionStyle()
        updateActionText()
        updateInputHint()
        // The file list shows only when the feature is enabled and at least one file is held.
        setFileListVisible(SearchPageModel.isFileListEnabled() && fileItems.isNotEmpty())
    }

    override fun onThemeChanged() {
        etEditor.setTextColor(ResHelper.getColor("Text_Black"))
        etEditor.setHintTextColor(ResHelper.getColor("Text_Grey3"))
        ivClear.setImageDrawable(ResHelper.getDrawable("search_page_ic_clear.png"))
        ivClear.setColorFilter(ResHelper.getColor("Icon_Black"))
        ivAdd.setImageDrawable(ResHelper.getDrawable("home_search_ai_picker.png"))
        handleAddIconEnableStyle()
        ivEditorBack.setImageDrawable(ResHelper.getIconDrawable("search_page_ic_back.png"))
        ivVoice.setImageDrawable(ResHelper.getIconDrawable("searchpage_voice_icon_ai.png"))
        selectFilePopup?.onThemeChanged()
        queryTipView?.onThemeChanged()
        viewAiToolSplit.setBackgroundColor(ResHelper.getColor("Line"))
        ivTagGo.setImageDrawable(ResHelper.getDrawable("searchpage_ai_tool_tag_go.png"))
        mellaZoDeepThinkBtn.onThemeChange()
        mellaZoReferPicBtn.onThemeChange()
        fileRecView.onThemeChanged()
        // The trailing add item is redrawn so it picks up the new theme.
        if (fileAdapterItems.lastOrNull() is SearchAddFuncItem) {
            fileAdapter.notifyItemChanged(fileAdapterItems.size - 1)
        }
        handleVoiceLayoutStyle()
        handleVoiceViewStyle()
        searchModeView.onThemeChanged()
        aiToolViewFileSelectView.onThemeChanged()
        getSearchAIVideoFileView().onThemeChanged()
    }

    /**
     * Any visibility change of this view or an ancestor closes the popup.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        hidePopup()
    }

    fun onVoiceDisplay(text: String?) {
        voiceBarListener?.onVoiceDisplay(text)
    }

    override fun onWindowAfterPushIn() {
        statUploadBtnShowIfNeed()
    }

    override fun onWindowStart() {
        // Voice search keeps the keyboard hidden. The flag is set back to true afterwards, so
        // later window starts show the keyboard.
        if (autoShowKeyboard && !isVoiceSearch) {
            showKeyboard()
        }
        autoShowKeyboard = true
    }


    fun onReceiveAIVideoFileItems(fileList: List<SearchFileItem>, byUser: Boolean) {
        getSearchAIVideoFileView().data = fileList
        val item = fileList.firstOrNull()
        item?.let {
            val isPicFile = item is SearchPhotoItem
            presenter?.getFileSourceType(fileItems)
            dealWithAction()
            // Only items whose status() is 0 are passed on.
            val filterData = getSearchAIVideoFileView().data.filter { it.status() == 0 }
            post { getSearchAIVideoFileView().onReceiveAIVideoFileItems(filterData, isPicFile) }
        }
    }

    fun onReceiveFileItems(fileList: List<SearchFileItem>, byUser: Boolean) {
        val item = fileList.firstOrNull()
        item?.let {
            val newDataList = fileList.filter { data ->
                !fileItems.any { f -> f.filePath() == data.filePath() && f.fileName() == data.fileName() }
            }
            val isPicFile = item is SearchPhotoItem
            presenter?.getFileSourceType(fileItems)
            // One toast covers the whole batch when any file was dropped as a duplicate.
            if (newDataList.size != fileList.size) {
                val text = if (isPicFile) "请勿重复上传相同图片" else "请勿重复上传相同文件"
                ToastManager.getInstance().showToast(text, Toast.LENGTH_SHORT)
            }
            // When every file was a duplicate, nothing is added and the keyboard is shown again.
            if (newDataList.isEmpty()) {
                showKeyboard()
                return
            }
            onBeforeAddFileItems()
            // The preference defaults to true, so the batch id goes to the recommendation view
            // only when it is explicitly turned off.
            if (!ProcessSafeSPUtil.getBoolean("cms_search_img_upload_service_sug_enable", true)) {
                fileRecView.onReceiveFileItems(BatchIdStore.getBatchId("search", "search_mid_page"))
            }
            // Read before addAll, so the inserted range starts at the first new item. For example,
            // 2 held files plus 3 new ones notify positions 2 to 4.
            val initInsertIndex = fileItems.size
            fileItems.addAll(newDataList)
            fileAdapterItems.addAll(newDataList)
            fileAdapter.notifyItemRangeInserted(initInsertIndex, newDataList.size)
            SearchPageULog.log(
                "SearchEditor",
                "onReceiveFileItems newFiles size: ${newDataList.size}, fileItems size: ${fileItems.size}"
            )
            dealWithAction()
            val successFileList = newDataList.filter { it.isUploadSuccess() }
            // Posted so it runs after the adapter insert has been processed. Only files whose
            // upload already succeeded are passed, with the same start index.
            post { fileRecView.onReceiveFileItems(successFileList, isPicFile, initInsertIndex) }
        }
    }

    fun removeCurrentIVideoFileItems() {
        getSearchAIVideoFileView().data.takeIf { it.isNotEmpty() }?.forEach {
            removeAIVideoFileItem(it)
        }
    }

}
