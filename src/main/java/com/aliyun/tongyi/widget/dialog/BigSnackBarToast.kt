/*
 * Shows a toast-like banner built on a Material Snackbar attached to the activity's content view.
 * The caller sets the public properties and then calls show(). Each show() call builds a new
 * snackbar, shows it and keeps it in the snackbar field. The snackbar's own background is made
 * transparent, and an inflated layout with an icon, a title and action text is added to it. The
 * banner's vertical position comes from showGravity and is applied as a top margin.
 */
package com.aliyun.tongyi.widget.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.databinding.ViewBigSnackbarToastBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.google.android.material.snackbar.BaseTransientBottomBar.ANIMATION_MODE_SLIDE
import com.google.android.material.snackbar.Snackbar

class BigSnackBarToast(
    private val context: FragmentActivity,
) {

    var iconUrl: Int = 0
    var title: CharSequence? = ""
    var action: String? = ""
    /**
     * With zero (SHOW_DURATION_INFINITE) or a negative value, no timed dismiss is posted, so the
     * banner stays until its layout is tapped.
     */
    var showDuration: Long = SHOW_DURATION_INFINITE
    var showGravity: ShowGravity = ShowGravity.Top
    var closeClick: (() -> Unit)? = null
    var click: (() -> Unit)? = null

    companion object {
        const val SHOW_DURATION_INFINITE = 0L
    }

    /**
     * The offset is in dp and is added to the computed top margin; among these three, only Top has
     * a nonzero value.
     */
    sealed class ShowGravity(val offset: Float) {
        object Top : ShowGravity(4F) // top 的偏移量单位是dp
        object Center : ShowGravity(0F)
        object Bottom : ShowGravity(0F)
    }

    /**
     * The delayed dismiss reads this field when it runs, so it dismisses whichever snackbar was
     * shown last, not the one shown when the dismiss was posted.
     */
    private var snackbar: Snackbar? = null

    fun show() {
        snackbar = buildSnackBar().also {
            it.show()
        }
        // The snackbar is built with LENGTH_INDEFINITE and has no timeout of its own. For example,
        // showDuration 3000 dismisses it after three seconds.
        if (showDuration > 0) {
            MainLooper.getMainHandler().postDelayed({
                snackbar?.dismiss()
            }, showDuration)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun buildSnackBar(): Snackbar {
        val top = context.window.decorView
        val snackbar = Snackbar.make(
            top.findViewById(android.R.id.content),
            "",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.animationMode = ANIMATION_MODE_SLIDE
        val layout = snackbar.view as FrameLayout
        layout.setBackgroundColor(Color.TRANSPARENT)

        // The height is fixed at 40dp, and the width wraps the content.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            UiKitUtils.dp2px(context, 40F),
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        val screenH =
            ScreenUtils.getScreenRealHeight(context)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        // offset 以dp为单位，这里转换为px
        val dimsOffset = if (showGravity.offset > 0) {
            dp2px(context, showGravity.offset)
        } else {
            0
        }
        // For example, on a 2000px screen Center gives a margin of 1000 and Bottom gives 1600,
        // while Top gives the status bar height plus 4dp converted to px.
        val y = when (showGravity) {
            ShowGravity.Top -> {
                statusBarHeight + dimsOffset
            }

            ShowGravity.Center -> {
                (screenH * 0.5).toInt() + dimsOffset
            }

            ShowGravity.Bottom -> {
                (screenH * 0.8).toInt() + dimsOffset
            }

        }
        layoutParams.setMargins(
            0,
            y,
            0,
            0
        )
        layout.layoutParams = layoutParams
        // The layout is inflated without a parent and then added to the snackbar layout. A tap
        // runs click first and then dismisses the banner.
        val binding = ViewBigSnackbarToastBinding.inflate(LayoutInflater.from(context))
        binding.root.setOnClickListener {
            click?.invoke()
            snackbar.dismiss()
        }
        binding.ivIcon.setImageResource(iconUrl)
        binding.tvTitle.text = title
        binding.tvAction.text = action
        layout.addView(binding.root)

        return snackbar
    }

}
