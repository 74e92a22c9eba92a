/*
 * A popup whose content is one inflated layout. A tap anywhere on it notifies the root-click
 * listener, if there is one, and then dismisses the popup. It is placed horizontally centred just
 * above the anchor view.
 */
package com.aliyun.tongyi.widget.inputview.widget

import android.content.Context
import android.view.View

import com.aliyun.tongyi.R
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewBasePopupWindow

class InputViewCameraFoodFuncGuidePopupWindow(context: Context): InputViewBasePopupWindow(context){
    override fun getPopupWindowContentView(): View {
        val basicView =
            inflater.inflate(R.layout.layout_input_view_popup_camera_food_func_entrance, null)
        basicView.setOnClickListener {
            popupListener?.onRootClick()
            dismiss()
        }
        return basicView
    }

    override fun getAdjustXY(
        location: IntArray,
        anchorView: View,
        popupWidth: Int,
        popupHeight: Int,
        screenWidth: Int,
        screenHeight: Int
    ): Pair<Int, Int> {
        // Centres the popup on the anchor. For example, anchor x 100, popup width 200 and anchor
        // width 40 give x = 100 - 100 + 20 = 20. Subtracting the popup height puts its bottom edge
        // at the anchor's top.
        var x = location[0] - popupWidth / 2 + anchorView.getWidth() / 2
        val y = location[1] - popupHeight
        return Pair(x, y)
    }
}
