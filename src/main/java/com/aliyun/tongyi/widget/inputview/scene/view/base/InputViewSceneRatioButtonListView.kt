/*
 * A horizontally scrolling list of ratio buttons. At construction it inflates its layout and gives
 * the RecyclerView a ratio-button adapter, a horizontal layout manager and a spacing decoration.
 * After that, setButtonData hands the scene, the buttons and the style straight to that adapter.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneRatioStyleEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneRatioButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

class InputViewSceneRatioButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This field is declared above the init block, so it is set before initView reads it. Moving
     * it below init would leave it null there.
     */
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val binding: LayoutInputViewSceneButtonListBinding

    init {
        binding = LayoutInputViewSceneButtonListBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = InputViewSceneRatioButtonAdapter()
            // The explicit this@ is needed because, inside apply, a bare layoutManager refers to
            // the RecyclerView's own property.
            layoutManager = this@InputViewSceneRatioButtonListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(this.context))
        }
    }

    fun setButtonData(scene: InputViewNavBarEnum, buttons: List<InputFormSubBaseItem>, style: InputViewSceneRatioStyleEnum) {
        // This cast holds only because initView installs this adapter type. Replacing the adapter
        // anywhere else would make this line throw ClassCastException.
        val adapter = binding.rvButtonList.adapter as InputViewSceneRatioButtonAdapter
        adapter.setData(scene, buttons, style)
    }
}
