/*
 * Holds popup settings with their defaults and copies them onto a CustomPopup through applyTo.
 * Callers set values through the setters, supply a content view, then call applyTo. With the
 * default style, the popup gets a transparent background and the chosen focus and outside-touch
 * flags. Otherwise the popup always takes focus, and the content view's key listener and a touch
 * interceptor take over back-key dismissal and outside-touch handling. The dim settings,
 * transitions and dismiss listener are passed through unchanged.
 */
package com.aliyun.tongyi.widget.popup

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.Transition
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

import kotlin.jvm.internal.Ref

class PopupParams {
    /**
     * Must be non-null before applyTo when useDefaultStyle is false, because that branch
     * dereferences the popup's content view with !! and would throw a NullPointerException.
     */
    private var contentView: View? = null
    private var dimView: ViewGroup? = null

    private var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var focusable: Boolean = true
    private var outsideTouchable: Boolean = true
    private var touchable: Boolean = true
    /**
     * Chooses between the two branches in applyTo: true keeps the caller's focusable and
     * outsideTouchable, false ignores both and installs the key listener and touch interceptor
     * instead.
     */
    private var useDefaultStyle: Boolean = true

    @StyleRes
    private var animationStyle: Int = -1

    private var enterTransition: Transition? = null
    private var exitTransition: Transition? = null

    private var backgroundDimEnabled: Boolean = false
    @ColorInt
    private var dimColor: Int = Color.BLACK
    /**
     * Neither alpha nor color is range-checked here; both are handed to the popup as given.
     */
    private var dimAlpha: Float = 0.20f

    private var inputMethodMode: Int = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
    private var softInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED

    private var onDismissListener: PopupWindow.OnDismissListener? = null

    fun setContentView(contentView: View?) {
        this.contentView = contentView
    }

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    fun isFocusable(): Boolean {
        return focusable
    }

    fun isOutsideTouchable(): Boolean {
        return outsideTouchable
    }

    fun isUseDefaultStyle(): Boolean {
        return useDefaultStyle
    }

    fun getAnimationStyle(): Int {
        return animationStyle
    }

    fun getDimView(): ViewGroup? {
        return dimView
    }

    fun getInputMethodMode(): Int {
        return inputMethodMode
    }

    fun getSoftInputMode(): Int {
        return softInputMode
    }

    fun getOnDismissListener(): PopupWindow.OnDismissListener? {
        return onDismissListener
    }

    fun getDimAlpha(): Float {
        return dimAlpha
    }

    fun getDimColor(): Int {
        return dimColor
    }

    fun getEnterTransition(): Transition? {
        return enterTransition
    }

    fun getExitTransition(): Transition? {
        return exitTransition
    }

    fun setUseDefaultStyle(useDefaultStyle: Boolean) {
        this.useDefaultStyle = useDefaultStyle
    }

    fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        this.onDismissListener = onDismissListener
    }

    fun setDimView(dimView: ViewGroup?) {
        this.dimView = dimView
    }

    fun setDimAlpha(dimAlpha: Float) {
        this.dimAlpha = dimAlpha
    }

    fun setDimColor(dimColor: Int) {
        this.dimColor = dimColor
    }

    fun isBackgroundDimEnabled(): Boolean {
        return backgroundDimEnabled
    }

    fun setAnimationStyle(animationStyle: Int) {
        this.animationStyle = animationStyle
    }

    fun setEnterTransition(enterTransition: Transition?) {
        this.enterTransition = enterTransition
    }

    fun setExitTransition(exitTransition: Transition?) {
        this.exitTransition = exitTransition
    }

    fun setInputMethodMode(inputMethodMode: Int) {
        this.inputMethodMode = inputMethodMode
    }

    fun setSoftInputMode(softInputMode: Int) {
        this.softInputMode = softInputMode
    }

    fun setBackgroundDimEnabled(backgroundDimEnabled: Boolean) {
        this.backgroundDimEnabled = backgroundDimEnabled
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun setFocusable(focusable: Boolean) {
        this.focusable = focusable
    }

    fun setTouchable(touchable: Boolean) {
        this.touchable = touchable
    }

    fun setOutsideTouchable(outsideTouchable: Boolean) {
        this.outsideTouchable = outsideTouchable
    }

    fun getContentView(): View? {
        return contentView
    }

    @SuppressLint("ClickableViewAccessibility")
    fun applyTo(popup: CustomPopup) {
        popup.contentView = contentView
        popup.width = width
        popup.height = height
        popup.isTouchable = touchable
        if (useDefaultStyle) {
            popup.isFocusable = focusable
            popup.isOutsideTouchable = outsideTouchable
            // A transparent drawable gives the popup a background while showing nothing behind the
            // content.
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            // Without a background the popup handles the back key and outside touches itself.
            popup.isFocusable = true
            popup.isOutsideTouchable = false
            popup.setBackgroundDrawable(null)
            // The content view is made focusable, including in touch mode, so it can receive the
            // back key that the key listener relies on.
            popup.contentView!!.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                setOnKeyListener { v, keyCode, event ->
                    dismissOnBack(popup, v, keyCode, event)
                }
            }

            // The size goes into IntRef holders that the interceptor lambda captures. The values
            // are fixed now, so a later relayout of the content does not change the bounds used
            // for hit-testing.
            val widthRef = Ref.IntRef().apply { element = popup.contentView!!.width }
            val heightRef = Ref.IntRef().apply { element = popup.contentView!!.height }
            // Example: content not yet laid out reports 0×0, so it is measured. A view already
            // laid out at 300×200 keeps those values and skips measuring.
            if (!(popup.contentView!!.width > 0 && popup.contentView!!.height > 0)) {
                // Passing 0 for both specs measures with unspecified size, so the content reports
                // its natural size.
                popup.contentView!!.measure(0, 0)
                if (widthRef.element <= 0) {
                    widthRef.element = popup.contentView!!.measuredWidth
                }
                if (heightRef.element <= 0) {
                    heightRef.element = popup.contentView!!.measuredHeight
                }
            }

            // Returning true from the interceptor consumes the event before the popup dispatches
            // it; false lets it through.
            popup.setTouchInterceptor { _, event ->
                isTouchOutside(widthRef, heightRef, event)
            }
        }

        popup.animationStyle = animationStyle
        // The popup's own transitions are replaced only when one is set here; a null leaves them
        // as they are.
        enterTransition?.also { popup.enterTransition = it }
        exitTransition?.also { popup.exitTransition = it }

        popup.inputMethodMode = inputMethodMode
        popup.softInputMode = softInputMode

        popup.backgroundDimEnabled = backgroundDimEnabled
        popup.dimColor = dimColor
        popup.dimAlpha = dimAlpha
        popup.dimView = dimView

        popup.onDismissListener = onDismissListener
    }

    companion object {
        private fun dismissOnBack(
            popup: CustomPopup,
            view: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Any key event with the back key code dismisses the popup, whatever its action.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popup.dismiss()
            }
            // Returning false leaves the key event unconsumed, so other handlers still receive it.
            return false
        }

        private fun isTouchOutside(widthRef: Ref.IntRef, heightRef: Ref.IntRef, event: MotionEvent): Boolean {
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Example with 300×200 bounds: a down event at (310, 50) lies outside and is
                    // consumed, while one at (10, 50) is dispatched normally.
                    !(event.x >= 0 && event.x < widthRef.element && event.y >= 0 && event.y < heightRef.element)
                }

                // Touches the system reports as outside the window are always consumed.
                MotionEvent.ACTION_OUTSIDE -> {
                    true
                }

                else -> {
                    // Moves, ups and other actions are never intercepted, even after a down event
                    // that was consumed.
                    false
                }
            }
        }
    }
}
