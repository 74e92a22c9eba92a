/*
 * Shows a horizontal row of InputFormBigBaseItem buttons backed by an
 * InputViewSceneAIRetouchModifyButtonAdapter, wired the same way as the filter list. Besides
 * replacing the whole list through setButtonData, callers can add or remove a filter button
 * through the adapter, and adding one also scrolls the row back to its start. While
 * interceptorActionEvent is true, no touch reaches the row.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIRetouchModifyButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIRetouchModifyButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    /**
     * Inflated straight into this view and declared before init, so initView always finds it set.
     */
    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Read on every touch dispatch; the default of false lets touches through.
     */
    var interceptorActionEvent = false

    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = InputViewSceneAIRetouchModifyButtonAdapter()
            // Qualified this reaches the field, since inside apply a bare layoutManager is the
            // RecyclerView's own property.
            layoutManager = this@InputViewSceneAIRetouchModifyButtonListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    fun setButtonData(buttons: List<InputFormBigBaseItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIRetouchModifyButtonAdapter).setData(buttons)
    }

    /**
     * A null item goes to the adapter as is; the cast throws if another adapter type is set.
     */
    fun addFilterButtonData(item: InputFormBigBaseItem?) {
        (binding.rvButtonList.adapter as InputViewSceneAIRetouchModifyButtonAdapter).addFilterButton(item)
        // Runs after the adapter call, so the row jumps to position 0 of the updated list.
        binding.rvButtonList.scrollToPosition(0)
    }

    /**
     * Unlike addFilterButtonData, this leaves the scroll position where it is.
     */
    fun removeFilterButtonData() {
        (binding.rvButtonList.adapter as InputViewSceneAIRetouchModifyButtonAdapter).removeFilterButton()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While intercepting, no touch reaches the buttons.
        if (interceptorActionEvent) {
            // Returning false reports the touch as unhandled, so the parent may take it, and after
            // a down event the rest of that gesture skips this view.
            return false
        }
        return super.dispatchTouchEvent(ev)
    }
}
