/*
 * Adds optional rotation to the bottom-pinned pick icon: after setRotationRange, applyProgress
 * interpolates an angle and draw rotates the icon around its own center.
 */
package com.alrivik.brarelor.anim

import android.graphics.Canvas
import android.view.View

class PickIconAnimator(
    container: View,
    parent: View,
    private val pickIcon: View
) : IconAnimator(container, parent, pickIcon) {
    private var useRotationBinding = false
    private var rotateFrom = 0f
    private var rotateTo = 0f
    private var rotation = 0f

    override fun draw(canvas: Canvas) {
        val x = currentPos.x
        val y = currentPos.y
        val saveCount = canvas.save()
        canvas.translate(x, y)
        try {
            if (useRotationBinding) {
                val cx = pickIcon.width / 2f
                val cy = pickIcon.height / 2f
                // The pivot is in the icon's own coordinates because the canvas is already
                // translated to currentPos.
                canvas.rotate(rotation, cx, cy)
            }
            pickIcon.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun applyProgress(progress: Float) {
        super.applyProgress(progress)
        // E.g. 135 to 0 at progress 0.5 gives 67.5 degrees.
        rotation = rotateFrom + (rotateTo - rotateFrom) * progress
    }

    /**
     * Rotation is drawn only after this is called.
     */
    fun setRotationRange(from: Float, to: Float) {
        rotateFrom = from
        rotateTo = to
        useRotationBinding = true
    }
}
