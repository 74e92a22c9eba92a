/*
 * Loads the paged session list and paged chat-search results from POST endpoints, turns each page
 * into SessionItem rows with header and footer marker rows, and publishes them through LiveData;
 * it also sends batch-delete requests. A list load runs from reqSessionLogData through
 * fetchSessionLogResponse, which sends the current sessionLogNextToken; the returned token is
 * stored so the next call fetches the following page. Search works the same way with
 * sessionSearchNextToken. The reset methods (initializeData, initializeSearchData,
 * initializeSearchBar, reqSearchData) clear these tokens and flags, so they must run before a
 * fresh first page is requested.
 */
package com.aliyun.tongyi.session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.beans.SessionLogResponse
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.session.data.ItemType
import com.aliyun.tongyi.session.data.SessionItem
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * Every publish replaces the observed value with one page of rows; pages are not accumulated here.
 */
class SessionLogViewModel : TYBaseViewModel() {

    companion object {
        val TAG: String = SessionLogViewModel::class.java.simpleName

        /**
         * Sent as "limit" for each session-list page.
         */
        private const val DEFAULT_PAGE_SIZE = 50

        /**
         * Sent as "limit" for each search page, so search pages are smaller than list pages.
         */
        private const val DEFAULT_SEARCH_PAGE_SIZE = 10
    }

    var title: String? = null

    /**
     * When null, list requests omit "agentId" and the first page can get a search header; search
     * and exclude-delete requests send "0" instead.
     */
    var agentId: String? = null

    /**
     * Set when a list load starts and cleared on success or failure, so overlapping calls to
     * reqSessionLogData are dropped. A cancelled load stops before either branch runs and leaves
     * it true, which is why the reset methods clear it.
     */
    private var sessionLogHasQuerying: Boolean = false

    /**
     * Holds the running list-load coroutine so initializeData can cancel it.
     */
    private var sessionLogJob: Job? = null

    /**
     * Holds only the job from reqSearchData, so a new phrase cancels the previous search;
     * load-more jobs are not stored here.
     */
    private var searchJob: Job? = null

    /**
     * An empty value asks for the first page; after a response, a non-empty value means more pages
     * exist and selects the loading footer.
     */
    var sessionLogNextToken: String = ""

    var sessionSearchNextToken: String = ""

    /**
     * While true and agentId is null, each list page gets a search header row at its top.
     */
    var isFirstInitialize = true

    /**
     * Set to true for a new search and to false on load-more.
     */
    var isFirstSearch = true

    private val sessionMutable = MutableLiveData<Result<List<SessionItem>>>()

    /**
     * Pairs the rows with the phrase that produced them, so an observer can match results to a
     * query.
     */
    private val searchSessionMutable = MutableLiveData<Result<Pair<String, List<SessionItem>>>>()

    /**
     * Pairs the requested ids with the server response or a synthesized failure response.
     */
    private val deleteSessionStore: SingleLiveData<Pair<List<String>, ApiDataResp<String>>> by lazy {
        SingleLiveData<Pair<List<String>, ApiDataResp<String>>>()
    }

    private val excludeDeleteSessionStore: SingleLiveData<Pair<List<String>, ApiDataResp<String>>> by lazy {
        SingleLiveData<Pair<List<String>, ApiDataResp<String>>>()
    }

    val sessionData: LiveData<Result<List<SessionItem>>>
        get() = sessionMutable

    val deleteSessionData: LiveData<Pair<List<String>, ApiDataResp<String>>>
        get() = deleteSessionStore

    val searchSessionData: LiveData<Result<Pair<String, List<SessionItem>>>>
        get() = searchSessionMutable

    val excludeDeleteSessionData: LiveData<Pair<List<String>, ApiDataResp<String>>>
        get() = excludeDeleteSessionStore

