/*
 * Keeps the search bar's views in OldSearchEditor and hands one SearchBarFileProcessor an
 * IBrareLorAbility, the inner EditorAbility, that turns each of the processor's requests into a
 * direct call on this bar's edit text, file list, split view, mode view or icons. Files reach the
 * list by two routes that differ only in the flag passed to the two-argument intake. Voice mode is
 * held partly in EditorAbility and partly in the bar.
 */
package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.IBrareLorAbility
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.alrivik.aiuploader.fileupload.factory.ImgSugResult

/**
 * The search page's editor. OldSearchEditor holds the bar itself; this adds what the search bar
 * presenter, its file processor and the page's animation layer call besides: the pick (add) icon
 * under its new name, the one-argument file intake, and the file processor, whose editor ability is
 * this bar's own text field, file list and icons.
 */
@SuppressLint("ViewConstructor")
class SearchEditor(context: Context) : OldSearchEditor(context) {

    val ivPick: ImageView
        get() = getIvAdd()

    /**
     * Built on the first getFileProcessor call and then kept, so every caller gets the same
     * processor bound to this bar.
     */
    private val processor: SearchBarFileProcessor by lazy { SearchBarFileProcessor(this, EditorAbility()) }

    fun getFileProcessor(): SearchBarFileProcessor = processor

    /**
     * Files from outside arrive with the flag false; files the processor sends through
     * EditorAbility.sendFiles arrive with true.
     */
    fun onReceiveFileItems(fileList: List<SearchFileItem>) {
        onReceiveFileItems(fileList, false)
    }

    /** The file processor's view of this bar: text through its edit text, files through its list. */
    private inner class EditorAbility : IBrareLorAbility {
        /**
         * Set only by switchVoiceMode; isVoiceMode is also true while the bar is in its evo voice
         * state, so either source turns it on.
         */
        private var voiceMode = false

        override fun clearFocus() = getEditText().clearFocus()

        override fun clearInputBar() = getEditText().setText("")

        override fun getHint(): String = getEditText().hint?.toString() ?: ""

        override fun getInputText(): String = this@SearchEditor.getInputText()

        override fun hideKeyboard() = this@SearchEditor.hideKeyboard()

        override fun requestFocus() {
            getEditText().requestFocus()
        }

        override fun showKeyboard() = this@SearchEditor.showKeyboard()

        override fun updateHint(hint: String) = setEditHint(hint)

        override fun updateImeOption(imeOption: Int) {
            getEditText().imeOptions = imeOption
        }

        override fun updateInputText(text: String) = setInputText(text)

        override fun updateTextSelection(start: Int, end: Int) = getEditText().setSelection(start, end)

        override fun cancelAllFiles() = this@SearchEditor.cancelAllFiles()

        override fun getFileItems(): List<KmpAiSearchFileItem> = this@SearchEditor.getFileItems()

        override fun getUploadResult(): Any? = getSearchExtra()

        /**
         * Only selected items count: a selected item that is uploading (0) or deleting (-1) gives
         * true, while a failed (3) item or an unselected uploading one does not.
         */
        override fun hasProgressFile(): Boolean = this@SearchEditor.getFileItems().any {
            it.isSelected && (it.uploadStatus == SearchFileItem.UPLOAD_STATE_UPLOADING ||
                it.uploadStatus == SearchFileItem.UPLOAD_STATE_DELETING)
        }

        /**
         * Unlike hasProgressFile, selection is not checked here.
         */
        override fun hasUploadedFile(): Boolean = this@SearchEditor.getFileItems().any { it.isUploadSuccess }

        override fun hideFileBarSplitView() {
            getViewAiToolSplit().visibility = View.GONE
        }

        override fun showFileBarSplitView() {
            getViewAiToolSplit().visibility = View.VISIBLE
        }

        /**
         * The editor split and the file bar split are the same view, so hiding or showing either
         * one affects both.
         */
        override fun hideEditorSplitView() = hideFileBarSplitView()

        override fun showEditorSplitView() = showFileBarSplitView()

        override fun isFileBarVisible(): Boolean = isFileListViewVisible()

        /**
         * Items that are not SearchFileItem are dropped, so a list holding none of them passes an
         * empty list on.
         */
        override fun sendFiles(list: List<KmpAiSearchFileItem>) =
            onReceiveFileItems(list.filterIsInstance<SearchFileItem>(), true)

        override fun setFileBarCanShowAddFuncItem(canShow: Boolean) {
            updatePickIconVisibility(canShow)
        }

        override fun setFileBarVisible(visible: Boolean) = setFileListVisible(visible)

        override fun setFileSugListData(imgSugResult: ImgSugResult?) {
            // The bar's own recommendation view takes the files' batch id as they arrive.
        }

        override fun setMaxFileUploadCount(count: Int) {
            // The bar reads its limit from the presenter's file select config on each pick.
        }

        /**
         * Neither the source nor the notify flag is used; the bar only refreshes its model style.
         */
        override fun updateAiModality(source: String, needNotifyListener: Boolean) = onAiModelStyleChanged()

        override fun showAiModalityView() {
            getSearchModeView().visibility = View.VISIBLE
        }

        override fun hideAiModalityView() {
            getSearchModeView().visibility = View.GONE
        }

        override fun isActionEnable(): Boolean = this@SearchEditor.isActionEnable()

        override fun updatePickIconVisibility(visible: Boolean) {
            getIvAdd().visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun updateVoiceIconVisibility(visible: Boolean) {
            getIvVoice().visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun setBizContentEnable(enable: Boolean) = setBizUploadEnable(enable)

        override fun changeMultiLineStatus(status: BrareLorStatus) {
            // Any status other than SINGLE_LINE, MULTI_LINE included, removes the line limit.
            getEditText().maxLines = if (status == BrareLorStatus.SINGLE_LINE) 1 else Int.MAX_VALUE
        }

        override fun switchVoiceMode(voiceState: Boolean, status: BrareLorStatus?) {
            voiceMode = voiceState
            this@SearchEditor.switchVoiceMode(voiceState)
        }

        /**
         * canShowContinueIcon is ignored; only the pick icon changes.
         */
        override fun changePickIconState(canShowPickIcon: Boolean, canShowContinueIcon: Boolean) =
            updatePickIconVisibility(canShowPickIcon)

        override fun getStatus(): BrareLorStatus =
            if (isSingleLine()) BrareLorStatus.SINGLE_LINE else BrareLorStatus.MULTI_LINE

        /**
         * TextView reports 0 lines before its first layout, which also counts as single line here.
         */
        override fun isSingleLine(): Boolean = getEditText().lineCount <= 1

        override fun isVoiceMode(): Boolean = voiceMode || isInEvoVoiceState()

        override fun clearContent() = this@SearchEditor.clearContent()

        /**
         * The text is cleared before the tip view is looked up, so clearText still takes effect
         * when the bar has no tip view; a null or empty tip hides the view.
         */
        override fun updateQueryTip(queryTip: String?, clearText: Boolean) {
            if (clearText) {
                getEditText().setText("")
            }
            val tipView = getQueryTipView() ?: return
            if (queryTip.isNullOrEmpty()) {
                tipView.hideSelf()
            } else {
                tipView.setTipText(queryTip)
                tipView.showSelf()
            }
        }

        /**
         * clipId is not used; the bar only returns to its default mode info.
         */
        override fun resetAiState(clipId: String) = setDefaultModeInfo()
    }
}
