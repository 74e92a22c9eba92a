/*
 * Touch handling takes over from the fitted layout on the first touch: it copies the FIT_CENTER
 * transform into touchMatrix and switches to MATRIX, so later zooms and pans start from what is on
 * screen. The scale gesture and single-finger drags both post changes to the same matrix. Panning
 * is not bounded.
 */
package com.aliyun.tongyi.widget.imageview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view for previewing a picture: the picture starts fitted to the view, two fingers zoom
 * it (between its fitted size and four times that) and one finger moves it.
 */
class ImageTouchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val touchMatrix = Matrix()
    /**
     * Product of all zoom factors applied so far; 1 means the fitted size. Only onScale changes
     * it.
     */
    private var scale = 1f
    /**
     * Last pointer position, the origin of the next drag delta.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Example: scale 3.5 and a gesture factor of 1.5 gives 5.25, clamped to 4, so factor =
            // 4 / 3.5 ≈ 1.14 and scale ends at exactly 4.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            touchMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = touchMatrix
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return super.onTouchEvent(event)
        // The matrix is copied before the scale type changes, so the picture does not jump when
        // MATRIX takes over.
        if (scaleType != ScaleType.MATRIX) {
            touchMatrix.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        // The detector runs before the move handling, so isInProgress already reflects this event.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When a finger lifts, the other finger becomes the drag origin, so the next move
                // does not jump. If pointer 0 lifts, pointer 1 is used.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
            // Drags apply only with one finger down and no pinch running.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                touchMatrix.postTranslate(event.x - lastX, event.y - lastY)
                imageMatrix = touchMatrix
                lastX = event.x
                lastY = event.y
            }
        }
        // Every event is consumed once a drawable exists, so the view receives the whole gesture.
        return true
    }
}
