/*
 * Handles copy-table events from the hybrid feed by putting the event's table text on the system
 * clipboard and showing a success snackbar. A user who must log in is sent to the login flow
 * first, and nothing is copied. Otherwise the payload must be a map whose copyTable entry is the
 * string "true" and whose tableText entry is non-empty. The card list is only used to check that
 * the index is in range. Every path returns true, so the event is always reported as handled.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.widget.dialog.KAliyunUI

/**
 * 复制表格处理器
 */
class CopyTableHandler : IEndPointEventHandler<IMessageListPresenter> {

    /**
     * 处理端点表格复制事件
     */
    override fun handleEvent(
        cardList: List<BaseCardData>,
        cardIndex: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // 拦截端点事件，要求用户先登录
        if (IAccountHandler.getInstance().isNeedLogin()) {
            // The event's string form is appended to the source tag passed to the login call.
            IAccountHandler.getInstance().openHavanaLogin(
                "CopyTableHandler," + event,
                true
            )
            // The copy is dropped at this point, not kept for later, yet the event still counts as
            // handled.
            return true
        }
        if (cardIndex >= 0 && cardIndex < cardList.size) {
            // 从事件载荷中解析复制内容
            val eventObj = event.obj as Map<*, *>? ?: return true
            // Missing or non-string entries become empty strings, so they fail the check below and
            // nothing is copied.
            val shouldCopy = eventObj["copyTable"] as? String ?: ""
            val tableText = eventObj["tableText"] as? String ?: ""
            if (shouldCopy == "true" && tableText.length > 0) {
                // 提示成功并写入剪贴板
                KAliyunUI.showSnackBar(
                    addon.obtainContext(),
                    "复制成功",
                    KAliyunUI.ToastType.SUCCESS
                )
                val clipboard = addon.obtainContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The table text serves as both the clip label and the clip content.
                clipboard.setPrimaryClip(ClipData.newPlainText(tableText, tableText))
            }
        }
        return true
    }

    /**
     * 支持复制表格事件
     */
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.COPY_TABLE)
    }

    companion object {
        private val TAG = CopyTableHandler::class.java.simpleName
    }
}
