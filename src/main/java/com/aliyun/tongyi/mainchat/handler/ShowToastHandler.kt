/*
 * Shows a success-styled snackbar for SHOW_TOAST feed events, using the activity and text carried
 * in the event's ShowToastParam.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowToastParam
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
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
        addon: IMessageListPresenter
    ): Boolean {
        // If event.obj is null or not a ShowToastParam, the handler returns false, so the event
        // counts as unhandled and nothing is shown.
        val param = event.obj as? ShowToastParam ?: return false
        KAliyunUI.showSnackBar(param.activity, param.content, KAliyunUI.ToastType.SUCCESS)

        return true
    }
}
