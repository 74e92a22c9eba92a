package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.aiuploader.fileupload.BatchIdStore
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper
import com.alrivik.feature.homepage.aimultimode.AiModeStatusListener
import com.alrivik.feature.homepage.aimultimode.AiModeStatusModel
import com.alrivik.feature.homepage.aimultimode.AiMultiModeContainer
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.cms.AiToolTagData
import com.alrivik.feature.searchpage.cms.SearchCustomizeCmsModel
import com.alrivik.feature.searchpage.cms.SearchFileRecCmsData
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.MultiModeEntry
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.searchbar.file.prepareTranslateDoc
import com.alrivik.feature.searchpage.searchbar.file.prepareTranslateImage
import com.alrivik.feature.searchpage.searchbar.file.selectFiles
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.string.StringUtils

@Deprecated("请使用 SearchEditor")
@SuppressLint("ViewConstructor")
open class OldSearchEditor constructor(
    context: Context,
    autoShowKeyboard: Boolean
) : AbsSearchBar(context) {

    companion object {

        /**
         * Handlers live here as static functions and receive the editor as thiz, so each listener
         * only forwards to them.
         */
        private fun onRecItemSelected(thiz: OldSearchEditor, item: SearchFileRecCmsData.SearchFileRecItem) {
            // AI image items only close the keyboard and never start a search.
            if (item.isAiImageConf) {
                thiz.hideKeyboard()
                return
            }
            // Without an uploader the extra is null, and the search runs on the item text alone.
            val extra = thiz.fileUploader?.getResult(thiz.fileItems)
            thiz.presenter?.onClickActionBtn(false, item.text, extra)
        }

        private fun onUploadClick(thiz: OldSearchEditor, v: View) {
            // When upload is disabled, the toast is the only effect. No batch id is created and no
            // uploader is set up.
            if (!thiz.isBizUploadEnable) {
                ToastManager.getInstance().showToast(thiz.bizUploadDisableClickToastMsg, Toast.LENGTH_SHORT)
                return
            }
            // The batch id and uploader are prepared before either picker opens, so selected files
            // have both available.
            BatchIdStore.createBatchId("search", "search_mid_page")
            thiz.initFileUploaderIfNeeded()
            if (thiz.isCurrentAiWrite()) {
                thiz.showAiWriteSelectFilePopup()
            } else {
                thiz.gotoSelectPicPage()
            }
            thiz.presenter?.hidePopupGuideTipView()
        }

        private fun onVoiceClick(thiz: OldSearchEditor, v: View) {
            // With evo voice, the click goes to the voice bar listener. Otherwise this bar
            // switches to its own voice layout.
            if (EvoVoiceSearchConfigHelper.isEvoVoiceEnabled()) {
                thiz.voiceBarListener?.onVoiceClick()
            } else {
                thiz.switchVoiceMode(true)
            }
        }

        /**
         * Returning true consumes the touch. The listener is marked active before any later events
         * arrive.
         */
        private fun onVoiceTouch(thiz: OldSearchEditor, onTouchListener: VoiceTouchListener, v: View): Boolean {
            // 点击语音后，当AI润色打开的时候，自动关闭润色状态。
            thiz.interruptPolishIfNeed()
            onTouchListener.isActive = true
            return true
        }

        private fun onBackClicked(thiz: OldSearchEditor, v: View) {
            thiz.presenter?.onClickBackBtn()
        }

        private fun onRecommendClicked(thiz: OldSearchEditor, v: View) {
            thiz.recommendWord?.let {
                thiz.presenter?.setText(it.query)
                SearchUTStatHelper.statRecommendClick(it.query, it.toolId, it.title)
            }
        }

        private fun onTranslatePicClicked(thiz: OldSearchEditor) {
            // Picture translation needs translate status, but document translation at 112 runs
            // unconditionally.
            if (thiz.inTranslateStatus()) {
                prepareTranslateImage()
                thiz.autoShowKeyboard = true
                SearchUTStatHelper.statTranslate("ai_translate", "pic")
            }
        }

        private fun onTranslateDocClicked(thiz: OldSearchEditor) {
            prepareTranslateDoc()
            thiz.autoShowKeyboard = true
            SearchUTStatHelper.statTranslate("ai_translate", "doc")
        }

        private fun onFileRemoveRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.removeFileItem(item)
        }

        /**
         * The action text is refreshed for every status. The action itself runs only when status
         * is 0.
         */
        private fun onActionStatusChanged(thiz: OldSearchEditor, status: Int) {
            thiz.updateActionText()
            if (status == 0) {
                thiz.dealWithAction()
            }
        }

        private fun onFileRetryRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.onFileRetry(item)
        }

        private fun onSelectFileClicked(thiz: OldSearchEditor) {
            val presenter = thiz.presenter ?: return
            // With no attached items this is false, so an empty list uses the alternate config and
            // the document picker.
            val isPhoto = thiz.fileItems.firstOrNull() is SearchPhotoItem
            val selectConfig = if (isPhoto) {
                presenter.fileSelectConfig
            } else {
                presenter.fileSelectConfigAlt
            }
            // Remaining slots are the configured maximum minus the items already attached. For
            // example, a maximum of 9 with 3 attached leaves 6. At 0 or below no picker opens, but
            // the search-type stat is still recorded.
            val maxSelectCount = selectConfig.maxSelectCount - thiz.fileItems.size
            if (maxSelectCount > 0) {
                if (isPhoto) {
                    thiz.gotoMeltaBexAlbum(maxSelectCount)
                } else {
                    selectFiles(maxSelectCount)
                }
            }
            SearchUTStatHelper.statSearchType(if (thiz.hasPhoto()) "pic" else "doc")
        }

        private fun onAiVideoRemoveRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.removeAIVideoFileItem(item)
        }

        private fun onAiVideoRetryRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.onAIVideoFileRetry(item)
        }

        private fun onAiVideoSelectRequested(thiz: OldSearchEditor, isFromVoiceMode: Boolean?) {
            thiz.selectAIVideoFileToUpload(false, isFromVoiceMode)
        }

        /**
         * Prefetch runs only on ACTION_DOWN, and not once a valid document exists. Returning false
         * leaves the touch to the EditText, so cursor and focus handling still happen.
         */
        private fun onEditorTouch(thiz: OldSearchEditor, v: View, event: MotionEvent): Boolean {
            thiz.hidePopup()
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!thiz.hasFirstValidDoc()) {
                    val currentText = thiz.etEditor.text.toString()
                    thiz.presenter?.handlePrefetch(currentText, false)
                }
            }
            return false
        }

        private fun onVoiceKeyboardClicked(thiz: OldSearchEditor, v: View) {
            thiz.switchVoiceMode(false)
        }

        private fun onVoiceBackClicked(thiz: OldSearchEditor, v: View) {
            thiz.presenter?.onClickBackBtn()
        }
    }

    private var autoShowKeyboard: Boolean = autoShowKeyboard
    private var clVoiceSearch: ConstraintLayout? = null
    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null
    private var flVoiceView: FrameLayout? = null
    private var ivKeyboard: ImageView? = null
    private var ivVoiceBack: ImageView? = null
    private var presenter: SearchBarPresenter? = null
    private var recommendWord: AiToolTagData.TagWord? = null
    private var voiceBarListener: EvoVoiceBarListener? = null
    private var voiceView: EvoVoiceView? = null

    private val contentView: View
    private val etEditor: AppCompatEditText
    private val slAction: ShadowLayout
    private val ivAction: ImageView
    private val ivVoice: ImageView
    val searchModeView: AiMultiModeContainer
    private val fileItems: MutableList<SearchFileItem> = mutableListOf()
    private val vsVoiceLayout: ViewStub
    private val enableVoiceSearch: Boolean

    private var curAction: SearchAction
    private var isBizUploadEnable: Boolean = false
    private var bizUploadDisableClickToastMsg: String

    private fun initViews() {
        handleBackBtnVisibility()
        initEditText()
        initFileList()
        initAnimViewSize()
        ivVoice.visibility = if (enableVoiceSearch) View.VISIBLE else View.GONE
        handleAddIconVisibility()
        handleSearchModeViewVisibility()
        searchModeView.dealWithModeData(MultiModeEntry.SEARCH_PAGE)
        // Events from the homepage only move this container to the new mode. Events from this page
        // only swap the search model. Events from any other entry do both. The guard at 228 keeps
        // this page's own container from having changeMode called back on it.
        AiModeStatusModel.addAiModeStatusListener(object : AiModeStatusListener {
            override fun onAiModeChanged(modeItem: AiSearchModelConfig.AiModelItem, isModeOpen: Boolean, entry: MultiModeEntry) {
                if (entry != MultiModeEntry.HOMEPAGE) {
                    if (isModeOpen) {
                        changeSearchModel(modeItem)
                    } else {
                        changeSearchModel(AiSearchModelCmsModel.getInstance().getDefaultModelItem())
                    }
                    searchModeView.refreshView()
                    SearchUTStatHelper.statAiMode(modeItem.toolId)
                }
                if (entry != MultiModeEntry.SEARCH_PAGE) {
                    searchModeView.changeMode(modeItem, isModeOpen)
                }
            }
        })
        ivAction.setImageDrawable(ResHelper.getDrawable("search_page_ic_search.png"))
        slAction.setShadowColor(Color.TRANSPARENT)
        // The content view is attached only after all child views are configured, and the theme is
        // applied last so it covers everything set above.
        addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        onThemeChanged()
    }

    private fun initVoiceLayout() {
        // A ViewStub can be inflated only once, so the existing layout is the guard against
        // inflating it a second time.
        if (clVoiceSearch != null) {
            return
        }
        val layout = vsVoiceLayout.inflate() as ConstraintLayout? ?: return
        clVoiceSearch = layout
        flVoiceView = layout.findViewById(R.id.fl_voice_view)
        ivVoiceBack = clVoiceSearch?.findViewById(R.id.iv_voice_back)
        ivKeyboard = clVoiceSearch?.findViewById(R.id.iv_keyboard)
        val view = EvoVoiceView(context, ResHelper.dpToPx(10.0f), "Text_Black")
        view.setShadowLayoutVisibility(View.GONE)
        view.setEvoVoiceButtonListener(voiceBarListener)
        flVoiceView?.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        voiceView = view
        ivVoiceBack?.setImageDrawable(ResHelper.getDrawableWithTheme("search_page_ic_back.png"))
        ivKeyboard?.setImageDrawable(ResHelper.getDrawableWithTheme("searchpage_bar_keyboard.png"))
        ivKeyboard?.setOnClickListener {
            onVoiceKeyboardClicked(this, it)
        }
        ivVoiceBack?.setOnClickListener {
            onVoiceBackClicked(this, it)
        }
    }

    private fun interruptPolishIfNeed() {
        val manger = MellaZoTextPolishManger
        // Only an explicit true closes polishing. The search button is re-enabled afterwards only
        // if the editor holds non-empty text.
        if (manger.isPolishOpen() == true) {
            manger.closePolish()
            val text = getEditText().text
            if (text != null && StringUtils.isNotEmpty(text.toString())) {
                dealWithSearchBtnStatus(true)
            }
        }
    }

    /**
     * On a normal page, AI write wins when it is enabled and current. Otherwise the button needs
     * the AI entry enabled and no AI panel open. On a customized page an open AI panel always
     * hides it.
     */
    private fun isCanShowAddButton(): Boolean {
        val searchPageModel = SearchPageModel
        if (!searchPageModel.isCustomizeSearchPage()) {
            return if (SearchPageUtil.isAiWriteEnabled() && isCurrentAiWrite()) {
                true
            } else {
                SearchPageUtil.isAiEntryEnabled() && !isAiPanelOpen()
            }
        } else {
            if (searchPageModel.isAiPanelShowing()) {
                return false
            }
            val pageData = SearchCustomizeCmsModel.getPageData(searchPageModel.getCurrentPageKey())
            // 没有定制页配置时默认允许上传
            return if (pageData != null) {
                pageData.enableUpload
            } else true
        }
    }

    private fun isAiPanelOpen(): Boolean {
         // These AI actions count as an open panel whatever SearchPageModel reports. Other actions
         // defer to the model.
         return when (curAction) {
           SearchAction.AI_TRANSLATE_DOC,
           SearchAction.AI_TRANSLATE_PIC,
           SearchAction.AI_PIC,
           SearchAction.AI_WRITE,
           SearchAction.AI_PPT,
           SearchAction.AI_EXCEL,
           SearchAction.AI_VIDEO -> true
           else -> SearchPageModel.isAiPanelShowing()
       }
    }
}
