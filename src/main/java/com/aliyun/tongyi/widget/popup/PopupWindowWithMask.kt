/*
 * Popup base class that dims the host window while it is shown. Both show paths add a colored
 * drawable to the overlay of the activity's root view, and dismiss clears that overlay. The root
 * view is found through the content view's context and then cached. If that context is not an
 * Activity, nothing is dimmed.
 */
package com.aliyun.tongyi.widget.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.ContextUtil

abstract class PopupWindowWithMask : PopupWindow() {

   private var dimView: ViewGroup? = null

    override fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        // On Android 7.0 the popup is placed below the anchor by absolute screen position
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // The anchor's top-left screen position is read here. The popup's y is then the anchor
            // bottom plus yOff. For example, an anchor at y=200 with height 48 and yOff 10 gives
            // 258.
            val location: IntArray = intArrayOf(0, 0)
            anchor.getLocationOnScreen(location)
            // On this path gravity 0 is passed, so the caller's gravity argument is not used.
            super.showAtLocation(anchor, 0, location[0] + xOff, location[1] + anchor.height + yOff)

        } else {
            super.showAsDropDown(anchor, xOff, yOff, gravity)
        }
        handleBackgroundDim()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        handleBackgroundDim()
    }

    override fun dismiss() {
        super.dismiss()
        clearBackgroundDim()
    }

    private fun handleBackgroundDim() {
        if (dimView == null) {
            // Any context that is not an Activity ends dimming here, and nothing is cached.
            val host = (contentView.context as? Activity) ?: return
            dimView = host.window.decorView.rootView as? ViewGroup ?: return
        }


        dimView?.run {
            val color = ContextUtil.getColor(R.color.background_masking)
            val dimDrawable: Drawable = ColorDrawable(color)
            // The bounds take the root's size at show time, so the tint covers the whole window.
            dimDrawable.setBounds(0, 0, width, height)
            overlay.add(dimDrawable)
        }
    }

    private fun clearBackgroundDim() {
        // This removes every drawable in the root's overlay, not only the one this popup added.
        dimView?.overlay?.clear()
    }
}
