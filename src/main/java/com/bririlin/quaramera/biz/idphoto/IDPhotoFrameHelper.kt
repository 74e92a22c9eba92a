/*
 * Renders a transparent guide bitmap that frames an ID photo with dimension marks in a margin
 * strip on each side. The top and left strips label the size in millimetres, and the bottom and
 * right strips label it in pixels. Each strip gets end ticks and two arms that stop short of its
 * centre, leaving a gap for the label.
 */
package com.bririlin.quaramera.biz.idphoto

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

object IDPhotoFrameHelper {


    fun drawFrame(
        width: Int,
        height: Int,
        widthMM: Int,
        heightMM: Int
    ): Bitmap {
        // Fraction of each dimension taken by one margin strip, about 0.0556; on a 1080 px screen
        // that is about 60 px.
        val paddingPercent = ((1 - 0.888888888888889) / 2).toFloat()

        // The bitmap is sized to the screen width, not the passed width.
        val actualWidth = Resources.getSystem().displayMetrics.run { widthPixels }
        // Keeps the aspect ratio of width × height; for example, 295 × 413 on a 1080 px screen
        // gives 1512 px tall.
        val actualHeight = (height * 1.0f / width * actualWidth).toInt()

        val bitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Clears to transparent so only strokes and labels have pixels.
        bitmap.eraseColor(Color.TRANSPARENT)

        val paint = Paint().apply {
            color = Color.GRAY
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = 2f
        }

        val textPaint = Paint().apply {
            // Converted with scaledDensity, so the label size follows the user's font scale.
            textSize = 14.0f.dpToPx().toFloat()
            textAlign = Paint.Align.CENTER
            color = Color.GRAY
            isAntiAlias = true
        }
        val fontMetrics = textPaint.fontMetrics

        //top
        RectF(
            actualWidth * paddingPercent,
            0f,
            actualWidth * (1 - paddingPercent),
            actualHeight * paddingPercent
        ).apply {
            // End ticks cover the middle 60% of the strip height.
            canvas.drawLine(left, top + height() * 0.2f, left, bottom - height() * 0.2f, paint)
            canvas.drawLine(right, top + height() * 0.2f, right, bottom - height() * 0.2f, paint)

            // Each arm runs 40% of the strip width inward, leaving the central 20% empty for the
            // label.
            canvas.drawLine(left, centerY(), left + width() * 0.4f, centerY(), paint)
            canvas.drawLine(right, centerY(), right - width() * 0.4f, centerY(), paint)

            // Shifting the baseline by the midpoint of top and bottom centres the text vertically
            // on centerY.
            canvas.drawText("${widthMM} mm", centerX(), centerY() - (fontMetrics.top + fontMetrics.bottom) / 2, textPaint)

        }

        //left
        RectF(
            0f,
            actualHeight * paddingPercent,
            actualWidth * paddingPercent,
            actualHeight * (1 - paddingPercent)
        ).apply {
            canvas.drawLine(left + width() * 0.2f, top, right - width() * 0.2f, top, paint)
            canvas.drawLine(left + width() * 0.2f, bottom, right - width() * 0.2f, bottom, paint)

            canvas.drawLine(centerX(), top, centerX(), top + height() * 0.4f, paint)
            canvas.drawLine(centerX(), bottom, centerX(), bottom - height() * 0.4f, paint)

            // fontMetrics.top is negative, so the pivot sits inside the strip; rotating −90° makes
            // the text read bottom to top.
            canvas.rotate(-90f, left - fontMetrics.top, centerY())
            canvas.drawText("${heightMM} mm", left - fontMetrics.top, centerY(), textPaint)
            // Undoes the rotation; without it the right and bottom strips would be drawn rotated.
            canvas.rotate(90f, left - fontMetrics.top, centerY())

        }

        //right
        RectF(
            actualWidth * (1 - paddingPercent),
            actualHeight * paddingPercent,
            actualWidth * 1.0f,
            actualHeight * (1 - paddingPercent)
        ).apply {
            canvas.drawLine(left + width() * 0.2f, top, right - width() * 0.2f, top, paint)
            canvas.drawLine(left + width() * 0.2f, bottom, right - width() * 0.2f, bottom, paint)

            canvas.drawLine(centerX(), top, centerX(), top + height() * 0.4f, paint)
            canvas.drawLine(centerX(), bottom, centerX(), bottom - height() * 0.4f, paint)

            // Rotating +90° about a point inset from the right edge makes the label read top to
            // bottom inside the strip.
            canvas.rotate(90f, right + fontMetrics.top, centerY())
            // Here height is the Int parameter, because RectF exposes height() only as a function.
            canvas.drawText("${height} px", right + fontMetrics.top, centerY(), textPaint)
            canvas.rotate(-90f, right + fontMetrics.top, centerY())

        }

        //bottom
        RectF(
            actualWidth * paddingPercent,
            actualHeight * (1 - paddingPercent),
            actualWidth * (1 - paddingPercent),
            actualHeight * 1.0f
        ).apply {
            canvas.drawLine(left, top + height() * 0.2f, left, bottom - height() * 0.2f, paint)
            canvas.drawLine(right, top + height() * 0.2f, right, bottom - height() * 0.2f, paint)

            canvas.drawLine(left, centerY(), left + width() * 0.4f, centerY(), paint)
            canvas.drawLine(right, centerY(), right - width() * 0.4f, centerY(), paint)

            canvas.drawText("$width px", centerX(), centerY() - (fontMetrics.top + fontMetrics.bottom) / 2, textPaint)

        }

        return bitmap
    }



    /**
     * Adding 0.5 before truncating rounds to nearest; 14 at scaledDensity 3 gives 42.
     */
    fun Float.dpToPx(): Int {
        return (this * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
    }


}
