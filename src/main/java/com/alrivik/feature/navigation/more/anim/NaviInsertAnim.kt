/*
 * Plays a fly-to-slot animation for navigation items: a copy of a list item is placed on an
 * overlay FrameLayout exactly over the item, then translated to where it should land. playAnim
 * builds the overlay and picks one of three offset calculators, depending on whether the target is
 * a RecyclerView, another View, or absent. It forwards animator callbacks to the caller after
 * clearing the overlay. All calculators work in window coordinates from getLocationInWindow and
 * subtract the overlay's own position. They share three scratch arrays held by this singleton, so
 * each value is read out before the next fill.
 */
package com.alrivik.feature.navigation.more.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.list.added.NaviAddedAdapter
import com.alrivik.feature.navigation.more.list.category.NaviCateAdapter
import com.alrivik.feature.navigation.more.list.mine.NaviMineAdapter
import com.ucweb.common.util.ContextManager

object NaviInsertAnim {

    /**
     * Duration in milliseconds of the translation, passed to setDuration.
     */
    private const val ANIM_DURATION = 300L

    init {
        ReportUtil.addClassCallTime(528414427)
    }

    /**
     * Scratch buffers are reused by every calculation instead of being allocated per call. Each
     * method copies what it needs into locals before another getLocationInWindow call overwrites
     * the same array, and returns a freshly allocated array.
     */
    private val layerLocation = IntArray(2)
    private val viewLocation = IntArray(2)
    private val targetLocation = IntArray(2)

    fun playAnim(
        isRemove: Boolean,
        originHolder: RecyclerView.ViewHolder,
        target: View?,
        index: Int,
        layer: FrameLayout,
        listener: Animator.AnimatorListener
    ) {
        // Clears any mirror left from a previous run, so only one copy sits on the overlay.
        layer.removeAllViews()
        // 源view的位置
        val view = originHolder.itemView
        // The item's position relative to the overlay, used as margins so the mirror starts
        // exactly over the item.
        val offset = calcViewOffset(view, layer)
        // On removal, the add or delete badge is hidden on the real holder before the item is
        // handed to the mirror; this method never shows it again.
        if (isRemove) {
            if (originHolder is NaviMineAdapter.ViewHolder) {
                originHolder.addIconIv.visibility = View.GONE
            } else if (originHolder is NaviCateAdapter.ViewHolder) {
                originHolder.addIconIv.visibility = View.GONE
            } else if (originHolder is NaviAddedAdapter.ViewHolder) {
                originHolder.deleteIconView.visibility = View.GONE
            }
        }
        // 动画镜像层
        val mirrorView = InsertMirrorView(ContextManager.getContext()).apply {
            layoutParams = FrameLayout.LayoutParams(originHolder.itemView.width, originHolder.itemView.height)
        }
        // Same size as the item; the image asset differs for removal and addition.
        val mirrorLayout = InsertMirrorLayout(
            ContextManager.getContext(),
            if (isRemove) "navi_more_remove_home_navi.png" else "navi_more_add_home_navi.png"
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                originHolder.itemView.width,
                originHolder.itemView.height
            ).apply {
                topMargin = offset[1]
                leftMargin = offset[0]
            }
        }
        mirrorView.setSourceView(originHolder.itemView)
        mirrorLayout.addMirrorView(mirrorView)
        layer.addView(mirrorLayout)

