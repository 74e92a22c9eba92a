/*
 * A vertical ticker that loops through a list of strings, showing one line at a time inside a
 * RecyclerView. The adapter reports Int.MAX_VALUE items and wraps each position with a modulo, so
 * scrolling never reaches an end. A self-reposting runnable increments currentPosition and
 * smooth-scrolls to it every scrollInterval ms. The layout manager snaps each target to the top in
 * a fixed scrollDuration. Attaching, detaching and setItems start or stop that loop, touches are
 * swallowed, and rows fade as they cross the top or bottom edge.
 */
package com.aliyun.tongyi.qxb.card

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.uikit.extension.dp
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

class VerticalMarqueeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private val adapter: ItemAdapter

    /**
     * The delay in ms between scroll steps; scrollDuration is the fixed length in ms of each
     * animated step.
     */
    private var scrollInterval: Long = 2400
    private var scrollDuration: Int = 400

    /** 当前播放位置 */
    private var currentPosition = 0

    /**
     * It starts as true, but nothing is posted until resumeAutoScroll runs, on attach or from
     * setItems.
     */
    private var isScrolling = true

    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            if (isScrolling && adapter.itemCount > 0) {
                // Pre-increment advances one row per tick; the runnable then reposts itself, so
                // the loop continues until isScrolling is false or the adapter is empty.
                recyclerView.smoothScrollToPosition(++currentPosition)
                postDelayed(this, scrollInterval)
            }
        }
    }

    init {
        recyclerView = RecyclerView(context)
        adapter = ItemAdapter()
        val lm = object : LinearLayoutManager(context) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
                val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                    // The target row's top aligns with the RecyclerView's top. Rows match the
                    // parent's height, so each step lands on exactly one full row.
                    override fun getVerticalSnapPreference() = SNAP_TO_START
                    // This returns the same duration for any distance, so every step takes
                    // scrollDuration ms.
                    override fun calculateTimeForScrolling(dx: Int) = scrollDuration
                }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }.apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        // 拦截触摸，禁止手动滚动
        recyclerView.setOnTouchListener { _, _ -> true }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                updateChildAlpha()
            }

            private fun updateChildAlpha() {
                val viewH = recyclerView.height
                // The height is 0 before the first layout, and the alpha maths needs a real
                // height.
                if (viewH <= 0) return
                val fadeRange = 10.dp.toFloat()
                for (i in 0 until recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i)
                    val top = child.top
                    val bottom = child.bottom
                    // Alpha falls linearly with how far the row sticks out. With fadeRange = 30
                    // px, a row whose top is at -15 gets 0.5, and any overflow of 30 px or more
                    // gets 0.
                    val alpha = when {
                        top < 0 -> {
                            val overflow = (-top).toFloat()
                            (1f - (overflow / fadeRange).coerceAtMost(1f))
                        }
                        bottom > viewH -> {
                            val overflow = (bottom - viewH).toFloat()
                            (1f - (overflow / fadeRange).coerceAtMost(1f))
                        }
                        else -> 1f
                    }
                    child.alpha = alpha.coerceIn(0f, 1f)
                }
            }
        })

        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun pauseAutoScroll() {
        isScrolling = false
        // Clears a pending tick so the runnable does not fire once more after the pause.
        removeCallbacks(autoScrollRunnable)
    }

    private fun resumeAutoScroll() {
        isScrolling = true
        if (adapter.itemCount > 0) {
            // Removing before posting keeps a single chain of ticks when resume is called
            // repeatedly, for example on attach and then setItems.
            removeCallbacks(autoScrollRunnable)
            postDelayed(autoScrollRunnable, scrollInterval)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAutoScroll()
    }

    fun setItems(items: List<String>?) {
        // Null or empty input only stops the loop; the adapter keeps and shows its previous items.
        if (items.isNullOrEmpty()) {
            pauseAutoScroll()
            return
        }
        adapter.replaceItems(items)
        // 每次替换数据时，回到起点
        currentPosition = 0
        // This jumps without animation, and the next tick then scrolls to position 1.
        recyclerView.scrollToPosition(currentPosition)
        // 若之前是空导致 pause，恢复
        resumeAutoScroll()
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        private var items: List<String> = emptyList()

        fun replaceItems(newItems: List<String>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // 空数据返回0；有数据返回极大值以实现循环
            return if (items.isEmpty()) 0 else Int.MAX_VALUE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val icon = ImageView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(dpToPx(12f), dpToPx(12f)).apply {
                    gravity = Gravity.CENTER
                }
            }
            val text = AppCompatTextView(parent.context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                setTextColor(Color.WHITE)
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                setTypeface(null, Typeface.BOLD)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    marginStart = dpToPx(2f)
                }
            }
            val linear = LinearLayout(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                addView(icon)
                addView(text)
            }
            val container = LinearLayout(parent.context).apply {
                // The row fills the RecyclerView's height, which gives one visible line per
                // position.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER
                addView(linear)
            }
            return ItemViewHolder(container, text)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val realCount = items.size
            // items is non-empty here, because getItemCount is 0 otherwise. For example, with 3
            // items, position 7 binds items[1].
            val realPos = position % realCount
            holder.bindText(items[realPos])
        }

        /**
         * Adding 0.5 rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6.
         */
        private fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * The text view is kept directly so binding needs no view lookup.
     */
    class ItemViewHolder(itemView: View, private val textView: AppCompatTextView) : RecyclerView.ViewHolder(itemView) {
        fun bindText(text: String) {
            textView.text = text
        }
    }
}
