/*
 * Shows HealthToolsItem entries in a horizontally scrolling RecyclerView. It reuses the
 * button-list layout, so the inflated binding is the same type as the prompt list's. The adapter
 * is installed at construction, and setPromptDataAndListener passes items and the listener to it.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.HealthToolsItem
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneHealthToolsAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

/**
 * 健康工具横向列表
 */
class InputViewSceneHealthToolsListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Horizontal and not reversed, kept as a field so initView can hand it to the RecyclerView.
     */
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val binding: LayoutInputViewSceneButtonListBinding

    init {
        binding = LayoutInputViewSceneButtonListBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            // The tools adapter installed here is the type that setPromptDataAndListener expects
            // when it casts.
            adapter = InputViewSceneHealthToolsAdapter()
            layoutManager = this@InputViewSceneHealthToolsListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    fun setPromptDataAndListener(data: List<HealthToolsItem>, listener: InputViewSceneViewListener?) {
        // The cast throws ClassCastException if rvButtonList's adapter has been replaced with any
        // other type.
        val adapter = binding.rvButtonList.adapter as InputViewSceneHealthToolsAdapter
        adapter.setDataAndListener(data, listener)
    }

}
