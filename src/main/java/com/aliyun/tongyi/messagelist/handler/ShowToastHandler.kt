/*
 * Handles SHOW_TOAST events: when the event carries a ShowToastParam, it shows a success-styled
 * snackbar in that param's activity with its content and reports the event as handled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowToastParam
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class ShowToastHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHOW_TOAST)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        // The as? cast yields null when event.obj is missing or of another type, so the handler
        // returns false without showing anything and the event counts as not consumed.
        val showToastParam = event.obj as? ShowToastParam ?: return false
        // The style is always SUCCESS, whatever the content says.
        KAliyunUI.showSnackBar(
            showToastParam.activity,
            showToastParam.content,
            KAliyunUI.ToastType.SUCCESS,
        )
        return true
    }
}
