/*
 * Activity, reachable through the ARouter path, that hosts TYAgentChatCommonFragment inside
 * fl_content. The fragment receives the launching intent's extras as its arguments. Touches and
 * back presses are offered to the fragment first. Both overrides rely on the lateinit fragment
 * field that initAgentChat sets during onCreate.
 */
package com.aliyun.tongyi.agentChat

import android.os.Bundle
import android.view.MotionEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityTyAgentChatCommonBinding
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.taobao.pha.core.ui.fragment.AppFragment

/**
 * 通义千问单agent聊天页入口
 */
@Route(path = "/app/agentChatCommon")
class TYAgentChatCommonActivity : TYBaseActivity() {

    private val binding: ActivityTyAgentChatCommonBinding by inflateViewBinding {
        ActivityTyAgentChatCommonBinding.inflate(it)
    }

    private lateinit var tyAgentChatFragment: TYAgentChatCommonFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        skipTracker()
        initAgentChat()
    }

    private fun initAgentChat() {
        tyAgentChatFragment = TYAgentChatCommonFragment().apply {
            // When the intent has no extras, the fragment's arguments stay null.
            arguments = intent?.extras
        }
        // The fragment is tagged with AppFragment's class name, and the commit still goes through
        // if state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, tyAgentChatFragment, AppFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The fragment only observes the event. Its result is ignored, and normal dispatch always
        // follows.
        tyAgentChatFragment.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // True means the fragment handled back itself, so the activity does not run its default
        // back handling.
        if (tyAgentChatFragment.onBackPressed()) return
        super.onBackPressed()
    }
}
