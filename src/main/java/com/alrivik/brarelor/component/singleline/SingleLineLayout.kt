/*
 * Builds a single-row bar of three square icons and a hint text, all added as children with
 * ConstraintLayout constraints. The camera icon is pinned to the start, the voice icon to the end,
 * the pick icon sits directly before the voice icon, and the hint fills the gap between the camera
 * and pick icons. Icons get no drawables and the hint gets no color until onThemeChanged is
 * called. Touches record the Y of the latest press in touchDownY before normal handling continues.
 */
package com.alrivik.brarelor.component.singleline

import android.content.Context
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.alrivik.brarelor.view.AiIconLayout
import com.alrivik.ui.resource.ResHelper

class SingleLineLayout(context: Context) : ConstraintLayout(context) {

    val ivCamera = AiIconLayout(context).apply { id = generateViewId() }
    val ivPick = AiIconLayout(context).apply { id = generateViewId() }
    val ivVoice = AiIconLayout(context).apply { id = generateViewId() }
    val tvHint = TextView(context).apply {
        id = generateViewId()
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    /**
     * Edge length in pixels shared by all three icons, converted from 40dp.
     */
    val layoutSize = ResHelper.dpToPx(40f)

    var touchDownY = 0f

    init {
        // The views above already have generated ids here, because property initializers run
        // before this init block, so constraints can refer to sibling ids.
        initViews()
    }

    private fun initViews() {
        initCameraIcon()
        initVoiceIcon()
        initPickIcon()
        initHint()
    }

    private fun initCameraIcon() {
        val params = ConstraintLayout.LayoutParams(layoutSize, layoutSize).apply {
            topToTop = PARENT_ID
            startToStart = PARENT_ID
            bottomToBottom = PARENT_ID
            marginStart = ResHelper.dpToPx(8f)
        }
        addView(ivCamera, params)
    }

    private fun initHint() {
        // A width of 0 with MATCH_CONSTRAINT_WRAP and constrainedWidth lets the text wrap its
        // content but never grow past the space between camera and pick; a bias of 0 keeps shorter
        // text against the camera side.
        val params = ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            topToTop = PARENT_ID
            bottomToBottom = PARENT_ID
            startToEnd = ivCamera.id
            endToStart = ivPick.id
            marginStart = ResHelper.dpToPx(2f)
            marginEnd = ResHelper.dpToPx(2f)

            constrainedWidth = true
            matchConstraintDefaultWidth = MATCH_CONSTRAINT_WRAP
            horizontalBias = 0f
        }
        addView(tvHint, params)
    }

    private fun initPickIcon() {
        val params = ConstraintLayout.LayoutParams(layoutSize, layoutSize).apply {
            topToTop = PARENT_ID
            // With no start constraint, the pick icon sits flush against the voice icon rather
            // than being centred.
            endToStart = ivVoice.id
            bottomToBottom = PARENT_ID
        }
        addView(ivPick, params)
    }

    private fun initVoiceIcon() {
        val params = ConstraintLayout.LayoutParams(layoutSize, layoutSize).apply {
            topToTop = PARENT_ID
            endToEnd = PARENT_ID
            bottomToBottom = PARENT_ID
            marginEnd = ResHelper.dpToPx(8f)
        }
        addView(ivVoice, params)
    }

    /**
     * The icons stay empty until this runs, so callers must call it at least once after
     * construction.
     */
    fun onThemeChanged() {
        val cameraDrawable = ResHelper.getColoredDrawable("home_qrcode_scan_ai.png")
        ivCamera.setImageDrawable(cameraDrawable)
        val pickDrawable = ResHelper.getColoredDrawable("home_search_ai_picker.png")
        ivPick.setImageDrawable(pickDrawable)
        val voiceDrawable = ResHelper.getColoredDrawable("searchpage_voice_icon_ai.png")
        ivVoice.setImageDrawable(voiceDrawable)
        tvHint.setTextColor(ResHelper.getColor("Text_Grey3"))
    }

    // Remembers where the last touch went down
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only presses update the stored Y; the event is always passed on to the superclass.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            touchDownY = event.y
        }
        return super.onTouchEvent(event)
    }
}
