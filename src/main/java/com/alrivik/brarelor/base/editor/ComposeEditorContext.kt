/*
 * Wraps a host Context for the compose editor, holding a mutable config and the current input
 * text, and forwards listener registration and dispatch to an event dispatcher (a new
 * ComposeEditorEventDispatcherImpl by default). It also finds the input bar ability and builds the
 * editor background from the UI config.
 */
package com.alrivik.brarelor.base.editor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.alrivik.brarelor.base.component.BaseComponentContext
import com.alrivik.brarelor.component.input.IInputBarAbility
import com.alrivik.ui.resource.ResHelper

open class ComposeEditorContext(context: Context, private val eventDispatcher: IComposeEditorEventDispatcher = ComposeEditorEventDispatcherImpl()) : BaseComponentContext(context), IComposeEditorEventDispatcher by eventDispatcher {

    private val hostContext = context

    override fun getContext(): Context {
        return hostContext
    }

    open var config = ComposeEditorConfig()

    open var inputText: String = ""

    fun getEventDispatcher(): IComposeEditorEventDispatcher {
        return eventDispatcher
    }

    open fun hasInputText() = inputText.isNotEmpty()

    fun getInputBarAbility(): IInputBarAbility {
        // Throws NullPointerException when no input bar ability is registered.
        return findAbility(IInputBarAbility::class.java)!!
    }

    // Configured colors (with night variants) take precedence over the theme defaults.
    fun getBackgroundDrawable(): Drawable {
        val bgConfig = config.uiConfig
        // Only a non-empty bgColor selects the configured colors; in night mode bgColorNight is
        // parsed instead, and parseColor throws on an unparsable string.
        val bgColor = if (bgConfig.bgColor.isNotEmpty())
            if (ResHelper.isNightMode()) Color.parseColor(bgConfig.bgColorNight)
            else Color.parseColor(bgConfig.bgColor) else
            ResHelper.getColor(bgConfig.defaultBgThemeColor)
        val strokeColor = if (bgConfig.borderColor.isNotEmpty())
            if (ResHelper.isNightMode()) Color.parseColor(bgConfig.borderColorNight)
            else Color.parseColor(bgConfig.borderColor) else
            ResHelper.getColor(bgConfig.defaultBorderThemeColor)
        // Draws a 1dp stroke with an 18dp corner radius, passing bgColor for both fill arguments.
        return ResHelper.createStrokeRoundRectDrawable(strokeColor, ResHelper.dpToPx(1f), bgColor, bgColor, ResHelper.dpToPx(18f))
    }
}
