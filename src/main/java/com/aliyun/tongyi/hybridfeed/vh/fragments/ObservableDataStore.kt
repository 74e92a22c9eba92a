/*
 * Process-wide holder of the latest tab-id-to-result map that every AiWriteMultiResultFragment
 * observes.
 */
package com.aliyun.tongyi.hybridfeed.vh.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.hybridfeed.bean.entity.AiWriteMultiResultPluginResult

object ObservableDataStore {

    private val _mapAiWriteMultiResultData =
        MutableLiveData<Map<String, AiWriteMultiResultPluginResult>>()

    val mapAiWriteMultiResultData: LiveData<Map<String, AiWriteMultiResultPluginResult>> = _mapAiWriteMultiResultData

    fun updateCardData(card: Map<String, AiWriteMultiResultPluginResult>) {
        // postValue may be called from any thread and delivers on the main thread; quick
        // successive posts can merge into the last one.
        _mapAiWriteMultiResultData.postValue(card)
    }

}
