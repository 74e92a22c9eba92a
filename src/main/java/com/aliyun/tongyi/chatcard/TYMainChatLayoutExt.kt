/*
 * Builds the chat screen's view tree in code rather than from XML, giving each view a resource id
 * that callers can look up later. A full-screen ConstraintLayout holds a vertical LinearLayout
 * pinned to all four parent edges, which wraps a KPSwitchRootLinearLayout. That root stacks four
 * children from top to bottom: a weighted content frame, an upload-file list, the input view and a
 * fixed-height panel. The content frame overlays a hidden TYPhaFrameContainer with the visible
 * message list, and the upload list and panel start out GONE.
 */
package com.aliyun.tongyi.chatcard

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.ui.TYPhaFrameContainer
import com.aliyun.tongyi.widget.inputview.TYInputView
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchPanelLinearLayout
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchRootLinearLayout
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView
import com.aliyun.tongyi.widget.recyclerview.TYRecyclerViewLayout

/**
 * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive results
 * to the nearest pixel; for example, 18 dp at density 2.75 gives 49.5 + 0.5 = 50 px.
 */
internal fun Int.dp2Px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

internal fun createLayout(context: Context): ConstraintLayout {
    return ConstraintLayout(context).apply {
        id = R.id.root
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )

        addView(
            LinearLayout(context).apply {
                id = R.id.root_view
                orientation = LinearLayout.VERTICAL
                // Only this child applies the system-window insets as padding, so the root
                // ConstraintLayout itself stays edge to edge.
                fitsSystemWindows = true
                // A size of 0 by 0 means match constraints, so the four parent constraints below
                // stretch this layout over the whole root.
                layoutParams = ConstraintLayout.LayoutParams(
                    0,
                    0
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }

                addView(
                    KPSwitchRootLinearLayout(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        orientation = LinearLayout.VERTICAL

                        addView(
                            FrameLayout(context).apply {
                                // A height of 0 with weight 1 gives this frame whatever height is
                                // left after the upload list, input view and panel are measured,
                                // so showing the panel or the upload list shrinks it.
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    0
                                ).apply {
                                    weight = 1f
                                }
                                // The FrameLayout draws children in insertion order, so this
                                // container sits beneath the message list added next.
                                addView(
                                    TYPhaFrameContainer(context).apply {
                                        id = R.id.pha_app_container
                                        layoutParams = FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT
                                        )
                                        // INVISIBLE rather than GONE keeps the container measured
                                        // and laid out at full size while it is hidden.
                                        visibility = View.INVISIBLE
                                    }
                                )
                                addView(
                                    TYRecyclerViewLayout(context).apply {
                                        id = R.id.ll_content_list
                                        layoutParams = FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT
                                        )
                                        // Leaves 18 dp of empty space under the list inside the
                                        // frame.
                                        setPadding(0, 0, 0, 18.dp2Px(context))
                                        setBackgroundColor(Color.TRANSPARENT)
                                        visibility = View.VISIBLE
                                        orientation = LinearLayout.VERTICAL

                                        addView(
                                            TYLRecyclerView(context).apply {
                                                id = R.id.content_list
                                                // The list wraps its content height inside the
                                                // full-height TYRecyclerViewLayout.
                                                layoutParams = LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                                )
                                                setPadding(12.dp2Px(context), 0, 12.dp2Px(context), 0)
                                            }
                                        )

                                    }
                                )
                            }
                        )

                        addView(
                            RecyclerView(context).apply {
                                id = R.id.rv_upload_file
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    // Only a start margin is set, so the list reaches the right
                                    // edge.
                                    setMargins(12.dp2Px(context), 0, 0, 0)
                                }
                                visibility = View.GONE
                            }
                        )

                        addView(
                            TYInputView(context).apply {
                                id = R.id.input_view
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    setMargins(0, 0, 0, 16.dp2Px(context))
                                }
                                setBackgroundColor(Color.TRANSPARENT)
                                setAutoShowStopAnswer(false)
                            }
                        )

                        addView(
                            KPSwitchPanelLinearLayout(context).apply {
                                id = R.id.panel_root
                                // The panel has a fixed height of 125 dp, but because it starts
                                // GONE it takes no space until it is made visible.
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    125.dp2Px(context)
                                )
                                setBackgroundColor(Color.TRANSPARENT)
                                gravity = Gravity.CENTER_HORIZONTAL
                                setOrientation(LinearLayout.VERTICAL)
                                setPadding(0, 12.dp2Px(context), 0, 0)
                                visibility = View.GONE
                            }
                        )
                    }
                )
            }
        )
    }
}
