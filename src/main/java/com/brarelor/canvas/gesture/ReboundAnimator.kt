/*
 * Animates a TextureView's transform back into an allowed scale and position. checkAndRebound
 * reads the current matrix and compares the scaled view size with the container size from the
 * supplied lambdas, then picks centering or edge snapping. Both paths clamp the scale to
 * minScale..maxScale, compute a target translation, and hand start and end values to
 * animateRebound. animateRebound blends translation and uniform scale over animationDuration with
 * deceleration. Only one animator is kept at a time, and a new rebound cancels the old one.
 * onReboundStart runs just before a start, and onReboundEnd runs whenever the animator ends,
 * including on cancel.
 */
package com.brarelor.canvas.gesture

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.view.TextureView
import android.view.animation.DecelerateInterpolator

class ReboundAnimator(
    private val containerWidth: () -> Int,
    private val containerHeight: () -> Int,
    private val onReboundStart: () -> Unit = {},
    private val onReboundEnd: () -> Unit = {},
) {
    // Holds the running rebound, or null. A new rebound replaces it after cancelling the old one.
    private var animator: ValueAnimator? = null

    /** Stops a running rebound where it is (its end is still told). */
    fun stopImmediate() {
        animator?.cancel()
        animator = null
    }

    
    /**
     * 最小缩放比例
     */
    var minScale = 0.25f

    /**
     * 最大缩放比例
     */
    var maxScale = 10f

    /**
     * 动画时长
     */
    var animationDuration = 300L
    
    /**
     * 检查并执行回弹动画
     *
     * @param view 需要检查的纹理视图
     */
    fun checkAndRebound(view: TextureView) {
        
        val values = FloatArray(9)
        val matrix = view.getTransform(null)
        matrix.getValues(values)
        
        // 获取容器的宽度和高度
        val containerWidth = containerWidth()
        val containerHeight = containerHeight()

        // 当前变换矩阵的值
        val scale = values[Matrix.MSCALE_X]

        // Only the X scale is read, and Y is taken to match it; animateRebound writes the same
        // value to both.
        val scaledWidth = view.width * scale
        val scaledHeight = view.height * scale

        // For example, a 1000x800 view at scale 0.5 is 500x400 and fits a 1080x1920 container, so
        // it is centered. If either side overflows, the edge-snapping path is used.
        if (scaledWidth <= containerWidth && scaledHeight <= containerHeight) {
            // 居中并缩放到合适大小
            animateToCenter(view, values)
        } else {
            // 包装工作区域
            animateToWrapper(view, values)
        }
    }
    
    /**
     * 将边框居中并缩放
     */
    private fun animateToCenter(textureView: TextureView, values: FloatArray) {
        val scale = values[Matrix.MSCALE_X]
        
        // 计算缩放比例
        val targetScale = Math.min(Math.max(scale, minScale), maxScale)

        // 先获取当前的平移坐标
        val tx = values[Matrix.MTRANS_X]
        val ty = values[Matrix.MTRANS_Y]
        
        // The scale is clamped first. For example, 0.1 becomes 0.25 and 12 becomes 10 with the
        // default limits.
        val scaledWidth = textureView.width * targetScale
        val scaledHeight = textureView.height * targetScale
        
        // 计算居中位置
        val targetTx = (textureView.width - scaledWidth) / 2
        
        // 垂直方向也居中
        val targetTy = (textureView.height - scaledHeight) / 2
        
        // The target translation centers the scaled content within the view's own bounds. For
        // example, with width 1000 and scale 0.5, the content is 500 wide and the target X is 250.
        animateRebound(
            textureView,
            tx, ty,
            targetTx, targetTy,
            scale, targetScale
        )
    }
    
    /**
     * 将边框恢复到工作区域内
     */
    private fun animateToWrapper(textureView: TextureView, values: FloatArray) {
        val scale = values[Matrix.MSCALE_X]
        
        // 计算最小缩放比例，确保边框不会太小
        var minScaleValue = minScale

        val targetScale = Math.min(Math.max(scale, minScaleValue), maxScale)
        
        // 计算缩放后的边框尺寸
        val scaledWidth = textureView.width * targetScale
        val scaledHeight = textureView.height * targetScale

        // 获取容器的宽度和高度
        val containerWidth = containerWidth()
        val containerHeight = containerHeight()

        val tx = values[Matrix.MTRANS_X]
        val ty = values[Matrix.MTRANS_Y]

        // These are the scaled content's edges in the view's coordinates, since the matrix scales
        // from the origin and then translates.
        val bl = 0 + tx
        val br = bl + scaledWidth
        val bt = 0 + ty
        val bb = bt + scaledHeight

        // 计算左右越界程度
        val sl = bl + (containerWidth - textureView.width) / 2f
        val sr = br + (containerWidth - textureView.width) / 2f
        val st = bt + (containerHeight - textureView.height) / 2f
        val sb = bb + (containerHeight - textureView.height) / 2f

        // For example, with container and view both 1080 wide and scale 2, the content is 2160
        // wide. At tx 100, sl is 100, so the target X is 0 and the left edge is flush. At tx
        // -1500, sr is 660, so the target X is -1080. A side that fits is centered instead.
        val targetTx = if (scaledWidth > containerWidth) {
            if (sl > 0) {
                tx - (sl - 0)
            } else if (sr < containerWidth) {
                tx + (containerWidth - sr)
            } else tx
        } else {
            (textureView.width - scaledWidth) / 2
        }

        // The same rule is applied vertically, using the top and bottom edges.
        val targetTy = if (scaledHeight > containerHeight) {
            if (st > 0) {
                ty - (st - 0)
            } else if (sb < containerHeight) {
                ty + (containerHeight - sb)
            } else ty
        } else {
            (textureView.height - scaledHeight) / 2
        }

        animateRebound(
            textureView,
            tx, ty,
            targetTx, targetTy,
            scale, targetScale
        )
    }
    
    /**
     * 执行回弹动画
     *
     * @param textureView 需要回弹的纹理视图
     * @param startX 起始X位置
     * @param startY 起始Y位置
     * @param endX 目标X位置
     * @param endY 目标Y位置
     * @param startScale 起始缩放比例
     * @param endScale 目标缩放比例
     */
    private fun animateRebound(
        textureView: TextureView,
        startX: Float, startY: Float,
        endX: Float, endY: Float,
        startScale: Float, endScale: Float
    ) {
        // 如果没有变化，不需要动画
        if (startX == endX && startY == endY && startScale == endScale) {
            // When nothing would change, no animation runs and neither callback fires.
            return
        }

        // The matrix is reread so that entries other than translation and scale keep their current
        // values.
        val matrixArray = FloatArray(9)
        val matrix = textureView.getTransform(null)
        matrix.getValues(matrixArray)
        
        // Cancelling the previous rebound fires its end callback before this one's start callback.
        stopImmediate()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator()
            // Each frame blends linearly by the decelerated fraction. For example, a fraction of
            // 0.5 moves tx from 100 to 50 on its way to 0.
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                
                // 根据比例计算当前位置和缩放值
                val curX = startX + (endX - startX) * fraction
                val curY = startY + (endY - startY) * fraction
                val curScale = startScale + (endScale - startScale) * fraction

                // 更新矩阵
                matrixArray[Matrix.MTRANS_X] = curX
                matrixArray[Matrix.MTRANS_Y] = curY
                matrixArray[Matrix.MSCALE_X] = curScale
                matrixArray[Matrix.MSCALE_Y] = curScale
                
                // 应用变换
                matrix.setValues(matrixArray)
                textureView.setTransform(matrix)
                textureView.invalidate()
            }
        }
        
        // onAnimationEnd is called after a cancel as well, so every started rebound reports its
        // end.
        animator?.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = onReboundEnd()
        })
        onReboundStart()
        animator?.start()
    }
}
