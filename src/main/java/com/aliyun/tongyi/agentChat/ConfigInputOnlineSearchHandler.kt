/*
 * Function object that pushes an online-search flag from the input into the toolbar, the reverse
 * of ConfigInputFunButtonHandler's direction.
 */
package com.aliyun.tongyi.agentChat

import com.aliyun.tongyi.databinding.FragmentTyAgentChatCommonBinding

/**
 * 配置业务 联网 button 到 input 组件
 */
class ConfigInputOnlineSearchHandler(
    private val binding: FragmentTyAgentChatCommonBinding,
) : (Boolean) -> Unit {

    override fun invoke(onlineSearch: Boolean) {
        binding.actbToolbar.setOnlineSearch(onlineSearch)
    }
}
