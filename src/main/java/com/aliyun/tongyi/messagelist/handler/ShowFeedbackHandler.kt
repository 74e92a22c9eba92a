/*
 * Opens the feedback H5 page in a bottom web dialog when a SHOW_FEEDBACK_PAGE event arrives. The
 * event's ShowFeedbackParam supplies the message identifiers sent to the page. It also supplies
 * the activity and the height ratio that the dialog needs.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowFeedbackParam
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment

class ShowFeedbackHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.SHOW_FEEDBACK_PAGE,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // A payload of any other type ends handling with true and shows nothing.
        val feedbackParam = event.obj as? ShowFeedbackParam ?: return true

        val paramMap = mapOf(
            "contentType" to feedbackParam.contentType,
            "contentFrom" to feedbackParam.contentFrom,
            "sessionId" to feedbackParam.sessionId,
            "msgId" to feedbackParam.msgId,
            "agentId" to feedbackParam.agentId
        )

        // fastjson serializes the five identifiers into one JSON object, which is appended as the
        // param query value. The page therefore reads all of them from a single parameter.
        val feedbackH5Url = "${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-hybrid-next/feedback?&param=${JSON.toJSONString(paramMap)}"


        BottomWebDialogFragment.launch(
            feedbackParam.activity,
            feedbackH5Url,
            feedbackParam.pageHeightRatio
        )
        return true
    }

}
