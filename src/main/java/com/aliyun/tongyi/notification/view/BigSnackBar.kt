/*
 * Builds and shows a custom notification banner on top of a Material Snackbar attached to the
 * activity's content view. Callers set the public properties and then call show. show runs
 * buildSnackBar with this instance as its config, keeps the result in snackBar and, when duration
 * is positive, posts a delayed dismissSnackBar on the main handler. buildSnackBar clears the
 * Snackbar's own frame, places it with a top margin chosen from gravity, inflates
 * ViewBigSnackbarBinding into it and fills the titles, icons and action from the properties. An
 * upward swipe past the threshold, a qualifying tap and the action button each end in a call to
 * the Snackbar's w.
 */
package com.aliyun.tongyi.notification.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.databinding.ViewBigSnackbarBinding
import com.aliyun.tongyi.kit.extension.dpToPx
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.notification.model.RichTextData
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar

/**
 * Titles, icons and gravity are read once, when show builds the banner, while tapCallback,
 * actionCallback and actionText are read again at touch or click time.
 */
class BigSnackBar(context: FragmentActivity) {
    private val activity: FragmentActivity = context
    var title: CharSequence? = ""
    var subTitle: CharSequence? = ""
    var richSubTitle: RichTextData? = null
    var richTitle: RichTextData? = null
    var iconStart: String = ""
    var iconEnd: String = ""
    var actionText: String? = ""
    var gravity: ShowGravity = ShowGravity.Top
    /**
     * Delay in milliseconds before the posted dismissal; zero or a negative value
     * (SHOW_DURATION_INFINITE is 0) posts nothing, so the banner stays until it is swiped, tapped
     * or actioned.
     */
    var duration = SHOW_DURATION_DEFAULT
    var tapCallback: (() -> Unit)? = null
    var actionCallback: (() -> Unit)? = null

    /**
     * Only Center, Top and Bottom exist, since the when in buildSnackBar lists them without an
     * else. All three keep the default offset of 0, so none of them reaches the dp conversion
     * branch there.
     */
    sealed class ShowGravity(val offset: Float = 0f) {
        data object Center : ShowGravity()
        data object Top : ShowGravity()
        data object Bottom : ShowGravity()
    }

    companion object {
        const val SHOW_DURATION_DEFAULT = 5000L
        const val SHOW_DURATION_INFINITE: Long = 0
    }

    /**
     * Written by show and read by dismissSnackBar; each show builds a new Snackbar and overwrites
     * this reference.
     */
    private var snackBar: Snackbar? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun buildSnackBar(config: BigSnackBar): Snackbar {
        val rootView: View = config.activity.window.decorView
        // LENGTH_INDEFINITE leaves hiding to the timer, swipe, tap and action paths in this class.
        val snackbar = Snackbar.make(rootView.findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE)
        snackbar.Y(1)

        // 获取 Snackbar 的布局并设置
        val snackbarLayout = snackbar.J() as FrameLayout
        // The Snackbar frame is made transparent, unpadded and non-interactive, so only the
        // inflated layout is visible and handles input.
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
        snackbarLayout.setPadding(0, 0, 0, 0)  // 移除默认内边距
        snackbarLayout.isClickable = false
        snackbarLayout.isFocusable = false
        snackbarLayout.isEnabled = false

        //父容器的布局参数
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        params.gravity = Gravity.CENTER_HORIZONTAL
        val height = ScreenUtils.getRealScreenHeight(config.activity)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(config.activity)
        // The gravity offset is given in dp and converted to pixels; 0 or a negative value adds
        // nothing.
        val offset = if (config.gravity.offset > 0f) {
            config.activity.dpToPx(config.gravity.offset)
        } else {
            0
        }
        // Position is a top margin measured on the real screen height. For example, a height of
        // 2400 px gives 1200 for Center and 2160 for Bottom, while Top sits just below the status
        // bar height.
        val marginTop = when (config.gravity) {
            ShowGravity.Top -> offset + statusBarHeight
            ShowGravity.Center -> offset + (height * 0.5).toInt()
            ShowGravity.Bottom -> offset + (height * 0.9).toInt()
        }
        params.setMargins(0, marginTop, 0, 0)

        // 设置 layoutParams
        snackbarLayout.layoutParams = params

        // 填充自定义布局
        val inflater = LayoutInflater.from(config.activity)
        val binding = ViewBigSnackbarBinding.inflate(inflater)
        // 触摸事件监听
        binding.layoutContainer.setOnTouchListener(object : View.OnTouchListener {
            // Raw Y of the last ACTION_DOWN, used as the origin for the drag distance.
            var touchStartY = 0f
            private val gestureDetector = GestureDetector(config.activity, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // A single tap fires tapCallback and calls w only when actionText is
                    // non-empty; otherwise the tap is consumed with no effect.
                    if (!config.actionText.isNullOrEmpty()) {
                        config.tapCallback?.invoke()
                        snackbar.w()
                    }
                    return true
                }
            })

            override fun onTouch(v: View, ev: MotionEvent): Boolean {
                // The gesture detector sees every event first, so taps are still detected even
                // though the when below consumes DOWN, MOVE and UP itself.
                gestureDetector.onTouchEvent(ev)

                when (ev.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        touchStartY = ev.rawY
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaY = ev.rawY - touchStartY
                        // only follow upward drags
                        if (deltaY < 0) {
                            // Card and shadow move together; a downward move leaves both at their
                            // last upward offset.
                            v.translationY = deltaY
                            binding.ivShadow.translationY = deltaY
                        }
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // The dismiss threshold is a quarter of the view height. With a height of
                        // 200 px, a drag of more than 50 px upward slides both views out over 200
                        // ms; anything less snaps them back to 0 with full alpha.
                        if (-v.translationY > v.height * 0.25f) { // move more than 25% of its length
                            // w is called only in the end action, after the slide-out animation
                            // finishes.
                            v.animate().translationY(-v.height.toFloat()).alpha(0.0f).setDuration(200)
                                .withEndAction { dismiss(snackbar) }.start()
                            binding.ivShadow.animate().translationY(-v.height.toFloat()).alpha(0.0f).setDuration(200).start()
                        } else {
                            v.animate().translationY(0f).alpha(1f).setDuration(200).start()
                            binding.ivShadow.animate().translationY(0f).alpha(1f).setDuration(200).start()
                        }
                        return true
                    }

                    else -> return false
                }
            }

