/*
 * Slides the camera icon to x = 0 while fading it, drawing through an alpha layer that drops from
 * 255 at progress 0 to 0 at progress 1.
 */
package com.alrivik.brarelor.anim

import android.graphics.Canvas
import android.view.View

class CameraAnimator(private val view: View) : ElementAnimator(view) {
    init {
        startPos.x = view.x
        startPos.y = view.y
        endPos.x = 0f
        endPos.y = view.y
    }

    override fun draw(canvas: Canvas) {
        val layerAlpha = ((1f - this.progress) * 255).toInt()
        canvas.saveLayerAlpha(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), layerAlpha)
        super.draw(canvas)
        canvas.restore()
    }
}
