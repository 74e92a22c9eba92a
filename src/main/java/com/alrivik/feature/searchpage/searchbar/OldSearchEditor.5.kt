package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.aiuploader.fileupload.BatchIdStore
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper
import com.alrivik.feature.mellazo2.tools.MellaZoUtil
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWritePresenter
import com.alrivik.feature.searchpage.cms.AiToolTagData
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.searchbar.file.SearchAIVideoFileView
import com.alrivik.feature.searchpage.searchbar.file.SearchAddFuncItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectPopup
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager

@Deprecated("请使用 SearchEditor")
@SuppressLint("ViewConstructor")
class OldSearchEditor(container: SearchBoxContainerBase, private var presenter: SearchBarPresenter?) : AbsSearchBar(
    container
) {
    private lateinit var contentView: View
    private lateinit var etEditor: AppCompatEditText
    private lateinit var rvFileList: RecyclerView
    private lateinit var ivAdd: ImageView
    private lateinit var fileItems: MutableList<SearchFileItem>
    private lateinit var fileAdapterItems: MutableList<SearchFileItem>
    private lateinit var fileAdapter: SearchFileItemAdapter
    private lateinit var curAction: SearchAction
    private var recommendWord: AiToolTagData.TagWord? = null
    private var showSelectFilePopup = false
    private var selectFilePopup: SearchFileSelectPopup? = null
    private var isEnterAnimationEnd = false
    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null

    private var delMellaZoRefImgCallback: (()->Unit)?=null

    /**
     * Mixed upload is tied to AI write mode alone, so it changes whenever curAction changes.
     */
    private val isMixUpload: Boolean
        get() = isCurrentAiWrite

    /**
     * These mode checks read the lateinit curAction, so calling them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private val isCurrentAiVideo: Boolean
        get() = curAction === SearchAction.AI_VIDEO

    private val isCurrentAiVideoAndUploadEnable: Boolean
        get() = SearchPageUtil.isUploadEnabled() && curAction === SearchAction.AI_VIDEO

    private val isCurrentMellaZoAndUploadEnable: Boolean
        get() = SearchPageUtil.isUploadEnabled() && curAction === SearchAction.AI_PIC

    private val isCurrentAiWrite: Boolean
        get() = curAction === SearchAction.AI_WRITE

    /**
     * A status of -2 becomes -1 and cancels the task; any other status is reset to 0 and the item
     * is uploaded again.
     */
    private fun onFileRetry(fileItem: SearchFileItem) {
        if (fileItem.uploadStatus == -2) {
            fileItem.uploadStatus = -1
        } else {
            fileItem.uploadStatus = 0
        }
        // An item no longer in fileItems gives -1 and gets no adapter refresh.
        val index = fileItems.indexOf(fileItem)
        if (index >= 0) {
            fileAdapter.notifyItemChanged(index)
        }
        if (fileItem.uploadStatus == -1) {
            fileUploader?.cancel(fileItem)
        } else {
            if (fileItem.source.length > 0) {
                fileUploader?.upload(mutableListOf(fileItem))
            }else {
                fileUploader?.upload(mutableListOf(fileItem))
            }
        }
        SearchUTStatHelper.statFileRetry(
            if (fileItem is SearchPhotoItem) "pic" else "doc",
            getCurrentUploadScene(fileItem.getUploadScene())
        )
        // Set only after the retry stat is sent.
        fileItem.retried = true
    }

    private fun onAIVideoFileRetry(fileItem: SearchFileItem) {
        if (fileItem.uploadStatus == -2) {
            fileItem.uploadStatus = -1
        } else {
            fileItem.uploadStatus = 0
        }
        if (fileItem.uploadStatus == -1) {
            fileUploader?.cancel(fileItem)
        } else {
            fileUploader?.upload(mutableListOf(fileItem))
        }
        SearchUTStatHelper.statFileRetry(
            if (fileItem is SearchPhotoItem) "pic" else "doc",
            getCurrentUploadScene()
        )
    }

    /**
     * With the AI panel closed, an add entry in first place means no files are left, so it is
     * removed. Otherwise one add entry is kept at the tail while below the limit for the first
     * item's type. For example, with maxSelectCount 9 and 3 photos, size 3 < 9 appends the add
     * entry at index 3.
     */
    private fun onAfterFileItemsChanged() {
        if (!isAiPanelOpen) {
            val firstItem = fileAdapterItems.firstOrNull() ?: return
            if (firstItem is SearchAddFuncItem) {
                fileAdapterItems.remove(firstItem)
                fileAdapter.notifyItemRemoved(0)
            } else {
                val presenter = presenter ?: return
                val anchorItem = fileAdapterItems.lastOrNull() ?: return
                val isImage = firstItem is SearchPhotoItem
                val maxLimit = if (isImage) {
                    presenter.fileSelectConfig.maxSelectCount
                } else {
                    presenter.fileSelectConfigAlt.maxSelectCount
                }
                if (fileAdapterItems.size < maxLimit && anchorItem !is SearchAddFuncItem) {
                    val addFunctionItem = SearchAddFuncItem()
                    fileAdapterItems.add(addFunctionItem)
                    fileAdapter.notifyItemInserted(fileAdapterItems.size - 1)
                }
            }
        }
        handleAddIconEnableStyle()
    }

    private fun onBeforeAddFileItems() {
        if (isAiPanelOpen) {
            return
        }
        // Removing the trailing add entry first lets new files be appended without it ending up in
        // the middle.
        val addFunctionItem = fileAdapterItems.lastOrNull() as? SearchAddFuncItem ?: return
        fileAdapterItems.remove(addFunctionItem)
        // After removal, size equals the entry's old index: 2 files plus add at index 2 leaves
        // size 2.
        fileAdapter.notifyItemRemoved(fileAdapterItems.size)
    }

    private fun onReceiveFileItemsAction(addPosition: Int, isUploadImmediately: Boolean, selectFileItems: List<SearchFileItem>) {
        setFileListVisible(true)
        rvFileList.smoothScrollToPosition(addPosition)
        showKeyboard()
        onAfterFileItemsChanged()
        // AI write uploads on selection even when isUploadImmediately is false; an empty selection
        // never creates the uploader.
        if (isUploadImmediately || isCurrentAiWrite) {
            if (selectFileItems.isNotEmpty()) {
                initFileUploaderIfNeeded()
                fileUploader?.upload(selectFileItems.toMutableList())
            }
        }
    }

    private fun onReceiveAIVideoFileItemsAction(isUploadImmediately: Boolean, selectFileItems: List<SearchFileItem>) {
        setAIVideoFileViewVisibility(true)
        showKeyboard()
        if (isUploadImmediately) {
            if (selectFileItems.isNotEmpty()) {
                initFileUploaderIfNeeded()
                fileUploader?.upload(selectFileItems.toMutableList())
            }
        }
    }

    private fun onEnterFileSelectCallback(isAiVideo: Boolean) {
        showSelectFilePopupIfNeeded()
    }

    /**
     * Resolved on first use, so contentView must be assigned before this is read.
     */
    private val searchAIVideoFileView: SearchAIVideoFileView by lazy {
        contentView.findViewById<SearchAIVideoFileView>(R.id.search_ai_video_upload_file_view)
    }

    private fun removeFileItem(fileItem: SearchFileItem) {
        // Without an uploader nothing is removed, counted or hidden.
        val fileUploader = fileUploader ?: return
        val isPhoto = fileItem is SearchPhotoItem

        if (isPhoto && fileItem.isUploadable && fileItem.isLocal) {
            //本地可上传的图片移除时，需要取消对应的任务
            fileUploader.cancel(fileItem)
        }

        //已上传完成且存在批次的本地图片不从列表移除
        if (!(isPhoto &&
                    fileItem.isUploadable &&
                    fileItem.isLocal &&
                    fileItem.uploadStatus == 8 &&
                    BatchIdStore.hasBatch("search", "search_mid_page"))
        ) {
            delMellaZoRefImgCallback?.invoke()
            // Taken before removal because the item cannot be found afterwards; it is -1 if the
            // item was absent.
            val index = fileItems.indexOf(fileItem)
            fileItems.remove(fileItem)
            fileAdapterItems.remove(fileItem)
            SearchPageULog.log("SearchEditor", "removeFileItem: index=${index}, fileItems.size=${fileItems.size}")
            onAfterFileItemsChanged()
            fileAdapter.notifyItemRemoved(index)
        }


        // An empty list hides the view on the next frame and drops the stored batch, so the next
        // upload starts a new one.
        if (fileItems.isEmpty()) {
            rvFileList.post { setFileListVisible(false) }
            BatchIdStore.clearBatch("search", "search_mid_page")
        }
        dealWithAction()
        SearchUTStatHelper.statFileRemove(if (isPhoto) "pic" else "doc", getCurrentUploadScene(fileItem.getUploadScene()))
        if (fileItem.source == "ai_image") {
            MellaZoPanelStatHelper.reportRemoveRefImage(MellaZoUtil.getSourceId(this))
        }

        handleFileRecViewVisibility()
    }

    private fun removeAIVideoFileItem(fileItem: SearchFileItem) {
        val fileUploader = fileUploader ?: return
        val isPhoto = fileItem is SearchPhotoItem
        if (isPhoto && fileItem.isUploadable && fileItem.isLocal) {
            //本地可上传的图片移除时，需要取消对应的任务
            fileUploader.cancel(fileItem)
        }
        //已上传完成且存在批次的本地图片不从视图移除
        if (!(isPhoto &&
                    fileItem.isUploadable &&
                    fileItem.isLocal &&
                    fileItem.uploadStatus == 8 &&
                    BatchIdStore.hasBatch("search", "search_mid_page"))
        ) {
            searchAIVideoFileView.remove(fileItem)
        }
        if (searchAIVideoFileView.isEmpty) {
            // Mirrors the file list: an empty video view is hidden on the next frame and the batch
            // is cleared.
            searchAIVideoFileView.post { setAIVideoFileViewVisibility(false) }
            BatchIdStore.clearBatch("search", "search_mid_page")
        }
        dealWithAction()
        SearchUTStatHelper.statFileRemove(if (isPhoto) "pic" else "doc", getCurrentUploadScene())
    }

    /**
     * Returns the editor to its initial state so a new search session does not inherit the last
     * recommendation, popup request or enter-animation flag.
     */
    private fun resetStatus() {
        clearContent()
        handleVoiceViewStatus()
        handleAddIconVisibility()
        recommendWord = null
        showSelectFilePopup = false
        isEnterAnimationEnd = false
        etEditor.minHeight = ResHelper.getDimenInt(R.dimen.search_editor_min_height)
    }

    private fun showAiWriteSelectFilePopup() {
        // Cleared first so the pending popup request is consumed even when one of the checks below
        // returns early.
        showSelectFilePopup = false
        val presenter = presenter ?: return
        val aiWriteData: SearchAiWriteCmsData.AiWriteData? = presenter.aiWriteData
        if (QkEvoSearchAiWritePresenter.isPptUnsupported(aiWriteData?.id)) {
            ToastManager.getInstance().showToast("PPT 暂不支持上传附件", Toast.LENGTH_SHORT)
            return
        }
        // pageMode serves as the total cap here; with pageMode 5 and 2 files, 3 more may be
        // picked.
        val maxSelectCount = presenter.pageMode - fileItems.size
        if (maxSelectCount <= 0) {
            ToastManager.getInstance().showToast("附件选择数量已达上限", Toast.LENGTH_SHORT)
            return
        }
        // A second tap on the add icon while the popup is up closes it instead of opening another.
        if (selectFilePopup != null && selectFilePopup!!.isShowing) {
            selectFilePopup?.dismiss()
            return
        }
        // The popup is reused, and its listeners are set again on every show so they capture the
        // current maxSelectCount.
        val popup = selectFilePopup ?: SearchFileSelectPopup(context)
        popup.setItemEnable(true, true)
        popup.setOnPhotoClickListener { showAiWriteSelectFilePopupPhoto(presenter, maxSelectCount, this) }
        popup.setOnDocClickListener { showAiWriteSelectFilePopupDoc(presenter, maxSelectCount, this) }
        popup.setOnDismissListener { showAiWriteSelectFilePopupDismiss(this) }
        popup.showWithAnchor(ivAdd)
        startAddIconAnimation(false)
        selectFilePopup = popup
        SearchUTStatHelper.statAiWriteSelect("ai_write")
    }

    /**
     *  通知附件列表 可见度变更
     */
    private fun notifyFileListVisibilityChanged(isVisible: Boolean) {
        // Does nothing when the presenter is null.
        if (presenter != null) {
            presenter!!.onFileListViewVisibilityChanged(isVisible)
        }
    }

    /**
     * 通知附件录像视图 可见度变更
     */
    private fun notifyAIVideoFileViewVisibilityChanged(isVisible: Boolean) {
        if (presenter != null) {
            presenter!!.onAIVideoFileViewVisibilityChanged(isVisible)
        }
    }

}
