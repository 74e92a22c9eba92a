package com.alrivik.feature.voice.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * A voice button's press: active from the finger going down until it is lifted or the gesture is
 * cancelled; the press is consumed while active.
 */
open class EvoVoiceTouchListener : View.OnTouchListener {
    var isActive = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> isActive = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isActive = false
        }
        return isActive || event.actionMasked == MotionEvent.ACTION_UP
    }
}
