/*
 * Builds a pill-shaped chip holding a bold title and a 16dp arrow icon, drawn in one of two
 * styles: blue-tinted with the arrow turned 180 degrees, or grey with black text and the arrow
 * upright. Two flags drive the style: `selected` flips the arrow and colours through `setSelect`,
 * while `alreadySelected` keeps the blue colours even after `setSelect(false)`. `onThemeChanged`
 * reloads the arrow drawable and replays both flags, so colours stay right after a theme switch.
 */
package com.alrivik.feature.searchpage.aischolarship

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.ui.resource.ResHelper

class ScholarSelectItem(context: Context) : LinearLayout(context), IThemeChanged {

    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12.0f))
        typeface = Typeface.DEFAULT_BOLD
    }

    private val iconView = ImageView(context)

    init {
        orientation = HORIZONTAL
        with(titleView) {
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        with(iconView) {
            addView(this, LayoutParams(
                ResHelper.dpToPxI(16.0f),
                ResHelper.dpToPxI(16.0f)
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        // The `selected` and `alreadySelected` fields are declared further down, so when this runs
        // they still hold the JVM default `false`; that matches their own initial values, so the
        // first pass always draws the grey, upright style.
        onThemeChanged()
        setPadding(ResHelper.dpToPxI(16.0f), 0, ResHelper.dpToPxI(10.0f), 0)
    }

    override fun onThemeChanged() {
        iconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_pic_func_arrow.png"))
        // The `alreadySelected` style is replayed first and `setSelect` second, so a flagged chip
        // keeps its blue colours while `setSelect` sets the arrow angle from `selected`.
        if (alreadySelected) setAlreadySelectedAndUpdateUI(true)
        setSelect(selected)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    private var selected = false
    fun setSelect(select: Boolean) {
        selected = select
        if (select) {
            background = ResHelper.createRoundDrawable(ResHelper.dpToPxF(15.0f), ResHelper.getColorWithAlpha("Button_Blue", if (ResHelper.isNightMode()) 0.22f else 0.1f))
            iconView.rotation = 180f
            val tintColor = ResHelper.getColor("Button_Blue")
            titleView.setTextColor(tintColor)
            iconView.setColorFilter(tintColor)
        } else {
            // When the chip is flagged as already selected, the blue background and tint are left
            // in place and only the arrow turns back to 0 degrees.
            if (!alreadySelected) {
                background = ResHelper.createRoundDrawable(ResHelper.dpToPxF(15.0f), ResHelper.getColor("OnPage_Bg_Grey1"))
                val colorFilter = ResHelper.getColor("Text_Black")
                titleView.setTextColor(colorFilter)
                iconView.setColorFilter(colorFilter)
            }
            iconView.rotation = 0f
        }
    }

    private var alreadySelected = false
    /**
     * Only stores the flag; nothing is redrawn until the next `setSelect` or `onThemeChanged`
     * call.
     */
    fun setAlreadySelected(select: Boolean) {
        this.alreadySelected = select
    }

    /**
     * Passing `false` clears the flag but leaves the current colours alone; a later
     * `setSelect(false)` is what brings the grey style back.
     */
    fun setAlreadySelectedAndUpdateUI(select: Boolean) {
        this.alreadySelected = select
        if (select) {
            background = ResHelper.createRoundDrawable(ResHelper.dpToPxF(15.0f), ResHelper.getColorWithAlpha("Button_Blue", if (ResHelper.isNightMode()) 0.22f else 0.1f))
            iconView.rotation = 180f
            val tintColor = ResHelper.getColor("Button_Blue")
            titleView.setTextColor(tintColor)
            iconView.setColorFilter(tintColor)
        }
    }
}
