/*
 * Base element animation: applyProgress linearly interpolates currentPos between startPos and
 * endPos, and draw paints the wrapped view translated to currentPos, so applyProgress must run
 * before draw to move it.
 */
package com.alrivik.brarelor.anim

import android.graphics.Canvas
import android.graphics.PointF
import android.view.View

open class ElementAnimator(private val view: View) {
    var progress = 0f
    val startPos = PointF(0f, 0f)
    val endPos = PointF(0f, 0f)
    val currentPos = PointF(0f, 0f)

    open fun draw(canvas: Canvas) {
        val x = currentPos.x
        val y = currentPos.y
        val count = canvas.save()
        canvas.translate(x, y)
        try {
            view.draw(canvas)
        } finally {
            // Restoring in finally keeps the canvas balanced if the view's draw throws.
            canvas.restoreToCount(count)
        }
    }

    open fun applyProgress(progress: Float) {
        this.progress = progress
        // E.g. start 100, end 0, progress 0.25 gives 75.
        currentPos.x = startPos.x + (endPos.x - startPos.x) * this.progress
        currentPos.y = startPos.y + (endPos.y - startPos.y) * this.progress
    }
}
