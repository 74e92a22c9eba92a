/*
 * Draws a chat divider: a text tip between two lines, with optional animated arrow images above
 * and below it. bindData takes the tip from the message's first content and the mode from its
 * lineType, then switchDividerMode chooses which arrows show. The has_open_new_see_up mode plays a
 * slide-in animation and hides the bottom arrow after one second. bottomHideToken lets a later
 * showBottomGif call, or a repeat of that mode, cancel the pending hide. showBottomGif and
 * hideBottomGif let callers change the bottom arrow directly.
 */
package com.aliyun.tongyi.widget.msgview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.MainLooper

class DividerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    companion object {
        const val TAG: String = "DividerView"
    }

    /**
     * These lazy lookups rely on init having inflated item_msg_divider_line before any of them is
     * first read.
     */
    private val container: LinearLayout by lazy {
        findViewById(R.id.container)
    }
    private val topIV: ImageView by lazy {
        findViewById(R.id.iv_top)
    }

    private val textContainer: LinearLayout by lazy {
        findViewById(R.id.ll_text_container)
    }

    private val leftLine: View by lazy {
        findViewById(R.id.left_line)
    }

    private val dividerTextTV: TextView by lazy {
        findViewById(R.id.tv_divide_text)
    }

    private val rightLine: View by lazy {
        findViewById(R.id.right_line)
    }

    private val bottomIV: ImageView by lazy {
        findViewById(R.id.iv_bottom)
    }

    /**
     * Makes the bottom arrow fully transparent over 1 ms, so it starts hidden before the text and
     * lines move in. anim4 later fades it back to opaque.
     */
    private val anim0: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(bottomIV, "alpha", 0f, 0f).apply {
            setDuration(1)
            interpolator = AccelerateInterpolator()
            repeatCount = 0
        }
    }

    /**
     * Slides the tip text down from 40 px above its resting place over 300 ms.
     */
    private val anim1: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(dividerTextTV, "translationY", -40f, 0f).apply {
            setDuration(300)
            interpolator = AccelerateInterpolator()
            repeatCount = 0
        }
    }

    private val anim2: ObjectAnimator by lazy {
        // The left line slides in from 66 px to the left, and the right line (anim3) from 66 px to
        // the right, each over 100 ms.
        ObjectAnimator.ofFloat(leftLine, "translationX", -66f, 0f).apply {
            setDuration(100)
            interpolator = AccelerateInterpolator()
        }
    }

    private val anim3: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(rightLine, "translationX", 66f, 0f).apply {
            setDuration(100)
            interpolator = AccelerateInterpolator()
        }
    }

    private val anim4: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(bottomIV, "alpha", 0f, 1f).apply {
            setDuration(100)
        }
    }
    /**
     * The order comes from both calls together: anim0 (1 ms), then anim1 (300 ms), then anim2 with
     * anim3 alongside it (100 ms), then anim4 (100 ms), about 501 ms in all. anim3 is tied in only
     * through playTogether with anim2.
     */
    private val animatorSet: AnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(anim2, anim3)
            playSequentially(anim0, anim1, anim2, anim4)
        }
    }

    private val anim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(container, "translationY", -40f, 0f).apply {
            setDuration(100)
            interpolator = AccelerateInterpolator()
            repeatCount = 0
        }
    }

    /**
     * Counts each start of the bottom arrow. A delayed hide captures the count and acts only if it
     * is unchanged. For example, the mode sets it to 1 and showBottomGif within 1 s makes it 2, so
     * the hide sees 1 ≠ 2 and leaves the arrow visible.
     */
    private var bottomHideToken = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.item_msg_divider_line, this)
        orientation = VERTICAL
    }

    fun showTextTip(content: String) {
        dividerTextTV.text = content
    }

    fun switchDividerMode(lineType: String) {
        // An empty mode leaves the arrows as they were. An unknown value matches no branch and
        // also changes nothing.
        if (TextUtils.isEmpty(lineType)) {
            return
        }
        when (lineType) {
            "divider_line_show_tip" -> {
                topIV.visibility = GONE
                // Resource 0 clears the drawable, so a hidden arrow does not keep its GIF set.
                topIV.setImageResource(0)
                bottomIV.visibility = GONE
                bottomIV.setImageResource(0)
            }
            "has_open_new_see_up" -> {
                topIV.visibility = GONE
                topIV.setImageResource(0)
                bottomIV.visibility = VISIBLE
                bottomIV.setImageResource(R.drawable.ic_gif_pull_down)
                // AnimatedImageDrawable exists from API 28 on. Below that the GIF resource is
                // still set, but nothing here starts or loops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val drawable: Drawable? = bottomIV.getDrawable()
                    if (drawable is AnimatedImageDrawable) {
                        (drawable as AnimatedImageDrawable).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE)
                        (drawable as AnimatedImageDrawable).start()
                    }
                }
                // Runs the slide-in sequence. Its first step, anim0, turns the just-shown bottomIV
                // transparent until anim4 fades it in.
                animatorSet.start()
                // 1s后隐藏向下箭头GIF
                val token = ++bottomHideToken
                MainLooper.getInstance().postDelayed({
                    // Hides the arrow only if no showBottomGif call or later run of this mode has
                    // bumped the token in the meantime.
                    if (token == bottomHideToken) bottomIV.visibility = GONE
                }, 1000)
            }
            "above_is_history" -> {
                topIV.visibility = VISIBLE
                topIV.setImageResource(R.drawable.ic_gif_pull_up)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val drawable: Drawable? = topIV.getDrawable()
                    if (drawable is AnimatedImageDrawable) {
                        (drawable as AnimatedImageDrawable).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE)
                        (drawable as AnimatedImageDrawable).start()
                    }
                }
                bottomIV.visibility = GONE
                bottomIV.setImageResource(0)
            }
            "down_pull_for_more" -> {
                topIV.visibility = GONE
                topIV.setImageResource(0)
                // INVISIBLE keeps the arrow's space in the layout, while the GONE used in the
                // other modes gives that space up.
                bottomIV.visibility = INVISIBLE
                bottomIV.setImageResource(0)
            }
        }
    }

    fun showBottomGif() {
        // Bumping the token cancels any pending one-second hide from has_open_new_see_up, so this
        // arrow stays visible.
        bottomHideToken++
        bottomIV.visibility = VISIBLE
        bottomIV.setImageResource(R.drawable.ic_gif_pull_down)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val drawable: Drawable? = bottomIV.getDrawable()
            if (drawable is AnimatedImageDrawable) {
                (drawable as AnimatedImageDrawable).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE)
                (drawable as AnimatedImageDrawable).start()
            }
        }
    }

    fun hideBottomGif() {
        // Leaves bottomHideToken as it is. INVISIBLE keeps the row's height.
        bottomIV.visibility = INVISIBLE
        bottomIV.setImageResource(0)
    }

    fun bindData(bean: MsgBeanV2?) {
        // A null bean, missing contents or an empty first content returns before anything changes.
        // The tip text is set before lineType is checked, so a message with text but no lineType
        // updates only the text.
        if (bean == null) {
            return
        }
        // 分割线把content用作文本提示
        if (bean.getContents() != null && !bean.getContents().isEmpty()) {
            if (TextUtils.isEmpty(bean.getContents().get(0).content)) {
                return
            }
            val content = bean.getContents().get(0).content
            showTextTip(content)
            // 设置分割线类型
            if (TextUtils.isEmpty(bean.lineType)) {
                return
            }
            val lineType = bean.lineType
            switchDividerMode(lineType)
        }
    }
}
