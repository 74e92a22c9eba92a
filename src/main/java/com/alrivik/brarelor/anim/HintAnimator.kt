package com.alrivik.brarelor.anim

import android.view.View

/**
 * Moves the single-line bar's hint from where it stands to where the input bar shows its hint.
 */
class HintAnimator(view: View, targetX: Float, targetY: Float) : ElementAnimator(view) {
    init {
        startPos.x = view.x
        startPos.y = view.y
        endPos.x = targetX
        endPos.y = targetY
    }
}
