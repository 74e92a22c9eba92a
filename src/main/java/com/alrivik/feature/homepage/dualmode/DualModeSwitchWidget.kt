/*
 * Two text items sit side by side; a tap on either goes to DualModeStateManager's handler. While
 * the widget is attached it is one of the manager's listeners, so each mode change reruns
 * onThemeChanged. That method reads isDualMode and marks the item of the current mode: full color
 * and bold for it, dimmed and regular for the other.
 */
package com.alrivik.feature.homepage.dualmode

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.bririlin.browser.R
import com.alrivik.ui.resource.ResHelper

/**
 * The search bar's switch between the two quick-search modes: search (single mode) and chat (dual
 * mode). A tap on an item goes to DualModeStateManager; the selected item follows its mode.
 */
class DualModeSwitchWidget(context: Context) : LinearLayout(context), DualModeListener {
    /**
     * Both items are declared before the init block, so they already exist when init adds them and
     * sets their listeners.
     */
    private val searchItem = createItem(R.string.home_dual_mode_search)
    private val chatItem = createItem(R.string.home_dual_mode_chat)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(searchItem)
        addView(chatItem)
        searchItem.setOnClickListener { DualModeStateManager.handleSearchItemClick() }
        chatItem.setOnClickListener { DualModeStateManager.handleChatItemClick() }
        // Sets the first colors at construction, before any attach or mode change.
        onThemeChanged()
    }

    private fun createItem(textRes: Int): TextView = TextView(context).apply {
        setText(textRes)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        val padding = ResHelper.dpToPx(8f)
        setPadding(padding, 0, padding, 0)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DualModeStateManager.addListener(this)
        // While detached the widget is not listening, so it may have missed mode changes;
        // recoloring on attach catches up.
        onThemeChanged()
    }

    override fun onDetachedFromWindow() {
        DualModeStateManager.removeListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * Mode and reason go unused; onThemeChanged reads the state again from the manager.
     */
    override fun onDualModeChanged(mode: Int, reason: String) {
        onThemeChanged()
    }

    fun onThemeChanged() {
        val color = ResHelper.getColor("Default_Black100")
        val dual = DualModeStateManager.isDualMode
        // An alpha of 77 out of 255 is about 30% opacity. In dual mode search is dimmed and chat
        // is full; in single mode it is the reverse.
        searchItem.setTextColor(if (dual) ColorUtils.setAlphaComponent(color, 77) else color)
        chatItem.setTextColor(if (dual) color else ColorUtils.setAlphaComponent(color, 77))
        searchItem.typeface = if (dual) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        chatItem.typeface = if (dual) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
