/*
 * Shows a short-lived guide bubble next to an anchor view. It inflates a layout into a popup that
 * does not take focus and has a transparent background. The popup closes when its content is
 * tapped or after three seconds, whichever comes first.
 */
package com.aliyun.tongyi.widget.inputview.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper

object DeepResearchGuidePopupWindow {
    fun show(context: Context, anchorView: View) {
        val popupWindow = PopupWindow(context)
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        // Not focusable, so the popup leaves input focus with the window behind it.
        popupWindow.isFocusable = false

        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.layout_input_view_popup_deep_research_entrance, null)
        contentView.setOnClickListener { popupWindow.dismiss() }
        popupWindow.contentView = contentView
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The offsets are raw pixels, not dp: the popup is shifted 50px right and 180px up from
        // the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchorView, 50, -180, Gravity.TOP)

        // Each call makes its own popup and timer, so the timer closes only the popup created in
        // this call.
        MainLooper.getInstance().postDelayed({
            popupWindow.dismiss()
        }, 3000)
    }
}
