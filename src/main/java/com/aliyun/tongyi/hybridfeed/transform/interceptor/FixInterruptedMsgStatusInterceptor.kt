/*
 * Uses APPEND_INTERRUPTED marker cards to label every card of the same message as interrupted,
 * then removes the markers. The message ids are gathered before anything changes. The status is
 * then set on each card whose MESSAGE_ID is among them, and the markers are taken out last.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

class FixInterruptedMsgStatusInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        val interruptCardData =
            mutableCards.filter { it.contentType == ContentType.APPEND_INTERRUPTED.type }
        val interruptMessageIds =
            interruptCardData.map { it.payloadParams[PayloadParamType.MESSAGE_ID.type] }.toSet()
        mutableCards.forEach {
            if (interruptMessageIds.contains(it.payloadParams[PayloadParamType.MESSAGE_ID.type])) {
                it.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] =
                    MsgStatusType.INTERRUPTED.status
            }
        }
        // Markers are removed only after the ids are gathered and the status is set, so their
        // message ids still count even though the cards themselves are gone.
        mutableCards.removeAll(interruptCardData)
        return mutableCards
    }

}
