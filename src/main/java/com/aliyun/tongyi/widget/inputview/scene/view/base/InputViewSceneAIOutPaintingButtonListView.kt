/*
 * Shows buttons in a horizontal RecyclerView through an
 * InputViewSceneAIOutPaintingRatioButtonAdapter and exposes that adapter's selection.
 * setItemSelected and selectedItem both forward to the adapter, so the selection is held there and
 * not in this view. Unlike the image-icon list, setting data does not scroll to a selected item.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIOutPaintingRatioButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIOutPaintingButtonListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * This block is declared after binding, so binding is ready when initView runs.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.let {
            it.adapter = InputViewSceneAIOutPaintingRatioButtonAdapter()
            it.layoutManager = layoutManager
            it.addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(it.context))
        }
    }

    /**
     * Each adapter access casts to the type set in initView, so installing a different adapter
     * would make these calls throw.
     */
    fun setButtonData(buttons: List<InputFormSubBaseItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIOutPaintingRatioButtonAdapter).let {
            it.setData(buttons)
        }
    }

    fun setItemSelected(index: Int) {
        (binding.rvButtonList.adapter as InputViewSceneAIOutPaintingRatioButtonAdapter).setItemSelected(index)
    }

    /**
     * Reads the adapter on every access, and nothing is cached here.
     */
    val selectedItem: InputFormSubBaseItem? get() {
        return (binding.rvButtonList.adapter as InputViewSceneAIOutPaintingRatioButtonAdapter).getSelectedItem()

    }
}
