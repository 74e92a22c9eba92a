/*
 * Draws two dots centred in the view, the left one for browser mode and the right one for chat
 * mode, both in one theme colour. A switch progress from 0 to 1 cross-fades their alphas between 1
 * and 0.3. Theme changes recompute the base colour and reapply the stored progress.
 */
package com.alrivik.feature.homepage.dualmode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.bririlin.monitor.compose.ComposeProvider
import com.bririlin.monitor.compose.ComposeProxy
import com.bririlin.monitor.spm.SpmAutoEnhancer
import com.alrivik.ui.resource.ResHelper

@ComposeProxy(spmName = "dual_indicator", type = ComposeProvider.CONSUMER)
class DualModeIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * Dot radius in pixels, drawn as a float.
     */
    val radius = ResHelper.dpToPx(3f)
    private val margin = ResHelper.dpToPx(6f)
    private var color: Int = 0
    private var browserColor: Int = 0
    private var chatColor: Int = 0
    private val selectedAlpha = 1f
    private val unselectedAlpha = 0.3f
    private var progress = 0f
    init {
        SpmAutoEnhancer.attach(this)
        onThemeChanged()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBrowserPoint(canvas)
        drawChatPoint(canvas)
    }

    private fun drawBrowserPoint(canvas: Canvas) {
        paint.color = browserColor
        // The dots sit so that the gap between their edges equals margin. With width 100, margin
        // 18 and radius 9, the centres are 32 and 68 and the edges 41 and 59.
        val cx = width / 2f - margin / 2f - radius
        val cy = height / 2f
        canvas.drawCircle(cx, cy, radius.toFloat(), paint)
    }

    private fun drawChatPoint(canvas: Canvas) {
        paint.color = chatColor
        val cx = width / 2f + margin / 2f + radius
        val cy = height / 2f
        canvas.drawCircle(cx, cy, radius.toFloat(), paint)
    }

    fun onThemeChanged() {
        // A custom background picks a fixed dark or white colour by its lightness; otherwise the
        // theme colour is used.
        color = if (ResHelper.isCustomBackground()) {
            if (ResHelper.isLightBackground()) {
                Color.parseColor("#FF222222")
            } else {
                Color.parseColor("#FFFFFFFF")
            }
        } else {
            ResHelper.getColor("Default_Black100")
        }
        // Theme changes recolour the dots while keeping the look of the current progress.
        setSwitchProgress(progress)
    }

    fun setSwitchProgress(progress: Float) {
        this.progress = progress
        // At progress 0, browser is 1.0 and chat 0.3; at 1, they swap. At 0.5, both are 0.65, so
        // 255 * 0.65 truncates to 165. Progress must stay within 0..1, because an alpha outside
        // 0..255 makes setAlphaComponent throw.
        val alpha = unselectedAlpha + (selectedAlpha - unselectedAlpha) * (1 - progress)
        browserColor = ColorUtils.setAlphaComponent(color, (255 * alpha).toInt())
        val alpha1 = unselectedAlpha + (selectedAlpha - unselectedAlpha) * (progress)
        chatColor = ColorUtils.setAlphaComponent(color, (255 * alpha1).toInt())
        invalidate()
    }

    fun getSwitchProgress(): Float {
        return progress
    }

}
