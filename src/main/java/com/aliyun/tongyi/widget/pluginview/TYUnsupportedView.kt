/*
 * Inflates and binds the view_unsupported_type layout into this LinearLayout and adds no other
 * behaviour.
 */
package com.aliyun.tongyi.widget.pluginview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewUnsupportedTypeBinding

class TYUnsupportedView : LinearLayout {

    /**
     * Set once in the three-argument constructor, which both other constructors delegate to.
     */
    private val binding: ViewUnsupportedTypeBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding =
            ViewUnsupportedTypeBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.view_unsupported_type, this)
            )
    }
}
