/*
 * Hides the fragment's input panel whenever a touch starts on the conversation list container.
 */
package com.aliyun.tongyi.conversation

import android.view.MotionEvent

import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView

class ContentRVContainerTouchListener(private val fragment: ConversationFragment) :
    TYLRecyclerView.TouchListener {

    override fun onTouch(ev: MotionEvent?) {
        // A null event gives a null action, which falls through to the no-op branch.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.hideInputPanel()
            }

            else -> {}
        }
    }

}
