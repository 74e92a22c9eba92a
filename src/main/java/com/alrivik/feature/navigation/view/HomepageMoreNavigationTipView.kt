/*
 * Builds a floating tip: a rounded blue text label with a small blue-tinted arrow image, both
 * inside an inner container the size of the content box. All styling is set once at construction.
 * showWithAnchor then only moves the container and arrow. It centres the container horizontally
 * over the anchor's window position, keeps it within the screen edges, and picks a vertical offset
 * from the position argument. It also slides the arrow so that it points at the anchor's centre.
 */
package com.alrivik.feature.navigation.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrivik.base.system.SystemInfo
import com.alrivik.ui.resource.ResHelper

class HomepageMoreNavigationTipView(context: Context) : FrameLayout(context) {
    private val contentW = ResHelper.dpToPxI(126f)
    private val contentH = ResHelper.dpToPxI(35f)
    private val textViewH = ResHelper.dpToPxI(30f)
    private val tipViewH = ResHelper.dpToPxI(6f)
    private val space = ResHelper.dpToPxF(16f)
    private val container = FrameLayout(context)
    private val contentView = TextView(context)
    private val tipView = ImageView(context)

    init {
        contentView.text = "你的网址收到这里了"
        contentView.gravity = Gravity.CENTER
        contentView.setTextColor(ResHelper.getColor("White_Constant100"))
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12f))
        contentView.paint?.isFakeBoldText = true
        contentView.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(8f), ResHelper.getColor("Quark_Blue"))
        // The label fills the top 30dp of the 126x35dp container. The arrow is added after it, so
        // the arrow draws on top.
        container?.addView(contentView, contentW, textViewH)
        tipView.setImageDrawable(ResHelper.getDrawable("popups_arrow.png"))
        tipView.setColorFilter(ResHelper.getColor("Quark_Blue"))
        container?.addView(tipView, ResHelper.dpToPxI(12f), tipViewH)
        addView(container, contentW, contentH)
    }

    fun showWithAnchor(anchor: View, position: Int) {
        val intArray = IntArray(2)
        anchor.getLocationInWindow(intArray)
        // Starts from the anchor's centre minus half the content width. For example, an anchor at
        // x=300 with width 100 and contentW=378px gives 350-189=161.
        var conditionLeft: Float = (intArray[0] + anchor.width / 2).toFloat() - contentW / 2
        // If the right edge would pass the screen, the label is pinned one space margin (16dp)
        // short of the right edge.
        if (contentW + conditionLeft > SystemInfo.screenWidth) {
            conditionLeft = SystemInfo.screenWidth - contentW - space
        }
        // A negative left is pinned to the 16dp margin instead.
        if (conditionLeft < 0) {
            conditionLeft = space.toFloat()
        }
        val conditionTop: Number
        // Uses anchor.top, the anchor's offset inside its own parent, not the window y read above.
        if (position >= 5) {
            conditionTop = (anchor.top - contentH + space)
        } else {
            conditionTop = 0
        }
        // The arrow's x is relative to the container. Subtracting tipViewH (6dp), which is half
        // the 12dp arrow width, centres the arrow under the anchor's midpoint.
        tipView?.x = (intArray[0] + anchor.width / 2 - tipViewH - conditionLeft)
        // Puts the arrow at 29dp, overlapping the 30dp label by 1dp and ending at the 35dp
        // container bottom.
        tipView?.y = (contentH - ResHelper.dpToPxI(6f)).toFloat()
        container?.x = conditionLeft
        container?.y = conditionTop.toFloat()
    }

}
