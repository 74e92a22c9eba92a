package com.aliyun.midware.realtimerecording

import kotlinx.coroutines.flow.StateFlow

/**
 * The module service (looked up through ServiceManager) that knows the processing status of
 * recordings by record id. Unknown ids are committed for polling; every change of the known
 * statuses is emitted on [statusMapFlow].
 */
interface IRecordsProcessStatusManager {
    val statusMapFlow: StateFlow<Map<String, RecordProcessStatus>>

    fun contains(recordId: String?): Boolean

    fun getStatusByRecordId(recordId: String?): RecordProcessStatus

    fun commit(param: CommitRecordStatusPollingTaskParam)
}
