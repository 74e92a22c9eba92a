/*
 * Loads recent conversation sessions page by page from a POST endpoint and deletes sessions in
 * batches, publishing both outcomes through LiveData. fetchSessionLogData drops a call while
 * another query is running, builds the request in fetchSessionLogResponse, turns the records into
 * list items and appends one footer item. The returned SessionItemWithToken carries the next
 * token, which is read back from sessionLogNextToken when later pages are requested. deleteSession
 * reports each result as a pair of the requested ids and a non-null response.
 */
package com.aliyun.tongyi.personal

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
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.personal.enum_.PersonCenterItemType
import com.aliyun.tongyi.session.SessionConst
import com.aliyun.tongyi.session.data.SessionItem

import kotlinx.coroutines.launch

import okhttp3.Call

class ConversationRecordViewModel : TYBaseViewModel() {

    private val mutableSessionData = MutableLiveData<Result<SessionItemWithToken>>()
    val sessionData: LiveData<Result<SessionItemWithToken>> get() = mutableSessionData
    /**
     * Set before a request and cleared on both success and failure, so overlapping calls are
     * ignored rather than queued.
     */
    private var sessionLogHasQuerying: Boolean = false
    private val deleteSessionData by lazy {
        SingleLiveData<Pair<List<String>, ApiDataResp<String>>>()
    }

    /**
     * Read-only view of the delete results for observers.
     */
    val deleteSessionData_2: LiveData<Pair<List<String>, ApiDataResp<String>>> get() = deleteSessionData

    /**
     * Sent as nextToken for follow-up pages; the first query always sends an empty token instead.
     */
    var sessionLogNextToken: String = ""

    var isFirstInitialize = true

    var agentId: String? = null

    fun fetchSessionLogData(isFirstQuery: Boolean) {
        viewModelScope.launch {
            // A skipped call posts nothing, so observers see only the result of the request
            // already running.
            if (sessionLogHasQuerying) {
                return@launch
            }
            sessionLogHasQuerying = true

            fetchSessionLogResponse(isFirstQuery).onSuccess { response ->
                sessionLogHasQuerying = false
                val records = response.data?.map {
                    SessionItem(it, false, "", PersonCenterItemType.TYPE_NORMAL_ITEM.code)
                }
                // A null or empty record list is reported as a failure with the message "data is
                // empty", even when it is a later page.
                if (records.isNullOrEmpty()) {
                    mutableSessionData.postValue(Result.failure(java.lang.Exception("data is empty")))
                } else {
                    val newList = records.toMutableList()
                    // The footer is chosen by the token. For example, 50 records with a non-empty
                    // token yield 51 items ending in a loading footer. Without a token, the list
                    // ends in a no-more footer.
                    if(response.nextToken.isNullOrEmpty()) {
                        newList.add(SessionItem(SessionLogData(), false, "", PersonCenterItemType.TYPE_NO_MORE_FOOTER.code))
                    }else{
                        newList.add(SessionItem(SessionLogData(), false, "", PersonCenterItemType.TYPE_LOADING_FOOTER.code))
                    }
                    // A missing token becomes "", which callers can treat as the end of the list.
                    mutableSessionData.postValue(Result.success(SessionItemWithToken(newList, response.nextToken ?: "")))
                }
            }.onFailure {
                sessionLogHasQuerying = false
                // Only the message is kept; the original exception type is lost.
                mutableSessionData.postValue(Result.failure(java.lang.Exception(it.message)))
            }
        }
    }

    private suspend fun fetchSessionLogResponse(isFirst: Boolean): Result<SessionLogResponse> {
        val queryMap = hashMapOf<String, Any>("limit" to DEFAULT_PAGE_SIZE,
            "nextToken" to (if (isFirst) "" else sessionLogNextToken),
            "sortField" to "modifiedTime")

        // The agentId filter is added only when it has been set.
        agentId?.let {
            queryMap.put("agentId", it)
        }

        return ApiCaller.getInstance().callPostApi(
            SessionConst.URL_SESSION_RECENTLY_USED, queryMap,
            clazz = SessionLogResponse::class.java
        )
    }

    fun deleteSession(sessionIds: List<String>) {
        val params = mapOf("sessionIdList" to sessionIds)
        ApiCaller.getInstance().callApiAsync(SessionConst.URL_SESSION_BATCH_DELETE,
            "POST", JSON.toJSONString(params), object : ApiCaller.ApiCallback<ApiDataResp<String>>() {
                override fun onResponse(result: ApiDataResp<String>?) {
                    TLogger.debug(TAG, sessionIds.joinToString(",") + " deleteSession:" + result)
                    // A null result is replaced with a failed response carrying a fixed message,
                    // so observers never receive null.
                    deleteSessionData.postValue(Pair(sessionIds, result ?: ApiDataResp<String>().apply {
                        success = false
                        errorMsg = "未知异常"
                    }))
                }

                override fun onFailure(call: Call, e: Exception) {
                    deleteSessionData.postValue(Pair(sessionIds, ApiDataResp<String>().apply {
                        success = false
                        // Falls back to an empty message when the exception has none.
                        errorMsg = e.message ?: ""
                    }))
                    TLogger.debug(
                        TAG, sessionIds.joinToString(",") + " deleteSession onFailure result:" + e.localizedMessage)
                }
            })
    }

    /**
     * Starts again from the first page and marks the list as being initialised.
     */
    fun requestSessionLogData() {
        //首次拉取数据为true
        isFirstInitialize = true
        fetchSessionLogData(true)
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 50
        val TAG: String = ConversationRecordViewModel::class.java.simpleName
    }

    var title: String? = null

    /**
     * The items include the appended footer, and nextToken is "" when the server returned none.
     */
    data class SessionItemWithToken(
        val items: List<SessionItem>,
        val nextToken: String
    )
}
