/*
 * Moves one view toward another's screen position while cross-fading them. The constructor records
 * start and end positions once, in screen coordinates minus the status-bar height. applyProgress
 * interpolates the current position linearly and stores progress. draw renders the source fading
 * out and, unless sourceOnly, the target fading in, both at that same current position.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.graphics.Canvas
import android.graphics.PointF
import android.view.View

import androidx.core.graphics.withTranslation
import com.ucweb.common.util.os.SystemUIUtil

open class ElementAnimator(
    private val sourceView: View,
    private val targetView: View,
    name: String,
    private val sourceOnly: Boolean = false,
    screenOffsetX: Float = 0f,
    screenOffsetY: Float = 0f
) {

    private val startPos: PointF = PointF(0f, 0f)
    private val endPos: PointF = PointF(0f, 0f)
    private val currentPos: PointF = PointF(0f, 0f)

    var progress = 0f

    /**
     * These positions are snapshots taken once, and later layout moves are not followed except
     * through offsetEndY.
     */
    init {
        run {
            val location = IntArray(2)
            sourceView.getLocationOnScreen(location)
            startPos.set(location[0].toFloat(), location[1] - SystemUIUtil.getStatusBarHeight().toFloat())
        }
        run {
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)
            // The screen offsets shift only the end position.
            endPos.set(location[0] + screenOffsetX, location[1] + screenOffsetY - SystemUIUtil.getStatusBarHeight().toFloat())
        }
    }

    fun getStartPos() = startPos

    fun getEndPos() = endPos

    fun getCurrentPos() = currentPos

    fun offsetEndY(offsetY: Float) {
        endPos.y += offsetY
    }

    open fun draw(canvas: Canvas) {
        canvas.saveLayerAlpha(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), (255* (1 - progress)).toInt())
        with(getCurrentPos()) {
            canvas.withTranslation(x, y) {
                sourceView.draw(canvas)
            }
        }
        canvas.restore()
        if (sourceOnly) {
            return
        }
        // The target's alpha rises as the source's falls: progress 0.25 gives 191 for the source
        // and 63 for the target.
        canvas.saveLayerAlpha(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), (255* progress).toInt())
        with(getCurrentPos()) {
            canvas.withTranslation(x, y) {
                targetView.draw(canvas)
            }
        }
        canvas.restore()
    }

    open fun applyProgress(value: Float) {
        val offset = endPos.x - startPos.x
        progress = value
        // Example: start x 100, end x 300 and value 0.5 give 200.
        getCurrentPos().x = startPos.x + offset * value
        val offsetY = endPos.y - startPos.y
        getCurrentPos().y = startPos.y + offsetY * value
    }

}
