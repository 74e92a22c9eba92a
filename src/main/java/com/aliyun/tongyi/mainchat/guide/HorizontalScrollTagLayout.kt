/*
 * Lays out prompt tags in three horizontally scrolling rows and reports each one once it becomes
 * mostly visible. setData measures each prompt's text width, spreads the items across the rows to
 * keep row lengths close, and inflates a clickable tag for each. adjustPadding then widens tags in
 * the shorter rows toward the longest row once layout has run. Scrolling and the end of
 * adjustPadding both trigger checkExposure. It passes newly visible items to the caller's
 * callback, using the isiniting flag and exposedSet to decide what counts as new.
 */
package com.aliyun.tongyi.mainchat.guide

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuideTopicPromptBinding
import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView

/**
 * Only the three rows stacked in contentLayout are ever added as content, so the whole block
 * scrolls horizontally as one unit.
 */
internal class HorizontalScrollTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TYInterceptHorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Stays true from the start of setData until the posted adjustPadding finishes, so exposure is
     * not judged while the rows are half built or not yet padded.
     */
    private var isiniting: Boolean = false
    /**
     * Each row puts the 8-wide transparent divider only between tags, not at the ends.
     */
    private val row1 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_divider_width_8_transparent)
    }
    private val row2 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_divider_width_8_transparent)
    }
    private val row3 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_divider_width_8_transparent)
    }


    /**
     * Stacks the three rows vertically with an 8-high divider between them.
     */
    private val contentLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_divider_height_8_transparent)
    }


    private var onExpose: (List<QueryItem>) -> Unit = { }
    /**
     * Holds item ids already reported; nothing removes ids, so an id is reported at most once for
     * this view's lifetime, even across setData calls.
     */
    private val exposedSet = mutableSetOf<String>()

    init {
        contentLayout.addView(row1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        contentLayout.addView(row2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        contentLayout.addView(row3, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        this.isHorizontalScrollBarEnabled = false
        addView(contentLayout, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // With clipToPadding off, tags stay drawn inside the 16dp side padding while scrolling.
        setPadding(16.getDp(), 0, 16.getDp(), 0)
        clipToPadding = false
    }

    /**
     * Re-checks exposure on every scroll step; during setData the isiniting guard makes this a
     * no-op.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        checkExposure()
    }

    /**
     * Resets the scroll and clears all rows before refilling; an empty list returns right after
     * clearing.
     */
    fun setData(queryList: List<QueryItem>, onClickPrompt: (QueryItem) -> Unit, onExpose: (List<QueryItem>) -> Unit) {
        this.onExpose = onExpose
        isiniting = true
        val rowList = listOf(row1, row2, row3)
        scrollTo(0, 0)
        rowList.forEach { it.removeAllViews() }
        if (queryList.isEmpty()) {
            return
        }

        // 1. 计算每个prompt的宽度
        val mTemp = TextView(context)
        mTemp.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val widths = queryList.map {
            mTemp.text = it.prompt
            // An unspecified measure gives the text's natural single-line width in a bare
            // TextView, not in the inflated tag layout.
            mTemp.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            mTemp.measuredWidth
        }

        // 2. 分配到三行，每次尽量放三个，按总长度排序，短的先加
        // 2. 分配到三行，每一轮的三个元素按行总长度从小到大加宽度从大到小的项
        val rowLists = MutableList(3) { mutableListOf<Int>() }
        // 先分配第一轮
        for (i in 0 until minOf(queryList.size, 3)) {
            // The first up to three items go one per row in list order, with no sorting.
            rowLists[i].add(i)
        }
        // 后续每轮分配
        var index = 3
        while (index < queryList.size) {
            // Handles up to three items per round; a final round may hold one or two.
            val roundIndices = (index until minOf(index + 3, queryList.size)).toList()
            // 当前轮次的三个元素按宽度从大到小排序
            val sortedRound = roundIndices.map { it to widths[it] }
                .sortedByDescending { it.second }
            // 先按行总长度从小到大排序
            val sortedRowIndices = rowLists.map { row -> row.sumOf { widths[it] } }
                .withIndex()
                .sortedBy { it.value }
            // 依次分配
            sortedRound.forEachIndexed { roundPos, idxWidth ->
                val (idx, _) = idxWidth
                // Pairs the widest item of the round with the currently shortest row. For example,
                // with row totals 100, 200 and 150 and round widths 120, 80 and 60, 120 goes to
                // row 0, 80 to row 2 and 60 to row 1.
                val rowPos = sortedRowIndices[roundPos].index
                rowLists[rowPos].add(idx)
            }
            index += 3
        }

        // 3. 渲染到各自LinearLayout
        for (rowIdx in 0 until 3) {
            rowLists[rowIdx].forEach { idx ->
                val item = queryList[idx]
                val binding = LayoutNewGuideTopicPromptBinding.inflate(LayoutInflater.from(context))
                binding.tvTitle.text = item.prompt
                // The tag stores the item so checkExposure can recover it from the child view.
                binding.root.tag = item
                binding.root.onDebounceClick {
                    onClickPrompt.invoke(item)
                }
                rowList[rowIdx].addView(binding.root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            }
        }
        adjustPadding()
    }

    /**
     * Runs in a post so row widths are measured before they are compared.
     */
    private fun adjustPadding() {
        row1.post {
            val maxRowWidth = maxOf(maxOf(row1.width, row2.width), row3.width)
            listOf(row1, row2, row3)
                .filter { it.childCount > 0 }
                .forEach { row ->
                    val rowWidth = row.width
                    if (rowWidth < maxRowWidth) {
                        // Splits the gap evenly over both sides of every tag in the row; integer
                        // division drops the remainder. For example, a max width of 300 and a row
                        // of 200 with 2 tags gives 100/4 = 25 per side.
                        val addPadding = (maxRowWidth - rowWidth) / (row.childCount * 2)
                        row.children.forEach { v ->
                            v.setPadding(
                                v.paddingLeft + addPadding,
                                v.paddingTop,
                                v.paddingRight + addPadding,
                                v.paddingBottom
                            )
                        }
                    }
                }
            // Clearing the flag here, after padding, means the first exposure check sees final
            // widths.
            isiniting = false
            checkExposure()
        }
    }

    // 曝光判定
    private fun checkExposure() {
        if (isiniting) {
            return
        }
        val exposeList = mutableListOf<QueryItem>()
        for (row in arrayOf(row1, row2, row3)) {
            for (i in 0 until row.childCount) {
                val child = row.getChildAt(i)
                val binding = LayoutNewGuideTopicPromptBinding.bind(child)
                // Children without a QueryItem tag, or items with a null id, are never reported.
                val item = binding.root.tag as? QueryItem ?: continue
                val id = item.id ?: continue
                if (id in exposedSet) continue
                val visiblePercent = getVisiblePercent(child)
                // An item counts as exposed once at least 60% of its width lies inside the visible
                // horizontal range.
                if (visiblePercent >= 0.6f) {
                    exposedSet.add(id)
                    exposeList.add(item)
                }
            }
        }
        if (exposeList.isEmpty()) {
            return
        }
        onExpose.invoke(exposeList)
    }

    /**
     * Compares the child's own left and right with this scroll view's drawing rect, which is
     * shifted by the scroll offset.
     */
    private fun getVisiblePercent(view: View): Float {
        val visibleRect = Rect()
        this.getDrawingRect(visibleRect)
        val viewLeft = view.left
        val viewRight = view.right
        val visibleLeft = visibleRect.left
        val visibleRight = visibleRect.right
        val viewWidth = view.width
        // Takes the overlap of the two horizontal spans and clamps it at zero when they do not
        // meet.
        val visibleWidth = (viewRight.coerceAtMost(visibleRight) - viewLeft.coerceAtLeast(visibleLeft)).coerceAtLeast(0)
        return visibleWidth.toFloat() / viewWidth
    }

}
