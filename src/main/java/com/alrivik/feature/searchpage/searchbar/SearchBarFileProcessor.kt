/*
 * Runs the search bar's file attachment flow: it opens pickers, turns picked images into file
 * items on a background thread, drops duplicates and hands new files to the file bar held by
 * `ability`. It owns one uploader, built on first need or rebuilt on demand, and receives its
 * upload and delete callbacks to record stats and request suggested questions. Limits on how many
 * files may be added come from the presenter: `pageMode` in AI write mode, `fileSelectConfig` when
 * the bar starts with an image, and `fileSelectConfigAlt` otherwise. A batch id in `BatchIdStore`
 * under "search"/"search_mid_page" is created when picking starts and cleared when the bar
 * empties. `onSearchAction` resets per-search state, `onAttached` may open the attachment popup
 * once, and `onDetached` releases the uploader.
 */
package com.alrivik.feature.searchpage.searchbar

import android.animation.ObjectAnimator
import android.view.View
import android.webkit.ValueCallback

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.listener.AiSearchFileUploadListener
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.KmpMultimodalUploaderFactory
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.SearchAiFileUploaderBuilder
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.SearchDirectUploaderBuilder
import com.alrivik.brarelor.BrareLorListener
import com.alrivik.brarelor.IBrareLorAbility
import com.alrivik.brarelor.component.file.AiFileBarDelegate
import com.alrivik.brarelor.component.file.IAiFileSugModel
import com.alrivik.aiuploader.fileupload.BatchIdStore
import com.alrivik.aiuploader.fileupload.factory.ISearchSugModel
import com.alrivik.aiuploader.fileupload.factory.ImageSugProxy
import com.alrivik.aiuploader.fileupload.factory.ImgSugItem
import com.alrivik.aiuploader.fileupload.factory.ImgSugResult
import com.alrivik.aiuploader.fileupload.factory.SearchImgSugRequestParam
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWritePresenter
import com.alrivik.feature.searchpage.cms.BaseSearchCmsModel
import com.alrivik.feature.searchpage.cms.ImageSearchSampleCmsModel
import com.alrivik.feature.searchpage.cms.SearchFileRecCmsData
import com.alrivik.feature.searchpage.cms.SearchFileRecCmsModel
import com.alrivik.feature.searchpage.main.SearchPageController
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.fileupload.SearchFileLogger
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectPopup
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.searchbar.file.openCloudFilePicker
import com.alrivik.feature.searchpage.searchbar.file.openDocPicker
import com.alrivik.feature.searchpage.searchbar.file.openFileManagerPicker
import com.alrivik.feature.searchpage.searchbar.file.openImagePicker
import com.alrivik.feature.searchpage.searchbar.file.openLocalFilePicker
import com.alrivik.feature.searchpage.searchbar.file.openPhotoPicker
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.filepicker.AlbumListener
import com.alrivik.filepicker.ElneTia
import com.alrivik.filepicker.imagepicker.ImagePickerData
import com.alrivik.filepicker.imagepicker.ImagePickerParams
import com.alrivik.filepicker.model.ImageSearchSampleConfig
import com.alrivik.filepicker.util.FilePickerUtil
import com.alrivik.services.permission.PermissionsUtil
import com.alrivik.services.permission.RequestConfig
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.permission.scene.StorageScene
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves one editor and acts as the listener for ability, file bar, uploader, album
 * and suggestion callbacks, so all of those events end up in the methods below.
 */
