/*
 * Displays a full-width custom notice over an activity's content by placing an inflated layout
 * inside an indefinite Material Snackbar. Callers set the public properties first and then call
 * show(). show() builds a fresh snackbar from their current values, shows it and, for a positive
 * duration, schedules its dismissal on the main handler. The vertical position is a top margin
 * derived from the real screen height, the status bar height and the chosen ShowGravity.
 */
package com.aliyun.tongyi.widget.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.databinding.ViewBigSnackbarBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar

class BigSnackbar(private val context: FragmentActivity) {
    var title: CharSequence? = ""
    var iconUrl: String? = ""
    /**
     * The tag is drawn only when iconUrl is non-empty and both this and iconTagBackgroundResId are
     * above zero, so 0 keeps it hidden.
     */
    var iconTagResId: Int = 0
    var iconTagBackgroundResId: Int = 0
    var action: String? = ""
    var showClose: Boolean = false

    /**
     * Runs when the layout root is tapped, just before the snackbar is dismissed.
     */
    var click: (() -> Unit)? = null
    var closeClick: (() -> Unit)? = null

    var showGravity: ShowGravity = ShowGravity.Top

    /**
     * 自动关闭时间，不做自动关闭传SHOW_DURATION_INFINITE,单位毫秒
     */
    var showDuration: Long = SHOW_DURATION_INFINITE


    /**
     * Holds the snackbar from the latest show() call, and each call replaces it.
     */
    private var snackbar: Snackbar? = null

    fun show() {
        val shown = buildSnackbar().also {
            it.show()
            snackbar = it
        }

        // Any duration of zero or less leaves it up until tapped or closed. The delayed dismiss
        // targets the snackbar shown by this call.
        if (showDuration > 0) {
            // 如果设置了显示时间，则在指定时间后隐藏
            MainLooper.getMainHandler().postDelayed({ shown.dismiss() }, showDuration)
        }
    }

    private fun buildSnackbar(): Snackbar {
        val contentView = context.window.decorView.findViewById<View>(android.R.id.content)
        // The indefinite length means the snackbar has no timer of its own, so it closes only by a
        // tap, the close icon or the delayed dismiss from show().
        Snackbar.make(contentView, "", Snackbar.LENGTH_INDEFINITE).apply {
            this.animationMode = Snackbar.ANIMATION_MODE_FADE
        }.apply {
            val parent: FrameLayout = this.view as FrameLayout
            // The transparent background leaves only the inflated layout visible.
            parent.setBackgroundColor(Color.TRANSPARENT)
            // Full width, height wraps content.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL

            //根据屏幕高度，设置Snackbar的边距
            val screenHeight = ScreenUtils.getScreenRealHeight(this@BigSnackbar.context)
            val statusBarHeight = ScreenUtils.getStatusBarHeight(this@BigSnackbar.context)
            // Only Top has a positive offset, which is converted from dp to pixels, while Center
            // and Bottom add nothing.
            val offset = if (showGravity.offset > 0.0f) {
                dp2px(this@BigSnackbar.context, showGravity.offset)
            } else {
                0
            }
            // For a real screen height of 2400 px, Center gives a 1200 px top margin and Bottom
            // gives 2160 px. Top gives the status bar height plus 4 dp in pixels.
            val marginTop = when (showGravity) {
                ShowGravity.Top -> {
                    //留一点边距
                    statusBarHeight + offset
                }

                ShowGravity.Center -> {
                    (screenHeight * 0.5).toInt() + offset
                }

                ShowGravity.Bottom -> {
                    (screenHeight * 0.9).toInt() + offset
                }
            }
            params.setMargins(0, marginTop, 0, 0)

            parent.layoutParams = params
            val layout = ViewBigSnackbarBinding.inflate(LayoutInflater.from(this@BigSnackbar.context))
            layout.root.setOnClickListener {
                click?.invoke()
                this.dismiss()
            }

            // The icon frame appears only for a non-empty URL, and Glide center-crops the image
            // and rounds its corners by 12 dp.
            if (!iconUrl.isNullOrEmpty()) {
                layout.flIcon.visibility = View.VISIBLE
                Glide.with(this@BigSnackbar.context).load(iconUrl).transform(
                    CenterCrop(),
                    RoundedCorners(dp2px(this@BigSnackbar.context, 12f))
                ).into(layout.ivIcon)
                if (iconTagResId > 0 && iconTagBackgroundResId > 0) {
                    layout.ivIconTag.visibility = View.VISIBLE
                    layout.ivIconTag.setImageResource(iconTagResId)
                    layout.ivIconTag.setBackgroundResource(iconTagBackgroundResId)
                } else {
                    layout.ivIconTag.visibility = View.GONE
                }
            } else {
                layout.flIcon.visibility = View.GONE
            }
            layout.tvTitle.text = title
            layout.tvAction.text = action
            layout.ivClose.visibility = if (showClose) View.VISIBLE else View.GONE
            // The listener is set even when the icon is hidden, and it runs closeClick before
            // dismissing.
            layout.ivClose.setOnClickListener {
                closeClick?.invoke()
                this.dismiss()
            }
            parent.addView(layout.root)
        }.also {
            return it
        }
    }

    /**
     * The offset is in dp and is added to the top margin computed in buildSnackbar.
     */
    sealed class ShowGravity(val offset: Float) {
        object Top : ShowGravity(4.0f)
        object Center : ShowGravity(0.0f)
        object Bottom : ShowGravity(0.0f)
    }

    companion object {
        const val SHOW_DURATION_INFINITE = 0L
    }
}
