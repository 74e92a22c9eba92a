package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton

/**
 * The input bar's row of function capsules above the edit field (deep think, deep research,
 * scenes). A click first goes to the listener's onInterceptClick; switch capsules flip their
 * highlight before onItemClick.
 */
class TYInputFieldTopToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface OnItemClickListener {
        fun onInterceptClick(item: InputFunButton, position: Int): Boolean

        fun onItemClick(item: InputFunButton, position: Int, itemView: View)
    }

    private val toolBarAdapter = TopToolBarAdapter(context)

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = toolBarAdapter
    }

    fun config(
        agentId: String,
        items: List<InputFunButton>,
        listener: OnItemClickListener,
        onItemBind: (InputFunButton) -> Unit
    ) {
        toolBarAdapter.agentId = agentId
        toolBarAdapter.items = items
        toolBarAdapter.onItemClickListener = listener
        toolBarAdapter.onItemBind = onItemBind
        toolBarAdapter.notifyDataSetChanged()
    }

    fun getItems(): List<InputFunButton> = toolBarAdapter.items

    /** Deep think can be switched only when the bar holds its capsule. */
    fun isSupportDeepThink(): Boolean =
        toolBarAdapter.items.any { InputViewNavBarEnum.isDeepThinkSwitch(it.code) }

    /** While recording, the recording scenes' capsules are dimmed and take no click. */
    fun disableRecording(disable: Boolean) {
        if (toolBarAdapter.disableRecording == disable) {
            return
        }
        toolBarAdapter.disableRecording = disable
        toolBarAdapter.notifyDataSetChanged()
    }

    fun updateDeepThinkSwitch(isHighlight: Boolean) {
        toolBarAdapter.updateDeepThinkSwitch(isHighlight)
    }

    fun updateDeepResearchSwitch(isHighlight: Boolean) {
        toolBarAdapter.updateDeepResearchSwitch(isHighlight)
    }
}
