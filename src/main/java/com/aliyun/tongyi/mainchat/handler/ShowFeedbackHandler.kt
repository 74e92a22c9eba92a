/*
 * Opens the feedback web page in a bottom dialog when a SHOW_FEEDBACK_PAGE event arrives.
 * handleEvent takes a ShowFeedbackParam from the event payload and puts its content, session,
 * message and agent fields into a map. It serialises that map to JSON with fastjson, appends the
 * result as the param query value of the feedback H5 URL, and then launches
 * BottomWebDialogFragment on the param's activity with its height ratio.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowFeedbackParam
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment

/**
 * SHOW_FEEDBACK_PAGE 事件处理器，负责打开反馈页面
 */
class ShowFeedbackHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHOW_FEEDBACK_PAGE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // A null payload or one of any other type opens nothing, but the event still counts as
        // handled.
        val param = event.obj as? ShowFeedbackParam ?: return true

        val paramMap = mapOf(
            // 反馈内容的类型
            "contentType" to param.contentType,
            "contentFrom" to param.contentFrom,
            // 会话id
            "sessionId" to param.sessionId,
            // 消息id
            "msgId" to param.msgId,
            "agentId" to param.agentId
        )

        val buildUrl =
            "${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-hybrid-next/feedback?&param=${
                JSON.toJSONString(paramMap)
            }"

        BottomWebDialogFragment.launch(param.activity, buildUrl, param.pageHeightRatio)

        return true
    }
}
