/*
 * Shows a list of form items as one horizontally scrolling row of buttons. The view inflates its
 * RecyclerView layout into itself and attaches the adapter, layout manager and spacing once in
 * init. setButtonData then hands the items to that adapter.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneTrainingRecordCaseButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

/*
 *   Description：按钮结构化列表ListView
*/
class InputViewSceneTrainingRecordCaseButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val binding =
        LayoutInputViewSceneButtonListBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below binding and layoutManager; otherwise initView would see them uninitialized.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = InputViewSceneTrainingRecordCaseButtonAdapter()
            // The qualified this is needed because a bare layoutManager inside apply refers to the
            // RecyclerView's own property.
            layoutManager = this@InputViewSceneTrainingRecordCaseButtonListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    //set button
    fun setButtonData(buttons: List<InputFormBaseItem>) {
        with(binding) {
            (rvButtonList.adapter as InputViewSceneTrainingRecordCaseButtonAdapter).setData(buttons)
        }
    }
}
