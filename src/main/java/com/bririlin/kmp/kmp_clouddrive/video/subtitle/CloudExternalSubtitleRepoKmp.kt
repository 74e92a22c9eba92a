/*
 * Keeps a paged list of the subtitle files in one cloud-drive folder and reports it to registered
 * callbacks. When initSubList gets a different folder id, it wipes all state and requestPage asks
 * for the next page of subtitle files. Each reply is parsed, filtered for duplicates by fid and
 * appended. During initialisation, autoLoadMore keeps requesting pages up to a configured cap or
 * the server total and then fires onInitComplete, while loadMoreSubList pages fire onListResult. A
 * generation counter drops replies that arrive after a reset.
 */
package com.bririlin.kmp.kmp_clouddrive.video.subtitle

import com.bririlin.kmp.base.cms.CMSService
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.base.net.HttpCallback
import com.bririlin.kmp.base.net.HttpResponse
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleExternalListRepository
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleListCallback
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleBusinessService
import com.bririlin.kmp.kmp_clouddrive.net.CloudDriveRequest
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerHostService
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils.SubtitleConstants
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 云端文件外部字幕列表管理实现。
 */
@Suppress("TooManyFunctions")
class CloudExternalSubtitleRepoKmp : ISubtitleExternalListRepository {
    companion object {
        private const val TAG = "CloudExtSubtitleRepoKmp"
    }

    private val cloudHost by lazy { CloudPlayerHostService.getCloudHost() }
    /**
     * Every subtitle accepted so far for parentFid, in arrival order; only reset clears it, so a
     * same-folder initSubList reuses it.
     */
    private val subtitles: MutableList<SubtitleInfo> = mutableListOf()
    private val callbacks = mutableListOf<ISubtitleListCallback>()

    /**
     * Last page number reported in the server metadata; the next request asks for page + 1, so 0
     * means page 1 comes next.
     */
    private var page: Int = 0
    /**
     * Server-reported item count, written only while it is still 0, so the first successful reply
     * fixes it until reset.
     */
    private var total: Int = 0
    private var parentFid: String? = null
    /**
     * Each request captures this value, and its callback returns early if it no longer matches, so
     * replies for an earlier folder are ignored.
     */
    private var requestGen = 0

    /**
     * True from the start of requestPage until a reply or an error has been handled; other classes
     * can read it but not set it.
     */
    @Volatile
    var fetching = false
        private set

    /**
     * Runs only after an initial page. With a cap of 50 and a total of 120 the target is 50, so
     * another page is requested while 20 are loaded; with a total of 10 and 10 loaded,
     * onInitComplete fires instead.
     */
    private fun autoLoadMore() {
        val shouldLoadSubtitleCount =
            minOf(SubtitleBusinessService.getAutoLoadMaxCount().toDouble(), total.toDouble()).toInt()
        if (subtitles.size < shouldLoadSubtitleCount) {
            ULog.debug(TAG, "$parentFid auto load more external subtitle")
            requestPage(true)
        } else {
            notifyInitComplete()
        }
    }

    override fun addSubtitleInfoListCallback(listCallback: ISubtitleListCallback) {
        if (!callbacks.contains(listCallback)) {
            callbacks.add(listCallback)
        }
    }

    /**
     * False while nothing is loaded, even if a total is known; a total of 45 with 40 loaded gives
     * true.
     */
    override fun hasMoreSubtitle(): Boolean =
        subtitles.isNotEmpty() && total > 0 && !parentFid.isNullOrEmpty() && total > subtitles.size

    override fun initSubList(parentFid: String) {
        // An empty folder id is ignored, and no callback fires.
        if (parentFid.isEmpty()) {
            return
        }
        ULog.debug(TAG, "initSubList: parentFid is $parentFid")
        // A new folder wipes the list and bumps the generation before the first request, while the
        // same folder only replays onInitComplete with what is already loaded.
        if (isParentChanged(parentFid)) {
            reset()
            this.parentFid = parentFid
            this.requestPage(true)
        } else {
            this.notifyInitComplete()
        }
    }