    /**
     * Returns at once if a load is already running; otherwise it fetches the next page, wraps it,
     * posts it and reports the timing or the error.
     */
    fun reqSessionLogData() {
        viewModelScope.launch {
            if (sessionLogHasQuerying) return@launch

            sessionLogHasQuerying = true
            // The Job of this launched coroutine, stored so it can be cancelled from outside.
            sessionLogJob = coroutineContext[Job]

            val t1 = System.currentTimeMillis()

            // Throws if the job was cancelled during the fetch, so a stale page is never posted.
            fetchSessionLogResponse().also { ensureActive() }
                .onSuccess { sessionLogResponse ->
                    sessionLogHasQuerying = false

                    // A null token becomes "", which both ends paging and selects the no-more
                    // footer.
                    sessionLogNextToken = sessionLogResponse.nextToken ?: ""

                    val data: List<SessionItem>? = sessionLogResponse.data?.map {
                        SessionItem(
                            it,
                            sessionDate = TimeUtils.timeFormatCategory(it.modifiedTime),
                            code = ItemType.TYPE_NORMAL_ITEM.code
                        )
                    }

                    // An empty or missing page is posted as a failure rather than as an empty
                    // list.
                    if (data.isNullOrEmpty()) {
                        sessionMutable.postValue(Result.failure(Exception("data is empty")))
                    } else {
                        val items = arrayListOf<SessionItem>()

                        // For example, a first page of 50 sessions with agentId null and a
                        // non-empty token yields 52 rows: search header, 50 sessions, loading
                        // footer.
                        if (isFirstInitialize && agentId == null) {
                            items.add(SessionItem(SessionLogData(), false, "", ItemType.TYPE_SEARCH_HEADER.code))
                        }

                        items.addAll(data)

                        val footerItem = if (sessionLogNextToken.isNotEmpty()) {
                            SessionItem(SessionLogData(), false, "", ItemType.TYPE_LOADING_FOOTER.code)
                        } else {
                            SessionItem(SessionLogData(), false, "", ItemType.TYPE_NO_MORE_FOOTER.code)
                        }
                        items.add(footerItem)

                        sessionMutable.postValue(Result.success(items))
                    }

                    // For example, t1 = 1000 and t2 = 1350 report c1 = "350" milliseconds.
                    val t2 = System.currentTimeMillis()
                    UTTrackerHelper.viewClickReporter(
                        "main_agent_monitor",
                        "request",
                        "session_list_request",
                        mapOf("c1" to (t2 - t1).toString())
                    )
                }

                .onFailure {
                    // Cleared first so a retry is not blocked; the original message is kept in a
                    // new Exception.
                    sessionLogHasQuerying = false
                    sessionMutable.postValue(Result.failure(Exception(it.message)))

                    val t3 = System.currentTimeMillis()
                    UTTrackerHelper.viewClickReporter(
                        "main_agent_monitor",
                        "request",
                        "session_list_request_error",
                        mapOf("c1" to (it.message ?: ""))
                    )
                }
        }
    }

    /**
     * The body is built from the token at call time, so the caller decides which page is fetched.
     */
    private suspend fun fetchSessionLogResponse(): Result<SessionLogResponse> {
        val params = hashMapOf(
            "limit" to DEFAULT_PAGE_SIZE,
            "nextToken" to sessionLogNextToken,
            "sortField" to "modifiedTime",
            "needFilterTag" to false
        )
        // Copied to a local so the null check smart-casts the mutable property.
        val agentId = this.agentId
        if (agentId != null) {
            params["agentId"] = agentId
        }

        return ApiCaller.getInstance()
            .callPostApi(
                SessionConst.URL_SESSION_RECENTLY_USED,
                params,
                clazz = SessionLogResponse::class.java
            )
    }

    private suspend fun fetchSearchSessionResponse(searchPhrase: String): Result<SessionLogResponse> {
        val params = hashMapOf(
            "agentId" to (agentId ?: "0"),
            "searchPhrase" to searchPhrase,
            "limit" to DEFAULT_SEARCH_PAGE_SIZE,
            "nextToken" to sessionSearchNextToken
        )

        return ApiCaller.getInstance()
            .callPostApi(
                SessionConst.URL_CHAT_SEARCH,
                params,
                clazz = SessionLogResponse::class.java
            )
    }

    /**
     * The order matters: cancel the running load, clear the cursor and the guard flag, then
     * request. Without the cancel and reset, the new request would reuse the old token or be
     * blocked by the flag.
     */
    fun initializeData() {
        sessionLogJob?.cancel()
        sessionLogNextToken = ""
        sessionLogHasQuerying = false
        isFirstInitialize = true

        reqSessionLogData()
    }

    /**
     * Resets search paging only; no request is made.
     */
    fun initializeSearchData() {
        sessionSearchNextToken = ""
        isFirstSearch = true
    }

    /** 初始化第一页搜索框 */
    fun initializeSearchBar() {
        // Resets list paging without cancelling sessionLogJob, then replaces the list with a
        // single keyboard-header row.
        sessionLogNextToken = ""
        sessionLogHasQuerying = false
        isFirstInitialize = true

        sessionMutable.postValue(
            Result.success(
                listOf(SessionItem(SessionLogData(), false, "", ItemType.TYPE_SEARCH_KEYBOARD_HEADER.code))
            )
        )
    }

