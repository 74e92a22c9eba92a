/*
 * Click listener that forwards a click only when at least debounceTime ms have passed since the
 * last forwarded click.
 */
package com.aliyun.tongyi.uikit.extension

import android.view.View

class DebounceClickListener(
    private val debounceTime: Long = 500,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        // lastClickTime starts at 0, so the first click always passes, and dropped clicks do not
        // restart the window.
        if (System.currentTimeMillis() - lastClickTime >= debounceTime) {
            lastClickTime = System.currentTimeMillis()
            onClick.invoke(v)
        }
    }
}
