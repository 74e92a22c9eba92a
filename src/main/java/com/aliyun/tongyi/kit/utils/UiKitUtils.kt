package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.aliyun.tongyi.widget.loading.SimpleLoadingView

object UiKitUtils {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = dip2px(context, dpValue)

    @JvmStatic
    fun dp2px(context: Context, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    @JvmStatic
    fun px2dp(context: Context, pxValue: Int): Int =
        (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Int =
        (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * The text size in sp for TextView.setTextSize; the sp unit already follows the system font
     * scale, so the value passes through unchanged.
     */
    @JvmStatic
    fun adjustTextSize(context: Context, sizeSp: Float): Float = sizeSp

    /** The display's width in px, from the context's resources. */
    @JvmStatic
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The display's height in px, from the context's resources. */
    @JvmStatic
    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * A loading dialog, shown at once: a turning loading icon that the user can't dismiss; the
     * caller dismisses it when the work is done.
     */
    @JvmStatic
    fun getLoadingDialog(context: Context): AlertDialog {
        val loading = SimpleLoadingView(context)
        val size = dp2px(context, 48f)
        val content = FrameLayout(context).apply {
            addView(loading, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        }
        val dialog = AlertDialog.Builder(context)
            .setView(content)
            .setCancelable(false)
            .create()
        dialog.setOnShowListener { loading.startAnimation() }
        dialog.setOnDismissListener { loading.stopAnimation() }
        dialog.show()
        return dialog
    }
}
