/*
 * Shows a horizontal, scrollable row of prompt buttons that all go through one adapter created
 * with the view. setButtonData installs the click listener, turns the recommended questions into
 * one prompt model and hands it to the adapter. The other methods read or change that same
 * adapter's contents.
 */
package com.aliyun.tongyi.widget.inputview.prompt

import android.content.Context
import android.util.AttributeSet
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.chatcard.bean.ChatPromptModel
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView

class TYInputPromptListView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TYInterceptHorizonRecyclerView(context, attrs, defStyle) {
    /**
     * This view owns the adapter and attaches it once in init, so every data method below changes
     * what is on screen.
     */
    private val mAdapter = TYInputPromptAdapter2()

    init {
        setAdapter(mAdapter)
        addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
    }

    fun setButtonData(
        items: List<OpsRecommendedQuestions>,
        onTapCallback: TYInputPromptAdapter2.OnButtonClickListener
    ) {
        // 设置监听回调
        mAdapter.onButtonClickListener = onTapCallback
        val promptItems = ChatPromptModel()
        // Each question becomes one item, with its prompt stored as query and its query stored as
        // desc. Two questions give a two-item instruction list, and an empty list gives an empty
        // one.
        promptItems.instructions = items.map {
            ChatPromptItem().apply {
                query = it.prompt
                desc = it.query
            }
        }
        mAdapter.setData(promptItems)
    }

    fun hasData(): Boolean {
        // This is true only while the adapter reports at least one item.
        return mAdapter.itemCount > 0
    }

    fun removeItem(item: ChatPromptItem) {
        mAdapter.removeItem(item)
    }

    fun clearData() {
        // The adapter gets null here, not an empty model.
        mAdapter.setData(null)
    }
}
