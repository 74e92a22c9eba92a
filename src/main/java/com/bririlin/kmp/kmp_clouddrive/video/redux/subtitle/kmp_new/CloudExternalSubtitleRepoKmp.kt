/*
 * Loads the external subtitle files of one cloud folder page by page and reports them to
 * registered listeners. initSubList resets state for a new folder and starts a request. Each
 * response is parsed into SubtitleInfo items that are appended to the shared subtitles list, and
 * the server metadata sets totalCount and currentPage for the next request. During init, pages
 * keep loading up to a capped count before listeners get onInitComplete; later loadMoreSubList
 * calls report each page through onListResult. A generation counter discards responses that arrive
 * after a reset.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.cms.getCMSService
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
import kotlin.math.min

/**
 * 获取外移字幕条目列表逻辑。
 */
@Deprecated("Use CloudExternalSubtitleRepoKmp instead")
class CloudExternalSubtitleRepoKmp : ISubtitleExternalListRepository {

    /**
     * Resolved once on first use, so this instance keeps using the same host even if the host
     * service later returns another one.
     */
    private val cloudHost: String by lazy { CloudPlayerHostService.getCloudHost() }
    /**
     * Folder whose subtitles are cached; it is null before the first init and briefly between
     * reset and the assignment in initSubList.
     */
    private var parentFid: String? = null
    /**
     * Last page number reported by the server; the next request asks for this value plus one.
     */
    private var currentPage = 0
    /**
     * Total item count taken from the first successful response; zero means unknown, which makes
     * hasMoreSubtitle false.
     */
    private var totalCount = 0
    /**
     * Bumped by every reset; each request captures it, and its callbacks return early if it has
     * changed, so a late response for an old folder cannot touch the new folder's list.
     */
    private var requestGen = 0
    @Volatile
    var fetching = false
        private set

    private val subtitles: MutableList<SubtitleInfo> = mutableListOf()
    private val callbacks: MutableList<ISubtitleListCallback> = mutableListOf()

    override val isFetching: Boolean get() = fetching

    /**
     * True only when something is loaded, the total and folder are known, and fewer items are held
     * than the total; for example 20 of 25 gives true and 25 of 25 gives false.
     */
    override fun hasMoreSubtitle(): Boolean =
        subtitles.isNotEmpty() && totalCount > 0 && !parentFid.isNullOrEmpty() && totalCount > subtitles.size

    override fun initSubList(parentFid: String) {
        // An empty folder id is ignored, and no listener is notified.
        if (parentFid.isEmpty()) return
        ULog.debug(logTag, "initSubList: parentFid is $parentFid")
        // For the same folder the cached list is reported again and no new request is made.
        if (!isParentChanged(parentFid)) {
            notifyInitComplete()
            return
        }
        // reset clears parentFid, so it must run before the new id is stored.
        reset()
        this.parentFid = parentFid
        requestSubtitleList(isInit = true)
    }

    override fun loadMoreSubList() {
        loadNextPage()
    }

    /**
     * Drops listeners only; the cached list and folder stay, so a later init with the same folder
     * is served from the cache.
     */
    override fun release() {
        removeAllCallback()
    }

    override fun addSubtitleInfoListCallback(callback: ISubtitleListCallback) {
        // Adding the same listener twice has no effect.
        if (callback !in callbacks) callbacks.add(callback)
    }

    override fun removeSubtitleInfoListCallback(callback: ISubtitleListCallback?) {
        if (callback != null) callbacks.remove(callback)
    }

    override fun removeAllCallback() {
        callbacks.clear()
    }

    private fun isParentChanged(parentFid: String?): Boolean = this.parentFid != parentFid

    private fun reset() {
        parentFid = null
        currentPage = 0
        totalCount = 0
        fetching = false
        subtitles.clear()
        requestGen++
    }

    private fun loadNextPage() {
        requestSubtitleList(isInit = false)
    }

    private fun requestSubtitleList(isInit: Boolean) {
        // Once every item counted by the server is held, no request is sent and listeners get a
        // successful result with a null page.
        if (subtitles.isNotEmpty() && subtitles.size == totalCount) {
            ULog.info(logTag, "$parentFid all subtitle has loaded finish ${subtitles.size}")
            notifyListResult(true, null)
            return
        }
        fetching = true
        val listPath = getListPath()
        // Asks for the next page in file name order, filtered to subtitle formats, and requests
        // the total count in the response metadata.
        val queryParam = mapOf(
            "pdir_fid" to (parentFid ?: ""),
            "_sort" to "file_name:asc",
            "_page" to (currentPage + 1).toString(),
            "_size" to SubtitleBusinessService.loadPagePerCount.toString(),
            "_fetch_total" to "1",
            "_fetch_full_path" to "0",
            "_fetch_sub_dirs" to "0",
            "cat" to "subtitle",
            "file_ext" to SubtitleConstants.getSubtitleFormats()
        )
        ULog.info(logTag, "$parentFid start loading external subtitle ${subtitles.size}/$totalCount forInit=$isInit, queryParam: $queryParam ")
        // Captured so the callbacks below can tell whether a reset happened while the request was
        // in flight.
        val gen = requestGen
        CloudDriveRequest.requestGet(getCloudHost(), listPath, queryParam, callback = object : HttpCallback {
            override fun onResponse(response: HttpResponse) {
                if (gen != requestGen) return
                onListResponse(response.jsonData.orEmpty(), isInit)
            }
            override fun onFailure(errorId: Int, errorMsg: String?) {
                if (gen != requestGen) return
                onListError(errorId, errorMsg ?: "")
                // A failed init still ends with onInitComplete, sent after the failure result, so
                // listeners waiting for init get an answer.
                if (isInit) notifyInitComplete()
            }
        })
    }

