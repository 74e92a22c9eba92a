/*
 * Copies the text selected in a card to the system clipboard when a select-text event arrives, and
 * shows a success snackbar. The event object must be a map whose "view" entry is the view the text
 * was selected in.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class SelectTextHandler: IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private val TAG = SelectTextHandler::class.java.simpleName
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SELECT_TEXT)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Returns true whenever "view" holds a View, even one that is not a SelectableTextView, in
        // which case nothing is copied. It returns false when the object is not a map or when
        // "view" is missing or is not a View, because run then yields null and the elvis falls
        // back to false.
        return when (val args = event.obj) {
            is Map<*, *> -> {
                (args["view"] as? View)?.run {
                    // item选中文本
                    if (this is SelectableTextView) {
                        val selectedText = this.selectedText
                        // The snackbar is shown before the clipboard write.
                        KAliyunUI.showSnackBar(
                            addon.obtainContext(),
                            "复制成功",
                            KAliyunUI.ToastType.SUCCESS
                        )
                        (addon.obtainContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText(selectedText, selectedText))
                    }
                    true
                }
            }
            else -> {
                false
            }
        } ?: false
    }

}
