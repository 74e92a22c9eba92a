/*
 * Callback that receives a MotionEvent; as a fun interface it takes a lambda.
 */
package com.aliyun.tongyi.widget.floatingwindow.interfaces

import android.view.MotionEvent

fun interface OnFloatTouchListener {
    fun onTouch(event: MotionEvent)
}
