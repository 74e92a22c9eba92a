/*
 * A fixed-width popup offering a delete action and an optional share action; tapping either one
 * notifies the PopupListener and then dismisses the popup. When allowShare is false the share row
 * is hidden, although its click handler is still attached.
 */
package com.aliyun.tongyi.setting.assistant.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.setting.databinding.LayoutAssistantMoreActionBinding

class CreateAssistantMoreMenu constructor(context:Context, allowShare:Boolean, listener: PopupListener): PopupWindow(context) {

    private val context:Context
    private val allowShare:Boolean
    private val listener: PopupListener

    init {
        this.context = context
        this.allowShare = allowShare
        this.listener = listener
        // The 157 dp width is converted to pixels, while the height follows the inflated content.
        setWidth(dp2px(context, 157F))
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        isTouchable = true
        isOutsideTouchable = true
        isFocusable = true
        // A transparent background lets only the inflated layout's own visuals show.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutAssistantMoreActionBinding.inflate(LayoutInflater.from(context))
        contentView = view.root
        view.tvDelete.onDebounceClick {
            // The listener runs before dismiss(), so it fires while the popup is still showing.
            listener.onClickDelete()
            dismiss()
        }
        // GONE rather than INVISIBLE, so the hidden share row takes up no space in the popup.
        view.tvShare.visibility = if (allowShare) View.VISIBLE else View.GONE
        view.tvShare.onDebounceClick {
            listener.onClickShare()
            dismiss()
        }
    }

    interface PopupListener {
        fun onClickShare() // 分享
        fun onClickDelete() // 删除
    }
}
