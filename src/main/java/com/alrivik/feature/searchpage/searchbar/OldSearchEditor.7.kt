package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.alrivik.brarelor.component.querytip.QueryTipView
import com.alrivik.feature.homepage.aimultimode.AiMultiModeContainer
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishLayer
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.ViewProperty
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.SystemUtil

/**
 * 搜索框主容器，包含输入框和下方的文件选择栏
 */
@Deprecated(message = "请使用 SearchEditor")
@SuppressLint("ViewConstructor")
open class OldSearchEditor : AbsSearchBar {
    private var delMellaZoRefImgCallback: (() -> Unit)? = null
    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null

    private var isVoiceSearch = false

    private var mirrorManager: SearchBarMirrorManager? = null
    private var presenter: SearchBarPresenter? = null

    private val viewAiToolSplit: View
    private val clEditor: ConstraintLayout
    private val etEditor: AppCompatEditText
    private val slAction: ShadowLayout
    private val ivVoice: ImageView
    private val ivAdd: ImageView
    private val searchModeView: AiMultiModeContainer
    private val queryTipView: QueryTipView?
    private val rvFileList: RecyclerView?
    private val fileItems: MutableList<SearchFileItem>

    private val mellaZoPolishLayer: MellaZoTextPolishLayer?

    override fun getMellaZoTextPolishLayer(): MellaZoTextPolishLayer? = mellaZoPolishLayer

    private var curAction: SearchAction
    private var isBizUploadEnable = false
    fun getBizUploadDisableSearchToastMsg(): String {
        return bizUploadDisableSearchToastMsg
    }

    private var bizUploadDisableSearchToastMsg: String

    fun getCurAction(): SearchAction = curAction

    protected open val currentAIVideoSelectPolishId: String?
        get() = presenter?.getAiVideoTemplate()?.polishId

    protected open val currentSelectPolishId: String?
        get() = presenter?.getMellaZoTemplate()?.polishId

    fun getDelMellaZoRefImgCallback(): (() -> Unit)? {
        return delMellaZoRefImgCallback
    }

    override fun getEditLayout(): ConstraintLayout = clEditor

    override fun getEditText(): AppCompatEditText = etEditor

    fun getEtEditor(): AppCompatEditText = etEditor

    override fun getFileAddBtn(): ImageView = ivAdd

    override fun getFileItems(): MutableList<SearchFileItem> = fileItems

    fun getFileUploader(): IUploader<SearchFileItem, SearchExtra>? = fileUploader

    override fun getInputText(): String {
        return etEditor.text?.toString() ?: ""
    }

    fun getIvAdd(): ImageView = ivAdd

    fun getIvVoice(): ImageView = ivVoice

    fun getMirrorManager(): SearchBarMirrorManager? = mirrorManager

    fun getQueryTipView(): QueryTipView? {
        return queryTipView
    }

    override fun getSearchExtra(): SearchExtra? {
        // Returns null when no files are attached or when neither the image nor the document
        // upload states allow a search, so callers only get upload results for a usable file set.
        return if (fileItems.isEmpty() || (!isValidImgSearch() && !isValidDocSearch())) {
            null
        } else {
            fileUploader?.getResult(fileItems)
        }
    }

    /**
     * Unlike getSearchExtra, this skips the upload-state checks and only requires at least one
     * file.
     */
    override fun getSearchExtraForMellaZo(): SearchExtra? {
        return if (fileItems.isEmpty()) {
            null
        } else {
            fileUploader?.getResult(fileItems)
        }
    }

    override fun getSearchExtraForAiVideo(): SearchExtra? {
        val dataList = getSearchAIVideoFileView().data
        if (dataList.isEmpty()) return null

        // toMutableList passes a new list, so the view's own data list is not handed to the
        // uploader.
        val result = fileUploader?.getResult(dataList.toMutableList())
        // 多张图片时，按源数据的顺序重新整理上传结果与文件的对应关系
        if (result != null && dataList.size > 1) {
            val originalSpuIds = result.getAiOssInfo()?.getResponseItemMap()
            // Reordering is only needed when there are two or more response entries.
            if (originalSpuIds != null && originalSpuIds.size > 1) {
                // mutableMapOf keeps insertion order, so walking dataList first rebuilds the map
                // in the order the files appear in the view. Entries whose file id matches no item
                // in dataList are left out of the new map.
                val resultSpuIds: MutableMap<AIOssCallbackResponse, SearchFileItem> = mutableMapOf()
                for (originItem in dataList) {
                    for ((key, value) in originalSpuIds) {
                        if (value.getFileId() == originItem.getFileId()) {
                            resultSpuIds[key] = value
                        }
                    }
                }
                // Replaces the uploader's map with the reordered one.
                result.getAiOssInfo()?.setResponseItemMap(resultSpuIds)
            }
        }

        return result
    }

    fun getSearchModeView(): AiMultiModeContainer = searchModeView

    override fun getSearchText(): String {
        var searchText = getInputText()
        if (searchText.isEmpty() && fileItems.isNotEmpty()) {
            // With an empty input but attached files, the hint text becomes the query, so a
            // file-only search still sends text.
            searchText = etEditor.hint.toString()
        }
        return searchText
    }

    fun getSlAction(): ShadowLayout = slAction

    fun getViewAiToolSplit(): View = viewAiToolSplit

    override fun getViewProperty(): ViewProperty {
        val property = ViewProperty()
        // Bounds are in parent coordinates: left 10, top 20, width 300, height 48 give (10, 20,
        // 310, 68).
        val x = left.toFloat()
        val y = top.toFloat()
        property.getBounds().set(x, y, width + x, height + y)
        property.setStrokeColor(ResHelper.getColor("Line"))
        property.setStrokeWidth(ResHelper.dpToPx(1.0f))
        property.setCornerRadius(SearchPageUtil.getSearchBarCornerRadius())
        return property
    }

    override fun hasDoc(): Boolean = fileItems.any { it is SearchDocItem }

    override fun hasFirstValidDoc(): Boolean = hasFirstValidDoc(fileItems)

    override fun hasPhoto(): Boolean = hasPhoto(fileItems)

    fun hideKeyboard() {
        SearchPageULog.info("SearchEditor", "hideKeyboard")
        SystemUtil.hideSoftInput(context, etEditor)
    }

    override fun isActionEnable(): Boolean = slAction.isEnabled

    fun isBizUploadEnable(): Boolean = isBizUploadEnable

    override fun isFileListViewVisible(): Boolean = rvFileList?.visibility == View.VISIBLE

    override fun isInEvoVoiceState(): Boolean = isVoiceSearch

    override fun isValidDocSearch(): Boolean {
        // Document search is only considered when mixed upload is on.
        if (!isMixUpload()) {
            return false
        }
        // Document search is valid only if no document needing upload is still in state 0 or -1
        // and at least one document is in state 8.
        val useStarDom = hasDoc() && fileItems.any {
            it is SearchDocItem && it.isNeedUpload() && (it.getUploadState() == 0 || it.getUploadState() == -1)
        }
        val usePdfDom = fileItems.any { it is SearchDocItem && it.getUploadState() == 8 }
        return !useStarDom && usePdfDom
    }

    override fun isValidImgSearch(): Boolean {
        // Same rule as documents, applied to photos, but without the mixed-upload requirement.
        val useStarDom = hasPhoto() && fileItems.any {
            it is SearchPhotoItem && it.isNeedUpload() && (it.getUploadState() == 0 || it.getUploadState() == -1)
        }
        val usePdfDom = fileItems.any { it is SearchPhotoItem && it.getUploadState() == 8 }
        return !useStarDom && usePdfDom
    }
}
