/*
 * Attaches each recording card's processing status from the records-process-status service. If the
 * service does not know the recording yet, it hands the recording to the service for polling.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.midware.ServiceManager
import com.aliyun.midware.realtimerecording.CommitRecordStatusPollingTaskParam
import com.aliyun.midware.realtimerecording.IRecordsProcessStatusManager
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.vh.NativeRecordCardVH
import com.aliyun.tongyi.hybridfeed.vh.mapToRecordCardData

class AddRecordProcessStatusInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        val manager = ServiceManager.getService(IRecordsProcessStatusManager::class.java)
        // Only cards the record card holder recognizes are handled; cards that cannot be mapped to
        // record data are skipped.
        mutableCards.filter {
            with(NativeRecordCardVH) { it.isRecordCardData() }
        }.forEach { cardData ->
            val recordData =
                cardData.mapToRecordCardData() ?: return@forEach
            // 查找当前的音频卡片的状态
            if (manager.contains(recordData.recordId)) {
                val findRecordId = manager.getStatusByRecordId(recordData.recordId)
                // The status code is stored as a string in the card's payload.
                cardData.payloadParams[PayloadParamType.RECORD_PROCESS_STATUS.type] =
                    findRecordId.code.toString()
            } else {
                // An unknown recording is submitted with its record id and template id; this card
                // gets no status in this pass.
                manager.commit(
                    CommitRecordStatusPollingTaskParam(
                        recordData.recordId, recordData.templateId
                    )
                )
            }

        }
        return mutableCards
    }
}
