package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.bririlin.browser.R

/**
 * The search bar's voice bar: a rounded button, on a shadow, that says "hold to speak"; a tap goes
 * to the voice bar listener. Its corners have the given radius and its text the theme's colour of
 * the given name.
 */
@SuppressLint("ViewConstructor")
class EvoVoiceView(context: Context, private val cornerRadius: Int, private val textColorName: String) :
    FrameLayout(context) {

    private val shadowLayout = ShadowLayout(context)

    private val textView = TextView(context)

    private var listener: EvoVoiceBarListener? = null

    init {
        textView.text = ResHelper.getString(R.string.search_page_editor_voice_hold_to_speak)
        textView.gravity = Gravity.CENTER
        textView.textSize = 16f
        shadowLayout.setCornerRadius(cornerRadius.toFloat())
        shadowLayout.setShadowLimit(ResHelper.dpToPx(4f).toFloat())
        addView(shadowLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { listener?.onVoiceClick() }
        onThemeChanged()
    }

    fun setShadowLayoutVisibility(visibility: Int) {
        shadowLayout.visibility = visibility
    }

    fun setEvoVoiceButtonListener(listener: EvoVoiceBarListener?) {
        this.listener = listener
    }

    fun onThemeChanged() {
        textView.setTextColor(ResHelper.getColor(textColorName))
        shadowLayout.setBgColor(ResHelper.getColor("default_button_white"))
    }
}
