package com.alrivik.feature.searchpage.searchbar

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.brarelor.component.querytip.QueryTipView
import com.alrivik.aiuploader.fileupload.BatchIdStore
import com.alrivik.feature.integration.presetword.PresetWordManager
import com.alrivik.feature.searchpage.mellazo.deepthink.MellaZoDeepThinkBtn
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoReferPicImageBtn
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.searchpage.cms.AiToolTagConfigCmsModel
import com.alrivik.feature.searchpage.cms.AiToolTagData
import com.alrivik.feature.searchpage.cms.InputHintModel
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter
import com.alrivik.feature.searchpage.searchbar.file.selectDocumentFiles
import com.alrivik.feature.searchpage.searchbar.file.selectImageFiles
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.alrivik.util.URLUtilWrapper
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.string.StringUtils

@Deprecated(message = "请使用 SearchEditor")
@SuppressLint("ViewConstructor")
open class OldSearchEditor : AbsSearchBar {

    private var presenter: SearchBarPresenter? = null
    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null
    private var mirrorManager: SearchBarMirrorManager? = null

    private var curAction: SearchAction

    private fun showSelectFilePopupIfNeeded() {
        // The popup needs both the request flag and the end of the enter animation, and it appears
        // only while the mirror is hidden.
        if (!showSelectFilePopup) return
        if (!isEnterAnimationEnd) return
        val shouldShow =
            mirrorManager?.isMirrorShowing() == false && isCanShowAddButton()
        if (shouldShow) {
            // Dropping the visibility callback stops a later mirror change from showing the popup
            // again.
            mirrorManager?.setOnVisibilityChanged(null)
            showAiWriteSelectFilePopup()
        }
    }

    private var autoShowKeyboard = false
    private var isEnterAnimationEnd = false
    private var showSelectFilePopup = false

    private var tempHint: String
    private val queryTipView: QueryTipView?
    private val ivAction: ImageView
    private val tvAction: TextView
    private val slAction: ShadowLayout
    private val ivAdd: ImageView
    private val etEditor: AppCompatEditText
    private val rvFileList: RecyclerView
    private val fileAdapter: SearchFileItemAdapter
    private val fileItems: MutableList<SearchFileItem>
    private val fileAdapterItems: MutableList<SearchFileItem>
    private val layoutTag: LinearLayout
    private val ivTagGo: ImageView
    private val tvTag: TextView
    private val ivTag: ImageView

    private val mellaZoDeepThinkBtn: MellaZoDeepThinkBtn
    private val mellaZoReferPicBtn: MellaZoReferPicImageBtn

    private fun startAddIconAnimation(expand: Boolean) {
        val fromRotation: Float
        val toRotation: Float
        // expand=true turns the icon from 45° back to 0°, and false turns it from 0° to 45°, each
        // over 200 ms.
        if (expand) {
            fromRotation = 45f
            toRotation = 0f
        } else {
            fromRotation = 0f
            toRotation = 45f
        }
        ObjectAnimator.ofFloat(ivAdd, "rotation", fromRotation, toRotation).apply {
            duration = 200
        }.start()
    }

    private fun statUploadBtnShowIfNeed() {
        // Posted so the visibility check runs after pending layout, not against the state before
        // this frame.
        post {
            if (ivAdd.visibility == View.VISIBLE && hasEnter()) {
                SearchUTStatHelper.statUploadBtnShow(getCurrentUploadScene())
            }
        }
    }

    private var recommendWord: AiToolTagData.TagWord? = null

    private fun updateActionStyle() {
        // The text label is used only while the AI panel is open and the icon style is off; the
        // two views swap INVISIBLE so the slot keeps its size.
        if (isAiPanelOpen() && !SearchPageModel.isActionIconStyle()) {
            tvAction.visibility = View.VISIBLE
            ivAction.visibility = View.INVISIBLE
        } else {
            tvAction.visibility = View.INVISIBLE
            ivAction.visibility = View.VISIBLE
        }
    }

