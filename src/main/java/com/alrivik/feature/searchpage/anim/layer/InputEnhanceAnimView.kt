/*
 * Draws an InputEnhanceView on its own canvas and slides it up or down with the soft keyboard's
 * insets animation. onStart fixes a start and a target offset from the enhance height plus the
 * keyboard height. onProgress blends between them by the animation fraction and invalidates, and
 * onDraw translates the canvas by the view height minus curOffY. setInputEnhanceView must be
 * called before offsets are computed, and reset clears the view and all offsets.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import com.alrivik.feature.inputenhance.InputEnhanceView
import com.alrivik.ui.ime.ImeStateListener

class InputEnhanceAnimView(context: Context) : View(context), ImeStateListener {

    /**
     * This is only written when a show is reported, so it keeps the last shown keyboard height
     * after the keyboard closes.
     */
    private var markedKBHeight //上次键盘高度，没有键盘的时候也有键盘高度
            = 0
    private var inputEnhanceView: InputEnhanceView? = null
    private var startOffY = 0f
    private var targetOffY = 0f
    private var curOffY = 0f

    private fun getInputEnhanceHeight(): Int {
        return if (inputEnhanceView != null) inputEnhanceView!!.inputEnhanceImproveHeight else 0
    }

    override fun onGlobalVisibleHeightChanged(view: View) {}
    override fun onKeyboardStateChange(startShow: Boolean) {
        super<ImeStateListener>.onKeyboardStateChange(startShow)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // curOffY is measured up from the bottom edge: with a height of 2000 and a curOffY of 920,
        // the enhance view starts at y 1080.
        val offY = height - curOffY
        val count = canvas.save()
        try {
            canvas.translate(0f, offY)
            if (inputEnhanceView != null) {
                inputEnhanceView!!.draw(canvas)
            }
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun onPrepare() {}
    override fun onStart(resultShow: Boolean, keyboardHeight: Int, animation: WindowInsetsAnimationCompat) {
        if (resultShow) {
            markedKBHeight = keyboardHeight
        }
        if (inputEnhanceView == null) return
        if (resultShow) {
            //键盘展示
            startOffY = getInputEnhanceHeight().toFloat()
            targetOffY = startOffY + keyboardHeight
        } else {
            //键盘收起
            startOffY = getInputEnhanceHeight() + markedKBHeight.toFloat()
            targetOffY = 0f
        }
    }

    override fun onProgress(
        resultShow: Boolean,
        typeMask: Int,
        animationCount: Int,
        fraction: Float,
        animation: WindowInsetsAnimationCompat
    ) {
        if (inputEnhanceView == null) return
        curOffY = startOffY + (targetOffY - startOffY) * fraction
        invalidate()
    }

    override fun onEnd(resultShow: Boolean, keyboardHeight: Int) {
        if (resultShow) {
            markedKBHeight = keyboardHeight
        }
    }

    override fun onReset(resultShow: Boolean, keyboardHeight: Int) {
        if (resultShow) {
            markedKBHeight = keyboardHeight
        }
    }

    fun reset() {
        inputEnhanceView = null
        startOffY = 0f
        targetOffY = startOffY
        curOffY = startOffY
    }

    fun setInputEnhanceView(view: InputEnhanceView) {
        this.inputEnhanceView = view
    }
}
