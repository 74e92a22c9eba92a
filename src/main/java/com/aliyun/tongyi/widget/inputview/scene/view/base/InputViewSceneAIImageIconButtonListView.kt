/*
 * Shows the given buttons in a horizontal RecyclerView through an
 * InputViewSceneAIImageIconButtonAdapter. setButtonData passes the list to the adapter, then
 * scrolls to the first item flagged selected, if there is one.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIImageIconButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIImageIconButtonListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * The property initializers above run first, so binding and layoutManager are set before
     * initView reads them.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.let {
            it.adapter = InputViewSceneAIImageIconButtonAdapter()
            it.layoutManager = layoutManager
            it.addItemDecoration(
                InputViewUIHelper.getHorizonLinearlayoutItemDecoration(
                    it.context
                )
            )
        }
    }

    /**
     * The cast holds only while the adapter installed by initView stays in place.
     */
    fun setButtonData(buttons: List<InputFormSubBaseItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIImageIconButtonAdapter).let {
            it.setData(buttons)
        }
        handleButtonSelectScroll(buttons)
    }

    private fun handleButtonSelectScroll(buttons: List<InputFormSubBaseItem>) {
        // For [a, b*, c*] index is 1, so b is scrolled to; with none selected it is -1 and no
        // scroll happens.
        val index = buttons.indexOfFirst { it.isSelected }
        // Posting defers the scroll until after this call returns.
        if (index >= 0) {
            // 有选中按钮时，滚动到该按钮位置
            MainLooper.getInstance().post { binding.rvButtonList.scrollToPosition(index) }
        }
    }

}
