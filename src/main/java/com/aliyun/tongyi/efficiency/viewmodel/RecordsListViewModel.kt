/*
 * Loads the user's meeting records from the records list endpoint one page at a time and exposes
 * them as LiveData. It also keeps a copy of the loaded list in SpUtils under a per-user key.
 * loadRecords restarts at page one and replaces the list, while loadMoreRecords appends the next
 * page as long as the server total says more remain. getSaveList fills the list from the stored
 * copy. deleteRecord removes one task on the server and then reloads from page one. A single
 * isOperation flag keeps at most one list request in flight.
 */
package com.aliyun.tongyi.efficiency.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.efficiency.idl.Record
import com.aliyun.tongyi.efficiency.idl.RecordDeleteRequest
import com.aliyun.tongyi.efficiency.idl.RecordDeleteResponse
import com.aliyun.tongyi.efficiency.idl.RecordsListRequest
import com.aliyun.tongyi.efficiency.idl.RecordsListResponse
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.SpUtils
import com.aliyun.tongyi.utils.UserManager

import okhttp3.Call

class RecordsListViewModel : TYBaseViewModel() {

    /**
     * Set while a list request is in flight. getRecords returns at once while it is true, so
     * overlapping calls are dropped rather than queued.
     */
    private var isOperation = false
    /**
     * Total reported by the last successful response. loadMoreRecords compares it with the number
     * of pages already fetched.
     */
    private var total = 0
    private val _records = MutableLiveData<List<Record>>()
    val records: LiveData<List<Record>> = _records
    /**
     * Next page to request. loadRecords resets it to 1, and it advances only after a successful
     * response, never after a failure.
     */
    private var pageNo = 1
    private var pageSize = 2

    /**
     * Lazy, so the user id is read once on first use and the key stays fixed for the life of this
     * view model.
     */
    private val saveKey by lazy { "records_list_${UserManager.getInstance().getUserId()}" }

    private fun getRecords(isLoadMore: Boolean = false) {
        if (isOperation) return
        isOperation = true

        val requestBody = RecordsListRequest(
            statusList = listOf(30, 33, 40, 41),
            genStatus = 0,
            realtime = true,
            number = pageNo,
            size = pageSize,
            scenarioList = listOf("meeting")
        )

        ApiCaller.getInstance().callApiAsync(Constants.RECORDS_LIST_URL, "POST", JSON.toJSONString(requestBody),
            object : ApiCaller.ApiCallback<RecordsListResponse>() {
                override fun onResponse(response: RecordsListResponse?) {
                    super.onResponse(response)
                    // On a missing or unsuccessful response the current list is kept. An empty
                    // list is posted only if nothing is shown yet, so observers still receive a
                    // value.
                    if (response == null || !response.success) {
                        if (_records.value.isNullOrEmpty()) {
                            _records.postValue(listOf())
                        }
                        isOperation = false
                        return
                    }

                    total = response.data?.total ?: 0

                    // Takes the first record of each batch and drops batches whose recordList is
                    // null or empty.
                    val recordsList = response.data?.batchRecord?.mapNotNull {
                        it.recordList?.firstOrNull()
                    }

                    if (isLoadMore) {
                        if (recordsList != null) {
                            _records.postValue(_records.value?.plus(recordsList))
                        }
                    } else {
                        if (recordsList != null) {
                            _records.postValue(recordsList)
                        }
                    }

                    // The cache gets the list loaded so far, replacing whatever was stored under
                    // saveKey before.
                    val cacheList = if (isLoadMore && recordsList != null) {
                        _records.value?.plus(recordsList) ?: recordsList
                    } else {
                        recordsList
                    }
                    // If the response has no batches, cacheList is null but is still stored, and
                    // pageNo still advances.
                    SpUtils.setDataList(QianWenApplication.getInstance(), saveKey, cacheList)
                    pageNo++
                    isOperation = false
                }

                override fun onFailure(call: Call?, e: java.lang.Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "onFailure: $e")
                    if (_records.value.isNullOrEmpty()) {
                        _records.postValue(listOf())
                    }
                    isOperation = false
                }
            })
    }

    fun getSaveList() {
        val list =
            SpUtils.getDataList2<Record>(QianWenApplication.getInstance(), saveKey, Record::class.java)
        if (list.isNullOrEmpty()) {
            _records.postValue(listOf())
        } else {
            _records.postValue(list)
        }
    }

    fun loadRecords() {
        pageNo = 1
        getRecords(false)
    }

    fun loadMoreRecords() {
        // With pageSize 2 and total 4, pageNo is 3 after two pages, and (3-1)*2 = 4 >= 4 stops
        // here. With total 5, the third page is requested.
        if ((pageNo - 1) * pageSize >= total) return
        getRecords(true)
    }

    fun deleteRecord(record: Record) {
        ApiCaller.getInstance().callApiAsync(Constants.RECORDS_DELETE_URL, "POST", JSON.toJSONString(
            RecordDeleteRequest(taskList = listOf(record.taskId))
        ),
            object : ApiCaller.ApiCallback<RecordDeleteResponse>() {
                override fun onResponse(response: RecordDeleteResponse?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "deleteRecord: $response")
                    if (response?.success == true) {
                        // A successful delete reloads from page one, which replaces the whole
                        // list. A failure is only logged.
                        loadRecords()
                    }
                }

                override fun onFailure(call: Call?, e: java.lang.Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "deleteRecord: $e")
                }
            })
    }

    companion object {
        const val TAG = "RecordsListViewModel"
    }

}
