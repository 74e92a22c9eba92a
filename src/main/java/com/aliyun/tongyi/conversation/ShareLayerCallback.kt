/*
 * Reacts to share panel actions by restoring the list's bottom space held for the panel. It then
 * shares to a platform, runs a panel function, or, on close, updates the adapter with an empty
 * message.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.widget.poplayer.ShareLayerFunction
import com.aliyun.tongyi.widget.poplayer.ShareLayerListener

class ShareLayerCallback(private val fragment: ConversationFragment) : ShareLayerListener {
    
    override fun share(platform: String) {
        fragment.activity?.let {
            ConversationFragment.getContentRVContainerOf(fragment).restoreBottomSpaceBecauseOfSharePanel()
            ConversationFragment.handleSharePlatformOf(fragment, platform)
        }
    }

    override fun function(function: ShareLayerFunction) {
        fragment.activity?.let {
            ConversationFragment.getContentRVContainerOf(fragment).restoreBottomSpaceBecauseOfSharePanel()
        }
        // Unlike share, the function is handled even when the fragment has no activity; only the
        // space restore is skipped then.
        ConversationFragment.handleShareLayerFunctionOf(fragment, function)
    }

    override fun close() {
        ConversationFragment.getContentRVContainerOf(fragment).restoreBottomSpaceBecauseOfSharePanel()
        ConversationFragment.getConversationAdapterOf(fragment).updateMessage(false, MsgBeanV2())
    }
    
}
