/*
 * Shows a light toast built on a Material Snackbar that is attached to the activity's content
 * view, with the Snackbar's own look replaced by an inflated custom layout holding a text and an
 * optional icon. The constructor does all of the setup: it picks the Snackbar length, clears the
 * background, places the layout vertically from the gravity, rotates it, and fills in the text and
 * icon. show() displays the Snackbar and posts the companion dismiss() on the main looper handler,
 * so that delay decides when it hides, even for an indefinite Snackbar. setMode() can change the
 * icon afterwards. Each method first checks InstrumentAPI for its key and, if that is supported,
 * hands the call to surgeonFlag instead of running its body.
 */
package com.aliyun.tongyi.uikit.widget.dialog

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.Window
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.databinding.ViewAliyunSnackbarBinding
import com.google.android.material.snackbar.Snackbar

/**
 * <pre>
 * desc   : 轻吐司显示类
 *</pre>
 */
class AliyunSnackbar(
    context: Activity,
    window: Window,
    content: CharSequence,
    @DrawableRes icon: Int = 0,
    @Duration duration: Int = LENGTH_SHORT,
    gravity: Int = Gravity.CENTER,
    rotation: Int = 0
) {

    /**
     * Kept as passed in so show() can turn it into a delay in milliseconds, including values other
     * than the two constants.
     */
    private val duration: Int
    /**
     * Starts as NONE even when the constructor shows an icon, and only setMode() changes it.
     */
    private var mode: Mode
    private val snackbar: Snackbar
    private val binding: ViewAliyunSnackbarBinding

    init {

        mode = Mode.NONE
        this.duration = duration
        // 获取Activity中的根布局
        val view = window.decorView.findViewById<View>(android.R.id.content)
        // LENGTH_LONG is 0 and LENGTH_SHORT is -1. Any other value, such as a raw millisecond
        // count, builds an indefinite Snackbar, and show() decides when it is actually hidden.
        snackbar = if (duration == LENGTH_LONG) {
            Snackbar.make(view, "", Snackbar.LENGTH_LONG)
        } else if (duration == LENGTH_SHORT) {
            Snackbar.make(view, "", Snackbar.LENGTH_SHORT)
        } else {
            Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE)
        }

        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)


        // 获取Snackbar布局对象
        val snackbarLayout = snackbar.view as FrameLayout

        // Sets 12dp of horizontal padding around the custom view and clears the vertical padding.
        val margin = UiKitUtils.dp2px(context, 12f)
        snackbarLayout.setPadding(margin, 0, margin, 0)

        // 设置自定义背景
        snackbarLayout.setBackgroundColor(0x00000000)

        // These new params make the Snackbar wrap its content and centre it horizontally, so its
        // vertical place comes only from the top margin set below.
        val snackbarLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        snackbarLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        var contentMargin = UiKitUtils.dp2px(context, 100f);
        val screenHeight = ScreenUtils.getRealScreenHeight(context)
        // The top margin is measured from the top of the content view. With a real screen height
        // of 2400 px, CENTER gives 1200 px and BOTTOM gives 1920 px, while TOP or any other
        // gravity keeps 100dp. The margin places the top edge, not the middle, at that point.
        when (gravity) {
            Gravity.TOP -> contentMargin = UiKitUtils.dp2px(context, 100f);
            Gravity.CENTER -> contentMargin = (screenHeight * 0.5).toInt()
            Gravity.BOTTOM -> contentMargin = (screenHeight * 0.8).toInt()
        }
        snackbarLayoutParams.setMargins(0, contentMargin, 0, 0)
        snackbarLayout.layoutParams = snackbarLayoutParams
        // Inflate 自定义视图
        binding = ViewAliyunSnackbarBinding.inflate(LayoutInflater.from(context))
        binding.tvContent.setText(content)
        // Lets clickable spans in the content react to taps.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        snackbarLayout.addView(binding.getRoot())

        // 没有背景色Elevation阴影没有意义
        snackbarLayout.elevation = 0f

        // Turns Surface rotation constants into degrees, and any other value leaves the view
        // unrotated.
        val angle = when (rotation) {
            Surface.ROTATION_90 -> 90f
            Surface.ROTATION_180 -> 180f
            Surface.ROTATION_270 -> 270f
            else -> 0f
        }
        if (angle != 0f) {
            // A zero-length animation applies the rotation at once.
            snackbarLayout.animate().rotation(angle).setDuration(0).start()
        }

        // 设置图标
        if (icon != 0) {
            binding.ivIcon.visibility = View.VISIBLE
            binding.ivIcon.setImageResource(icon)
        } else {
            binding.ivIcon.visibility = View.GONE
        }
    }

    /**
     * Returns the value given to the constructor, not the Snackbar's own length.
     */
    fun getDuration(): Int {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", this) as Int
        }
        return duration
    }

    /**
     * Sets only the image and leaves the visibility unchanged, unlike setMode().
     */
    private fun setIcon(icon: Int) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", this, icon)
            return
        }
        binding.ivIcon.setImageResource(icon)
    }

    /**
     * The icon is used only in SHOW mode, and there 0 hides the icon view, just as NONE does.
     */
    fun setMode(mode: Mode, icon: Int) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", this, mode, icon)
            return
        }
        this.mode = mode
        when (mode) {
            Mode.NONE -> binding.ivIcon.visibility = View.GONE
            Mode.SHOW -> {
                // 设置图标
                if (icon != 0) {
                    binding.ivIcon.visibility = View.VISIBLE
                    binding.ivIcon.setImageResource(icon)
                } else {
                    binding.ivIcon.visibility = View.GONE
                }
            }
        }
    }

    fun show() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", this)
            return
        }
        // The delayed dismiss follows this mapping: LENGTH_LONG hides after 3000 ms and
        // LENGTH_SHORT after 1000 ms. A custom 2500 gives 2500 ms, while 50 or 20000 fall outside
        // 100..9999 and give 1000 ms.
        snackbar.show()

        // 将时长换算为延迟关闭的毫秒数
        MainLooper.getHandler().postDelayed({ dismiss(this) }, when (duration) {
            LENGTH_LONG -> 3000L
            LENGTH_SHORT -> 1000L
            else -> if (duration in 100..9999) {
                duration.toLong()
            } else 1000L
        })
    }

    companion object {
        const val LENGTH_LONG = 0
        const val LENGTH_SHORT = -1

        private var surgeonFlag: ISurgeon? = null
        /**
         * Dismisses the Snackbar wrapped by the given instance, which show() passes in from its
         * delayed callback.
         */
        private fun dismiss(snackbar: AliyunSnackbar) {
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                surgeonFlag!!.`surgeon$dispatch`("5", snackbar)
                return
            }
            snackbar.snackbar.dismiss()
        }
    }

    /**
     * Declares only the two constants, although show() also treats other values in 100..9999 as
     * milliseconds.
     */
    @IntDef(LENGTH_SHORT, LENGTH_LONG)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Duration

    enum class Mode(val value: Int) {
        NONE(0), SHOW(1);
    }
}