    fun reqSearchData(searchPhrase: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Reset inside the coroutine so the request always starts from the first search page.
            sessionSearchNextToken = ""
            isFirstSearch = true

            // Drops results of a search that a newer phrase has already cancelled.
            fetchSearchSessionResponse(searchPhrase).also { ensureActive() }
                .onSuccess { sessionLogResponse ->
                    sessionSearchNextToken = sessionLogResponse.nextToken ?: ""

                    val data: List<SessionItem>? = sessionLogResponse.data?.map {
                        SessionItem(
                            it,
                            sessionDate = TimeUtils.timeFormatCategory(it.createTime),
                            code = ItemType.TYPE_SEARCH_ITEM.code
                        )
                    }

                    // Unlike the list, an empty first search page is a success holding one
                    // no-result row.
                    if (data.isNullOrEmpty()) {
                        val items = arrayListOf<SessionItem>()
                        items.add(SessionItem(SessionLogData(), false, "", ItemType.TYPE_NO_SEARCH_RESULT.code))

                        searchSessionMutable.postValue(Result.success(Pair(searchPhrase, items)))
                    } else {
                        val items = arrayListOf<SessionItem>()
                        items.addAll(data)

                        // The first search page gets a footer only when more pages exist.
                        if (sessionSearchNextToken.isNotEmpty()) {
                            items.add(SessionItem(SessionLogData(), false, "", ItemType.TYPE_LOADING_FOOTER.code))
                        }

                        searchSessionMutable.postValue(Result.success(Pair(searchPhrase, items)))
                    }


                }
                .onFailure {
                    searchSessionMutable.postValue(Result.failure(Exception(it.message)))
                }
        }
    }

    /**
     * Fetches the page after sessionSearchNextToken for the same phrase. This job is not stored,
     * so reqSearchData does not cancel it.
     */
    fun loadMoreSearchSessionData(searchPhrase: String) {
        viewModelScope.launch {
            isFirstSearch = false

            fetchSearchSessionResponse(searchPhrase)
                .onSuccess { sessionLogResponse ->
                    sessionSearchNextToken = sessionLogResponse.nextToken ?: ""

                    val data: List<SessionItem>? = sessionLogResponse.data?.map {
                        SessionItem(
                            it,
                            sessionDate = TimeUtils.timeFormatCategory(it.createTime),
                            code = ItemType.TYPE_SEARCH_ITEM.code
                        )
                    }

                    // An empty later page is posted as a failure, so observers can stop paging.
                    if (data.isNullOrEmpty()) {
                        searchSessionMutable.postValue(Result.failure(Exception("data is empty")))
                    } else {
                        val items = arrayListOf<SessionItem>()

                        items.addAll(data)

                        // Unlike the first search page, a later page always ends in a footer,
                        // either loading or no-more.
                        val footerItem = if (sessionSearchNextToken.isNotEmpty()) {
                            SessionItem(SessionLogData(), false, "", ItemType.TYPE_LOADING_FOOTER.code)
                        } else {
                            SessionItem(SessionLogData(), false, "", ItemType.TYPE_NO_MORE_FOOTER.code)
                        }
                        items.add(footerItem)

                        searchSessionMutable.postValue(Result.success(Pair(searchPhrase, items)))
                    }


                }
                .onFailure {
                    searchSessionMutable.postValue(Result.failure(Exception(it.message)))
                }
        }

    }

    /**
     * Uses the callback-based call instead of a coroutine; every outcome posts the ids with a
     * response.
     */
    fun deleteSession(sessionIds: List<String>) {
        val params = mapOf(
            "sessionIdList" to sessionIds
        )

        ApiCaller.getInstance().callApiAsync(
            SessionConst.URL_SESSION_BATCH_DELETE,
            "POST",
            JSON.toJSONString(params),
            object : ApiCaller.ApiCallback<ApiDataResp<String>>() {
                override fun onResponse(response: ApiDataResp<String>?) {
                    TLogger.debug(
                        TAG,
                        "${sessionIds.joinToString(",")} deleteSession:${response}"
                    )
                    deleteSessionStore.postValue(
                        Pair(sessionIds,
                            response ?: ApiDataResp<String>().apply {
                                setSuccess(false)
                                setErrorMsg("未知异常")
                            })
                    )
                }

                override fun onFailure(call: Call, e: Exception) {
                    // A missing exception message becomes "", so the failure response always
                    // carries a string.
                    deleteSessionStore.postValue(Pair(sessionIds, ApiDataResp<String>().apply {
                        setSuccess(false)
                        setErrorMsg(e.message ?: "")
                    }))

                    TLogger.debug(
                        TAG,
                        "${sessionIds.joinToString(",")} deleteSession onFailure result:${e.localizedMessage}"
                    )
                }
            })
    }

    /**
     * Calls the same batch-delete endpoint with deleteAll set and the given ids as exclusions,
     * scoped by agentId or "0".
     */
    fun excludeDeleteSession(sessionIds: List<String>) {
        val params = mapOf(
            "deleteAll" to true,
            "excludeDeleteSessionIdList" to sessionIds,
            "agentId" to (agentId ?: "0")
        )

        ApiCaller.getInstance().callApiAsync(
            SessionConst.URL_SESSION_BATCH_DELETE,
            "POST",
            JSON.toJSONString(params),
            object : ApiCaller.ApiCallback<ApiDataResp<String>>() {
                override fun onResponse(response: ApiDataResp<String>?) {
                    TLogger.debug(
                        TAG,
                        "${sessionIds.joinToString(",")} excludeDeleteSession:${response}"
                    )
                    // Null responses become the same failure response as in deleteSession.
                    excludeDeleteSessionStore.postValue(
                        Pair(
                            sessionIds,
                            response ?: ApiDataResp<String>().apply {
                                setSuccess(false)
                                setErrorMsg("未知异常")
                            })
                    )
                }

                override fun onFailure(call: Call, e: Exception) {
                    // Failures post the ids with a failure response, as in deleteSession, but
                    // without logging.
                    excludeDeleteSessionStore.postValue(Pair(sessionIds, ApiDataResp<String>().apply {
                        setSuccess(false)
                        setErrorMsg(e.message ?: "")
                    }))
                }
            })
    }
}
