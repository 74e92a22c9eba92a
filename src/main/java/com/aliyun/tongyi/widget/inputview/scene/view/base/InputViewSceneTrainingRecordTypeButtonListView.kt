/*
 * Lays out form items as buttons in a horizontal staggered grid and can report clicks to a
 * listener supplied by the caller. One span count feeds both the layout manager and the item
 * decoration. The adapter, layout manager and decoration are attached once during init.
 * setButtonData then forwards the items and the optional listener to that same adapter.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneTrainingRecordTypeButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

/*
 *   Description：按钮结构化列表ListView
*/
class InputViewSceneTrainingRecordTypeButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Number of rows in the horizontal grid; with 1, all buttons sit in a single scrolling row. It
     * must stay declared above layoutManager, which reads it while initializing; otherwise it
     * would be read as 0.
     */
    private var mSpanCount = 1

    private val layoutManager =
        StaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.HORIZONTAL)
    private val binding =
        LayoutInputViewSceneButtonListBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = InputViewSceneTrainingRecordTypeButtonAdapter()
            layoutManager = this@InputViewSceneTrainingRecordTypeButtonListView.layoutManager
            addItemDecoration(
                InputViewUIHelper.getStaggeredGridLayoutItemDecoration(
                    context,
                    mSpanCount
                )
            )
        }
    }

    //set button
    fun setButtonData(
        buttons: List<InputFormBaseItem>,
        clickCallBack: InputViewSceneTrainingRecordTypeButtonAdapter.OnButtonClickListener? = null
    ) {
        // The cast holds because initView installs this adapter type, and a null clickCallBack is
        // passed through unchanged.
        with(binding) {
            (rvButtonList.adapter as InputViewSceneTrainingRecordTypeButtonAdapter).setData(
                buttons,
                clickCallBack
            )
        }
    }
}