    @Suppress("ComplexMethod")
    private fun updateActionText(action: SearchAction = curAction) {
        // While the polish manager reports status 1 in AI_PIC, the polishing label overrides every
        // other title.
        if (action == SearchAction.AI_PIC && MellaZoTextPolishManger.getStatus() == 1) {
            tvAction.text = ResHelper.getString(R.string.search_address_bar_text_ai_pic_polishing)
            return
        }
        val aiTool = SearchPageModel.getAiToolId()
        // Precedence: the AI tool's searchButtonTitle in tool mode, otherwise the current model's
        // title. If the chosen one is empty, the per-action default below is used. Tool mode never
        // falls back to the model title.
        if (SearchPageModel.isAiToolMode()) {
            var name: String?
            SearchAiToolCmsModel.getInstance().getToolData(aiTool)?.let {
                name = it.searchButtonTitle
                if (!TextUtils.isEmpty(name)) {
                    tvAction.text = name
                    return
                }
            }
        } else {
            val actionName = SearchPageModel.getCurrentAiModel()?.searchBtnTitle
            if (!TextUtils.isEmpty(actionName)) {
                tvAction.text = SearchPageModel.getCurrentAiModel()?.searchBtnTitle ?: ""
                return
            }
        }
        val text = when (action) {
            SearchAction.AI_WRITE -> ResHelper.getString(R.string.search_address_bar_text_ai_write)
            SearchAction.AI_ANALYZE -> ResHelper.getString(R.string.search_address_bar_text_ai_analyze)
            SearchAction.AI_TRANSLATE -> ResHelper.getString(R.string.search_address_bar_text_ai_translate)
            // AI_PIC and AI_VIDEO share one label.
            SearchAction.AI_PIC, SearchAction.AI_VIDEO -> ResHelper.getString(R.string.search_address_bar_text_ai_pic)
            SearchAction.ENTER -> ResHelper.getString(R.string.search_address_bar_text_enter)
            else -> ResHelper.getString(R.string.search_address_bar_text_search)
        }
        tvAction.text = text
    }

    @Suppress("ComplexMethod")
    private fun updateInputHint(action: SearchAction = curAction) {
        // tempHint is one-shot: it is shown once, then reset so the next call uses the action
        // hint. requestLayout runs only on the action-hint path.
        if (tempHint.isNotEmpty()) {
            etEditor.hint = tempHint
            tempHint = ""
        } else {
            val hint = when (action) {
                SearchAction.AI_ANALYZE -> InputHintModel.getInstance().aiAnalyzeHint
                SearchAction.AI_WRITE -> InputHintModel.getInstance().aiWriteHint
                SearchAction.AI_TRANSLATE -> InputHintModel.getInstance().aiTranslateHint
                SearchAction.AI_PIC -> InputHintModel.getInstance().mellaZoHint
                SearchAction.AI_VIDEO -> InputHintModel.getInstance().aiVideoHint
                SearchAction.HAS_PIC -> ResHelper.getString(R.string.search_address_bar_hint_pic_search)
                SearchAction.PRESET_HINT -> PresetWordManager.getInstance().carriedPresetWordHint
                SearchAction.AI_FILE -> InputHintModel.getInstance().aiFileHint
                SearchAction.DEEP_THINK_READ ->
                    InputHintModel.getInstance().getAiToolHint(SearchPageModel.getAiToolId())
                SearchAction.AI_SUPERMARKET -> InputHintModel.getInstance().aiSupermarketHint
                SearchAction.DEEP_THINK -> InputHintModel.getInstance().deepThinkHint
                SearchAction.DEEP_THINK_PANEL -> InputHintModel.getInstance().deepThinkPanelHint
                else -> InputHintModel.getInstance().defaultHint
            }
            etEditor.hint = hint
            getEditText().requestLayout()
        }
    }