    override fun isFetching(): Boolean = fetching

    override fun loadMoreSubList() {
        loadMore()
    }

    /**
     * Only drops the listeners; the loaded subtitles and the folder id are kept.
     */
    override fun release() {
        removeAllCallback()
    }

    override fun removeAllCallback() {
        this.callbacks.clear()
    }

    override fun removeSubtitleInfoListCallback(callback: ISubtitleListCallback?) {
        callback?.let { this.callbacks.remove(it) }
    }

    private fun isParentChanged(parentFid: String?): Boolean {
        return this.parentFid != parentFid
    }

    private fun getListPath(): String {
        // A remote config flag, on by default, picks between the two listing endpoints.
        return if (CMSService.getParamBoolean("cloud_video_subtitle_request_subdir_enable", true)) {
            "/1/clouddrive/file/sort/extension"
        } else {
            "/1/clouddrive/file/sort"
        }
    }

    private fun getHostUrl(): String {
        return cloudHost
    }

    /**
     * Parse failures are reported as error -1 through handleListError, and an initial load still
     * completes so init listeners are not left waiting.
     */
    private fun handleListResponse(resp: String, forInit: Boolean) {
        ULog.info(TAG, "$parentFid request external subtitle list complete forInit=" + forInit + " : resp is " + resp)
        val result = try {
            resp.parseSubtitleList()
        } catch (e: Exception) {
            handleListError(-1, e.message.orEmpty())
            if (forInit) notifyInitComplete()
            return
        }
        if (result.isNotEmpty()) {
            subtitles.addAll(result)
        }
        fetching = false
        // Initial pages go back through autoLoadMore, which may chain another request, while later
        // pages report only the new batch, not the whole list.
        if (forInit) {
            autoLoadMore()
        } else {
            notifyListResult(true, result)
        }
    }

    private fun handleListError(errorId: Int, errorMsg: String) {
        ULog.debug(TAG, "$parentFid request external subtitle list onError: errorId is $errorId, errorMsg is $errorMsg")
        notifyListResult(false, null)
        fetching = false
    }

    private fun notifyListResult(success: Boolean, result: List<SubtitleInfo>?) {
        callbacks.forEach { cb ->
            cb.onListResult(success, parentFid!!, result)
        }
    }

    private fun notifyInitComplete() {
        this.callbacks.forEach {
            // Passes the stored list itself together with the current has-more state.
            it.onInitComplete(this.subtitles, this.hasMoreSubtitle())
        }
    }