            private fun dismiss(snackbar: Snackbar) {
                snackbar.w()
            }
        })

        // A rich title takes precedence over the plain title, and the plain title is shown even
        // when it is empty.
        if (config.richTitle != null) {
            binding.tvTitle.visibility = View.GONE
            binding.richTitleView.visibility = View.VISIBLE
            binding.richTitleView.render(config.richTitle!!)
        } else {
            binding.tvTitle.text = config.title
            binding.tvTitle.visibility = View.VISIBLE
            binding.richTitleView.visibility = View.GONE
        }
        // The subtitle uses rich text first, then plain text if it is non-empty; otherwise both
        // views are hidden.
        if (config.richSubTitle != null) {
            binding.tvSubTitle.visibility = View.GONE
            binding.richTextView.visibility = View.VISIBLE
            binding.richTextView.render(config.richSubTitle!!)
        } else {
            if (!config.subTitle.isNullOrEmpty()) {
                binding.tvSubTitle.text = config.subTitle
                binding.tvSubTitle.visibility = View.VISIBLE
                binding.richTextView.visibility = View.GONE
            } else {
                binding.tvSubTitle.visibility = View.GONE
                binding.richTextView.visibility = View.GONE
            }
        }
        if (!config.actionText.isNullOrEmpty()) {
            binding.tvAction.visibility = View.VISIBLE
            binding.tvAction.text = config.actionText
            binding.tvAction.setOnClickListener {
                onActionClick(config, snackbar, it)
            }
        } else {
            binding.tvAction.visibility = View.GONE
        }
        // iconStart is always handed to Glide, even when it is empty.
        Glide.with(config.activity).load(config.iconStart).into(binding.ivIconTag)
        // A non-empty iconEnd replaces the action text button. Otherwise the button's visibility
        // is set again from actionText, matching the earlier branch.
        if (config.iconEnd.isNotEmpty()) {
            binding.ivIconEnd.visibility = View.VISIBLE
            binding.tvAction.visibility = View.GONE
            Glide.with(config.activity).load(config.iconEnd).into(binding.ivIconEnd)
        } else {
            binding.ivIconEnd.visibility = View.GONE
            binding.tvAction.visibility = if (config.actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        snackbarLayout.addView(binding.root)
        return snackbar
    }

    /**
     * Runs actionCallback if one is set, then calls w on the snackbar passed in.
     */
    private fun onActionClick(config: BigSnackBar, snackbar: Snackbar, view: View) {
        if (config.actionCallback != null) {
            config.actionCallback?.invoke()
        }
        snackbar.w()
    }

    private fun dismissSnackBar(config: BigSnackBar) {
        config.snackBar?.w()
    }

    /**
     * Each call builds a fresh banner from the current property values.
     */
    fun show() {
        val snackbar = buildSnackBar(this)
        snackbar.f0()
        snackBar = snackbar
        // The posted dismissal reads snackBar when it fires, so after a second show it acts on the
        // newer Snackbar.
        if (duration > 0) {
            MainLooper.mainHandler.postDelayed({ dismissSnackBar(this@BigSnackBar) }, duration)
        }
    }
}
