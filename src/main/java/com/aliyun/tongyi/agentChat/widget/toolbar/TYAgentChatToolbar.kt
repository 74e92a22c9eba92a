/*
 * Horizontal, divider-separated row of agent input buttons held in a TYAgentChatToolbarAdapter.
 * setConfig records the agent id and loads the buttons, restoring each online-search button's
 * saved state from TYAgentChatRepo under that agent id. A tap on an online-search button flips its
 * state, saves it, redraws that one item and then reports the button to the click callback.
 * setOnlineSearch takes the same save-and-redraw path for programmatic changes.
 */
package com.aliyun.tongyi.agentChat.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.constant.TYAgentChatAction
import com.aliyun.tongyi.agentChat.repo.TYAgentChatRepo
import com.aliyun.tongyi.widget.inputview.scene.data.model.AgentInputFunButton
import com.aliyun.tongyi.widget.recyclerview.ItemDecoration.CommonSpaceItemDecoration
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView

class TYAgentChatToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TYInterceptHorizonRecyclerView(context, attrs, defStyle) {
    private val toolbarAdapter = TYAgentChatToolbarAdapter()
    /**
     * Key for reading and writing saved button state in TYAgentChatRepo, set by setConfig.
     */
    private var agentId: String = ""
    private var onActionClickListener: ((action: AgentInputFunButton) -> Unit)? = null

    init {
        initAdapter()
    }

    private fun initAdapter() {
        adapter = toolbarAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(
            CommonSpaceItemDecoration(
                context,
                0,
                0,
                1
            ).also {
                it.setDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.divider_horizon_4
                    )
                )
            }
        )
        toolbarAdapter.setOnItemClickListener(object : TYAgentChatToolbarAdapter.OnItemClickListener {
            // The toggle runs before the callback, so the callback sees the button's new state.
            override fun onItemClick(item: AgentInputFunButton, position: Int, itemView: View) {
                showAction(item, position)
                onActionClickListener?.invoke(item)
            }
        })
        // Removes the default item animator, so the single-item update after a toggle redraws
        // without a change animation.
        itemAnimator = null
    }

    fun setConfig(agentId: String, actions: List<AgentInputFunButton>) {
        // Must be assigned before preprocessAction runs, because that method reads saved state
        // using this id.
        this.agentId = agentId
        toolbarAdapter.setData(preprocessAction(actions))
    }

    fun isOnlineSearch(): Boolean? {
        // Returns null when no online-search button is configured, otherwise that button's
        // highlight state.
        return toolbarAdapter.getData().find { it.code == TYAgentChatAction.ONLINE_SEARCH.code }?.isSwitchHighlight()
    }

    fun setOnActionClickListener(listener: ((action: AgentInputFunButton) -> Unit)) {
        onActionClickListener = listener
    }

    fun getAction(actionKey: String): AgentInputFunButton? {
        return toolbarAdapter.getData().find { it.code == actionKey }
    }

    fun setOnlineSearch(isOpen: Boolean) {
        // Does nothing if no online-search button is present.
        getAction(TYAgentChatAction.ONLINE_SEARCH.code)?.apply {
            defaultValue = isOpen.toString()
            // The position is found by object identity in the adapter's list, so the adapter can
            // redraw only that row.
            val position = toolbarAdapter.getData().indexOf(this)
            TYAgentChatRepo.saveToolbarAction(agentId, code, defaultValue)
            updateActionUI(this, position)
        }
    }

    fun setTheme(isDarkMode: Boolean) {
        toolbarAdapter.setTheme(isDarkMode)
    }

    fun isShowAction(): Boolean {
        return toolbarAdapter.getData().isNotEmpty()
    }

    /**
     * 预处理传入的 actions
     */
    private fun preprocessAction(actions: List<AgentInputFunButton>): List<AgentInputFunButton> {
        // Changes the passed items in place and returns the same list, so the caller's objects
        // also carry the restored values.
        actions.forEach { item ->
            if (item.code == TYAgentChatAction.ONLINE_SEARCH.code) {
                item.defaultValue = TYAgentChatRepo.getToolbarAction(agentId, item.code)
            }
        }
        return actions
    }

    private fun showAction(action: AgentInputFunButton, position: Int) {
        when (action.code) {
            // Only the online-search button has behavior here; taps on other buttons just reach
            // the click callback.
            TYAgentChatAction.ONLINE_SEARCH.code -> {
                // Flips the stored string: if isSwitchHighlight() returns true, defaultValue
                // becomes "false", and the next tap sets it back to "true".
                action.defaultValue = (!action.isSwitchHighlight()).toString()
                TYAgentChatRepo.saveToolbarAction(agentId, action.code, action.defaultValue)
                updateActionUI(action, position)
            }
        }
    }

    private fun updateActionUI(action: AgentInputFunButton, position: Int) {
        toolbarAdapter.updateData(action, position)
    }

}
