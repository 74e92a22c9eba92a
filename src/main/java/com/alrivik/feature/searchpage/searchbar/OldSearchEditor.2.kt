package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.aiuploader.fileupload.BatchIdStore
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper
import com.alrivik.feature.mellazo2.tools.MellaZoUtil
import com.alrivik.feature.homepage.aimultimode.AiMultiModeContainer
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper
import com.alrivik.feature.searchpage.aivideo.promptselect.AiVideoLifecycleHelper
import com.alrivik.feature.searchpage.cms.SearchCustomizeCmsModel
import com.alrivik.feature.searchpage.cms.SearchCustomizeConfig
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.model.fileupload.SearchFileLogger
import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadListener
import com.alrivik.feature.searchpage.searchbar.file.SearchAIVideoFileView
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

@Deprecated("请使用 SearchEditor")
@SuppressLint("ViewConstructor")
open class OldSearchEditor : AbsSearchBar {
    private var presenter: SearchBarPresenter? = null
    private val ivEditorBack: ImageView
    private val ivAdd: ImageView
    private val searchModeView: AiMultiModeContainer
    private val rvFileList: RecyclerView
    private val fileItems: MutableList<SearchFileItem>
    private val fileAdapterItems: MutableList<SearchFileItem>
    private val fileAdapter: SearchFileItemAdapter
    private val fileRecView: SearchFileRecView
    private val searchAIVideoFileViewDelegate: Lazy<SearchAIVideoFileView> //ai_video相关
    private var curAction: SearchAction
    private val enableBack: Boolean
    private var ivVoiceBack: ImageView? = null
    private var isVoiceSearch = false
    private fun getSearchAIVideoFileView(): SearchAIVideoFileView = searchAIVideoFileViewDelegate.value

    private var mLastActionWhenSetUploadBtnVisibility: SearchAction? = null // 上次处理按钮状态时的动作

    private val selectFileEntry: String
        get() = if (isCurrentAiWrite) "middle_searchpage_ai_write" else "middle_searchpage"

    private fun gotoSelectPicPage() {
        val presenter = presenter ?: return
        // Remaining slots are the configured maximum minus the files already picked. For example,
        // a maximum of 9 with 3 picked opens the album for 6 more.
        val selectNum: Int = presenter.fileSelectConfig.maxSelectCount - fileItems.size
        if (selectNum <= 0) {
            ToastManager.getInstance().showToast(
                if (fileItems.firstOrNull() is SearchPhotoItem) "图片选择数量已达上限" else
                    "文件选择数量已达上限", Toast.LENGTH_SHORT
            )
        } else {
            gotoMeltaBexAlbum(selectNum)
        }
    }

