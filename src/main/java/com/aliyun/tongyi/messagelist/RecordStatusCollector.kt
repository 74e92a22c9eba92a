/*
 * Logs each map of record process statuses it receives and, when the map is non-empty, forwards it
 * to the fragment's list presenter.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.midware.realtimerecording.RecordProcessStatus
import kotlinx.coroutines.flow.FlowCollector

internal class RecordStatusCollector(private val fragment: MessageListFragment) :
    FlowCollector<kotlin.collections.Map<String, RecordProcessStatus>> {
    override suspend fun emit(value: kotlin.collections.Map<String, RecordProcessStatus>) {
        fragment.logD("statusMapFlow: 收到 flow 更新 $value")
        if(value.isEmpty()) return
        fragment.listPresenter.updateRecordsProcessResult(value)
    }
}
