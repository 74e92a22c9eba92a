/*
 * Shows podcast setting items as one horizontal row of buttons, built the same way as the other
 * button list views. init attaches the adapter, a horizontal layout manager and spacing.
 * setButtonData feeds items to the adapter, and saveWheelSelData asks that same adapter to save
 * its double-wheel selection.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.PodcastSettingButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

/*
 *   Description：按钮结构化列表ListView
*/
class PodcastSettingButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val binding =
        LayoutInputViewSceneButtonListBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = PodcastSettingButtonAdapter()
            // Qualified so that the RecyclerView receives this view's horizontal manager rather
            // than its own layoutManager property.
            layoutManager = this@PodcastSettingButtonListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    //set button
    fun setButtonData(buttons: List<InputFormBaseItem>) {
        with(binding) {
            (rvButtonList.adapter as PodcastSettingButtonAdapter).setData(buttons)
        }
    }

    /**
     * This only delegates: the selection is held by the adapter created in initView, not by this
     * view.
     */
    fun saveWheelSelData(){
        (binding.rvButtonList.adapter as PodcastSettingButtonAdapter).saveDoubleWheelSelData()
    }
}