    /**
     * This getter builds a new listener object on every read, so two reads never return the same
     * instance.
     */
    private val uploadListener: SearchFileUploadListener
        get() = object : SearchFileUploadListener {
            override fun onUploadSucceed(fileItem: SearchFileItem, bytesRead: Long, totalBytes: Long, done: Boolean, rsp: Map<String, String>?) {
                SearchFileLogger.logInfo("SearchEditor", "uploadFiles onSucceed() called with: filePath = ${fileItem.filePath}")
                updateItemStatus(fileItem, 8)
                val isPhoto = fileItem is SearchPhotoItem
                if (fileItem.type == "ai_image") {
                    val isPanelShowing = MellaZoUtil.isMellaZoPanelShowing(this@OldSearchEditor)
                    // Clearing the flag ensures the result stat is reported at most once per item.
                    if (fileItem.isPendingStat) {
                        MellaZoPanelStatHelper.statResult(isPanelShowing, true)
                        fileItem.isPendingStat = false
                    }
                }
                if (isCurrentMellaZoAndUploadEnable) {
                    MellaZoLifecycleHelper.notifyUploadSuccess(fileItem)
                } else if (isCurrentAiVideoAndUploadEnable) {
                    AiVideoLifecycleHelper.notifyUploadSuccess(fileItem)
                }
                handleFileRecViewVisibility()
                // Posted so the suggestion refresh runs on a later main-thread pass rather than
                // inside this callback.
                post { handleImageSugLater() }
            }

            override fun onUploadFailed(fileItem: SearchFileItem, code: String, msg: String, extra: Map<String, String>) {
                SearchFileLogger.logError("SearchEditor",
                    "uploadFiles onFailed() called with: filePath = ${fileItem.filePath}, code = $code, msg = $msg")
                updateItemStatus(fileItem, 3)
                val isPhoto = fileItem is SearchPhotoItem
                if (fileItem.type == "ai_image") {
                    val isPanelShowing: Boolean = MellaZoUtil.isMellaZoPanelShowing(this@OldSearchEditor)
                    MellaZoPanelStatHelper.statShow(isPanelShowing)
                    if (fileItem.isPendingStat) {
                        MellaZoPanelStatHelper.statResult(isPanelShowing, false)
                        fileItem.isPendingStat = false
                    }
                }
                if (isCurrentMellaZoAndUploadEnable) {
                    MellaZoLifecycleHelper.notifyUploadFail()
                } else if (isCurrentAiVideoAndUploadEnable) {
                    AiVideoLifecycleHelper.notifyUploadFail()
                }
            }

            override fun onUploadProgress(fileItem: SearchFileItem, progress: Int) {
                updateItemStatus(fileItem, 0, progress)
            }

            override fun onDeleteFailed(fileItem: SearchFileItem, code: String, msg: String, extra: Map<String, String>) {
                SearchFileLogger.logError("SearchEditor",
                    "uploadFiles onDeleteFailed() called with: filePath = ${fileItem.filePath}, code = $code, msg = $msg")
                if (fileItem.isAiVideo) {
                    fileItem.setUploadStatus(-2)
                    getSearchAIVideoFileView().update(fileItem)
                } else {
                    // A delete callback for an item no longer in the adapter list returns early,
                    // skipping dealWithAction and the stat.
                    val index = fileAdapterItems.indexOf(fileItem)
                    if (index < 0) {
                        return
                    }
                    fileItem.setUploadStatus(-2)
                    fileAdapter.notifyItemChanged(index)
                }
                dealWithAction()
                SearchUTStatHelper.reportDeleteFail("pic", code, extra)
            }

            override fun onDeleteSucceed(fileItem: SearchFileItem) {
                SearchFileLogger.logInfo("SearchEditor", "uploadFiles onDeleteSucceed() called with: filePath = ${fileItem.filePath}")
                handleImageSug()
                if (fileItem.isAiVideo) {
                    getSearchAIVideoFileView().remove(fileItem)
                } else {
                    // The index comes from fileItems but is used to notify the adapter, so
                    // fileItems and fileAdapterItems must keep the same items in the same order.
                    val index = fileItems.indexOf(fileItem)
                    if (index < 0) {
                        return
                    }
                    fileItems.remove(fileItem)
                    fileAdapterItems.remove(fileItem)
                    fileAdapter.notifyItemRemoved(index)
                }
                dealWithAction()
                onAfterFileItemsChanged()
                SearchUTStatHelper.reportDeleteSuccess("pic")
            }

            override fun onDeleting(fileItem: SearchFileItem) {
                if (fileItem.isAiVideo) {
                    fileItem.setUploadStatus(-1)
                    getSearchAIVideoFileView().update(fileItem)
                } else {
                    val index = fileAdapterItems.indexOf(fileItem)
                    if (index < 0) {
                        return
                    }
                    fileItem.setUploadStatus(-1)
                    fileAdapter.notifyItemChanged(index)
                }
                dealWithAction()
            }

            private fun handleImageSugLater() {
                handleImageSug()
            }

            private fun updateItemStatus(item: SearchFileItem, status: Int, progress: Int = -1) {
                item.setUploadStatus(status)
                // The default of -1 leaves the stored progress untouched, so only onUploadProgress
                // changes it.
                if (progress >= 0) {
                    item.setProgress(progress)
                }
                if (item.isAiVideo) {
                    getSearchAIVideoFileView().update(item)
                } else {
                    fileAdapter.notifyItemChanged(fileAdapterItems.indexOf(item))
                }
                dealWithAction()
            }
        }