    private fun getCloudHost(): String = cloudHost

    /**
     * A CMS flag that is on by default chooses between the two list endpoints.
     */
    private fun getListPath(): String = if (
        getCMSService().getParamBoolean("cloud_video_subtitle_request_subdir_enable", true)
    ) "/1/clouddrive/file/sort/extension" else "/1/clouddrive/file/sort"

    private fun onListResponse(resp: String, isInit: Boolean) {
        ULog.info(logTag, "$parentFid request external subtitle list complete forInit=$isInit : resp is $resp")
        // A parse failure goes through the same error path as a network failure, and nothing from
        // that response is added.
        val newSubtitles = try {
            parseSubtitleList(resp)
        } catch (e: Exception) {
            onListError(-1, e.message)
            if (isInit) notifyInitComplete()
            return
        }
        if (newSubtitles.isNotEmpty()) {
            subtitles.addAll(newSubtitles)
        }
        fetching = false
        // An init response may chain further pages, while a load-more response passes only its new
        // items to listeners.
        if (isInit) tryLoadMore() else notifyListResult(true, newSubtitles)
    }

    private fun tryLoadMore() {
        // Auto-loading stops at the smaller of the configured cap and the server total. For
        // example, a cap of 50 with 12 files gives 12, so a first page of 10 triggers one more
        // request. That follow-up runs with isInit false, so its result arrives through
        // onListResult.
        val maxSize = min(SubtitleBusinessService.autoLoadMaxCount.toDouble(), totalCount.toDouble()).toInt()
        if (subtitles.size < maxSize) {
            ULog.debug(logTag, "$parentFid auto load more external subtitle")
            loadNextPage()
        } else {
            notifyInitComplete()
        }
    }

    private fun notifyListResult(success: Boolean, subtitles: MutableList<SubtitleInfo>?) {
        // Every listener gets the same success flag and page; a null page means either an error or
        // that nothing more was loaded.
        callbacks.forEach {
            it.onListResult(success, parentFid!!, subtitles)
        }
    }

    private fun notifyInitComplete() {
        callbacks.forEach {
            // Passes the whole accumulated list, not just the last page, together with whether
            // more pages remain.
            it.onInitComplete(subtitles, hasMoreSubtitle())
        }
    }

    private fun onListError(errorId: Int, errorMsg: String?) {
        ULog.debug(logTag, "$parentFid request external subtitle list onError: errorId is $errorId, errorMsg is $errorMsg")
        notifyListResult(false, null)
        // fetching is cleared only after the listeners run, so a listener that checks isFetching
        // inside onListResult still sees true.
        fetching = false
    }

    private fun parseSubtitleList(resp: String): MutableList<SubtitleInfo> {
        val subtitleInfoList = mutableListOf<SubtitleInfo>()
        try {
            val json = qkJson().parseToJsonElement(resp)
            if (json is JsonObject) {
                // A missing code counts as -1, and any code other than 0 throws; a non-numeric
                // code throws from toInt and ends in the same error path.
                val code = (json["code"] as? JsonPrimitive)?.content?.toInt() ?: -1
                when (code) {
                    0 -> {
                        ((json["data"] as? JsonObject)?.get("list") as? JsonArray)?.let {
                            for (element in it) {
                                (element as? JsonObject)?.let {
                                    var item: SubtitleInfo? = null
                                    var exception: Exception? = null
                                    try {
                                        // Each entry is decoded on its own, so a bad entry is
                                        // logged and skipped without failing the whole page.
                                        item = qkJson().decodeFromJsonElement(SubtitleInfo.serializer().nullable, it)
                                        item?.subtitleType = 3
                                    } catch (e: Exception) {
                                        exception = e
                                    }
                                    exception?.let {
                                        ULog.error(logTag, "parse subtitle error ${it.message}")
                                    }
                                    if (item != null && !isDuplicate(item)) subtitleInfoList.add(item)
                                }
                            }
                        }
                        (json["metadata"] as? JsonObject)?.let {
                            // Only the first response sets the total, and later pages keep it. The
                            // page number is taken from every response and defaults to 0 when
                            // absent.
                            if (totalCount == 0) {
                                totalCount = (it["_total"] as? JsonPrimitive)?.content?.toInt() ?: 0
                            }
                            currentPage = (it["_page"] as? JsonPrimitive)?.content?.toInt() ?: 0
                        }
                    }
                    else -> throw IllegalStateException("subtitle list code $code")
                }
            } else {
                throw IllegalStateException("subtitle list body is not an object")
            }
        } catch (e: Exception) {
            ULog.error(logTag, "parse subtitle list error ${e.message}")
            // Rethrown after logging so that onListResponse can report the failure to listeners.
            throw e
        }
        return subtitleInfoList
    }

    private fun isDuplicate(subtitleInfo: SubtitleInfo): Boolean {
        if (subtitles.isNotEmpty()) return false
        return subtitles.any {
            val fid = it.fid
            subtitleInfo.fid == it.fid && !fid.isNullOrEmpty() && !subtitleInfo.fid.isNullOrEmpty()
        }
    }

    companion object {
        private const val logTag = "CloudExtSubtitleRepoKmp"
    }
}
