/*
 * Runs the wrapped action only if debounceTime milliseconds have passed since the last accepted
 * click.
 */
package com.aliyun.tongyi.widget

import android.view.View

/**
 * Click debounce listener for preventing rapid clicks
 */
class DebounceClickListener(
    private val debounceTime: Long = 500,
    private val action: (View) -> Unit
) : View.OnClickListener {
    
    private var lastClickTime = 0L
    
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Rejected clicks keep the old timestamp, so with 500, clicks at 0, 300 and 600 ms fire at
        // 0 and 600.
        if (currentTime - lastClickTime >= debounceTime) {
            lastClickTime = currentTime
            action(v)
        }
    }
}
