/*
 * Builds a bottom-aligned row of 40dp icon buttons for confirm, voice input and file picking. Each
 * button is wrapped by SpmComponentFactory under its own key before it is added. Confirm and voice
 * share the bottom-end slot, with confirm hidden at first, and the pick button sits just to the
 * start of that slot. onThemeChanged reloads the pick and voice icons.
 */
package com.alrivik.brarelor.component.toolbar

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.monitor.compose.ComposeProvider
import com.bririlin.monitor.spm.SpmComponentFactory
import com.alrivik.brarelor.view.AiIconLayout
import com.alrivik.ui.resource.ResHelper

class BrareLorToolbarLayout(context: Context) : ConstraintLayout(context) {

    /**
     * Width and height of every button: 40dp, converted to whole pixels.
     */
    private val layoutSize = ResHelper.dpToPxI(40f)

    /**
     * The cast relies on the wrapped view being the AiIconLayout passed in. The generated id lets
     * pick be constrained against this button.
     */
    val flConfirm: AiIconLayout = (SpmComponentFactory.wrap(AiIconLayout(context), "confirm_btn", ComposeProvider.CONSUMER).getView() as AiIconLayout).apply {
        id = generateViewId()
        contentDescription = "确认按钮"
    }
    val ivConfirm: AppCompatImageView = flConfirm.ivIcon

    val flVoice: AiIconLayout = (SpmComponentFactory.wrap(AiIconLayout(context), "voice_btn", ComposeProvider.CONSUMER).getView() as AiIconLayout).apply {
        id = generateViewId()
        contentDescription = "语音按钮"
    }
    val ivVoice: AppCompatImageView = flVoice.ivIcon

    val flPick: AiIconLayout = (SpmComponentFactory.wrap(AiIconLayout(context), "pick_btn", ComposeProvider.CONSUMER).getView() as AiIconLayout).apply {
        id = generateViewId()
        contentDescription = "文件选择按钮"
    }
    val ivPick: AppCompatImageView = flPick.ivIcon

    init {
        initViews()
        // An empty listener still makes the toolbar clickable, so taps on its blank area are
        // consumed here instead of reaching views behind it.
        setOnClickListener { }
    }

    private fun initViews() {
        // Confirm is added before pick, because pick is laid out relative to confirm.
        initConfirmBtn()
        initVoiceBtn()
        initPickBtn()
    }

    private fun initVoiceBtn() {
        val params = LayoutParams(layoutSize, layoutSize).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            setMargins(0, 0, ResHelper.dpToPx(8f), ResHelper.dpToPx(8f))
        }
        addView(flVoice, params)
    }

    private fun initConfirmBtn() {
        val params = LayoutParams(layoutSize, layoutSize).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            setMargins(0, 0, ResHelper.dpToPx(8f), ResHelper.dpToPx(8f))
        }
        // INVISIBLE rather than GONE keeps confirm's bounds in the layout, so pick stays anchored
        // beside the shared slot while voice is shown there.
        flConfirm.visibility = INVISIBLE
        addView(flConfirm, params)
    }

    private fun initPickBtn() {
        val params = LayoutParams(layoutSize, layoutSize).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            // No end margin here. Pick touches confirm's start edge, which is already 8dp from the
            // parent end.
            endToStart = flConfirm.id
            setMargins(0, 0, 0, ResHelper.dpToPx(8f))
        }
        addView(flPick, params)
    }

    fun onThemeChanged() {
        // Only the pick and voice icons are reloaded on a theme change; confirm's icon is left as
        // it is.
        flPick.setImageDrawable(ResHelper.getColoredDrawable("home_search_ai_picker.png"))
        flVoice.setImageDrawable(ResHelper.getColoredDrawable("searchpage_voice_icon_ai.png"))
    }

}
