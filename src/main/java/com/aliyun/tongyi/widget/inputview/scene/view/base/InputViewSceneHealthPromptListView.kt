/*
 * Shows health prompt strings in a horizontally scrolling RecyclerView. The adapter and layout
 * manager are attached once during construction, and setPromptDataAndListener then passes the
 * strings and the listener to that adapter.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneHealthPromptAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneHealthPromptListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Horizontal, not reversed; kept as a field so initView can assign it to the RecyclerView.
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
            // This adapter instance is the one that setPromptDataAndListener later casts to and
            // fills.
            adapter = InputViewSceneHealthPromptAdapter()
            layoutManager = this@InputViewSceneHealthPromptListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    fun setPromptDataAndListener(data: List<String>, listener: InputViewSceneViewListener?) {
        // The unchecked cast depends on initView having installed this adapter type; any other
        // adapter set on rvButtonList would throw ClassCastException here.
        val adapter = binding.rvButtonList.adapter as InputViewSceneHealthPromptAdapter
        adapter.setDataAndListener(data, listener)
    }

}
