/*
 * A FrameLayout that inflates a bubble layout, keeps references to its inner content frame, top
 * strip, right image and background rect, then colors them and sizes the top strip. Callers put
 * their views into the content frame through addChild or toolBubbleContentView, not into the
 * wrapper itself. Width changes re-run the sizing on a posted runnable, and onThemeChange can be
 * called again to reapply the colors.
 */
package com.alrivik.feature.clouddrive.sniffer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.ui.resource.ResHelper

class ToolBubbleWrapper : FrameLayout {
    private var rectView: View? = null
    private var topView: LinearLayout? = null
    private var rightView: ImageView? = null
    /**
     * If the content frame was not found, the view is silently not added.
     */
    fun addChild(view: View, layoutParams: LayoutParams) {
        contentView?.addView(view, layoutParams)
    }

    val toolBubbleContentView: FrameLayout?
        get() = contentView

    private var contentView: FrameLayout? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflating with a null parent ignores the root's XML layout params, so addView gives it
        // FrameLayout's default match-parent params.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_sniffer_tool_bubble, null)
        addView(rootView)
        contentView = rootView.findViewById<FrameLayout>(R.id.bubble_layout_content)
        topView = rootView.findViewById<LinearLayout>(R.id.bubble_layout_top)
        rightView = rootView.findViewById<ImageView>(R.id.right_imageView)
        rectView = rootView.findViewById<View>(R.id.bubble_layout_view)
        // Must run after the lookups above; both methods use safe calls and would do nothing on
        // null fields.
        onThemeChange()
        updateView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) {
            // Posting defers the layout-params change until after the current layout pass instead
            // of inside it.
            post(Runnable { updateView() })
        }
    }

    // The top area takes a fifth of the usable screen width plus a fixed extra
    private fun updateView() {
        val params = topView?.layoutParams
        // The width comes from the screen, not this view. Example: a 1080px screen at density 3
        // gives (1080 - 240) / 5 + 48 = 216px.
        val margin = ((SystemInfo.screenWidth - ResHelper.dpToPxF(80f)) / 5 + ResHelper.dpToPxF(16f)).toInt()
        params?.width = margin
        topView?.layoutParams = params
    }

    fun onThemeChange() {
        rectView?.setBackgroundColor(ResHelper.getColor("toolbox_icon_bg_color", 1.0f))
        rightView?.setImageDrawable(ResHelper.getDrawable("toolbox_bubble_right.png"))
        val radius = ResHelper.dpToPxI(12f)
        // The first corner value is 0 and the other three are 12dp; the fill uses the same color
        // key as the rect and the right-image tint, so the pieces blend.
        contentView?.background = ResHelper.getCornerRoundRectShapeDrawable(0, radius, radius, radius, ResHelper.getColor("toolbox_icon_bg_color", 1.0f))
        rightView?.setColorFilter(ResHelper.getColor("toolbox_icon_bg_color", 1.0f))
    }
}