class SearchBarFileProcessor(
    private val editor: SearchEditor,
    private val ability: IBrareLorAbility
) : BrareLorListener, AiFileBarDelegate, AiSearchFileUploadListener<KmpAiSearchFileItem>,
    AlbumListener, IAiFileSugModel {

    /**
     * Most picking paths return early, or count zero remaining slots, while this is null;
     * `sendFilesToEditor` dereferences it with `!!`, so it must be set before files are sent.
     */
    var presenter: SearchBarPresenter? = null
    /**
     * Created the first time `showFilePopup` needs it and reused for later shows.
     */
    private var filePopup: SearchFileSelectPopup? = null
    /**
     * Set by `onAttached` and cleared by `onSearchAction`; `checkShowAddButton` does nothing while
     * it is false.
     */
    private var attached = false
    /**
     * Chooses the AI builder or the direct builder in `ensureUploader`; changing it through
     * `setAiUploadEnabled` rebuilds the uploader.
     */
    private var aiUploadEnabled = false
    /**
     * Holds the most recent suggestion receiver, from `setOnSugCallback` or
     * `interceptUploadingImgSug`; `requestSugForItem` reads it at delivery time, so a later
     * assignment redirects results still pending.
     */
    private var sugCallback: ((ImgSugResult?) -> Unit)? = null
    private var elneTia: ElneTia? = null
    public var uploader: IUploader<KmpAiSearchFileItem, SearchExtra>? = null
    /**
     * Starts true and is reset from the URL parameter on each search action; `showFilePopup`
     * clears it, so the popup opens automatically at most once per search action.
     */
    private var isSelectFileState = true

    /**
     * When false, `tryPickFiles` shows `clickToastMsg` and opens no picker.
     */
    var isClickToastEnabled = true
        private set
    private var clickToastMsg: String = ""
    /**
     * Written only by `setToastConfig`.
     */
    var searchToastMsg: String = ""
        private set
    /**
     * Rebuilt from the ability on every read, so each access reflects the current bar; every item
     * the ability holds must be a `SearchFileItem`, or the cast throws.
     */
    val searchFileItems: List<SearchFileItem>
        get() = ability.getFileItems().map { it as SearchFileItem }

    /**
     * Enable state and max count are synced before this is registered as album listener, so the
     * first album callbacks already see current limits.
     */
    fun bindElneTia(elneTia: ElneTia) {
        this.elneTia = elneTia
        updateElneTiaState()
        elneTia.getController().addAlbumListener(this)
    }

    /**
     * Returns the upload result only when the bar is non-empty, holds an image or is in AI write
     * mode, has no file still uploading and has at least one uploaded file; in every other case it
     * returns null.
     */
    fun getUploadExtra(): SearchExtra? {
        return if (searchFileItems.isNotEmpty() && (isImageUploadReady() || isAiWriteUploadReady())) {
            ability.getUploadResult() as? SearchExtra
        } else {
            null
        }
    }

    /**
     * Builds an uploader only if none exists and never replaces an existing one, unlike
     * `setAiUploadEnabled`.
     */
    fun requireUploader(): IUploader<KmpAiSearchFileItem, SearchExtra> {
        ensureUploader(false)
        return uploader!!
    }

    fun getSugCallback() = sugCallback

    /** The cloud drive id of the first file in the bar, "" when there is none. */
    fun getCurrentFileId(): String = searchFileItems.firstOrNull()?.fileId ?: ""

    /**
     * The source string passed to every picker opened here, so pickers can tell AI write mode from
     * plain search.
     */
    private fun getSearchPageSource(): String {
        return if (isAiWriteMode) "middle_searchpage_ai_write" else "middle_searchpage"
    }

    /**
     * With isOpen true the pick icon turns from 45 to 0 degrees, with false from 0 to 45, over 200
     * ms; `showFilePopup` turns it on show and its dismiss listener turns it back.
     */
    private fun animatePickIcon(isOpen: Boolean) {
        val fromValue = if (isOpen) 45f else 0f
        val toValue = if (isOpen) 0f else 45f
        val rotateAnim = ObjectAnimator.ofFloat(
            editor.ivPick,
            "rotation",
            fromValue,
            toValue
        )
        rotateAnim.duration = 200
        rotateAnim.start()
    }

    /**
     * With force or with no uploader, the old one is released and a new one is built; both
     * builders use biz "search" and scene "search_mid_page", the same keys used with
     * `BatchIdStore`. Registering this as listener is what routes upload and delete results to the
     * overrides below.
     */
    private fun ensureUploader(force: Boolean = false) {
        if (uploader == null || force) {
            uploader?.release()
            uploader = if (aiUploadEnabled) {
                KmpMultimodalUploaderFactory().createUploader(
                    SearchAiFileUploaderBuilder()
                        .setBiz("search")
                        .setScene("search_mid_page")
                )
            } else {
                KmpMultimodalUploaderFactory().createUploader(
                    SearchDirectUploaderBuilder()
                        .setBiz("search")
                        .setScene("search_mid_page")
                )
            }
            uploader?.addListener(this)
        }
    }

    /**
     * After this, the next `ensureUploader` or `requireUploader` call builds a fresh uploader.
     */
    private fun releaseUploader() {
        uploader?.release()
        uploader = null
    }

    /**
     * Same conditions as `isImageUploadReady`, except that AI write mode replaces the need for an
     * image in the bar.
     */
    fun isAiWriteUploadReady(): Boolean {
        return isAiWriteUploadMode()
                && !ability.hasProgressFile()
                && ability.hasUploadedFile()
    }

    fun isImageUploadReady(): Boolean {
        return hasImageItems() && !ability.hasProgressFile() && ability.hasUploadedFile()
    }

    fun hasImageItems(): Boolean {
        return searchFileItems.any { it.fileFormat.isImage() }
    }

    /**
     * Stricter than `hasDocumentItems`: the first item must be a `SearchDocItem` and at least one
     * item must have finished uploading.
     */
    fun hasDocItems(): Boolean {
        return containsDocItem(searchFileItems)
    }

    /**
     * Each search action drops the uploader and detaches; when the URL asks for select-file state,
     * mirror visibility changes re-run `checkShowAddButton` so the popup can appear once the
     * mirror hides.
     */
    fun onSearchAction(param: SearchPageController.SearchActionParam?) {
        releaseUploader()
        attached = false
        // A null param or a missing key leaves select-file state off.
        isSelectFileState = param?.urlParams?.get("is_select_file_state") == "1"
        if (isSelectFileState) {
            editor.getMirrorManager()?.onVisibilityChanged = { visible ->
                checkShowAddButton()
            }
        } else {
            editor.getMirrorManager()?.onVisibilityChanged = null
        }
    }

    /**
     * Attaching is the other trigger for the automatic popup, besides the mirror visibility
     * callback.
     */
    fun onAttached() {
        attached = true
        checkShowAddButton()
    }

    fun onDetached() {
        releaseUploader()
    }

    val isAiUploadEnabled: Boolean
        get() = aiUploadEnabled

    /**
     * Only a real change forces a rebuild, which releases the current uploader and builds the
     * other kind; setting the same value keeps the existing uploader.
     */
    fun setAiUploadEnabled(isAiUploadEnabled: Boolean) {
        if (this.aiUploadEnabled != isAiUploadEnabled) {
            this.aiUploadEnabled = isAiUploadEnabled
            ensureUploader(true)
        }
    }

    fun setOnSugCallback(onSugCallback: ((ImgSugResult?) -> Unit)?) {
        sugCallback = onSugCallback
    }

    fun setToastConfig(isClickToastEnabled: Boolean, clickToastMsg: String, searchToastMsg: String) {
        this.isClickToastEnabled = isClickToastEnabled
        this.clickToastMsg = clickToastMsg
        this.searchToastMsg = searchToastMsg
    }

    override fun onAiFileStatusChanged(
        changeItems: List<KmpAiSearchFileItem>,
        curItems: List<KmpAiSearchFileItem>
    ) {
        // 全删
        if (changeItems.isNotEmpty() && curItems.isEmpty()) {
            if (BatchIdStore.getBatchId("search", "search_mid_page").isNotEmpty()) {
                BatchIdStore.clearBatchId("search", "search_mid_page")
            }
        }
    }

    /**
     * The stat is always recorded as "pic", whatever the item's format.
     */
    override fun onDeleteFailed(
        fileItem: KmpAiSearchFileItem,
        code: String,
        msg: String,
        extra: Map<String, String>
    ) {
        SearchFileLogger.error("SearchBarFileProcessor", "uploadFiles onDeleteFailed() called with: filePath = ${fileItem.filePath}, code = $code, msg = $msg")
        SearchUTStatHelper.statFileDeleteFailed("pic", code, extra)
    }

    /**
     * After a delete, suggestions are re-requested based on how many items remain in the bar, as
     * `requestSugForItem` decides.
     */
    override fun onDeleteSucceed(fileItem: KmpAiSearchFileItem) {
        SearchFileLogger.info("SearchBarFileProcessor", "uploadFiles onDeleteSucceed() called with: filePath = ${fileItem.filePath}")
        SearchUTStatHelper.statFileDeleteSucceed("pic")
        requestSugForItem(fileItem)
    }

    /**
     * Picking proceeds only when the storage permission result is exactly true; a denial or a null
     * result does nothing.
     */
    override fun onAiFilePickIconClick(isAiMode: Boolean) {
        PermissionsUtil.requestPermission({ result ->
            if (result == true) {
                tryPickFiles(isAiMode)
            }
        }, RequestConfig.Builder()
            .setShowRationale(true)
            .setScene("SearchPage_OpenImagePicker")
            .build(), StorageScene.FILE_MANAGER
        )
    }

    /**
     * Items that are not `SearchFileItem` are ignored; otherwise the picker's file entry and max
     * count are recomputed before the removal stat is recorded.
     */
    override fun onAiFileDeleteClick(item: KmpAiSearchFileItem) {
        if (item !is SearchFileItem) {
            return
        }
        updateElneTiaState()
        SearchUTStatHelper.statFileRemove(
            if (item.fileFormat.isImage()) "pic" else "doc",
            getUploadScene(item.uploadScene)
        )
    }

    /**
     * Only records the retry stat; the retry itself is not started here.
     */
    override fun onAiFileItemRetryClick(item: KmpAiSearchFileItem) {
        if (item !is SearchFileItem) {
            return
        }
        SearchUTStatHelper.statFileRetry(
            if (item is SearchPhotoItem) "pic" else "doc",
            getUploadScene(item.uploadScene)
        )
    }

    /**
     * The image picker opens when the bar is empty, starts with an image, or in AI write mode;
     * otherwise the document picker opens. Example: first item a PDF,
     * `fileSelectConfigAlt.maxSelectCount` 5, 2 items, not AI write: the document picker opens
     * with 3.
     */
    override fun onAiFileContinueIconClick() {
        val aiWriteMode = isAiWriteMode
        val isImagePick = searchFileItems.isEmpty() || searchFileItems.firstOrNull()?.fileFormat?.isImage() == true
        val remainingCount = remainingCount
        if (remainingCount > 0) {
            if (isImagePick || aiWriteMode) {
                showImagePicker(remainingCount)
            } else {
                openDocPicker(remainingCount)
                FilePickerUtil.setUploadLoc(ImagePickerData.UPLOAD_LOC_FULL_ALBUM)
            }
        }
        // Recorded even when no slots remain and no picker opened.
        SearchUTStatHelper.statContinueClick(if (hasImageItems()) "pic" else "doc")
    }

    /**
     * Free slots for the next pick. Example: not AI write, first item an image,
     * `fileSelectConfig.maxSelectCount` 9, 3 items: 9 - 3 = 6. The result can be zero or negative
     * when the bar is at or over its limit, and it is 0 without a presenter.
     */
    private val remainingCount: Int
        private get() {
            if (presenter == null) {
                return 0
            }

            var isImagePick = false
            if (searchFileItems.isEmpty() || searchFileItems.first().fileFormat.isImage()) {
                isImagePick = true
            }

            return if (isAiWriteMode) {
                presenter!!.pageMode - searchFileItems.size
            } else if (isImagePick) {
                presenter!!.fileSelectConfig.maxSelectCount - searchFileItems.size
            } else {
                presenter!!.fileSelectConfigAlt.maxSelectCount - searchFileItems.size
            }
        }

    /**
     * AI write mode opens the local picker limited to the AI write format list, which must not be
     * null; otherwise the file manager opens with the document limit minus the current count.
     */
    override fun onLocalFileBtnClick(view: View) {
        if (presenter == null) {
            return
        }
        if (isAiWriteMode) {
            openLocalFilePicker(remainingCount, presenter!!.aiWriteFileConfig.formatList!!, getSearchPageSource(), false)
        } else {
            openFileManagerPicker(
                presenter!!.fileSelectConfigAlt.maxSelectCount - searchFileItems.size,
                source = getSearchPageSource(),
                autoUpload = false
            )
        }
        FilePickerUtil.setUploadLoc(ImagePickerData.UPLOAD_LOC_BOTTOM_ALBUM)
    }

    /**
     * Uses the AI write format list in either mode; a null list throws.
     */
    override fun onCloudDiskBtnClick(view: View) {
        if (presenter == null) {
            return
        }
        val formatList = presenter!!.aiWriteFileConfig.formatList
        openCloudFilePicker(remainingCount, formatList!!, getSearchPageSource(), false)
        FilePickerUtil.setUploadLoc(ImagePickerData.UPLOAD_LOC_BOTTOM_ALBUM)
    }

    /**
     * Sample picks are handed to the presenter and tagged with the bottom album location; the
     * float album variant below differs only in that tag.
     */
    override fun onBottomAlbumSampleItemPick(sampleItem: ImageSearchSampleConfig.SampleItem) {
        presenter?.selectSampleImage(sampleItem, ImagePickerData.UPLOAD_LOC_BOTTOM_ALBUM)
    }

    override fun onFloatAlbumFinishImport(items: List<ImagePickerData>) {
        handlePickedData(items)
    }

    /**
     * The keyboard is shown here at once; `sendFilesToEditor` shows it again when the parsed files
     * arrive.
     */
    override fun onCaptureSucceed(result: List<ImagePickerData>) {
        handlePickedData(result)
        editor.showKeyboard()
    }

    override fun onFloatAlbumSampleItemPick(sampleItem: ImageSearchSampleConfig.SampleItem) {
        presenter?.selectSampleImage(sampleItem, ImagePickerData.UPLOAD_LOC_FLOAT_ALBUM)
    }

    override fun onBottomAlbumItemPick(data: ImagePickerData) {
        handlePickedData(listOf(data))
    }

    // 在后台线程解析所选图片，再回到主线程发送
    private fun handlePickedData(dataList: List<ImagePickerData>) {
        // A null result, from a missing presenter, and an empty result both stop here, so
        // `sendFilesToEditor` never gets an empty list from this path.
        ThreadManager.execute {
            val fileItems = presenter?.parsePhotoItems(dataList, true)
            if (fileItems != null) {
                if (fileItems.isEmpty()) {
                    return@execute
                }
                ThreadManager.runOnUiThread {
                    sendFilesToEditor(fileItems)
                }
            }
        }
    }

    /**
     * Needs attachment, select-file state, a mirror manager whose mirror is hidden, and editor
     * permission; the visibility callback is removed before showing, so the popup is triggered
     * only once.
     */
    private fun checkShowAddButton() {
        if (!attached || !isSelectFileState) {
            return
        }
        val mirrorManager = editor.getMirrorManager()
        if (mirrorManager != null && !mirrorManager.isMirrorShowing && editor.isCanShowAddButton()) {
            editor.getMirrorManager()?.onVisibilityChanged = null
            showFilePopup()
        }
    }

    /**
     * The select state is cleared before any check, so even an early return ends automatic
     * attempts for this search action. The PPT category and a full bar each stop with a toast, and
     * a call while the popup is showing dismisses it instead.
     */
    private fun showFilePopup() {
        isSelectFileState = false
        val currentPresenter = presenter ?: return
        if (QkEvoSearchAiWritePresenter.isPptCategory(currentPresenter.getAiWriteData()?.id)) {
            ToastManager.getInstance().showToast("PPT 暂不支持上传附件", 0)
            return
        }
        // Example: `pageMode` 3 with 1 item gives 2; the click listeners below capture this value,
        // so the pickers use the count from the moment of showing.
        val maxSelectCount = currentPresenter.pageMode - searchFileItems.size
        if (maxSelectCount <= 0) {
            ToastManager.getInstance().showToast("附件选择数量已达上限", 0)
            return
        }
        if (filePopup?.isShowing == true) {
            filePopup?.dismiss()
            return
        }
        // An existing popup is reused, and its listeners are replaced on each show.
        val popup = filePopup ?: SearchFileSelectPopup(editor.context).also {
            filePopup = it
        }
        popup.setItemEnable(true, true)
        popup.onPhotoClickListener = {
            openPhotoPicker(maxSelectCount, currentPresenter.aiWriteFileConfigPrimary.formatList!!, getSearchPageSource())
            SearchUTStatHelper.statFilePopupClick("ai_write", "pic")
        }
        popup.onDocClickListener = {
            openDocPicker(maxSelectCount, currentPresenter.aiWriteFileConfig.formatList!!, getSearchPageSource())
            SearchUTStatHelper.statFilePopupClick("ai_write", "doc")
        }
        popup.setOnDismissListener {
            animatePickIcon(true)
        }
        popup.showWithAnchor(editor.ivPick)
        animatePickIcon(false)
        filePopup = popup
        SearchUTStatHelper.statFilePopupExpose("ai_write")
    }

    fun dismissPopup() {
        if (filePopup != null) {
            filePopup?.dismiss()
        }
    }

    private fun isAiWriteUploadMode(): Boolean {
        return isAiWriteMode
    }


    /**
     * Read from the editor on every access, so the mode follows the current action without
     * caching.
     */
    val isAiWriteMode: Boolean
        get() = editor.getCurAction() == SearchAction.AI_WRITE

    /**
     * A disabled click toast blocks everything; otherwise the batch id and uploader are set up
     * before the presenter check. Example: AI write with `pageMode` 3 and 3 items shows the limit
     * toast; not AI write, image limit 9 and 2 items opens the album.
     */
    private fun tryPickFiles(isAiMode: Boolean) {
        if (!isClickToastEnabled) {
            ToastManager.getInstance().showToast(clickToastMsg, 0)
            return
        }
        BatchIdStore.createBatchId("search", "search_mid_page")
        ensureUploader()
        val currentPresenter = presenter ?: return
        updateElneTiaState()
        val aiWriteMode = isAiWriteMode
        val isImagePick = searchFileItems.isEmpty() || searchFileItems.firstOrNull()?.fileFormat?.isImage() == true
        val maxSelectCount = (if (isImagePick) currentPresenter.fileSelectConfig else currentPresenter.fileSelectConfigAlt).maxSelectCount
        if ((if (aiWriteMode) currentPresenter.pageMode else maxSelectCount) - searchFileItems.size <= 0) {
            ToastManager.getInstance().showToast(if (isImagePick) "图片选择数量已达上限" else "文件选择数量已达上限", 0)
        } else {
            currentPresenter.showElneTia(isAiMode)
        }
        // The pick stat and hiding the guide tip happen whether the album opened or the limit
        // toast was shown.
        SearchUTStatHelper.statFilePickClick(getUploadScene(), isAiMode)
        currentPresenter.hidePopupGuideTipView()
    }

    /**
     * Reports interception when any item is a PDF, Word or PPT file outside AI write mode; in AI
     * write mode it never intercepts.
     */
    override fun interceptBeforeFileUpload(items: List<KmpAiSearchFileItem>): Boolean {
        return items.any { isDocumentItem(it) }
                && !isAiWriteUploadMode()
    }

    /**
     * Clears the batch id if the bar is already empty when asked; deletion itself is never
     * blocked, since this always returns false.
     */
    override fun interceptFileDelete(item: KmpAiSearchFileItem): Boolean {
        if (searchFileItems.isEmpty()) {
            BatchIdStore.clearBatchId("search", "search_mid_page")
        }
        return false
    }

    /**
     * Keeps the callback for later suggestion delivery and always reports interception.
     */
    override fun interceptUploadingImgSug(
        item: List<KmpAiSearchFileItem>,
        callback: (ImgSugResult?) -> Unit
    ): Boolean {
        sugCallback = callback
        return true
    }

    /**
     * Items that are not `SearchFileItem` are only logged. Photos report their own picture source,
     * while documents report the global upload location last set by a picker click.
     */
    override fun onUploadSucceed(
        fileItem: KmpAiSearchFileItem,
        code: Long,
        fileSize: Long,
        needToken: Boolean,
        extra: Map<String, String>?
    ) {
        SearchFileLogger.info("SearchBarFileProcessor", "uploadFiles onSucceed() called with: filePath = ${fileItem.filePath}")
        if (fileItem is SearchFileItem) {
            val isPhoto = fileItem is SearchPhotoItem
            val pictureSource = if (isPhoto) fileItem.pictureSource else FilePickerUtil.getUploadLoc()
            requestSugForItem(fileItem)
            SearchUTStatHelper.statFileUploadSucceed(
                getUploadScene(fileItem.uploadScene),
                if (isPhoto) "pic" else "doc",
                fileItem.fileTypeName,
                pictureSource,
                code,
                fileSize,
                needToken,
                fileItem.statParams,
                extra
            )
        }
    }

    /**
     * Delivers null when the CMS switch is off (it defaults to on), in AI write mode, or when any
     * item is a document. Otherwise it loads the CMS model and builds one suggestion per entry
     * text from `getDataList`; an empty list also yields null.
     */
    override fun getSug(
        fileItems: List<KmpAiSearchFileItem>,
        callback: (ImgSugResult?) -> Unit
    ) {
        if (!ProcessSafeSPUtil.getBoolean("cms_search_img_upload_service_sug_enable", true) || isAiWriteMode) {
            callback(null)
            return
        }

        if (fileItems.any { it is SearchDocItem }) {//传入的文件有文档文件，不展示推荐提问
            callback(null)
            return
        }

        val fileRecCmsModel: BaseSearchCmsModel<SearchFileRecCmsData> = SearchFileRecCmsModel
        fileRecCmsModel.addDataCallback(ValueCallback<SearchFileRecCmsData> { recData ->
            val sugList = mutableListOf<ImgSugItem>()
            val recTextList = mutableListOf<String?>()
            for (data in SearchFileRecCmsModel.getDataList()) {
                recTextList += data.text
            }
            if (recTextList.isEmpty()) {
                callback(null)
            } else {
                sugList += recTextList.map { rec -> ImgSugItem(rec, null, null) }
                callback(ImgSugResult(sugList))
            }
        })
        fileRecCmsModel.loadData()
    }

    /**
     * Mirrors `onUploadSucceed` for stats, without a suggestion request.
     */
    override fun onUploadFailed(
        fileItem: KmpAiSearchFileItem,
        code: String,
        msg: String,
        extra: Map<String, String>
    ) {
        SearchFileLogger.error("SearchBarFileProcessor", "uploadFiles onFailed() called with: filePath = ${fileItem.filePath}, code = $code, msg = $msg")
        if (fileItem is SearchFileItem) {
            val isPhoto = fileItem is SearchPhotoItem
            val pictureSource = if (isPhoto) fileItem.pictureSource else FilePickerUtil.getUploadLoc()
            SearchUTStatHelper.statFileUploadFailed(
                getUploadScene(fileItem.uploadScene),
                if (isPhoto) "pic" else "doc",
                fileItem.fileTypeName,
                pictureSource,
                code,
                fileItem.statParams,
                extra
            )
        }
    }

    /**
     * Only PDF, Word and PPT count; other non-image formats are not documents here.
     */
    fun isDocumentItem(item: KmpAiSearchFileItem): Boolean {
        return item.fileFormat.isPDF() || item.fileFormat.isWord() || item.fileFormat.isPPT()
    }

    /**
     * The default "" lets the editor pick its current scene when the item has none of its own.
     */
    private fun getUploadScene(scene: String = ""): String {
        return editor.getCurrentUploadScene(scene)
    }

    /**
     * An empty list returns at once. An incoming item counts as a duplicate only when both
     * `uniqueKey` and `fileId` match an item already in the bar.
     */
    fun sendFilesToEditor(fileList: List<SearchFileItem>) {
        val firstItem = fileList.firstOrNull() ?: return
        // 过滤掉已在文件栏中的重复文件
        val newFiles = ArrayList<SearchFileItem>()
        for (item in fileList) {
            val hasDuplicate = searchFileItems.any {
                it.uniqueKey == item.uniqueKey && it.fileId == item.fileId
            }
            if (!hasDuplicate) {
                newFiles.add(item)
            }
        }
        val isPhoto = firstItem.fileFormat.isImage()
        val fileSource = presenter?.getFileSourceType(fileList)
        // The stat uses the full incoming count, duplicates included. Example: bar holds A,
        // incoming A and B: the stat reports 2, only B is sent, and the duplicate toast appears.
        SearchUTStatHelper.statFileSelect(
            getUploadScene(),
            if (isPhoto) "pic" else "doc",
            fileList.size,
            fileSource,
            if (isPhoto) firstItem.pictureSource else FilePickerUtil.getUploadLoc(),
            firstItem.statParams
        )
        // The max upload count follows the first incoming item's type, image limit or document
        // limit, and needs a non-null presenter.
        if (!firstItem.fileFormat.isImage()) {
            ability.setMaxFileUploadCount(presenter!!.fileSelectConfigAlt.maxSelectCount)
        } else {
            ability.setMaxFileUploadCount(presenter!!.fileSelectConfig.maxSelectCount)
        }


        if (newFiles.size != fileList.size) {
            ToastManager.getInstance().showToast(if (isPhoto) "请勿重复上传相同图片" else "请勿重复上传相同文件", 0)
        }
        editor.showKeyboard()
        // The add-function item appears in the bar only while the AI panel is closed.
        ability.setFileBarCanShowAddFuncItem(!editor.isAiPanelOpen())
        ability.sendFiles(newFiles)
    }

    /**
     * With images in the bar outside AI write mode the file entry is disabled, so documents are
     * not added beside images; the max count is set to the current free slots, which may be zero
     * or negative.
     */
    private fun updateElneTiaState() {
        val picker = elneTia ?: return
        if (hasImageItems() && !isAiWriteMode) {
            picker.setFileEntryEnabled(false)
        } else {
            picker.setFileEntryEnabled(true)
        }
        picker.getController().getPickerParams().setMaxCount(remainingCount)
    }

    /**
     * Picked images go through the same background parse and main-thread send as
     * `handlePickedData`. Local file and cloud disk buttons show in AI write mode, on an empty
     * bar, or when documents are present.
     */
    private fun showImagePicker(maxCount: Int) {
        presenter?.requestLocationIfNeeded()
        val params = ImagePickerParams()
        params.setMaxCount(maxCount)
        params.setOnPickResult { list ->
            ThreadManager.execute {
                val fileItems = presenter?.parsePhotoItems(list, true)
                if (fileItems != null) {
                    if (fileItems.isEmpty()) {
                        return@execute
                    }
                    ThreadManager.runOnUiThread {
                        sendFilesToEditor(fileItems)
                    }
                }
            }
        }
        val aiPanelOpen = editor.isAiPanelOpen()
        params.getSelectConfig().setShowLocalFileBtn(isAiWriteMode || searchFileItems.isEmpty() || hasDocumentItems())
        params.getSelectConfig().setShowCloudDiskBtn(isAiWriteMode || searchFileItems.isEmpty() || hasDocumentItems())
        params.getSelectConfig().setAiWriteMode(isAiWriteMode)
        // In AI write mode the count is the `maxCount` given to `showImagePicker`; otherwise it is
        // recomputed at click time from the document limit.
        params.setOnLocalFileClick { view ->
            if (isAiWriteMode) {
                val currentPresenter = presenter ?: return@setOnLocalFileClick
                openLocalFilePicker(maxCount, currentPresenter.aiWriteFileConfig.formatList!!, getSearchPageSource(), false)
            } else {
                val currentPresenter = presenter ?: return@setOnLocalFileClick
                openFileManagerPicker(
                    currentPresenter.fileSelectConfigAlt.maxSelectCount - searchFileItems.size,
                    source = getSearchPageSource(),
                    autoUpload = false
                )
            }
            FilePickerUtil.setUploadLoc(ImagePickerData.UPLOAD_LOC_FULL_ALBUM)
        }
        params.setOnCloudDiskClick { view ->
            val currentPresenter = presenter ?: return@setOnCloudDiskClick
            openCloudFilePicker(maxCount, currentPresenter.aiWriteFileConfig.formatList!!, getSearchPageSource(), false)
            FilePickerUtil.setUploadLoc(ImagePickerData.UPLOAD_LOC_FULL_ALBUM)
        }
        // Samples are offered only while the AI panel is closed and the CMS sample list has
        // entries; the panel state is read once, when the picker opens.
        val enableSample = !aiPanelOpen && !ImageSearchSampleCmsModel.getDataList().isEmpty()
        params.setShowSample(enableSample)
        params.setOnSampleItemPick { item -> presenter?.selectSampleImage(item, ImagePickerData.UPLOAD_LOC_FULL_ALBUM) }
        openImagePicker(params)
    }

    /**
     * With exactly one file in the bar, an IO coroutine asks the suggestion proxy for the current
     * batch and delivers the result on the main thread. With more than one, the CMS path in
     * `getSug` runs for just this item, and only if a callback is set. An empty bar does nothing.
     */
    private fun requestSugForItem(item: KmpAiSearchFileItem) {
        if (searchFileItems.size == 1) {
            CoroutineScope(Dispatchers.IO).launch {
                val sugProxy = ImageSugProxy(ISearchSugModel::class.java)
                val sugRequestParam = SearchImgSugRequestParam(BatchIdStore.getBatchId("search", "search_mid_page"))
                val result = sugProxy.requestSug(sugRequestParam)
                withContext(Dispatchers.Main) {
                    sugCallback?.invoke(result)
                }
            }
        } else if (searchFileItems.size > 1) {
            sugCallback?.let { callback ->
                getSug(mutableListOf(item), callback)
            }
        }
    }

    fun hasDocumentItems(): Boolean {
        return searchFileItems.any { isDocumentItem(it) }
    }

    /**
     * A null list counts as having no document item.
     */
    private fun containsDocItem(items: List<SearchFileItem>?): Boolean {
        return items != null && items.firstOrNull() is SearchDocItem && items.any { it.isUploadSuccess }
    }
}
