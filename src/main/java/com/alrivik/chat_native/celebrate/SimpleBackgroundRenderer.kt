/*
 * Builds backgrounds for a card that is drawn either as one piece or as a top and a bottom
 * section. applyTo gives the whole view white with 29dp corners. applyToTop rounds only the upper
 * corners of a loaded image, and applyToBottom rounds only the lower corners of an image stacked
 * over white. The two section backgrounds use the same custom Drawable: each draw rebuilds a
 * rounded path from the current bounds, clips to it, draws the wrapped drawable and then restores
 * the canvas. Alpha and color filter calls are passed on to the wrapped drawable.
 */
package com.alrivik.chat_native.celebrate

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import com.alrivik.ui.resource.ResHelper

class SimpleBackgroundRenderer(private val config: SimpleBackgroundConfig) : IBackgroundRenderer {

    override fun applyTo(view: android.view.View) {
        // 应用白色圆角背景
        val shape = GradientDrawable().apply {
            cornerRadius = ResHelper.dpToPxF(29f)
            setColor(0xFFFFFFFF.toInt())
        }
        view.background = shape
    }

    override fun applyToTop(view: android.view.View) {
        // 用红色背景图作为背景，只圆化上面两个角
        val redBgDrawable = ResHelper.getDrawable("red_packet_bg.webp")
        val topBottomRadius = ResHelper.dpToPxF(29f) // 上面两个角（左上、右上）
        // There are eight values, as x/y pairs going clockwise from top-left, which is the order
        // Path.addRoundRect expects; the 29dp radius matches applyTo so the sections line up with
        // the full card shape.
        val topRadii = floatArrayOf(
            topBottomRadius, topBottomRadius,  // 左上角
            topBottomRadius, topBottomRadius,  // 右上角
            0f, 0f,                            // 右下角（直角）
            0f, 0f                              // 左下角（直角）
        )

        view.background = object : Drawable() {
            private val path = Path()
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

            override fun draw(canvas: Canvas) {
                // When the image could not be loaded, nothing is drawn and the view shows through
                // transparently.
                redBgDrawable ?: return
                // The saved count lets restoreToCount remove exactly this clip, so it does not
                // affect anything drawn later on the same canvas.
                val save = canvas.save()
                // Without reset, each draw would append another rectangle to the path.
                path.reset()
                path.addRoundRect(RectF(bounds), topRadii, Path.Direction.CW)
                canvas.clipPath(path)
                // 绘制整个背景图，用clipPath裁出上方圆角
                redBgDrawable.setBounds(bounds)
                redBgDrawable.draw(canvas)
                canvas.restoreToCount(save)
            }

            override fun setAlpha(alpha: Int) {
                redBgDrawable?.alpha = alpha
            }

            override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
                redBgDrawable?.colorFilter = colorFilter
            }

            // Translucent, because the clipped corners leave transparent pixels.
            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

            override fun onBoundsChange(bounds: Rect) {
                super.onBoundsChange(bounds)
                redBgDrawable?.bounds = bounds
            }
        }
    }

    override fun applyToBottom(view: android.view.View) {
        // 底部白色区域，叠加底部背景图
        val bottomRadius = ResHelper.dpToPxF(29f) // 保持与整体背景一致的圆角
        val radii = floatArrayOf(
            0f, 0f,             // 左上角
            0f, 0f,             // 右上角
            bottomRadius, bottomRadius,    // 右下角
            bottomRadius, bottomRadius     // 左下角
        )

        val whiteBg = GradientDrawable().apply {
            cornerRadii = radii
            setColor(0xFFFFFFFF.toInt())
        }

        val bottomBgDrawable: Drawable? = ResHelper.getDrawable("red_packet_bottom_bg.png")

        view.background = object : Drawable() {
            private val path = Path()
            // Layer 0, the white shape, is drawn first, and the bottom image is painted over it.
            private val layerDrawable = LayerDrawable(
                arrayOf(
                    whiteBg,
                    bottomBgDrawable
                )
            ).apply {
                // Index 1 is the image layer; zero insets make it cover the same bounds as the
                // white layer.
                setLayerInset(1, 0, 0, 0, 0) // 底部背景图铺满，无内边距
            }

            override fun draw(canvas: Canvas) {
                val save = canvas.save()
                path.reset()
                path.addRoundRect(RectF(bounds), radii, Path.Direction.CW)
                canvas.clipPath(path)
                layerDrawable.bounds = bounds
                layerDrawable.draw(canvas)
                canvas.restoreToCount(save)
            }

            override fun setAlpha(alpha: Int) {
                layerDrawable.alpha = alpha
            }

            override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
                layerDrawable.colorFilter = colorFilter
            }

            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

            override fun onBoundsChange(bounds: Rect) {
                super.onBoundsChange(bounds)
                layerDrawable.bounds = bounds
            }
        }
    }

    override fun updateTheme() {
        // 简单样式主题固定不变
    }
}
