/*
 * PopupWindow built through a fluent Builder that can darken the screen behind it while shown.
 * Builder setters collect options in a PopupParams. create() makes sure a content view exists,
 * applies the params to a new popup and passes its content view to an optional callback. Each show
 * call adds a translucent color drawable to the dim view's overlay. The popup's own dismiss
 * listener clears that overlay before forwarding to the stored onDismissListener.
 */
package com.aliyun.tongyi.widget.popup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.transition.Transition
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.annotation.StyleRes

open class CustomPopup() : PopupWindow(), OnDismissListener {

    /**
     * When false, neither the show nor the dismiss path touches any overlay.
     */
    internal var backgroundDimEnabled = false
    internal var dimView: ViewGroup? = null
    internal var onDismissListener: OnDismissListener? = null

    companion object {
        const val DEFAULT_ALPHA = 0.2f
    }

    init {
        // The popup listens to its own dismissal so onDismiss can clear the dim. A caller's
        // listener belongs in onDismissListener, since calling setOnDismissListener again would
        // replace this one.
        setOnDismissListener(this)
    }

    @ColorInt
    internal var dimColor: Int = Color.BLACK
    internal var dimAlpha: Float = DEFAULT_ALPHA

    class Builder {
        private var context: Context? = null

        @LayoutRes
        private var layoutResId: Int = 0

        private val params = PopupParams()

        /**
         * 设置背景蒙层
         */
        fun setBackgroundDimEnabled(enabled: Boolean) = apply {
            params.setBackgroundDimEnabled(enabled)
        }

        fun setContentView(view: View) = apply {
            params.setContentView(view)
        }

        fun setContentView(@NonNull context: Context, @LayoutRes layoutResId: Int) = apply {
            this.context = context
            this.layoutResId = layoutResId
        }

        /**
         * A view passed directly wins over a layout resource, and with neither, create() throws.
         * Inflating with a null parent drops the layout root's layout params.
         */
        private fun ensureContentView() {
            if (params.getContentView() == null) {
                if (layoutResId == 0) {
                    throw IllegalArgumentException("contentView is null")
                } else {
                    params.setContentView(
                        LayoutInflater.from(context).inflate(layoutResId, null))
                }
            }
        }

        fun setDimView(view: ViewGroup) = apply {
            params.setDimView(view)
        }

        fun setDimColor(@ColorInt dimColor: Int) = apply {
            params.setDimColor(dimColor)
        }

        fun setDimAlpha(dimAlpha: Float) = apply {
            params.setDimAlpha(dimAlpha)
        }

        fun setOutsideTouchable(touchable: Boolean) = apply {
            params.setOutsideTouchable(touchable)
        }

        fun setFocusable(focusable: Boolean) = apply {
            params.setFocusable(focusable)
        }

        fun setTouchable(touchable: Boolean) = apply {
            params.setTouchable(touchable)
        }

        fun setAnimationStyle(@StyleRes animationStyle: Int) = apply {
            params.setAnimationStyle(animationStyle)
        }

        fun setOnDismissListener2(listener: OnDismissListener) = apply {
            params.setOnDismissListener(listener)
        }

        fun setInputMethodMode(inputMethodMode: Int) = apply {
            params.setInputMethodMode(inputMethodMode)
        }

        fun setSoftInputMode(softInputMode: Int) = apply {
            params.setSoftInputMode(softInputMode)
        }

        fun setEnterTransition(transition: Transition) = apply {
            params.setEnterTransition(transition)
        }

        fun setExitTransition(transition: Transition) = apply {
            params.setExitTransition(transition)
        }

        fun setWidth(width: Int) = apply {
            params.setWidth(width)
        }

        fun setHeight(height: Int) = apply {
            params.setHeight(height)
        }

        fun create(onViewCreated: ViewCreateListener?): CustomPopup {
            ensureContentView()

            val popupWindow = CustomPopup()
            params.applyTo(popupWindow)

            // The callback gets the content view after params are applied and before update().
            onViewCreated?.onViewCreated(popupWindow.contentView)
            popupWindow.update()

            return popupWindow
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        handleBackgroundDim()
    }

    override fun showAsDropDown(anchor: View, x: Int, y: Int) {
        // Both shorter overloads funnel into the four-argument one, so every drop-down gets the
        // API 24 branch and dimming.
        showAsDropDown(anchor, x, y, 0)
    }

    override fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        // On API 24 only, the drop-down is placed by hand at the anchor's screen position and the
        // gravity argument is ignored. For example, an anchor at (100, 400) with height 50 and
        // offsets (10, 5) gives x=110, y=455.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)

            super.showAtLocation(
                anchor, Gravity.NO_GRAVITY,
                location[0] + xOff,
                location[1] + anchor.height + yOff
            )
        } else {
            super.showAsDropDown(anchor, xOff, yOff, gravity)
        }
        handleBackgroundDim()
    }

    override fun showAsDropDown(anchor: View) {
        showAsDropDown(anchor, 0, 0)
    }

    override fun onDismiss() {
        clearBackgroundDim()
        onDismissListener?.onDismiss()
    }


    private fun handleBackgroundDim() {
        if (!backgroundDimEnabled) {
            return
        }

        if (dimView == null) {
            // Assumes the content view's context is an Activity. The root view found here is kept
            // for later shows and for clearing.
            dimView = (contentView.context as Activity).window.decorView.rootView as ViewGroup
        }

        dimView!!.applyDim()


    }

    private fun clearBackgroundDim() {
        if (!backgroundDimEnabled) {
            return
        }
        // Clears every drawable in the overlay, not only those this popup added.
        dimView?.overlay?.clear()

    }

    private fun ViewGroup.applyDim() {
        // 创建蒙层
        val dim = ColorDrawable(dimColor)
        // Bounds use the view's current size, so a view not yet laid out gets a zero-size dim.
        dim.setBounds(0, 0, this.getWidth(), this.getHeight())
        // Maps 0–1 onto 0–255 and truncates, so the default 0.2 gives 51.
        dim.alpha = (255 * dimAlpha).toInt()
        this.overlay.add(dim)
    }


    interface ViewCreateListener {
        fun onViewCreated(view: View)
    }
}
