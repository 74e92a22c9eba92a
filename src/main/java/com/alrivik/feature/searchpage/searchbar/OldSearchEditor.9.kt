package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper
import com.alrivik.feature.homepage.aimultimode.AiMultiModeContainer
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.mellazo.deepthink.MellaZoDeepThinkBtn
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper
import com.alrivik.feature.searchpage.aivideo.promptselect.AiVideoLifecycleHelper
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.SystemUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.thread.ThreadManager
import kotlin.Unit
import kotlin.jvm.functions.Function0

// This excerpt is part 9 of the old search editor class. It covers AI video and file list
// visibility, voice mode switching, and upload and hint helpers.
// Members used here and declared in other parts:
//   private fun clearFileItemViews()
//   private fun dealWithAiToolViewFileSelectViewVisibility()
//   private fun getSearchAIVideoFileView(): SearchAIVideoFileView
//   private fun handleAddIconVisibility()
//   private fun handleBackBtnVisibility()
//   private fun handleFileRecViewVisibility()
//   private fun handleSearchModeViewVisibility()
//   private fun handleVoiceViewStatus()
//   private fun hidePopup()
//   private fun interruptPolishIfNeed()
//   private fun isAiPanelOpen(): Boolean
//   private fun setAiVideoFileViewVisibilityLambda(editor: OldSearchEditor, visible: Boolean)
//   private fun setFileListVisibleLambda(editor: OldSearchEditor, visible: Boolean)
//   private fun updateActionStyle()
//   private fun updateActionText(action: SearchAction? = null)
//   private fun updateInputHint(action: SearchAction? = null)
//   private fun updateSearchBtnStatus(action: SearchAction, action1: SearchAction)
//   fun dealWithMellaZoBtnVisible()
//   open fun dealWithRecommendWord(word: String?, enabled: Boolean)
@Deprecated("请使用 SearchEditor")
@SuppressLint("ViewConstructor")
open class OldSearchEditor : AbsSearchBar() {

    override fun resetSearchMode(url: String?) {
        val aiSearchModel = AiSearchModelCmsModel.getInstance().getModelItem(url)
        // Throws if the CMS model has no item for this url.
        searchModeView.changeMode(aiSearchModel!!, true)
        searchModeView.refreshView()
    }

    private var autoShowKeyboard = false

