/*
 * After the list's animation ends, completes the content list's pending action after a short delay
 * on the main thread.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.utils.MainThreadHandler
import com.aliyun.tongyi.widget.recyclerview.interfaces.RecyclerViewAnimEndListener

class ContentRVDelayedCompleteListener(private val fragment: ConversationFragment) :
    RecyclerViewAnimEndListener() {
    
    override fun onAnimationEnd() {
        // The action runs 300 ms later, not at once, and the posted lambda keeps a reference to
        // the fragment until it fires.
        MainThreadHandler.getInstance().postDelayed({
            completeAction(fragment)
        }, 300L)
    }

    private fun completeAction(fragment: ConversationFragment) {
        ConversationFragment.getContentRVOf(fragment).actionComplete()
    }
    
}
