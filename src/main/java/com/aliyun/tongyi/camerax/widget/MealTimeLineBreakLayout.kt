/*
 * Builds one TextView per label, places them left to right with 8dp gaps and starts a new row when
 * the next one would pass the right padding. setLabels rebuilds the children and the selection
 * together, so child i shows labels[i]; clicks change selLabels, and refreshSelected recolours
 * every child from it. onMeasure and onLayout walk the same wrapping rule, so the measured size
 * matches the placement.
 */
package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Labels laid out in rows that wrap at the view's width; tapping a label selects it. With single
 * selection on, one label stays selected at a time. selLabels holds the selected labels in order.
 */
open class MealTimeLineBreakLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val space = (8 * resources.displayMetrics.density).toInt()
    private var singleSelect = true
    private val labels = ArrayList<String>()
    /**
     * Holds label texts, not indices, so equal labels are selected and deselected together.
     */
    val selLabels = ArrayList<Any>()

    fun setLabels(labels: List<String>, selIndex: Int, singleSelect: Boolean) {
        this.singleSelect = singleSelect
        this.labels.clear()
        this.labels.addAll(labels)
        selLabels.clear()
        removeAllViews()
        labels.forEachIndexed { index, label ->
            val view = TextView(context)
            view.text = label
            view.gravity = Gravity.CENTER
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val padH = space * 2
            view.setPadding(padH, space, padH, space)
            // The index is captured when the view is built and read against labels on click.
            view.setOnClickListener { onLabelClick(index) }
            addView(view)
        }
        // An index outside the list, e.g. -1, starts with nothing selected.
        if (selIndex in labels.indices) {
            selLabels.add(labels[selIndex])
        }
        refreshSelected()
    }

    private fun onLabelClick(index: Int) {
        val label = labels[index]
        // In single mode a tap on the selected label keeps it selected; in multi mode remove
        // returns false for an absent label, which is then added, so each tap toggles.
        if (singleSelect) {
            selLabels.clear()
            selLabels.add(label)
        } else if (!selLabels.remove(label)) {
            selLabels.add(label)
        }
        refreshSelected()
    }

    private fun refreshSelected() {
        for (i in 0 until childCount) {
            // Every child comes from setLabels, so each is a TextView.
            val view = getChildAt(i) as TextView
            val selected = selLabels.contains(labels[i])
            view.isSelected = selected
            view.setTextColor(if (selected) Color.WHITE else Color.DKGRAY)
            view.setBackgroundColor(if (selected) Color.rgb(0x61, 0x5C, 0xED) else Color.rgb(0xF2, 0xF2, 0xF5))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        // With an unspecified width nothing wraps: one row, as wide as the widest reach plus right
        // padding.
        val limited = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The first label of a row never wraps, even when wider than the view. E.g. maxWidth
            // 300, no padding, x at 200 and a 120px label: 320 > 300, so it starts a new row.
            if (limited && x > paddingLeft && x + child.measuredWidth + paddingRight > maxWidth) {
                x = paddingLeft
                y += rowHeight + space
                rowHeight = 0
            }
            x += child.measuredWidth + space
            // Leaves out the gap added after the last label.
            widest = maxOf(widest, x - space)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        val width = if (limited) maxWidth else widest + paddingRight
        // Height is the last row's top plus its height plus bottom padding.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Same rule against the final width; after an unspecified measure that width is the
            // widest reach plus right padding, so nothing wraps here either.
            if (x > paddingLeft && x + child.measuredWidth + paddingRight > maxWidth) {
                x = paddingLeft
                y += rowHeight + space
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + space
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
