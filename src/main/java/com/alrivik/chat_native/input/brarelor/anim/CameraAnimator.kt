package com.alrivik.chat_native.input.brarelor.anim

import android.graphics.Canvas
import android.view.View

class CameraAnimator(sourceView: View) : ElementAnimator(sourceView) {
    private val view: View = sourceView

    init {
        // Moves from the view's position to the left edge at the same height
        getStartPosition().x = sourceView.x
        getStartPosition().y = sourceView.y
        getEndPosition().x = 0F
        getEndPosition().y = sourceView.y
    }

    override fun draw(canvas: Canvas) {
        // Fades out as the animation progresses
        val alpha = (255 * (1 - getProgress())).toInt()
        canvas.saveLayerAlpha(
            0F,
            0F, canvas.width.toFloat(), canvas.height.toFloat(), alpha
        )
        val x = getCurrentPosition().x
        val y = getCurrentPosition().y
        val saveCount = canvas.save()
        canvas.translate(x, y)
        try {
            view.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
        // Pops the saveLayerAlpha layer, which restoreToCount left in place because saveCount was
        // taken after it.
        canvas.restore()
    }
}
