package com.alrivik.chat_native.contentview.dialog.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.alrivik.chat.dialog.ChatDialogContext

/**
 * A full-window dialog that shows its content at the point its dialog context names (the view it was
 * opened from); a tap on the container around the content closes it.
 */
open class ViewLocationDialog(context: Context, private val content: View, private val dialogContext: ChatDialogContext) :
    Dialog(context) {
    private val containerView = FrameLayout(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        containerView.setOnClickListener { dismiss() }
        (content.parent as? ViewGroup)?.removeView(content)
        containerView.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = dialogContext.x
            topMargin = dialogContext.y
        })
        setContentView(containerView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun getContainerView(): View = containerView
}
