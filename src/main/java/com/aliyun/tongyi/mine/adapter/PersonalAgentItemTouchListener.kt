package com.aliyun.tongyi.mine.adapter

import android.view.MotionEvent
import android.view.View
import java.util.concurrent.atomic.AtomicReference

/**
 * Remembers the last ACTION_DOWN event so a long click can report where it happened.
 */
internal class PersonalAgentItemTouchListener(private val reference: AtomicReference<MotionEvent?>) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            reference.set(MotionEvent.obtain(event))
        }
        // Returning false leaves the event unconsumed, so click and long-click handling still run.
        return false
    }
}