    /**
     * Throws when the body is not a JSON object or its code is missing, non-numeric or not 0; the
     * exception is logged and rethrown to handleListResponse.
     */
    @Suppress("SwallowedException")
    private fun String.parseSubtitleList(): List<SubtitleInfo> {
        val result: MutableList<SubtitleInfo> = mutableListOf()
        try {
            val jsonObj = qkJson().parseToJsonElement(this)
            if (jsonObj is JsonObject) {
                val errId: String? = (jsonObj["code"] as? JsonPrimitive)
                    ?.content
                if (errId != null && errId.toInt() == 0) {
                    val data = jsonObj["data"] as? JsonObject
                    data?.let { d ->
                        val subtitleList = d["list"] as? JsonArray
                        subtitleList?.let { subtitlesJson ->
                            for (i in 0 until subtitlesJson.size) {
                                // Entries that are not objects are skipped, and an entry that
                                // fails to decode is logged and dropped while the rest of the
                                // array is still read.
                                val subtitleJson = subtitlesJson[i] as? JsonObject
                                subtitleJson?.let {
                                    var subtitleInfo: SubtitleInfo? = null
                                    try {
                                        val cloudDriveJson = qkJson()
                                        subtitleInfo = cloudDriveJson.decodeFromJsonElement(
                                            SubtitleInfo.serializer().nullable,
                                            subtitleJson
                                        )
                                        try {
                                            // Each decoded entry is given subtitleType 3 before
                                            // the duplicate check.
                                            subtitleInfo?.subtitleType = 3
                                        } catch (e1: Exception) {
                                            ULog.error(TAG, "parse subtitle error ${e1.message}")
                                        }
                                    } catch (e1: Exception) {
                                        ULog.error(TAG, "parse subtitle error ${e1.message}")
                                        subtitleInfo = null
                                    }
                                    // Duplicates are checked only against subtitles already
                                    // stored, not against earlier entries of the same batch.
                                    subtitleInfo?.let { si ->
                                        if (!isDuplicate(si)) {
                                            result.add(si)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Metadata is read even when the list is absent, and a missing _page sets page
                    // back to 0.
                    val metadata = jsonObj["metadata"] as? JsonObject
                    metadata?.let { meta ->
                        if (total == 0) {
                            val tp = (meta["_total"] as? JsonPrimitive)?.content
                            total = tp?.toInt() ?: 0
                        }
                        val pg = (meta["_page"] as? JsonPrimitive)?.content
                        page = pg?.toInt() ?: 0
                    }
                } else {
                    throw IllegalStateException("subtitle list code $errId")
                }
            } else {
                throw IllegalStateException("subtitle list body is not an object")
            }
        } catch (e: Exception) {
            ULog.error(TAG, "parse subtitle list error ${e.message}")
            throw e
        }
        return result
    }

    private fun loadMore() {
        requestPage(false)
    }

    private fun requestPage(forInit: Boolean) {
        // Nothing is sent once every item is loaded; listeners then get a successful result with a
        // null list.
        if (subtitles.isNotEmpty() && subtitles.size == total) {
            ULog.info(TAG, "$parentFid all subtitle has loaded finish ${subtitles.size}")
            notifyListResult(true, null)
            return
        }
        fetching = true
        val path = getListPath()
        // Asks for one page of subtitle-category files in the folder, sorted by name ascending,
        // with the server total included.
        val queryParam = mapOf(
            "pdir_fid" to (parentFid ?: ""),
            "_sort" to "file_name:asc",
            "_page" to page.plus(1).toString(),
            "_size" to SubtitleBusinessService.getLoadPagePerCount().toString(),
            "_fetch_total" to "1",
            "_fetch_full_path" to "0",
            "_fetch_sub_dirs" to "0",
            "cat" to "subtitle",
            "file_ext" to SubtitleConstants.INSTANCE.subtitleFormats
        )
        ULog.info(
            TAG,
            "$parentFid start loading external subtitle " +
                "${subtitles.size}/$total forInit=$forInit, queryParam: $queryParam "
        )
        val gen = requestGen
        CloudDriveRequest.request(
            getHostUrl(),
            path,
            queryParam,
            callback = object : HttpCallback {
                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    if (gen != requestGen) return
                    handleListError(errorCode, errorMsg.orEmpty())
                    // An initial load that fails still completes and hands listeners whatever was
                    // loaded before.
                    if (forInit) notifyInitComplete()
                }

                override fun onResponse(response: HttpResponse) {
                    if (gen != requestGen) return
                    val item = response.jsonData
                    // A missing body becomes an empty string, which fails JSON parsing and is
                    // reported as an error.
                    handleListResponse(item.orEmpty(), forInit)
                }
            }
        )
    }

    private fun reset() {
        subtitles.clear()
        // Bumping the generation makes the callback of any outstanding request return early.
        requestGen++
        parentFid = null
        page = 0
        total = 0
        fetching = false
    }

    /**
     * Two entries match only when both fids are non-empty and equal, so entries without a fid are
     * never treated as duplicates.
     */
    private fun isDuplicate(subtitleInfo: SubtitleInfo): Boolean {
        return if (subtitles.isEmpty()) {
            false
        } else {
            subtitles.any {
                val isFidSame =
                    subtitleInfo.fid == it.fid && !(subtitleInfo.fid.isNullOrEmpty() || it.fid.isNullOrEmpty())
                isFidSame
            }
        }
    }
}
