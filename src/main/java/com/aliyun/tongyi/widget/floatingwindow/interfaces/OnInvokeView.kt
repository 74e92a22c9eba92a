/*
 * Callback handed a View; as a fun interface it takes a lambda.
 */
package com.aliyun.tongyi.widget.floatingwindow.interfaces

import android.view.View

fun interface OnInvokeView {
    fun invoke(view: View)
}
