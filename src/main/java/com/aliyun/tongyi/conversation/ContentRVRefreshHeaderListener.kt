/*
 * Drives the adapter's refresh-header state from a pull gesture: the state turns on past a drag
 * threshold and turns off on release, and release also disables auto-scroll.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.widget.recyclerview.RecyclerViewHeader

class ContentRVRefreshHeaderListener(private val fragment: ConversationFragment) :
    RecyclerViewHeader.RefreshHeaderListener {
    
    override fun onMove(offSet: Float, sumOffSet: Float) {
        // sumOffSet is compared with 20 dp in pixels, so at density 3 the state turns on once the
        // total pull exceeds 60 px, and it is set again on every later move.
        if (sumOffSet > DensityUtils.dp2px(fragment.activity, 20.0f)) {
            ConversationFragment.getConversationAdapterOf(fragment).setRefreshHeaderState(true)
        }
    }

    override fun onRelease() {
        ConversationFragment.getConversationAdapterOf(fragment).setRefreshHeaderState(false)
        // Release only ever clears auto-scroll and never enables it.
        if (ConversationFragment.isAutoScrollEnabled(fragment)) {
            ConversationFragment.setAutoScrollEnabled(fragment, false)
        }
    }
    
}
