/*
 * Builds a dropdown menu from the child items of one form item and places it next to an anchor
 * view. getPopupWindowContentView makes sure one entry is selected before the list is shown. It
 * then fills an InputViewScenePopupMenuAdapter with the data and code and has the adapter's
 * callback dismiss the popup. getAdjustXY centres the popup horizontally on the anchor, prefers
 * the space above it, and clamps the result to the screen.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewScenePopupMenuAdapter

/**
 * 输入框菜单弹窗
 */
class InputViewMenuPopupWindow constructor(
    context: Context,
    val data: InputFormBaseItem,
    val code: String
) : InputViewBasePopupWindow(context) {

    private val maxHeightItemCount = 5 // 最大显示的选项个数

    override fun getPopupWindowContentView(): View {
        val contentView: View = getInflater().inflate(
            R.layout.layout_input_view_popup_menu,
            null
        )
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // 控制高度
        if ((data.items?.size ?: 0) > maxHeightItemCount) {
            recyclerView.layoutParams.height = UiKitUtils.dp2px(getContext(), 266f)
        }
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        val dataItems = data.items ?: emptyList()

        if (dataItems.isNotEmpty()) {
            // 没有选中状态。则自动设置默认状态
            if (dataItems.firstOrNull { it.isSelected } == null) {
                val item = dataItems.firstOrNull { it.isDefault }

                // 未设置默认项，则设置第一项为默认选中项
                if (item == null) {
                    dataItems.firstOrNull()?.isSelected = true
                } else {
                    // 选中默认项
                    item.isSelected = true
                }
            }
        }


        recyclerView.adapter = InputViewScenePopupMenuAdapter()
        val adapter = (recyclerView.adapter as InputViewScenePopupMenuAdapter)
        adapter.setData(data, code) {
            dismiss()
        }
        return contentView
    }

    override fun getAdjustXY(
        location: IntArray,
        anchorView: View,
        popupWidth: Int,
        popupHeight: Int,
        screenWidth: Int,
        screenHeight: Int
    ): Pair<Int, Int> {
        // Example: an anchor at x 100 with width 40 and a popup 200 wide gives x = 100 + 20 - 100
        // = 20. An anchor top at 500 with a popup 300 high puts the popup at y 200, above the
        // anchor. With the anchor top at 250, it goes below instead, at 250 plus the anchor
        // height.
        var x = location[0] + anchorView.width / 2 - popupWidth / 2
        val y = if (location[1] > popupHeight) {
            location[1] - popupHeight
        } else {
            location[1] + anchorView.height
        }
        // 防止弹窗超出屏幕
        if (x < 0) {
            x = 0
        } else if (x + popupWidth > screenWidth) {
            x = screenWidth - popupWidth
        }

        var adjustedY = y
        if (y < 0) {
            adjustedY = 0
        } else if (y + popupHeight > screenHeight) {
            adjustedY = screenHeight - popupHeight
        }
        TLogger.debug(
            "InputViewMenuPopupWindow",
            "location[1]: " + location[1] + ", popupHeight: " + popupHeight + ", y: " + y + ", adjustedY: " + adjustedY + " "
        )
        return Pair(x, adjustedY)
    }
}
