/*
 * Lays out query prompt cards in three horizontally scrolling rows and reports each card once when
 * it becomes mostly visible. setData measures each prompt's text width and assigns items to rows
 * so row totals stay balanced. It then inflates one card per item, stores the QueryItem in the
 * card's tag, and posts a padding pass that widens shorter rows toward the longest. While that
 * pass is pending, isiniting suppresses exposure checks. After the pass runs, and on every later
 * scroll, checkExposure tests each card against the current scroll window and sends newly seen
 * items to onExpose in one batch.
 */
package com.aliyun.tongyi.guide.mainchatguide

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

class HorizontalScrollTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TYInterceptHorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Each of the three rows is a horizontal LinearLayout whose middle divider drawable spaces
     * adjacent cards; rows 2 and 3 are built the same way.
     */
    private val row1 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.bg_divider_width_8_transparent)
    }
    private val row2 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.bg_divider_width_8_transparent)
    }
    private val row3 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.bg_divider_width_8_transparent)
    }

    /**
     * Vertical container that stacks the three rows with a middle divider between them; it is the
     * scroll view's single direct child.
     */
    private val contentLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.bg_divider_height_8_transparent)
    }

    /**
     * Exposure callback, a no-op until setData replaces it.
     */
    private var onExpose: (List<QueryItem>) -> Unit = {
    }

    init {
        // 然后将行添加到垂直布局中
        contentLayout.addView(row1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        contentLayout.addView(row2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        contentLayout.addView(row3, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        // 设置ScrollView属性
        isHorizontalScrollBarEnabled = false
        addView(contentLayout, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ))

        // Horizontal padding insets the first and last cards, and clipToPadding = false lets cards
        // draw into that padding while scrolling.
        setPadding(16.getDp(), 0, 16.getDp(), 0);
        clipToPadding = false;
    }

    // 已曝光的item id集合，用于去重，只允许曝光一次
    private val exposedSet: MutableSet<String> = mutableSetOf()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        checkExposure()
    }

    /**
     * Set from the start of setData until the posted padding pass finishes, and checkExposure
     * returns early while it is set. An empty list returns before that pass is posted, so exposure
     * checks stay off until setData is called again with items.
     */
    private var isiniting = false
    
    fun setData(
        queryList: List<QueryItem>,
        onClickPrompt: (QueryItem) -> Unit,
        onExpose: (List<QueryItem>) -> Unit
    ){
        this.onExpose = onExpose
        this.isiniting = true
        
        // 获取三个 LinearLayout
        val rows = listOf(row1, row2, row3)
        // 初始化时，横向滚动滑到最左边
        scrollTo(0, 0)
        // The scroll reset and row clearing happen before the empty check, so an empty list leaves
        // an empty layout scrolled to the start.
        rows.forEach { it.removeAllViews() }
        
        if (queryList.isEmpty()) return
        
        // 创建临时 TextView 用于测量文本宽度
        val tempTextView = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        
        // 计算每个item的宽度
        val itemWidths = queryList.map { item ->
            tempTextView.text = item.prompt
            // UNSPECIFIED specs let the plain TextView report the prompt's natural width; these
            // widths are used only to compare items when balancing rows.
            tempTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            tempTextView.measuredWidth
        }
        
        // 根据算法分配到3行
        // 初始化每行的 item 索引列表
        val rowItemIndices = List(3) { mutableListOf<Int>() }
        
        // 第一步：将前3个item依次排到3行（第1个item放第一行，第2个放第二行，第3个放第三行）
        val initialLength = minOf(queryList.size, 3)
        // With fewer than three items some rows stay empty; for example, two items fill only rows
        // 0 and 1.
        for (i in 0 until initialLength) {
            rowItemIndices[i].add(i)
        }
        
        // 第二步：后续的每3个为一组，将组内的item按长到短排序，然后求每行的总宽度，最短的行依次排列每个组内的item
        var remainingIndex = 3
        while (remainingIndex < queryList.size) {
            val groupSize = 3
            val endIndex = (remainingIndex + groupSize).coerceAtMost(queryList.size)
            val groupIndices = (remainingIndex until endIndex).toList()
            
            // 将组内的item按长度排序（从长到短）
            val groupItems = groupIndices.map { index -> index to itemWidths[index] }
            val sortedGroupItems = groupItems.sortedByDescending { it.second }
            
            // 计算每行当前的总宽度
            val rowTotalWidths = rowItemIndices.map { rowIndices ->
                rowIndices.sumOf { itemWidths[it] }
            }
            
            // 按总宽度从短到长排列各行，然后依次排列组内的item
            val rowOrder = rowTotalWidths.withIndex().sortedBy { it.value }
            // Example: widths 100, 80 and 60 for items 0 to 2 give row totals of 100, 80 and 60.
            // The group 3 to 5, with widths 50, 120 and 90, sorts to 4, 5, 3, and the rows order
            // as 2, 1, 0. Item 4 goes to row 2 (180), item 5 to row 1 (170) and item 3 to row 0
            // (150). A last group of one or two items fills only the shortest rows, and rows with
            // equal totals keep the lower index first because sortedBy is stable.
            sortedGroupItems.forEachIndexed { itemIndex, (originalIndex, _) ->
                val targetRowIndex = rowOrder[itemIndex].index
                rowItemIndices[targetRowIndex].add(originalIndex)
            }
            
            remainingIndex = endIndex
        }
        
        // 按分配结果添加到各行
        for (rowIndex in 0 until 3) {
            for (index in rowItemIndices[rowIndex]) {
                val item = queryList[index]
                // A fresh card is inflated for every item, so padding added by an earlier
                // adjustPadding run does not carry over.
                val itemBinding = LayoutNewGuideTopicPromptBinding.inflate(LayoutInflater.from(context))
                itemBinding.tvTitle.text = item.prompt
                
                // 保存item信息到视图的tag中，用于后续曝光判断
                itemBinding.root.tag = item
                
                itemBinding.root.onDebounceClick {
                    onClickPrompt(item)
                }
                
                rows[rowIndex].addView(itemBinding.root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            }
        }
        
        // 布局完成后，调整每个item卡片的padding，使左右padding相等，保证每个item视觉上完全对齐
        adjustPadding()
    }
    
    /**
     * Posting to row1 waits until after layout, so the row widths are measured. Example: with a
     * longest row of 300 px, a 240 px row holding 3 cards gets (300 - 240) / 6 = 10 px on each
     * side of every card, which widens it by 60 px; integer division drops any remainder. Rows
     * without cards are skipped, which also avoids dividing by zero.
     */
    private fun adjustPadding(){
        // 使用 post 确保布局完成后再调整
        row1.post {
            // 找到最长的行
            val maxWidth = listOf(row1.width, row2.width, row3.width).max()
            
            /**
             * 调整指定行中所有子View的padding，使左右padding相等，保证视觉上完全对齐
             */

            // 计算需要调整的行（有子View的行）
            val rowsToAdjust = listOf<LinearLayout>(row1, row2, row3).filter { rowToAdjust ->
                rowToAdjust.childCount > 0
            }
            
            // 遍历需要调整的行，调整每个比最长行短的行中子View的padding
            rowsToAdjust.forEach { rowToAdjust ->
                if (rowToAdjust.width < maxWidth) {
                    // 计算需要增加的padding
                    val paddingNeeded = (maxWidth - rowToAdjust.width) / (rowToAdjust.childCount * 2)
                    
                    // 调整每个子View的padding
                    rowToAdjust.children.forEach { child ->
                        child.setPadding(
                            child.paddingLeft + paddingNeeded,
                            child.paddingTop,
                            child.paddingRight + paddingNeeded,
                            child.paddingBottom
                        )
                    }
                }
            }
            
            // 初始化完成，批量检测并上报当前可见的 item
            isiniting = false
            // Runs the first exposure check at the initial, unscrolled position.
            checkExposure()
        }
    }

    /**
     * 检测当前可见的 item 并上报曝光
     */
    private fun checkExposure() {
        // item完全初始化之前不进行曝光检测
        if(isiniting){
            return
        }
        val visibleItems = mutableListOf<QueryItem>()
        
        // 遍历所有行
        listOf(row1, row2, row3).forEach { row ->
            for (i in 0 until row.childCount) {
                val child = row.getChildAt(i)
                // Binding the card root returns that same view, so the tag read below is the
                // QueryItem set in setData; children whose tag is not a QueryItem are skipped.
                val binding = LayoutNewGuideTopicPromptBinding.bind(child)
                
                // 从tag获取item信息
                val item = binding.root.tag as? QueryItem ?: continue
                val itemId = item.id
                
                // 跳过已曝光的item（去重）
                if (itemId == null || itemId in exposedSet) {
                    continue
                }
                
                // 检查item是否可见（至少60%可见才算曝光）
                if (isItemVisible(child, 0.6f)) {
                    // 标记为已曝光
                    exposedSet.add(itemId)
                    visibleItems.add(item)
                }
            }
        }
        
        // 批量上报曝光
        if (visibleItems.isNotEmpty()) {
            // Reports at most once per check, with all newly visible items in row order.
            onExpose(visibleItems)
        }
    }

    /**
     * 检查item是否可见
     * @param view 要检查的视图
     * @param minVisibleRatio 最小可见比例（0.0-1.0）
     * @return true表示可见，false表示不可见
     */
    private fun isItemVisible(view: View, minVisibleRatio: Float): Boolean {
        val rect = Rect()
        // The drawing rect spans the scroll window from scrollX to scrollX plus the view's width,
        // and it is compared with the child's left and right edges within its row; only horizontal
        // overlap counts. Example: a 200 px card at 900 to 1100, with the window at 0 to 1000,
        // overlaps 100 px, a ratio of 0.5, which is below checkExposure's 0.6.
        getDrawingRect(rect)
        
        // 获取子View相对于滚动父View的位置
        val left = view.left
        val right = view.right
        
        // 计算可见区域
        val visibleLeft = maxOf(left, rect.left)
        val visibleRight = minOf(right, rect.right)
        
        // 计算可见宽度
        val visibleWidth = maxOf(0, visibleRight - visibleLeft)
        
        // 计算可见比例（基于宽度，因为是水平滚动）
        val itemWidth = view.width
        val visibleRatio = visibleWidth.toFloat() / itemWidth.toFloat()
        
        return visibleRatio >= minVisibleRatio
    }
}
