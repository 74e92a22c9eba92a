/*
 * Common LinearLayout parent for the health input views; callers read the chosen value through
 * getSelectedValue, which yields null here unless a subclass overrides it.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean

open class HealthTypeBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    open fun getSelectedValue(): SelectedTypeBean? {
        return null
    }
}