    private fun updateQueryTipView(text: String) {
        val queryTipView = queryTipView ?: return
        if (StringUtils.isEmpty(text)) {
            queryTipView.hideSelf()
            return
        }
        queryTipView.setTipText(text)
        // Assigning the current text back to the editor runs setText again, so text watchers and
        // layout see the same content once more after the tip text changes.
        etEditor.text = etEditor.text
        when (URLUtilWrapper.getInputType(text)) {
            URLUtil.InputType.URL -> queryTipView.switchUrlStatus()
            else -> queryTipView.switchQueryStatus()
        }
        queryTipView.showSelf()
    }

    private fun updateSearchBtnStatus(from: SearchAction, to: SearchAction) {
        when {
            // PRESET_HINT transitions ignore content. Entering PRESET_HINT disables the button and
            // leaving it enables it. If both sides are PRESET_HINT, the button is enabled.
            from == SearchAction.PRESET_HINT || to == SearchAction.PRESET_HINT -> {
                dealWithSearchBtnStatus(from == SearchAction.PRESET_HINT)
            }
            // Outside preset transitions, any document, photo or non-empty input enables the
            // button.
            hasDoc() || hasPhoto() || !TextUtils.isEmpty(getInputText()) -> {
                dealWithSearchBtnStatus(true)
            }
            else -> {
                dealWithSearchBtnStatus(false)
            }
        }
    }

    fun cancelAllFiles() {
        fileUploader?.let { uploader ->
            fileItems.forEach { uploader.cancel(it) }
            fileItems.clear()
            // The removal range is taken from fileAdapterItems.size, so this notification must
            // come before that list is cleared; after clearing, the count would be 0 and no rows
            // would be reported removed.
            fileAdapter.notifyItemRangeRemoved(0, fileAdapterItems.size)
            fileAdapterItems.clear()
            // clearFileItemViews is posted so it runs after the RecyclerView has handled the
            // removal notification.
            rvFileList.post {
                clearFileItemViews()
            }
            dealWithAction()
            handleFileRecViewVisibility()
        }
    }

    override fun clearContent() {
        clearFileItemViews()
        etEditor.setText("")
        presenter?.notifyContentChanged("")
        val uploader = fileUploader
        val config = presenter?.fileUploadConfig
        handleSearchModeViewVisibility()
        // The batch id is cleared and the uploader dropped only when both an uploader and an
        // upload config exist; otherwise only the text and views are reset.
        if (uploader != null && config != null) {
            BatchIdStore.clearBatchId("search", "search_mid_page", true)
            fileUploader = null
            Log.e("devuser42", "clear content ${0}")
        }
    }

    /**
     * 根据当前模式和配置，更新深度思考按钮与参考图按钮的显示状态
     */
    fun dealWithMellaZoBtnVisible() {
        // The deep-think button shows for AI_PIC or AI_VIDEO only with the "autoPolish" id and
        // while that mode's file view is not visible.
        mellaZoDeepThinkBtn.visibility = if (curAction == SearchAction.AI_PIC &&
            getCurrentSelectPolishId() == "autoPolish" &&
            rvFileList.visibility != View.VISIBLE
        ) {
            VISIBLE
        } else if (curAction == SearchAction.AI_VIDEO &&
            getCurrentAIVideoSelectPolishId() == "autoPolish" &&
            getSearchAIVideoFileView().visibility != View.VISIBLE
        ) {
            VISIBLE
        } else {
            GONE
        }
        mellaZoReferPicBtn.visibility = when {
            isCurrentMellaZoAndUploadEnable() -> VISIBLE
            isCurrentAiVideoAndUploadEnable() -> VISIBLE
            else -> GONE
        }
    }

