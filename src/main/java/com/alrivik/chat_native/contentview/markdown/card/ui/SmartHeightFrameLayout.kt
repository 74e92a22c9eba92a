/*
 * Sizes the frame from a single child and lays out every non-GONE child from its top-left corner.
 * onMeasure finds the first non-GONE child and measures it at the frame's full width. It then sets
 * the frame's height to that child's measured height plus its vertical margins. onLayout then
 * places each non-GONE child at its left and top margins, using the height the child last
 * measured.
 */
package com.alrivik.chat_native.contentview.markdown.card.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.ui.resource.ResHelper

/**
 * Frame whose height follows its first visible child. When there is no such child, or that child
 * is a RecyclerView with no items, the height falls back to ResHelper.dpToPxI(20f).
 */
class SmartHeightFrameLayout(context: Context) : FrameLayout(context) {
    companion object {
        init {
            ReportUtil.addClassCallTime(348763364)
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Mimic FrameLayout.onLayout, but use actual child height
        val childCount = childCount
        // Coordinates are relative to this frame, so right - left is the frame's width. Gravity is
        // not applied and the bottom margin plays no part in placement.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                val lp = child.layoutParams
                val hasMargins = lp is MarginLayoutParams
                val leftMargin = if (hasMargins) (lp as MarginLayoutParams).leftMargin else 0
                val topMargin = if (hasMargins) (lp as MarginLayoutParams).topMargin else 0
                // Example: frame width 300, margins left 8, right 8, top 4, measured height 50
                // gives child.layout(8, 4, 292, 54).
                child.layout(
                    leftMargin,
                    topMargin,
                    if (hasMargins) right - left - (lp as MarginLayoutParams).rightMargin else right - left,
                    if (hasMargins) topMargin + child.measuredHeight else  child.measuredHeight
                )
            }
        }
    }

    /**
     * 1. 近似 FrameLayout.onMeasure，正常返回结果就行，但是不如果刚好有RecyclerView 则需要特殊适配
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is taken from the spec size whatever its mode, so an UNSPECIFIED spec of size 0
        // yields a width of 0.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)


        var child: View? = null
        val count = childCount
        // INVISIBLE children still count here, and only the first non-GONE child decides the
        // height.
        for (i in 0 until count) {
            val c = getChildAt(i)
            if (c.visibility == GONE) {
                continue
            } else {
                child = c
                break
            }
        }

        val totalHeight: Int
        if (child == null) {
            totalHeight = ResHelper.dpToPxI(20f) //默认给个值
        } else {
            totalHeight = if (child is RecyclerView) {
                val itemCount = child.adapter?.itemCount ?: 0
                if (child.adapter == null || itemCount == 0) {
                    //默认给个值
                    ResHelper.dpToPxI(20f)
                } else {
                    // The incoming height mode is ignored. Any positive size becomes an AT_MOST
                    // cap, so EXACTLY 200 is treated as "up to 200". A size of 0 lets the list
                    // report its full content height.
                    val heightSize = MeasureSpec.getSize(heightMeasureSpec)
                    child.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        if (heightSize > 0) {
                            MeasureSpec.makeMeasureSpec(
                                heightSize,
                                MeasureSpec.AT_MOST
                            )
                        } else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

                    )
                    // Margins are added after measuring. Example: measured 120 with top 6 and
                    // bottom 6 gives 132.
                    var hh = child.measuredHeight
                    val lp = child.layoutParams
                    if (lp is MarginLayoutParams) {
                        val vgLp = lp as MarginLayoutParams
                        hh = hh + vgLp.topMargin + vgLp.bottomMargin
                    }
                    // This checks the total after margins, so only a list that measured 0 and has
                    // no vertical margins falls back to the default.
                    if (hh == 0) {
                        hh = ResHelper.dpToPxI(20f)
                    }
                    hh
                }
            } else {
                // This branch has no zero-height fallback. An unspecified height of size 0 leaves the child unbounded.
                child.measure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(heightMeasureSpec),
                        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED &&
                            MeasureSpec.getSize(heightMeasureSpec) == 0
                        ) MeasureSpec.UNSPECIFIED else MeasureSpec.AT_MOST
                    )
                )
                // The spec above becomes AT_MOST in every case except UNSPECIFIED with size 0. For
                // example, UNSPECIFIED 150 is measured as AT_MOST 150.
                var hh = child.measuredHeight
                val lp = child.layoutParams
                if (lp is MarginLayoutParams) {
                    val vgLp = lp as MarginLayoutParams
                    hh = hh + vgLp.topMargin + vgLp.bottomMargin
                }
                hh
            }
        }

        // totalHeight is not passed through resolveSize, so margins can push it past the parent's
        // bound. Example: AT_MOST 100, child 100, margins 5 and 5 gives 110.
        setMeasuredDimension(widthSize, totalHeight)
    }
}
