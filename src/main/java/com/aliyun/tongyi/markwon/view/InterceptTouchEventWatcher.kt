/*
 * Declares a callback that is handed a possibly null intercepted touch event.
 */
package com.aliyun.tongyi.markwon.view

import android.view.MotionEvent

interface InterceptTouchEventWatcher {
    fun onInterceptTouchEvent(e: MotionEvent?)
}
