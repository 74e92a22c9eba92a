/*
 * Lays children out in a row and, when their natural widths exceed the content width, reclaims
 * space in ascending priority order. Wrap-content children are shrunk toward their minimum width
 * and other children are hidden. onMeasure measures children unconstrained, then marks views GONE
 * or queues them for an exact remeasure after LinearLayout's own pass. A view tag records which
 * children this layout hid, so later passes restore only those.
 */
package com.aliyun.tongyi.chatcard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.aliyun.tongyi.R
import kotlin.math.max

class TYAdaptiveLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Scratch lists for one measure pass; onMeasure fills both and clears them at its end.
     */
    private var childrenList: MutableList<AdaptiveModel> = mutableListOf()
    private var childMeasureList: MutableList<AdaptiveModel> = mutableListOf()
    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LayoutParams {
        return when (p) {
            is LayoutParams -> LayoutParams(p)
            is MarginLayoutParams -> LayoutParams(p)
            else -> LayoutParams(p)
        }
    }

    /**
     * Any requested orientation becomes HORIZONTAL, because onMeasure compares summed widths.
     */
    override fun setOrientation(orientation: Int) {
        super.setOrientation(HORIZONTAL)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams? {
        return when (orientation) {
            HORIZONTAL -> LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            VERTICAL -> LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            else -> null
        }
    }

    override fun setShowDividers(showDividers: Int) {
        // 始终不显示分隔线
        super.setShowDividers(SHOW_DIVIDER_NONE)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 第一次测量
        var totalWidth = 0
        // Restoring first lets a child hidden in an earlier pass reappear once the row has room
        // again.
        for (childView in children) {
            if (childView.visibility != View.VISIBLE) {
                // 只恢复被本布局隐藏的元素，其余不可见元素跳过
                if (childView.getTag(tagKey) == null) continue
                childView.visibility = View.VISIBLE
                childView.setTag(tagKey, null)
            }
            // Unconstrained width yields the natural width; resultWidth then adds horizontal
            // margins.
            measureAdaptiveChild(childView, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED), heightMeasureSpec)
            val params = childView.layoutParams as LayoutParams
            val child = AdaptiveModel(
                priority = params.priority,
                view = childView,
                resultWidth = childView.measuredWidth + params.leftMargin + params.rightMargin
            )
            totalWidth += child.resultWidth
            childrenList.add(child)
        }
        // Lower priority values give up space first; the sort is stable, so ties keep child order.
        childrenList.sortWith { a, b ->
            a.priority - b.priority
        }
        // 超出可用宽度、需要回收的空间
        var spaceToReclaim = totalWidth - (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight)
        // Example: content width 300, A (priority 0, wrap, 120) and B (priority 1, fixed, 250)
        // leave 70 to reclaim. A is offered max(120-70, minimum) = 50, the deficit drops to 0 and
        // B is untouched. Children after that point are skipped.
        childrenList.forEach { action ->
            if (spaceToReclaim > 0) {
                // WRAP_CONTENT 的元素被压缩，其余元素直接隐藏
                val layoutParams = action.view.layoutParams as LayoutParams
                if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    val clampWidth = max(action.resultWidth - spaceToReclaim, 0)
                    // 压缩后的宽度不小于元素最小宽度
                    val minParentWidth = action.view.minimumWidth + layoutParams.leftMargin + layoutParams.rightMargin
                    val offerWidth = max(clampWidth, minParentWidth)
                    // Offer is zero only when minimum width plus margins is zero and the deficit
                    // covers the whole width.
                    if (offerWidth <= 0) {
                        setViewVisibility(action.view, false)
                    } else {
                        childMeasureList.add(action)
                    }
                    // When the minimum width stops the shrink, only part of the deficit is
                    // recovered and later children must give up the rest.
                    spaceToReclaim -= max(0, (action.resultWidth - offerWidth))
                    action.resultWidth = offerWidth
                } else {
                    // Widths other than WRAP_CONTENT cannot shrink, so the whole width counts as
                    // recovered.
                    spaceToReclaim -= action.resultWidth
                    setViewVisibility(action.view, false)
                }
            }
        }
        // LinearLayout sizes the row without the GONE children. The exact remeasure below then
        // replaces the widths it gave the shrunk children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 再次测量
        childMeasureList.forEach { action ->
            measureAdaptiveChild(action.view, MeasureSpec.makeMeasureSpec(action.resultWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
        }
        childrenList.clear()
        childMeasureList.clear()

    }

    /**
     * 按给定的宽度规格测量子元素，并计入其外边距
     */
    private fun measureAdaptiveChild(child: View, childWidthSpec: Int, heightSpec: Int) {
        val lp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
        // Margins are passed as padding, so a margin-inclusive resultWidth maps back to the
        // child's own width. For a wrap-content child, an exact spec becomes AT_MOST.
        val widthMeasureSpec = getChildMeasureSpec(
            childWidthSpec, lp.leftMargin + lp.rightMargin, lp.width
        )
        val hPadding = paddingTop + paddingBottom
        // 叠加padding/margin计算具体值
        val heightMeasureSpec = getChildMeasureSpec(
            heightSpec, hPadding + lp.topMargin + lp.bottomMargin, lp.height
        )
        child.measure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun setViewVisibility(view: View, isVisible: Boolean) {
        val lastVisible = view.visibility == View.VISIBLE
        if (isVisible == lastVisible) return
        // The tag marks the view as hidden by this layout, and onMeasure clears it on restore.
        if (!isVisible) view.setTag(tagKey, "")
        view.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    companion object {
        private const val TAG = "TYAdaptiveLayout"
        private val tagKey = R.id.tag_key_visible

        class LayoutParams : android.widget.LinearLayout.LayoutParams {

            /**
             * Read from XML at styleable index 0, default 0.
             */
            var priority = 0

            @JvmOverloads
            constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
                val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TYAdaptiveBar, 0, 0)
                priority = styledAttrs.getInt(0, 0)
                styledAttrs.recycle()
            }

            constructor(p: ViewGroup.LayoutParams?) : super(p)

            constructor(source: ViewGroup.MarginLayoutParams) : super(source)

            /**
             * Only this copy constructor keeps priority; the others leave it at 0.
             */
            constructor(source: LayoutParams) : super(source) {
                priority = source.priority
            }

            constructor(width: Int, height: Int) : super(width, height) {
                weight = 0.0f
            }
        }

        /**
         * resultWidth includes horizontal margins and is overwritten with the offered width when
         * the child shrinks.
         */
        data class AdaptiveModel(
            val priority: Int,
            val view: View,
            var resultWidth: Int,
        )
    }
}
