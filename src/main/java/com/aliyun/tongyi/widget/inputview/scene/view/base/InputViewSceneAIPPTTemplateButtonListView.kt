/*
 * Shows a horizontally scrolling row of PPTTemplateItem buttons. Construction inflates the shared
 * button-list layout into this LinearLayout, then gives its RecyclerView an
 * InputViewSceneAIPPTTemplateButtonAdapter, a horizontal layout manager and a spacing decoration.
 * Callers then pass the items to that adapter through setButtonData.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.beans.PPTTemplateItem
import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIPPTTemplateButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIPPTTemplateButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Horizontal and not reversed; kept as a field so initView can attach it to the RecyclerView.
     */
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    /**
     * attachToParent is true, so the inflated layout becomes a child of this view, and it is
     * declared before the init block so it is already set when initView runs.
     */
    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = InputViewSceneAIPPTTemplateButtonAdapter()
            // Inside apply a bare layoutManager names the RecyclerView's own property, so the
            // qualified this is needed to reach the field above.
            layoutManager = this@InputViewSceneAIPPTTemplateButtonListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    /**
     * Casts the adapter set in initView, so this throws ClassCastException if rvButtonList is ever
     * given another adapter type.
     */
    fun setButtonData(buttons: List<PPTTemplateItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIPPTTemplateButtonAdapter).setData(buttons)
    }
}
