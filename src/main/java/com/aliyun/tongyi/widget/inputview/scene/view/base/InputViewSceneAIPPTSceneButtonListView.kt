/*
 * Shows a horizontal RecyclerView of buttons through an InputViewSceneAIPPTSceneButtonAdapter. It
 * is built the same way as the PPT menu list, with one inflated layout, one adapter and the shared
 * item decoration from InputViewUIHelper. setButtonData only hands the InputFormBaseItem list to
 * the adapter.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIPPTSceneButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIPPTSceneButtonListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Horizontal and not reversed, so item 0 sits at the start edge.
     */
    private val layoutManager = LinearLayoutManager(
        context, LinearLayoutManager.HORIZONTAL, false
    )

    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this
     * LinearLayout.
     */
    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.let {
            it.adapter = InputViewSceneAIPPTSceneButtonAdapter()
            it.layoutManager = layoutManager
            it.addItemDecoration(
                InputViewUIHelper.getHorizonLinearlayoutItemDecoration(it.context)
            )
        }
    }

    /**
     * The cast holds only while the adapter from initView remains installed.
     */
    fun setButtonData(buttons: List<InputFormBaseItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIPPTSceneButtonAdapter).let {
            it.setData(buttons)
        }
    }

}
