/*
 * Shows smart-writing genre buttons in a RecyclerView laid out as a horizontal staggered grid.
 * Init attaches the adapter, the layout manager and a spacing decoration built for the current
 * span count. updateSpanCount keeps the layout manager and the decoration on the same count.
 * setButtonDataAndListener passes the data straight to the adapter.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.SmartWritingGenre
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneSmartWriteGenreButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

/**
 * 输入框的场景的 按钮列表
 */
class InputViewSceneSmartWriteGenreButtonListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Must equal the layout manager's span count and the count the decoration was built for;
     * starts at 2.
     */
    private var spanCount: Int = 2
    /**
     * With HORIZONTAL orientation, spans are rows stacked vertically and items scroll sideways.
     */
    private val layoutManager: StaggeredGridLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL)

    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.adapter = InputViewSceneSmartWriteGenreButtonAdapter()
        binding.rvButtonList.layoutManager = layoutManager
        binding.rvButtonList.addItemDecoration(InputViewUIHelper.getStaggeredGridLayoutItemDecoration(binding.rvButtonList.context, spanCount))
    }

    /**
     * 更新列数
     * @param spanCount 列数
     */
    fun updateSpanCount(spanCount: Int) {
        // Does nothing if the count is unchanged, e.g. calling with 2 right after init.
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount
            layoutManager.spanCount = spanCount
            // Removes every decoration, including any added elsewhere, because the old spacing was
            // computed for the previous span count.
            while (binding.rvButtonList.itemDecorationCount > 0) binding.rvButtonList.removeItemDecorationAt(0)
            binding.rvButtonList.addItemDecoration(InputViewUIHelper.getStaggeredGridLayoutItemDecoration(getContext(), spanCount))
            binding.rvButtonList.requestLayout()
        }
    }

    /**
     * The cast holds only while the adapter set in initView is still attached.
     */
    fun setButtonDataAndListener(buttons: List<SmartWritingGenre>, listener: InputViewSceneViewListener?) {
        (binding.rvButtonList.adapter as InputViewSceneSmartWriteGenreButtonAdapter).setDataAndListener(buttons, listener)
    }
}