    fun selectAIVideoFileToUpload(anim: Boolean, showKeyboard: Boolean?) {
        // The limit applies only when anim is true. With 2 or more files already present the click
        // is rejected; with 0 or 1 the picker flow continues.
        if (anim && getSearchAIVideoFileView().size() > 1) {
            AiVideoLifecycleHelper.notifyFileClick(false)
            ToastManager.getInstance().showToast("图片选择数量已达上限", Toast.LENGTH_SHORT)
        } else {
            AiVideoLifecycleHelper.notifyFileClick(true)
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_HIDE_KEYBROAD)
            // The keyboard is hidden for the picker, and this flag records that it should come
            // back afterwards.
            autoShowKeyboard = true
        }
    }


    override fun setAIVideoFileViewVisibility(visible: Boolean) {
        AiVideoLifecycleHelper.setVisible(visible)
        val orgVisible = getSearchAIVideoFileView().getVisibility()
        val newVisible = if (visible) View.VISIBLE else View.GONE
        getSearchAIVideoFileView().setVisibility(newVisible)

        dealWithMellaZoBtnVisible()
        // Unlike the file list, this path has no early return, so
        // AiVideoLifecycleHelper.setVisible is called even when visibility is unchanged.
        if (orgVisible != getSearchAIVideoFileView().getVisibility()) {
            val editor = this@OldSearchEditor
            ThreadManager.post { setAiVideoFileViewVisibilityLambda(editor, visible) }
        }

    }

    override fun setAutoShowKeyboard(autoShowKeyboard: Boolean) {
        this.autoShowKeyboard = autoShowKeyboard
    }

    private var isBizUploadEnable = false
    private var bizUploadDisableClickToastMsg: String = ""
    private var bizUploadDisableSearchToastMsg: String = ""

    fun setBizUploadEnable(
        isBizUploadEnable: Boolean,
        bizUploadDisableClickToastMsg: String,
        bizUploadDisableSearchToastMsg: String
    ) {
        this.isBizUploadEnable = isBizUploadEnable
        this.bizUploadDisableClickToastMsg = bizUploadDisableClickToastMsg
        this.bizUploadDisableSearchToastMsg = bizUploadDisableSearchToastMsg
    }

    private var isVoiceSearch = false
    private var voiceBarListener: EvoVoiceBarListener? = null
    private var voiceView: EvoVoiceView? = null
    private var delMellaZoRefImgCallback: Function0<Unit>? = null
    fun setDelMellaZoRefImgCallback(block: Function0<Unit>?) {
        this.delMellaZoRefImgCallback = block
    }

    override fun setEvoVoiceButtonListener(listener: EvoVoiceBarListener?) {
        voiceBarListener = listener
        // The listener is kept even with no voice view yet, and forwarded only to an existing one.
        if (voiceView != null) {
            voiceView?.setEvoVoiceButtonListener(listener)
        }
    }

    override fun setFileListVisible(visible: Boolean) {
        // Showing an already visible list returns at once, so the lifecycle helper and rec view
        // are not notified again. Hiding always runs through.
        if (visible && rvFileList.visibility == VISIBLE) {
            return
        }
        MellaZoLifecycleHelper.setVisible(visible)
        val orgVisible = rvFileList.visibility
        val newVisible = if (visible) VISIBLE else GONE
        rvFileList.visibility = newVisible

        dealWithMellaZoBtnVisible()
        // The deferred lambda runs only on a real VISIBLE/GONE change, while
        // handleFileRecViewVisibility below runs every time.
        if (orgVisible != rvFileList.visibility) {
            val editor = this@OldSearchEditor
            ThreadManager.post { setFileListVisibleLambda(editor, visible) }
        }

        handleFileRecViewVisibility()
    }

    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null
    fun setFileUploader(fileUploader: IUploader<SearchFileItem, SearchExtra>?) {
        this.fileUploader = fileUploader
    }

    override fun setInEvoVoiceModel(isVoiceSearch: Boolean) {
        this.isVoiceSearch = isVoiceSearch
        handleVoiceViewStatus()
    }

    override fun setInputText(text: String?) {
        etEditor.setText(text)
    }

    private var mirrorManager: SearchBarMirrorManager? = null
    fun setMirrorManager(manager: SearchBarMirrorManager?) {
        mirrorManager = manager
    }

    private var presenter: SearchBarPresenter? = null
    override fun setPresenter(presenter: MvpPresenter?) {
        // Any presenter that is not a SearchBarPresenter is stored as null.
        this.presenter = presenter as? SearchBarPresenter
    }

    private var tempHint: String = ""
    override fun setTempHint(hint: String?) {
        // A null or empty hint is ignored, so this method never clears an earlier temp hint.
        if (hint == null || hint.length == 0) {
            return
        }
        tempHint = hint
        updateInputHint()
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        // Focus is requested before showSoftInput, because the input method attaches to the
        // focused view.
        etEditor.requestFocus()
        SearchPageULog.logWithTag("SearchEditor", "showKeyboard")
        if (mirrorManager != null) {
            mirrorManager!!.onMirrorResumed()
        }
        SystemUtil.showSoftInput(context, etEditor);
    }

    private lateinit var curAction: SearchAction

    override fun switchSearchAction(action: SearchAction?) {
        // curAction is lateinit, so it must be assigned before the first call or this comparison
        // throws. Re-selecting the current action is ignored, except PRESET_HINT, which always
        // re-runs the refresh below.
        if (action == null || ((action == curAction) && action != SearchAction.PRESET_HINT)) {
            return
        }
        hidePopup()
        SearchPageULog.logMessage("SearchEditor switchSearchAction() called with: action = $action")
        // The previous action is captured before overwriting, because the recommend-word,
        // button-status and file-clearing steps all compare old with new.
        val lastAction: SearchAction = curAction
        curAction = action
        updateActionStyle()

        if (isAiPanelOpen()){
            viewAiToolSplit.visibility = VISIBLE
        } else {
            viewAiToolSplit.visibility = GONE
        }

        if (action == SearchAction.OPEN_URL) {
            etEditor.imeOptions = EditorInfo.IME_ACTION_GO
        } else {
            etEditor.imeOptions = EditorInfo.IME_ACTION_SEARCH
        }

        // Recommend words are turned on when entering AI_WRITE or AI_ANALYZE and turned off when
        // leaving it; the flag is true only for the entered side.
        if (curAction == SearchAction.AI_WRITE || lastAction == SearchAction.AI_WRITE) {
            dealWithRecommendWord("ai_write", curAction == SearchAction.AI_WRITE)
        } else if (curAction == SearchAction.AI_ANALYZE || lastAction == SearchAction.AI_ANALYZE) {
            dealWithRecommendWord("ai_decision", curAction == SearchAction.AI_ANALYZE)
        }

        updateSearchBtnStatus(action, lastAction)

        // File items are cleared only when AI_PIC or AI_VIDEO is entered from a different action,
        // and the deep-think panel type follows the new action.
        if (action == SearchAction.AI_PIC || action == SearchAction.AI_VIDEO) {
            if (lastAction == action) {
                return
            }
            clearFileItemViews()
            if (action == SearchAction.AI_PIC) {
                mellaZoDeepThinkBtn.setPanelType("ai_pic")
            } else{
                mellaZoDeepThinkBtn.setPanelType("ai_video")
            }
        }
        updateActionText()
        updateInputHint()

        handleBackBtnVisibility()
        handleAddIconVisibility()
        handleSearchModeViewVisibility()
        dealWithAiToolViewFileSelectViewVisibility()
    }

    override fun switchVoiceMode(voiceSearch: Boolean?) {
        // A null argument throws NullPointerException here.
        switchVoiceMode(voiceSearch!!)
    }

    private fun hasFirstValidDoc(picItems: List<SearchFileItem>?): Boolean {
        // An empty list is false, because firstOrNull gives null. The first item must be a doc,
        // but validity is checked across all items.
        if ((picItems == null) || picItems.firstOrNull() !is SearchDocItem) {
            return false
        }
        return picItems.any { it.isValid() }
    }

    private fun hasPhoto(picItems: List<SearchFileItem>?): Boolean {
        if ((picItems == null)) {
            return false
        }
        return picItems.any {
            it is SearchPhotoItem
        }
    }

    override fun switchVoiceMode(voiceSearch: Boolean?, isClick: Boolean?) {
        switchVoiceMode(voiceSearch!!, isClick!!)
    }

    /**
     * Callers without an isClick flag are treated as a click.
     */
    open fun switchVoiceMode(voiceSearch: Boolean) {
        switchVoiceMode(voiceSearch, true)
    }

    open fun switchVoiceMode(voiceSearch: Boolean, isClick: Boolean) {
        interruptPolishIfNeed()
        hidePopup()
        presenter?.hidePopupGuideTipView()
        isVoiceSearch = voiceSearch
        handleVoiceViewStatus()
        // Only a user click reports the action, passing the inverse of the new voice state.
        if (isClick) {
            voiceBarListener?.onAction(!voiceSearch)
        }

        // With the evo voice config enabled, only the state and view update above apply; the
        // listener display callbacks are skipped.
        if (EvoVoiceSearchConfigHelper.isEnabled()) {
            return
        }
        if (voiceSearch) {
            voiceBarListener?.onKeyboardIconDisplay()
            voiceBarListener?.onVoiceBarDisplay()
            voiceBarListener?.onVoiceClick()
        } else {
            voiceBarListener?.onVoiceDisplay(null)
            voiceBarListener?.onKeyboardIconClick()
        }
    }

    private fun gotoMeltaBexAlbum(tagKey: Int) {
    }


    private val etEditor: AppCompatEditText

    private val viewAiToolSplit: View

    private val searchModeView: AiMultiModeContainer

    private val rvFileList: RecyclerView

    private val mellaZoDeepThinkBtn: MellaZoDeepThinkBtn
}