    /**
     * Resets FIRST_FILE_URL, then records the path of the first photo that finished uploading
     * without failure. A batch id is requested only when exactly one such photo exists; with none
     * or two or more, an empty id is passed instead.
     */
    private fun handleImageSug() {
        SearchFileRecView.FIRST_FILE_URL = ""
        var uploadSuccessCount = 0
        for (item in fileAdapterItems) {
            if (item is SearchPhotoItem && item.isUploadComplete && !item.isUploadFailed) {
                if (uploadSuccessCount != 0) {
                    // a second uploaded photo: no batch id is requested
                    uploadSuccessCount++
                    break
                }
                SearchFileRecView.FIRST_FILE_URL = item.filePath
                uploadSuccessCount++
            }
        }
        // The service suggestion flag defaults to true when no value is stored, so the rec view is
        // fed unless it is explicitly switched off.
        if (ProcessSafeSPUtil.getBoolean("cms_search_img_upload_service_sug_enable", true)) {
            val batchId = if (uploadSuccessCount == 1) {
                BatchIdStore.getBatchId("search", "search_mid_page")
            } else ""
            fileRecView.onReceiveFileItems(batchId)
        }
    }

    private fun handleFileRecViewVisibility() {
        // The rec view shows only when the file list is visible, the action is SEARCH_PIC, and at
        // least one item is complete with the same status onUploadSucceed sets.
        fileRecView.setVisible(rvFileList.visibility == VISIBLE
                && curAction == SearchAction.SEARCH_PIC
                && fileItems.any { it.isUploadComplete && it.getUploadStatus() == 8 })
    }

    private fun handleAddIconVisibility() {
        val visibility = ivAdd.visibility
        val enable = isCanShowAddButton()
        if (enable) {
            SearchPageULog.logInfo("SearchEditor", "handleAddIconVisibility() called: $curAction, toolId: ${SearchPageModel.currentToolId}, visible!")
            ivAdd.visibility = VISIBLE
            // && binds tighter than ||, so the show stat fires when the page has been entered and
            // the action warrants a stat, or when the button was GONE before this call.
            if (hasEnter() && checkActionShouldStatUploadBtnShow(curAction) || visibility == GONE) {
                statUploadBtnShowIfNeed()
            }
        } else {
            SearchPageULog.logInfo("SearchEditor", "handleAddIconVisibility() called: $curAction, toolId: ${SearchPageModel.currentToolId}, gone!")
            ivAdd.visibility = GONE
            presenter?.hidePopupGuideTipView()
        }
        dealWithMellaZoBtnVisible()
        // Records the action handled here so the next call can compare against it.
        mLastActionWhenSetUploadBtnVisibility = curAction
    }

    private fun handleAddIconEnableStyle() {
        // The add button is disabled only when the AI panel is closed and the first attached item
        // is a document.
        ivAdd.isEnabled = if (isAiPanelOpen() || fileAdapterItems.isEmpty()) {
            true
        } else {
            fileAdapterItems.firstOrNull() !is SearchDocItem
        }
        if (ivAdd.isEnabled) {
            ivAdd.setColorFilter(ResHelper.getColor("default_iconcolor"))
        } else {
            if (ResHelper.isDarkMode()) {
                ivAdd.setColorFilter(darkIconColor)
            } else {
                ivAdd.setColorFilter(lightIconColor)
            }
        }
    }

    /**
     * Checks run in priority order. With back disabled, both buttons hide. Voice search shows only
     * the voice back button. An open AI panel hides both. Otherwise the editor back button shows.
     */
    private fun handleBackBtnVisibility() {
        if (!enableBack) {
            ivEditorBack.visibility = GONE
            ivVoiceBack?.visibility = GONE
        } else if (isVoiceSearch) {
            ivVoiceBack?.visibility = VISIBLE
            ivEditorBack.visibility = GONE
        } else if (isAiPanelOpen()) {
            ivEditorBack.visibility = GONE
            ivVoiceBack?.visibility = GONE
        } else {
            ivEditorBack.visibility = VISIBLE
            ivVoiceBack?.visibility = GONE
        }
    }

    private fun handleSearchModeViewVisibility() {
        val curAction = this.curAction
        val cmsData: SearchCustomizeConfig.CustomizePageData? = SearchCustomizeCmsModel.getPageData(SearchPageModel.currentPageKey)
        // With no CMS data for the current page, the mode view is not hidden on CMS grounds.
        val invisibledByCms = (cmsData != null) && !cmsData.enableDeepThink
        // The mode view shows only when no AI panel is open, nothing is attached, and the action
        // is neither picture search nor AI doc.
        if (!isAiPanelOpen() && !hasDoc() && !hasPhoto() && curAction != SearchAction.SEARCH_PIC
            && curAction != SearchAction.AI_DOC && !invisibledByCms
        ) {
            searchModeView.visibility = VISIBLE
        } else {
            searchModeView.visibility = GONE
        }
    }
}