        // Each branch returns a translation delta, not an absolute position, because the mirror
        // already sits at the item's offset through its margins. Any exception, such as getChildAt
        // returning null on an empty list, lands in the catch below.
        val targetPos = try {
            (if (target != null && target is RecyclerView) {
                calcViewToRecyclerOffset(
                    originHolder.itemView,
                    target,
                    index,
                    layer
                )
            } else if (target != null) {
                calcViewToViewOffset(originHolder.itemView, target, layer)
            } else {
                calcGridOffset(originHolder.itemView, index, layer)
            }).also {
                // Only when adding, and only after the offset has been computed, are the source
                // and target hidden, so a failed calculation leaves both visible.
                if (!isRemove) {
                    originHolder.itemView.visibility = View.INVISIBLE
                    target?.visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception) {
            layer.removeView(mirrorLayout)
            // No animator exists yet, so a fresh ValueAnimator is passed only to report the
            // cancellation to the caller once the mirror is gone.
            listener.onAnimationCancel(ValueAnimator())
            return
        }

        mirrorLayout
            .animate()
            .translationX(targetPos[0].toFloat())
            .translationY(targetPos[1].toFloat())
            .setDuration(ANIM_DURATION)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    listener.onAnimationStart(animation)
                }

                // The overlay is cleared before forwarding end or cancel, so the caller already
                // sees an empty layer in its callback.
                override fun onAnimationEnd(animation: Animator) {
                    layer.removeAllViews()
                    listener.onAnimationEnd(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                    layer.removeAllViews()
                    listener.onAnimationCancel(animation)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    listener.onAnimationRepeat(animation)
                }

            }).start()
    }

    /**
     * Returns the view's top-left in the layer's coordinates; e.g. a view at window (300, 500)
     * with the layer at (0, 100) gives (300, 400).
     */
    fun calcViewOffset(
        origin: View,
        layer: FrameLayout
    ): IntArray {
        val position = IntArray(2)
        val layerX = layerLocation.let {
            layer.getLocationInWindow(it)
            it[0]
        }
        val layerY = layerLocation[1]
        val viewX = viewLocation.let {
            origin.getLocationInWindow(viewLocation)
            it[0]
        }
        val viewY = viewLocation[1]
        position[0] = viewX - layerX
        position[1] = viewY - layerY
        return position
    }

    /**
     * The layer position cancels out, so the result is the target's window position minus the
     * origin's window position.
     */
    fun calcViewToViewOffset(
        origin: View,
        to: View,
        layer: FrameLayout
    ): IntArray {
        val position = IntArray(2)
        val layerX = layerLocation.let {
            layer.getLocationInWindow(it)
            it[0]
        }
        val layerY = layerLocation[1]
        val viewX = viewLocation.let {
            origin.getLocationInWindow(viewLocation)
            it[0]
        }
        val viewY = viewLocation[1]
        val targetX = targetLocation.let {
            to.getLocationInWindow(targetLocation)
            it[0]
        }
        val targetY = targetLocation[1]

        position[0] = (targetX - layerX) - (viewX - layerX)
        position[1] = (targetY - layerY) - (viewY - layerY)
        return position
    }

    /**
     * Gives the delta from the origin's spot in the layer to the insert slot from
     * calcRecyclerInsertOffset, which already returns layer coordinates.
     */
    fun calcViewToRecyclerOffset(
        origin: View,
        to: RecyclerView,
        index: Int,
        layer: FrameLayout
    ): IntArray {
        val position = IntArray(2)
        val layerX = layerLocation.let {
            layer.getLocationInWindow(it)
            it[0]
        }
        val layerY = layerLocation[1]
        val viewX = viewLocation.let {
            origin.getLocationInWindow(viewLocation)
            it[0]
        }
        // viewX and viewY must be read before the next call, which refills both viewLocation and
        // layerLocation.
        val viewY = viewLocation[1]
        val targetPos = calcRecyclerInsertOffset(to, layer, index)
        position[0] = targetPos[0] - (viewX - layerX)
        position[1] = targetPos[1] - (viewY - layerY)
        return position
    }

    /**
     * Returns the layer-relative point where the new item should land in the list, chosen by
     * index: the first slot, the slot where index equals columnCount, or any other slot.
     */
    fun calcRecyclerInsertOffset(
        addedRv: RecyclerView,
        layer: FrameLayout,
        index: Int
    ): IntArray {
        when (index) {
            0 -> {
                val position = IntArray(2)
                val layerX = layerLocation.let {
                    layer.getLocationInWindow(it)
                    it[0]
                }
                val layerY = layerLocation[1]
                val viewX = viewLocation.let {
                    addedRv.getLocationInWindow(viewLocation)
                    // For index 0 the horizontal target is the fixed inset largeSpacing +
                    // smallSpacing, while the vertical target is the list's window y.
                    NaviMoreConstants.INSTANCE.run { largeSpacing + smallSpacing }
                }
                val viewY = viewLocation[1]
                position[0] = viewX - layerX
                position[1] = viewY - layerY
                return position
            }

            NaviMoreConstants.INSTANCE.columnCount -> {
                val layerX = layerLocation.let {
                    layer.getLocationInWindow(it)
                    it[0]
                }
                val layerY = layerLocation[1]
                addedRv.getLocationInWindow(viewLocation)
                val targetX: Int
                val targetY: Int
                // When the list reports window position (0, 0), the fixed inset is used with y 0.
                // Otherwise the target is the list's left edge one row down: its top plus the
                // first child's height plus mediumSpacing, which needs at least one child.
                if (viewLocation[0] == 0 && viewLocation[1] == 0) {
                    targetX = NaviMoreConstants.INSTANCE.run { largeSpacing + smallSpacing }
                    targetY = viewLocation[1]
                } else {
                    targetX = viewLocation[0]
                    targetY = viewLocation[1] + addedRv.getChildAt(0).height + NaviMoreConstants.INSTANCE.mediumSpacing
                }
                return intArrayOf(targetX - layerX, targetY - layerY)
            }

            else -> {
                val layerX = layerLocation.let {
                    layer.getLocationInWindow(it)
                    it[0]
                }
                val layerY = layerLocation[1]
                val viewX = viewLocation.let {
                    addedRv.getLocationInWindow(viewLocation)
                    // With a (0, 0) list position, x comes from the grid and is stored back into
                    // viewLocation[0]; e.g. index 6, columnCount 4, inset 24 and itemWidth 80 give
                    // 24 + 2 × 80 = 184.
                    if (viewLocation[0] == 0 && viewLocation[1] == 0) {
                        run {
                            NaviMoreConstants.INSTANCE.run { largeSpacing + smallSpacing + (index % columnCount) * itemWidth }
                        }.let {
                            viewLocation[0] = it
                            it
                        }
                    } else {
                        // 取最后一个子view的位置，插入到它右侧
                        run {
                            // viewLocation is refilled from the last child, so y comes from that
                            // child's row, and the added width is taken from the first child.
                            addedRv.getChildAt(addedRv.childCount - 1).let {
                                it.getLocationInWindow(viewLocation)
                                viewLocation[0]
                            } + addedRv.getChildAt(0).width
                        }
                    }
                }
                val viewY = viewLocation[1]
                return intArrayOf(viewX - layerX, viewY - layerY)
            }
        }
    }

    /**
     * Targets a grid cell on the layer's bottom edge, with x from the column of index and y equal
     * to layer.height, then subtracts the origin's layer offset to get a delta. E.g. index 5,
     * columnCount 4, itemWidth 80 and inset 24 give x 104; an origin at layer (200, 300) in a
     * layer 900 high then moves by (-96, 600).
     */
    fun calcGridOffset(
        origin: View,
        index: Int,
        layer: FrameLayout
    ): IntArray {
        val position = IntArray(2)
        val layerX = layerLocation.let {
            layer.getLocationInWindow(it)
            it[0]
        }
        val layerY = layerLocation[1]
        val viewX = viewLocation.let {
            origin.getLocationInWindow(viewLocation)
            it[0]
        }
        val viewY = viewLocation[1]
        val targetPos = intArrayOf(
            (index % NaviMoreConstants.INSTANCE.columnCount) * NaviMoreConstants.INSTANCE.itemWidth + NaviMoreConstants.INSTANCE.run { largeSpacing + smallSpacing },
            layer.height
        )

        position[0] = targetPos[0] - (viewX - layerX)
        position[1] = targetPos[1] - (viewY - layerY)
        return position
    }
}
