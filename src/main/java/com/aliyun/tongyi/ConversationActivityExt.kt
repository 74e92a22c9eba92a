/*
 * Builds in code a full-screen page layout and returns its root: a vertical layout with a fixed
 * 60dp top bar, then a pager that takes all remaining height. The top bar holds a tab strip (a
 * title row with a down arrow, then three more text tabs, each with a small badge image) and an
 * end-aligned image button. Almost every view gets a fixed resource id, so callers can find it
 * with findViewById after inflation. Each call builds a new, independent tree, and every size is
 * converted from dp through dp2Px.
 */
package com.aliyun.tongyi

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchRootLinearLayout
import com.aliyun.tongyi.widget.viewpager.NoScrollViewPager

/**
 * Children are added in drawing order. A badge added before the tab it is anchored to is drawn
 * beneath that tab wherever they overlap.
 */
fun createPageRootView(context: Context): LinearLayout {
    return KPSwitchRootLinearLayout(context).apply {
        id = R.id.page_root_view
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        background = ContextCompat.getDrawable(context, R.drawable.bg_main_chats)
        // The root receives padding for the system bars, so the top bar starts below the status
        // bar, not under it.
        fitsSystemWindows = true
        orientation = LinearLayout.VERTICAL

        // 1. Top Container (ConstraintLayout cl_top)
        addView(ConstraintLayout(context).apply {
            id = R.id.cl_top
            // The bar's height is fixed rather than wrapping its content. The badges and the
            // pager's share of the height both depend on this 60dp.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60.dp2Px(context))
            // A transparent bar lets the root's bg_main_chats drawable show through behind the
            // tabs.
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

            // 1.1 Tab Container (ConstraintLayout cl_tab_container)
            addView(ConstraintLayout(context).apply {
                id = R.id.cl_tab_container
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    // The 100dp end margin keeps the tab strip back from the bar's end. That is
                    // where iv_more sits, taking 28dp plus its 12dp margin, so 40dp.
                    marginEnd = 100.dp2Px(context)
                }
                setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                // ConstraintLayout has no gravity, so this sets the root LinearLayout's gravity
                gravity = Gravity.CENTER

                // 1.1.1 Badge Assistant
                addView(ImageView(context).apply {
                    id = R.id.iv_badge_assistant
                    // This badge has only a vertical constraint and is anchored to no tab
                    // horizontally.
                    layoutParams = ConstraintLayout.LayoutParams(48.dp2Px(context), 24.dp2Px(context)).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // Margins are negated after conversion so that rounding happens on the
                        // positive value. For example, 30dp at density 2.625 gives 79, so the
                        // margin is -79. Writing (-30).dp2Px would give -78, because toInt
                        // truncates toward zero.
                        marginStart = -(30.dp2Px(context))
                    }
                })

                // 1.1.2 Tab Assistant LinearLayout
                val assistantTabId = View.generateViewId()
                // The title row is the first link in a left-to-right chain: tv_tool hangs off this
                // row, tv_ai_partner off tv_tool, and tv_app off tv_ai_partner, each with a 20dp
                // start margin. Removing or re-anchoring one tab shifts every tab after it.
                addView(LinearLayout(context).apply {
                    // This row's id is generated at runtime; outside this function it is reachable
                    // only through tv_assistant or its parent.
                    id = assistantTabId
                    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        marginStart = 20.dp2Px(context)
                    }
                    orientation = LinearLayout.HORIZONTAL

                    // Tab Assistant TextView
                    addView(TextView(context).apply {
                        id = R.id.tv_assistant
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        text = context.getString(R.string.new_main_conversation_title)
                        setTextColor(ContextCompat.getColor(context, R.color.white))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                        // Passing the view's current typeface keeps its font family and only adds
                        // bold.
                        setTypeface(typeface, Typeface.BOLD)
                    })

                    // Tab Assistant Arrow ImageView
                    addView(ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(16.dp2Px(context), 16.dp2Px(context)).apply {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_white_arrow_down))
                    })
                })

                // 1.1.3 Badge Tool
                addView(ImageView(context).apply {
                    id = R.id.iv_badge_tool
                    layoutParams = ConstraintLayout.LayoutParams(48.dp2Px(context), 24.dp2Px(context)).apply {
                        marginStart = -(30.dp2Px(context))
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // Its left edge is anchored to tv_tool's right edge, and the negative
                        // margin pulls it back by 30dp. The 48dp-wide badge therefore overlaps the
                        // tab's last 30dp and extends 18dp past it. ConstraintLayout resolves ids
                        // at layout time, so tv_tool can be referenced before it is added.
                        leftToRight = R.id.tv_tool
                    }
                })

                // 1.1.4 Tab Tool TextView
                addView(TextView(context).apply {
                    id = R.id.tv_tool
                    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // The title row's id is generated at runtime, so it is referenced through
                        // the captured value rather than a resource id.
                        leftToRight = assistantTabId
                        marginStart = 20.dp2Px(context)
                    }
                    gravity = Gravity.CENTER
                    setText(R.string.new_main_tool_title)
                    // The other three tabs use the white_a70 color at 17sp, while the title row
                    // uses white at 19sp and bold.
                    setTextColor(ContextCompat.getColor(context, R.color.white_a70))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                })

                // 1.1.5 Badge Agent
                addView(ImageView(context).apply {
                    id = R.id.iv_badge_agent
                    layoutParams = ConstraintLayout.LayoutParams(48.dp2Px(context), 24.dp2Px(context)).apply {
                        marginStart = -(30.dp2Px(context))
                        // Its horizontal anchor and start margin match those of iv_badge_tool.
                        leftToRight = R.id.tv_ai_partner
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                })

                // 1.1.6 Tab AI Partner TextView
                addView(TextView(context).apply {
                    id = R.id.tv_ai_partner
                    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
                        // Only this horizontal constraint is set here, with no top or bottom
                        // constraint.
                        leftToRight = R.id.tv_tool
                        marginStart = 20.dp2Px(context)
                    }
                    gravity = Gravity.CENTER
                    text = context.getString(R.string.new_main_ai_partner_title)
                    setTextColor(ContextCompat.getColor(context, R.color.white_a70))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                })

                // 1.1.7 Badge App
                addView(ImageView(context).apply {
                    id = R.id.iv_badge_app
                    layoutParams = ConstraintLayout.LayoutParams(48.dp2Px(context), 24.dp2Px(context)).apply {
                        marginStart = -(30.dp2Px(context))
                        // This is the last badge in the strip, on the right edge of tv_app, the
                        // final tab.
                        leftToRight = R.id.tv_app
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                })

                // 1.1.8 Tab App TextView
                addView(TextView(context).apply {
                    id = R.id.tv_app
                    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
                        // The tv_app tab is the last link in the chain, so nothing is anchored to
                        // its right edge.
                        leftToRight = R.id.tv_ai_partner
                        marginStart = 20.dp2Px(context)
                    }
                    gravity = Gravity.CENTER
                    text = context.getString(R.string.new_main_channel_title)
                    setTextColor(ContextCompat.getColor(context, R.color.white_a70))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                })
            })

            // 1.2 More Actions ImageView (iv_more)
            addView(ImageView(context).apply {
                id = R.id.iv_more
                layoutParams = ConstraintLayout.LayoutParams(28.dp2Px(context), 28.dp2Px(context)).apply {
                    // Because it is constrained to the top and bottom of the 60dp bar, the 28dp
                    // icon is centred vertically, leaving 16dp above and below.
                    marginEnd = 12.dp2Px(context)
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            })
        })

        // 2. NoScrollViewPager (view_pager)
        addView(NoScrollViewPager(context).apply {
            id = R.id.view_pager
            // A height of 0 with weight 1 makes the pager fill whatever height the root has left
            // below the 60dp bar. For example, in 800dp of height it gets 740dp.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0).apply {
                weight = 1f
            }
            setBackgroundResource(R.color.transparent)
        })
    }
}

fun Int.dp2Px(context: Context): Int {
    val density = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds the product to the nearest pixel for non-negative input.
    // For example, 16dp at density 2.75 is 44.0, so 44, and 30dp at 2.625 is 78.75, so 79. For
    // negative input toInt truncates toward zero.
    return (this * density + 0.5f).toInt()
}
