/*
 * Inflates view_unsupported_type into itself on construction and adds no behaviour of its own.
 */
package com.aliyun.tongyi.agent.pluginview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewUnsupportedTypeBinding

class TYUnsupportedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Passing this as parent attaches the layout's views as children of this LinearLayout.
     */
    private val binding = ViewUnsupportedTypeBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_unsupported_type, this))
}
