/*
 * Shows one CategoryPromptItemView per prompt entry in a RecyclerView. Each view passes the
 * entry's title and data list to bindData. setPromptDataList swaps in a new list and redraws every
 * row. Each view gets itemOptCallBack when it is built.
 */
package com.alrivik.feature.searchpage.mellazo.promptselect

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.searchpage.cms.MellaZoPromptData

class CategoryItemAdapter : RecyclerView.Adapter<CategoryItemAdapter.CategoryItemViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so set it before rows are built; views that already exist
     * keep the callback they were given.
     */
    var itemOptCallBack: CategoryPromptItemView.PromptItemOptCallBack? = null
    private var promptDataList: List<MellaZoPromptData>? = ArrayList()

    fun setPromptDataList(dataList: List<MellaZoPromptData>?) {
        // Null or empty input is ignored and the current rows stay, so this cannot clear the list.
        if (dataList.isNullOrEmpty()) return
        promptDataList = dataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryItemViewHolder {
        val promptView = CategoryPromptItemView(
            mContext = parent.context,
            promptItemOptCallBack = itemOptCallBack,
        )
        return CategoryItemViewHolder(promptView)
    }

    override fun onBindViewHolder(
        holder: CategoryItemViewHolder,
        position: Int
    ) {
        holder.bindPromptData(promptDataList?.get(position))
    }

    override fun getItemCount(): Int {
        // Reads the same list that onBindViewHolder indexes, so get(position) stays in range; a
        // null list gives zero rows.
        return promptDataList?.size ?: 0
    }

    class CategoryItemViewHolder constructor(itemView: CategoryPromptItemView) :
        RecyclerView.ViewHolder(itemView) {
        val promptView: CategoryPromptItemView = itemView

        // 绑定数据
        fun bindPromptData(promptData: MellaZoPromptData?) {
            promptView.bindData(promptData?.title, promptData?.dataList)
        }
    }
}
