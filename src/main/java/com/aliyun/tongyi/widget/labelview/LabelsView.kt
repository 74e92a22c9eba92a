/*
 * Shows a row of small TextViews, one per label string. Each setLabels call removes the old views
 * first, so the row always matches the latest list.
 */
package com.aliyun.tongyi.widget.labelview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 横向排列的一组标签，每个标签一个 TextView
 */
class LabelsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * 替换全部标签；null 或空列表时清空
     */
    fun setLabels(labels: List<String>?) {
        removeAllViews()
        // 4dp converted to pixels for this display, for example 8 px at a density of 2. It serves
        // as each label's side padding and as the gap after it.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        labels?.forEach { label ->
            val tv = TextView(context)
            tv.text = label
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            tv.setPadding(padding, 0, padding, 0)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // The end margin is added after every label, the last one included.
            params.marginEnd = padding
            addView(tv, params)
        }
    }
}
