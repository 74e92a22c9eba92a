package com.alrivik.feature.mellazo2.widget.result

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.feature.mellazo2.tools.func.dp
import com.alrivik.feature.mellazo2.tools.func.themeColor
import com.alrivik.ui.resource.ResHelper

/**
 * The result page's top bar: the back button, the title, and (once the pictures are there) the
 * switch between the pictures side by side ("宫格", the sample mode) and one under another ("大图").
 */
class MellaZoTopBarNew(context: Context) : LinearLayout(context) {

    private val backView = ImageView(context).apply {
        setImageDrawable(ResHelper.getTintedDrawable("ai_pic2_top_bar_back.png", "Icon_Black"))
        contentDescription = "返回"
        setPadding(12.dp, 12.dp, 12.dp, 12.dp)
    }

    private val titleView = TextView(context).apply {
        text = "AI生图"
        textSize = 17f
        setTextColor(themeColor("Text_Grey1"))
    }

    private val modeView = TextView(context).apply {
        textSize = 14f
        setTextColor(themeColor("Text_Grey1"))
        setPadding(12.dp, 8.dp, 16.dp, 8.dp)
        visibility = View.GONE
    }

    private var isSampleMode = true

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp)
        addView(backView, LayoutParams(48.dp, 48.dp))
        addView(titleView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(modeView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setBackClickListener(listener: () -> Unit) {
        backView.setOnClickListener { listener() }
    }

    fun showRightContent() {
        modeView.visibility = View.VISIBLE
    }

    fun dismissRightContent() {
        modeView.visibility = View.GONE
    }

    /** Shows the mode given; a tap switches it and tells onSwitch the new mode. */
    fun setCurrentMode(isSampleMode: Boolean, onSwitch: (Boolean) -> Unit) {
        this.isSampleMode = isSampleMode
        updateModeText()
        modeView.setOnClickListener {
            this.isSampleMode = !this.isSampleMode
            updateModeText()
            onSwitch(this.isSampleMode)
        }
    }

    /** The label names the mode a tap switches to. */
    private fun updateModeText() {
        modeView.text = if (isSampleMode) "大图" else "宫格"
    }
}
