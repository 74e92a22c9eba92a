package com.aliyun.midware.realtimerecording

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The in-process [IRecordsProcessStatusManager]: the known statuses by record id and the records
 * committed for polling. The first commit holds no status query of its own, so committed records
 * stay pending (and unknown to [contains]) until a status is known for them.
 */
class RecordsProcessStatusManager : IRecordsProcessStatusManager {
    private val statusMap = MutableStateFlow<Map<String, RecordProcessStatus>>(emptyMap())
    private val pending = LinkedHashMap<String, CommitRecordStatusPollingTaskParam>()

    override val statusMapFlow: StateFlow<Map<String, RecordProcessStatus>> = statusMap

    override fun contains(recordId: String?): Boolean =
        recordId != null && statusMap.value.containsKey(recordId)

    override fun getStatusByRecordId(recordId: String?): RecordProcessStatus =
        statusMap.value[recordId] ?: RecordProcessStatus.UNKNOWN

    @Synchronized
    override fun commit(param: CommitRecordStatusPollingTaskParam) {
        val recordId = param.recordId ?: return
        if (!statusMap.value.containsKey(recordId)) {
            pending[recordId] = param
        }
    }
}
