/*
 * Stands in for a discovery tab inside the main conversation container. When the page becomes
 * visible, it opens DiscoveryActivity with a transition animation. One second later it asks the
 * hosting activity to close this right-hand page. The header is pushed below the status bar, and
 * its back button closes the page in the same way.
 */
package com.aliyun.tongyi.discovery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.MainConversationSubPageFragment
import com.aliyun.tongyi.browser.ViewPageWebContainer
import com.aliyun.tongyi.databinding.FragmentDiscoveryFakeTabBinding
import com.aliyun.tongyi.kit.utils.StatusBarTool
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 伪造一个发现TabFragment，实现Tab切换跳转
class FakeDiscoveryTabFragment: MainConversationSubPageFragment<DiscoveryViewModel, FragmentDiscoveryFakeTabBinding>(),
    ViewPageWebContainer {
    companion object {
        fun newInstance(bundle: Bundle? = null): FakeDiscoveryTabFragment {
            val f = FakeDiscoveryTabFragment()
            f.arguments = bundle
            return f
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutHeader = binding.layoutHeader
        // The cast assumes the header's parent gives it margin layout params. The top margin is
        // set to the status bar height so the header starts below the status bar.
        val params = layoutHeader.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarTool.getStatusBarHeight(activity)
        layoutHeader.layoutParams = params
        binding.layoutBack.setOnClickListener {
            closeSelf()
        }
    }

    /**
     * Does nothing when the host activity is null or is not a MainConversationContainer. Closing
     * is requested with isForce set to false.
     */
    private fun closeSelf() {
        val container = activity
        if (container is MainConversationContainer) {
            container.closeRightPage(isForce = false)
        }
    }

    override fun onVisible() {
        DiscoveryActivity.launch(activity, isTransitionAnima = true)
        // 打开发现页后延迟关闭自身
        lifecycleScope.launch {
            delay(1000)
            closeSelf()
        }
    }

    /**
     * This override and the one below are no-ops for this page.
     */
    override fun onPreload() {

    }

    override fun setHorizontalScrollEnabled(enable: Boolean) {

    }
}
