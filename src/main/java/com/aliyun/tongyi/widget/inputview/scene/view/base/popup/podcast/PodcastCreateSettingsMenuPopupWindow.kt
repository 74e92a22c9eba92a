/*
 * Shows a popup list of podcast setting options taken from an InputFormBaseItem. Before the list
 * is bound, it makes sure one option is marked selected. Any pick dismisses the popup, but only
 * the "once_per_week" and "once_per_day" codes reach the listener registered through
 * setSubItemSelectListener. getAdjustXY centres the popup on its anchor, puts it above when there
 * is room, and keeps it on screen.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.popup.podcast

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.databinding.LayoutInputViewPopupMenuBinding
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewScenePopupMenuAdapter
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewBasePopupWindow

class PodcastCreateSettingsMenuPopupWindow(
    context: Context,
    val data: InputFormBaseItem,
    val code: String
) : InputViewBasePopupWindow(context) {

    private val maxHeightItemCount = 5

    override fun getPopupWindowContentView(): View {
        val binding = LayoutInputViewPopupMenuBinding.inflate(inflater)
        val recyclerView = binding.recyclerView

        // With more than five items the list is fixed at 266dp so it scrolls; five or fewer keep
        // the layout's own height.
        if ((data.items?.size ?: 0) > maxHeightItemCount) {
            recyclerView.layoutParams.height = UiKitUtils.dp2px(context, 266f)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        val items = data.items ?: emptyList()
        // Without a selected item, select the default one, or else the first one
        if (items.isNotEmpty() && items.firstOrNull { it.isSelected } == null) {
            // The flag is set on the item objects inside data.items, so the same data handed to
            // the adapter below carries the selection.
            items.firstOrNull { it.isDefault }?.let { it.isSelected = true } ?: run {
                items.firstOrNull()?.let { it.isSelected = true }
            }
        }
        recyclerView.adapter = InputViewScenePopupMenuAdapter()

        val adapter = recyclerView.adapter as InputViewScenePopupMenuAdapter
        adapter.setData(data, code) {
            dismiss()
            if (it == "once_per_week" || it == "once_per_day") {
                mSubItemSelectListener.invoke(it)
            }
        }

        return binding.root
    }

    /**
     * Defaults to a no-op, so picks made before a listener is set are dropped.
     */
    private var mSubItemSelectListener: (selectedCode: String?) -> Unit = {}

    fun setSubItemSelectListener(listener: (selectedCode: String?) -> Unit) {
        mSubItemSelectListener = listener
    }

    override fun getAdjustXY(
        location: IntArray, anchorView: View,
        popupWidth: Int,
        popupHeight: Int,
        screenWidth: Int,
        screenHeight: Int
    ): Pair<Int, Int> {
        // Example: anchor at x=100 with width 40 and popup width 120 gives 100 + 20 - 60 = 60.
        var x = location[0] + anchorView.width / 2 - popupWidth / 2
        val anchorY = location[1]

        // Calculate the initial Y position. Check if there is enough space above.
        val y = if (anchorY - popupHeight > 0) {
            // Example: anchorY 800, popupHeight 300 and anchor height 50 give y = 450.
            anchorY - popupHeight - anchorView.height // Adjust upwards
        } else {
            anchorY + anchorView.height // No space above, put below
        }

        if (x < 0) x = 0
        else if (x + popupWidth > screenWidth) x = screenWidth - popupWidth
        // Pulls y back to 0 or to screenHeight - popupHeight when the popup would leave the screen
        // vertically.
        val finalY = if (y < 0) 0 else if (y + popupHeight > screenHeight) screenHeight - popupHeight else y

        return Pair(x, finalY)
    }
}
