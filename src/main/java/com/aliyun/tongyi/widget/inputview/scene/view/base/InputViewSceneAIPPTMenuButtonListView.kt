/*
 * Shows a horizontal RecyclerView of buttons through an InputViewSceneAIPPTMenuButtonAdapter.
 * setButtonData is the only entry point and passes the list straight to the adapter. It takes
 * InputFormBaseItem rather than the sub-item type used by the image and out-painting lists, and it
 * does no scrolling or selection handling.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneAIPPTMenuButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneAIPPTMenuButtonListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutManager = LinearLayoutManager(
        context, LinearLayoutManager.HORIZONTAL, false
    )

    private val binding = LayoutInputViewSceneButtonListBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * This block must stay below the binding declaration, because initializers run in order and
     * initView reads binding.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.let {
            it.adapter = InputViewSceneAIPPTMenuButtonAdapter()
            it.layoutManager = layoutManager
            it.addItemDecoration(
                InputViewUIHelper.getHorizonLinearlayoutItemDecoration(it.context)
            )
        }
    }

    /**
     * Relies on the adapter set in initView, and any other adapter makes the cast throw.
     */
    fun setButtonData(buttons: List<InputFormBaseItem>) {
        (binding.rvButtonList.adapter as InputViewSceneAIPPTMenuButtonAdapter).let {
            it.setData(buttons)
        }

    }

}
