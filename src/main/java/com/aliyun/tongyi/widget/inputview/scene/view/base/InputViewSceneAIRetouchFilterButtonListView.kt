/*
 * Shows a horizontal row of InputFormBigBaseItem buttons, built the same way as the other
 * button-list views but with an InputViewSceneAIRetouchFilterButtonAdapter behind it.
 * setButtonData and updateSelectedItem both forward to that adapter. interceptorActionEvent lets a
 * caller switch off touch delivery to the whole row without changing its data.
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
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIRetouchFilterButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIRetouchFilterButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Public switch read on every touch dispatch; it starts false, so touches pass through until a
     * caller sets it.
     */
    var interceptorActionEvent = false

    /**
     * Runs after the property initializers above, so binding and layoutManager are already set
     * when initView uses them.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = InputViewSceneAIRetouchFilterButtonAdapter()
            // The qualified this is required here, because a bare layoutManager inside apply would
            // name the RecyclerView's own property.
            layoutManager = this@InputViewSceneAIRetouchFilterButtonListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    fun setButtonData(buttons: List<InputFormBigBaseItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIRetouchFilterButtonAdapter).setData(buttons)
    }

    /**
     * A null item is passed to the adapter unchanged, and the cast fails if rvButtonList carries
     * another adapter type.
     */
    fun updateSelectedItem(item: InputFormBigBaseItem?) {
        (binding.rvButtonList.adapter as InputViewSceneAIRetouchFilterButtonAdapter).updateSelected(item)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While intercepting, no touch reaches the buttons.
        if (interceptorActionEvent) {
            // Reports the event as unhandled, so Android skips this view's children and the parent
            // may take it; for a down event, the rest of that gesture is not sent here.
            return false
        }
        return super.dispatchTouchEvent(ev)
    }
}
