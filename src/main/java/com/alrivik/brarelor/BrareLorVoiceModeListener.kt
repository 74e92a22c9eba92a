/*
 * Delivers raw voice touch events and voice mode toggles through empty default methods, so
 * overriding either is optional.
 */
package com.alrivik.brarelor

import android.view.MotionEvent

/**
 * Ai 编辑器语音模式切换监听器 BrareLorVoiceModeListener
 */
interface BrareLorVoiceModeListener {

    fun notifyAiVoiceTouchEvent(event: MotionEvent) {
    }

    fun onAiVoiceModeChange(enabled: Boolean) {
    }
}
