/*
 * Function object that is applied to each input function button. Only a button whose code matches
 * ONLINE_SEARCH is acted on: the chat input's online-search state is copied from the toolbar.
 * Every other button is ignored.
 */
package com.aliyun.tongyi.agentChat

import com.aliyun.tongyi.agentChat.constant.TYAgentChatAction
import com.aliyun.tongyi.agentChat.widget.toolbar.TYAgentChatToolbar
import com.aliyun.tongyi.databinding.FragmentTyAgentChatCommonBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.AgentInputFunButton

/**
 * 配置业务 function button 到 input 组件
 */
class ConfigInputFunButtonHandler(
    private val binding: FragmentTyAgentChatCommonBinding, private val toolbar: TYAgentChatToolbar
) : (AgentInputFunButton) -> Unit {

    override fun invoke(button: AgentInputFunButton) {
        if (button.code == TYAgentChatAction.ONLINE_SEARCH.code) {
            // A null from isOnlineSearch() fails the == true check, so it turns search off rather
            // than leaving it unset.
            binding.ivChatInput.setOnlineSearch(toolbar.isOnlineSearch() == true)
        }
    }
}
