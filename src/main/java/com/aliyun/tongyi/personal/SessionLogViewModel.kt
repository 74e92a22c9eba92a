/*
 * Backs a session history screen: it fetches recently used sessions from the server in pages of 50
 * and deletes sessions in batches, exposing the results through LiveData. reqSessionLogData posts
 * the page size, stored nextToken, a fixed sort field and the optional agentId, then publishes the
 * list to sessionLog and a status code to dataHasError on the UI thread. The paging fields carry
 * state between calls, so each call continues from the token the previous response left.
 * deleteSession posts the ids and emits them paired with the server reply through deleteLiveData.
 */
package com.aliyun.tongyi.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.beans.SessionData
import com.aliyun.tongyi.beans.SessionLogResponse
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller

import okhttp3.Call

class SessionLogViewModel : TYBaseViewModel() {
    private val tagName = SessionLogViewModel::class.java.simpleName
    private val pageSize = 50
    var title: String? = null

    var agentId: String? = null

    private val _sessionLog = MutableLiveData<List<SessionData>>()

    var sessionLogHasQuerying = false

    /**
     * Empty means the first page is wanted; each successful response replaces it with its
     * nextToken, or with empty when none comes back.
     */
    var sessionLogNextToken: String = ""

    var sessionLogHasNext = false
    val sessionLog: LiveData<List<SessionData>> = _sessionLog

    companion object {
        val TAG: String = SessionLogViewModel::class.java.simpleName
        /**
         * Status codes pushed into dataHasError, which starts as REQUEST_SUCCESS.
         */
        const val REQUEST_SUCCESS = 1205
        const val REQUEST_ERROR_NO_DATA = 1206//没有数据
        const val REQUEST_ERROR_NETWORK = 1207
        const val REQUEST_ERROR_NO_MORE = 1208//没有更多数据
    }


    /**
     * Each delete result pairs the requested ids with the response, so observers know which rows
     * the reply concerns.
     */
    private val _deleteLiveData by lazy {
        SingleLiveData<Pair<List<String>, ApiDataResp<String>>>()
    }
    val deleteLiveData: LiveData<Pair<List<String>, ApiDataResp<String>>> = _deleteLiveData

    private val _dataHasError= MutableLiveData<Int>(REQUEST_SUCCESS)

    val dataHasError:LiveData<Int> = _dataHasError

    /**
     * isRefresh 是否刷新数据
     * */
    fun reqSessionLogData(isRefresh: Boolean = true) {
        // Stops a second request from starting while one is in flight. The flag is cleared
        // once the request has completed.
        if (sessionLogHasQuerying) {
            return
        }
        sessionLogHasQuerying = true
        val params = hashMapOf<String, Any?>()
        params["limit"] = pageSize
        params["nextToken"] = sessionLogNextToken
        params["sortField"] = "modifiedTime"
        // When agentId is null, the key is left out of the body.
        agentId?.apply { params["agentId"] = this }
        val json = JSON.toJSONString(params)
        ApiCaller.getInstance().callApiAsync(
            Constants.URL_SESSION_RECENTLY_USED,
            "POST",
            json,
            object :
                ApiCaller.ApiCallback<SessionLogResponse>() {
                override fun onResponse(response: SessionLogResponse?) {
                    // Handling runs on the UI thread because the LiveData values below are set
                    // with value rather than posted.
                    MainLooper.runOnUiThread {
                        sessionLogHasQuerying = false
                        //成功的
                        if (response != null && response.success) {
                            try {
                                response.data?.data?.let { sessionLog ->
                                    _sessionLog.value = sessionLog
                                    // Only a refresh resets the status to success; a load-more
                                    // keeps the previous code.
                                    if (isRefresh) {
                                        _dataHasError.value = REQUEST_SUCCESS
                                    }
                                }
                                sessionLogHasQuerying = false
                                //没有数据或者数据异常的
                                if (response.data?.data.isNullOrEmpty() && sessionLogNextToken.isEmpty()) {
                                    _dataHasError.value = REQUEST_ERROR_NO_DATA
                                    return@runOnUiThread
                                }
                                sessionLogNextToken = response.data?.nextToken ?: ""
                                // A returned token marks more pages. A missing token ends paging
                                // with REQUEST_ERROR_NO_MORE and clears the token, so a further
                                // call would start from the first page again.
                                if (sessionLogNextToken.isNotEmpty()) {
                                    sessionLogHasNext = true
                                } else {
                                    sessionLogHasNext = false
                                    _dataHasError.value = REQUEST_ERROR_NO_MORE
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Any exception while reading the response is reported as a
                                // network error.
                                _dataHasError.value = REQUEST_ERROR_NETWORK
                            }
                        } else {
                            _dataHasError.value = REQUEST_ERROR_NETWORK
                        }
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    MainLooper.runOnUiThread {
                        sessionLogHasQuerying = false
                        _dataHasError.value = REQUEST_ERROR_NETWORK
                    }
                }
            })
    }

    fun deleteSession(sessionIds: List<String>) {
        val params = mapOf("sessionIdList" to sessionIds)
        val postData = JSON.toJSONString(params)
        ApiCaller.getInstance().callApiAsync(
            Constants.URL_SESSION_BATCH_DELETE,
            "POST",
            postData,
            object : ApiCaller.ApiCallback<ApiDataResp<String>>() {
                override fun onResponse(response: ApiDataResp<String>?) {
                    TLogger.debug(
                        tagName,
                        "${sessionIds.joinToString(",")} deleteSession:$response",
                    )
                    // A null body becomes a failed response, so observers receive a non-null pair.
                    val resp = response ?: ApiDataResp<String>().apply { success = false;errorMsg = "未知异常" }
                    // postValue lets this callback publish without first switching to the UI
                    // thread.
                    _deleteLiveData.postValue(sessionIds to resp)
                }

                override fun onFailure(call: Call, e: Exception) {
                    val resp = ApiDataResp<String>().apply {
                        success = false
                        errorMsg = e.message ?: ""
                    }
                    _deleteLiveData.postValue(sessionIds to resp)
                    TLogger.debug(
                        tagName,
                        "${sessionIds.joinToString(",")} deleteSession onFailure result:${e.localizedMessage}",
                    )
                }
            }
        )
    }
}
