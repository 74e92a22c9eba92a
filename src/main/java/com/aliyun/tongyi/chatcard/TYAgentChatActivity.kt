/*
 * Hosts one TYAgentChatFragment, handing it the launching intent's extras as its arguments, and
 * gives that fragment the first chance at back presses. onCreate inflates the layout, calls
 * skipTracker, then builds and attaches the fragment, so the fragment field is set before
 * onBackPressed can read it.
 */
package com.aliyun.tongyi.chatcard

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYHybridBaseActivity
import com.aliyun.tongyi.databinding.ActivityTyAgentChatBinding
import com.aliyun.tongyi.kit.utils.dark.ForceLightInterface
import com.aliyun.ut.tracker.SPM
import com.taobao.pha.core.ui.fragment.AppFragment

/**
 * 新智能体Chat通用 Activity
 */
@Route(path = "/app/agentChat")
@SPM(page = "Qwen-App-Page-AgentChat", value = "5176.28857528")
class TYAgentChatActivity : TYHybridBaseActivity(), ForceLightInterface {
    private lateinit var binding: ActivityTyAgentChatBinding
    private lateinit var tyAgentChatFragment: TYAgentChatFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTyAgentChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        skipTracker()
        initAgentChat()
    }

    private fun initAgentChat() {
        tyAgentChatFragment = TYAgentChatFragment()
        tyAgentChatFragment.arguments = intent?.extras
        // The fragment replaces whatever is in R.id.content under the AppFragment class name tag;
        // commitAllowingStateLoss lets this run even after state has been saved, at the risk of
        // the change being lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.content, tyAgentChatFragment, AppFragment::class.java.name).commitAllowingStateLoss()
    }

    override fun onNetworkError() {
    }

    override fun onBackPressed() {
        // 先交给 Fragment 处理返回事件
        if (tyAgentChatFragment.onBackPressed()) return
        super.onBackPressed()
    }
}
