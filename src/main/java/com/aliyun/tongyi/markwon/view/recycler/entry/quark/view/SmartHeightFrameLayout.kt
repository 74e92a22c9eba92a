/*
 * FrameLayout that measures only its first non-GONE child and sizes itself to that child's height
 * plus vertical margins, while always taking the parent's full width. A RecyclerView child with no
 * adapter, no items or a zero measured height falls back to 20dp, as does a layout with no visible
 * child. The returned height ignores the parent's height mode: with an exact 500px parent and a
 * 120px RecyclerView with 8px top and bottom margins, it reports 136px. onLayout places each
 * visible child at its left and top margins, spanning the width minus its right margin.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.extension.getDp

internal class SmartHeightFrameLayout(context: Context) : FrameLayout(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if ( InstrumentAPI.support(`$surgeonFlag`, "183599131")) {
           `$surgeonFlag`!!.`surgeon$dispatch`("183599131", arrayOf<Any?>(this, widthMeasureSpec, heightMeasureSpec))
           return
        }
        // 获取父布局提供的宽度约束
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // 找到第一个非GONE的子视图
        var firstVisibleChild: View? = null
        // Scanning stops at the first visible child, so later children play no part in the height.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                firstVisibleChild = child
                break
            }
        }

        // 计算内容高度
        val contentHeight = if (firstVisibleChild != null) {
            if (firstVisibleChild is RecyclerView) {
                val recyclerView = firstVisibleChild
                val adapter = recyclerView.adapter

                // 检查adapter是否存在
                val itemCount = adapter?.itemCount ?: 0

                // A missing adapter counts as zero items, so both cases take the 20dp branch
                // without measuring the RecyclerView.
                if (adapter != null && itemCount != 0) {
                    // 获取父布局提供的高度约束
                    val heightSize = MeasureSpec.getSize(heightMeasureSpec)

                    // 根据上游模式确定RecyclerView的测量规范
                    val recyclerHeightSpec = if (heightSize > 0) {
                        // 父布局有确定高度，用AT_MOST让RecyclerView不超过父容器
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                    } else {
                        // 父布局无确定高度，用UNSPECIFIED测量RecyclerView自然高度
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    }

                    // 测量RecyclerView
                    recyclerView.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        recyclerHeightSpec
                    )

                    // 获取测量后的高度
                    val layoutParams = recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                    (if (layoutParams != null) {
                        // The measure mode is not checked: any positive parent height becomes an
                        // AT_MOST cap, even under UNSPECIFIED. A zero size lets the list measure
                        // its natural height. Vertical margins are then added when the params
                        // support them.
                        recyclerView.measuredHeight +
                                layoutParams.topMargin +
                                layoutParams.bottomMargin
                    } else {
                        recyclerView.measuredHeight
                    }).takeIf { it != 0 } ?: 20.getDp()
                } else {
                    // 空数据时的默认高度处理
                    20.getDp()
                }
            } else {

                // Non-RecyclerView children use the same width and height specs. Unlike the
                // RecyclerView branch, this one has no 20dp fallback, so a zero-height child
                // yields a zero-height layout.
                val heightSize = MeasureSpec.getSize(heightMeasureSpec)
                firstVisibleChild.measure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    if (heightSize > 0) MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                    else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )

                val layoutParams = firstVisibleChild.layoutParams as? ViewGroup.MarginLayoutParams
                if (layoutParams != null) {
                    firstVisibleChild.measuredHeight +
                            layoutParams.topMargin +
                            layoutParams.bottomMargin
                } else {
                    firstVisibleChild.measuredHeight
                }
            }
        } else {

            // With nothing visible, the layout still reserves 20dp rather than collapsing to zero.
            20.getDp()
        }

        // 设置最终测量尺寸
        setMeasuredDimension(widthSize, contentHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if ( InstrumentAPI.support(`$surgeonFlag`, "-1700538483")) {
           `$surgeonFlag`!!.`surgeon$dispatch`("-1700538483", arrayOf<Any?>(this, changed, left, top, right, bottom))
           return
        }
        // 简单布局所有可见子视图
        for (i in 0 until childCount) {
            // Every visible child is placed here, but onMeasure measured only the first one. Other
            // children therefore use whatever measured height they already have.
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                val lp = child.layoutParams
                val leftMargin = if (lp is ViewGroup.MarginLayoutParams) lp.leftMargin else 0
                val topMargin = if (lp is ViewGroup.MarginLayoutParams) lp.topMargin else 0
                val rightMargin = if (lp is ViewGroup.MarginLayoutParams) lp.rightMargin else 0

                // The child's width comes from the layout span minus its left and right margins,
                // not from its measured width. Its height is its measured height offset by the top
                // margin, and the bottom margin is accounted for only in onMeasure.
                child.layout(
                    leftMargin,
                    topMargin,
                    (right - left) - rightMargin,
                    child.measuredHeight + topMargin
                )
            }
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
