/*
 * Shows a horizontally scrolling row of selectable text buttons. The layout is inflated straight
 * into this LinearLayout. The init block then gives the RecyclerView its adapter, its horizontal
 * layout manager and a spacing decoration. Callers pass items through setButtonData, which
 * replaces everything the adapter shows.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIImageRatioButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIImageRatioButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * Inflating with attachToRoot set to true makes the layout's views children of this view.
     * Because this property is declared above the init block, it is ready before initView runs.
     */
    private val binding = LayoutInputViewSceneButtonListBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.adapter = InputViewSceneAIImageRatioButtonAdapter()
        binding.rvButtonList.layoutManager = layoutManager
        binding.rvButtonList.addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(binding.rvButtonList.context))
    }

    /**
     * The cast relies on the adapter set in initView still being in place. The adapter copies the
     * list but keeps the same item objects, so selection changes set the flags on the caller's
     * items.
     */
    fun setButtonData(buttons: List<InputFormSubBaseItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIImageRatioButtonAdapter).setData(buttons)
    }
}
