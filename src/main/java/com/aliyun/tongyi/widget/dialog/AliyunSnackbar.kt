/*
 * Shows a short-lived message bar built on a Material Snackbar. The Snackbar's background and
 * shadow are cleared and replaced by an inflated icon-and-text view, placed by a top margin chosen
 * from a gravity. The constructor builds everything, and setMode and setOffsetAndRotation then
 * adjust the icon and position. show() displays the bar and schedules its own dismissal on the
 * main looper, so a custom millisecond duration still ends the bar.
 */
package com.aliyun.tongyi.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.google.android.material.snackbar.Snackbar

class AliyunSnackbar {

    private val sBar: Snackbar

    /**
     * Holds LENGTH_LONG, LENGTH_SHORT or a custom length in milliseconds; show() turns it into the
     * dismissal delay.
     */
    @Duration
    val duration: Int

    private val barIcon: ImageView
    private val contentView: TextView

    private var barMode = Mode.NONE

    constructor(
        context: Activity,
        content: CharSequence,
        iconResource: Int = 0,
        @Duration duration: Int = LENGTH_SHORT,
        gravity: Int = Gravity.CENTER
    ) {
        this.duration = duration

        // Snackbar
        val decorView = context.window.decorView
        val parent = decorView.findViewById<View>(android.R.id.content)
        // Only LENGTH_LONG maps to Snackbar's long duration. LENGTH_SHORT uses the short one and
        // custom milliseconds use an indefinite one; the actual dismissal is timed in show().
        val bar = if (duration == (LENGTH_LONG)) {
            Snackbar.make(parent, "", Snackbar.LENGTH_LONG)
        } else if (duration == LENGTH_SHORT) {
            Snackbar.make(parent, "", Snackbar.LENGTH_SHORT)
        } else {
            Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE)
        }
        this.sBar = bar

        bar.animationMode = Snackbar.ANIMATION_MODE_FADE

        // SnackbarLayout
        val snackLayout = this.sBar.view as Snackbar.SnackbarLayout

        // Side padding of 12dp, with a transparent and shadowless layout, leaves only the inflated
        // view visible.
        val padding = UiKitUtils.dp2px(context, 12f)
        snackLayout.setPadding(padding, 0, padding, 0)
        snackLayout.setBackgroundColor(Color.TRANSPARENT)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL

        val screenHeight = ScreenUtils.getScreenRealHeight(context)
        // The margin sets the bar's top edge, not its centre. On a 2400px screen, CENTER gives
        // 1200px and BOTTOM gives 1920px, while TOP and any other gravity give 100dp.
        val barTop = when(gravity) {
            Gravity.TOP -> {
                UiKitUtils.dp2px(context, 100f)
            }

            Gravity.CENTER -> {
                (screenHeight * 0.5).toInt()
            }

            Gravity.BOTTOM -> {
                (screenHeight * 0.8).toInt()
            }
            else -> {
                UiKitUtils.dp2px(context, 100f)
            }
        }

        layoutParams.setMargins(0, barTop, 0, 0)

        // setOffsetAndRotation later adjusts these params, and it only does so while they are
        // FrameLayout params.
        snackLayout.layoutParams = layoutParams

        val defaultView = LayoutInflater.from(context).inflate(R.layout.view_aliyun_snackbar, null)

        contentView = defaultView.findViewById(R.id.content)

        contentView.text = content

        barIcon = defaultView.findViewById(R.id.icon)



        snackLayout.addView(defaultView)

        snackLayout.elevation = 0f



        // With the default 0, no image is set and the icon keeps the visibility the layout gives
        // it.
        if (iconResource != 0) {
            setIconResource(iconResource)
        }
    }

    /** Moves the bar down by yOffset px and turns it by rotation degrees. */
    fun setOffsetAndRotation(yOffset: Int, rotation: Int) {
        val snackLayout = sBar.view
        (snackLayout.layoutParams as? FrameLayout.LayoutParams)?.let { it.topMargin += yOffset }
        snackLayout.rotation = rotation.toFloat()
    }

    fun show() {
        sBar.show()
        // dismiss after a delay
        val delay = when (duration) {
            LENGTH_LONG -> 3000
            LENGTH_SHORT -> 1000

            else -> {
                // Custom values from 100 to 9999 ms are used as given, and anything else falls
                // back to 1000. So 5000 waits 5s, while 20000 or 50 wait 1s.
                if (100 <= duration && duration < 10000) {
                    duration
                } else {
                    1000
                }
            }
        }

        // For custom durations the bar is indefinite, so this posted dismiss is the only thing
        // that closes it.
        MainLooper.getInstance().postDelayed({ sBar.dismiss() }, delay.toLong())
    }

    fun setMode(mode: Mode, iconRes: Int) {
        barMode = mode
        // SELF and WAITING both show the icon and set the given resource; NONE only hides it.
        when (mode) {
            Mode.SELF -> {
                this.barIcon.visibility = View.VISIBLE
                setIconResource(iconRes)
            }

            Mode.WAITING -> {
                this.barIcon.visibility = View.VISIBLE
                showWaitingMode(iconRes)
            }

            Mode.NONE -> {
                this.barIcon.visibility = View.GONE
            }
        }
    }


    private fun setIconResource(iconRes: Int) {

        this.barIcon.setImageResource(iconRes)
    }

    private fun showWaitingMode(iconRes: Int) {
        barIcon.setImageResource(iconRes)
    }

    @IntDef(LENGTH_SHORT, LENGTH_LONG)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Duration

    enum class Mode(val value: Int) {
        NONE(0),
        SELF(1),
        WAITING(2)
    }

    companion object {

        /**
         * A caller passing 0 as milliseconds gets 3000 ms, because 0 equals LENGTH_LONG.
         */
        const val LENGTH_LONG = 0
        const val LENGTH_SHORT = -1
    }
}