    override fun dealWithRecommendWord(text: String?, show: Boolean) {
        if (show) {
            this@OldSearchEditor.recommendWord =
                AiToolTagConfigCmsModel.getInstance().nextTagWord(text)
            // When nextTagWord returns null, the tag views keep whatever state they already had.
            if (recommendWord != null) {
                val tagColor = AiToolTagConfigCmsModel.getInstance().getToolColor(text)
                layoutTag.visibility = VISIBLE
                tvTag.text = AiToolTagConfigCmsModel.getInstance().ellipsize(recommendWord?.title)
                tvTag.setTextColor(tagColor.textColor)
                ivTagGo.setColorFilter(tagColor.textColor)
                // The light theme uses the tool's own colors at full opacity. Other themes use a
                // fixed theme color, with text and arrow at 0.8 alpha.
                if (ResHelper.isLightTheme()) {
                    layoutTag.background = ResHelper.createRoundRectDrawable(
                        ResHelper.dpToPx(4f),
                        tagColor.backgroundColor
                    )
                    tvTag.alpha = 1f
                    ivTagGo.alpha = 1f
                } else {
                    layoutTag.background = ResHelper.createRoundRectDrawable(
                        ResHelper.dpToPx(4f), ResHelper.getThemeColor(
                            "Button_LightBlue", 1f
                        )
                    )
                    tvTag.alpha = 0.8f
                    ivTagGo.alpha = 0.8f
                }
            }
        } else {
            layoutTag.visibility = GONE
            ivTag.visibility = GONE
        }
    }

    fun dealWithSearchBtnStatus(enabled: Boolean) {
        slAction.setEnabled(enabled)
        val bgColor =
            if (enabled) ResHelper.getThemeColor("Button_Blue", 1F) else ResHelper.getThemeColor(
                "Button_Blue",
                0.25F
            )
        // The leading 40 is the alpha, 64 of 255. A disabled button has no shadow and a 0.25-alpha
        // background.
        val shadowColor = if (enabled) Color.parseColor("#40213883") else Color.TRANSPARENT
        slAction.setBgColor(bgColor)
        slAction.setShadowColor(shadowColor)
        // Icon and text are dimmed only when disabled in the dark theme. The text then uses alpha
        // 128 of 255, about half.
        if (enabled || !ResHelper.isDarkTheme()) {
            ivAction.alpha = 1f
            tvAction.setTextColor(Color.WHITE)
        } else {
            ivAction.alpha = 0.25f
            tvAction.setTextColor(Color.argb(128, 255, 255, 255))
        }
    }

    override fun getMellaZoDeepThinkBtn(): MellaZoDeepThinkBtn {
        return this.mellaZoDeepThinkBtn
    }

    override fun getMellaZoReferPicBtn(): MellaZoReferPicImageBtn {
        return this.mellaZoReferPicBtn
    }

    @Suppress("ComplexMethod")
    companion object {
        private fun selectAiWritePictures(
            presenter: SearchBarPresenter,
            maxCount: Int,
            searchEditor: OldSearchEditor
        ) {
            // formatList must be non-null here, or `!!` throws. Pictures read the primary config,
            // while documents read aiWriteFileConfig.
            val list = presenter.aiWriteFileConfigPrimary.formatList!!
            selectImageFiles(
                maxCount,
                list,
                searchEditor.getSelectFileEntry()
            )
            // Set right after the picker is launched, before any selection result arrives.
            searchEditor.autoShowKeyboard = true
            SearchUTStatHelper.statSelectFileTypeClick("ai_write", "pic")
        }

        private fun selectAiWriteDocuments(
            presenter: SearchBarPresenter,
            maxCount: Int,
            searchEditor: OldSearchEditor
        ) {
            val list = presenter.aiWriteFileConfig.formatList!!
            selectDocumentFiles(
                maxCount,
                list,
                searchEditor.getSelectFileEntry()
            )
            searchEditor.autoShowKeyboard = true
            SearchUTStatHelper.statSelectFileTypeClick("ai_write", "doc")
        }

        private fun rotateAddIconBack(searchEditor: OldSearchEditor) {
            // Passing true turns the icon back to 0°.
            searchEditor.startAddIconAnimation(true)
        }

    }

}
