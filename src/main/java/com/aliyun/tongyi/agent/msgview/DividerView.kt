/*
 * Renders one divider row in a message list: a text tip between two lines, with an optional
 * animated pull-up image above and pull-down image below. bindData takes the first content and the
 * line type from a MsgBeanV2 and passes them to showTextTip and switchDividerMode, which choose
 * which image shows and whether it plays. For the new-messages type, a chained animator drops the
 * text in, slides the side lines inward and fades the lower image in, and a delayed callback then
 * hides that image. A counter shared by that callback and showBottomGif decides whether a pending
 * hide still applies.
 */
package com.aliyun.tongyi.agent.msgview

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

class DividerView : LinearLayout {

    constructor(context: Context) : this(context, null, 0) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // Inflating with this as the root attaches the layout's views directly under this view, so
        // the lookups below find them by id.
        LayoutInflater.from(context)
            .inflate(R.layout.item_msg_divider_line, this)
        orientation = VERTICAL
    }


    /**
     * Each view is looked up lazily on first use. Property initializers run before the constructor
     * body inflates the layout, so an eager findViewById here would return null.
     */
    private val containerDelegate = lazy { findViewById<LinearLayout>(R.id.container) }

    private val container: LinearLayout by containerDelegate

    private val topIVDelegate = lazy { findViewById<ImageView>(R.id.iv_top) }

    private val topIV: ImageView by topIVDelegate

    private val textContainerDelegate = lazy { findViewById<LinearLayout>(R.id.ll_text_container) }

    private val textContainer: LinearLayout by textContainerDelegate

    private val leftLineDelegate = lazy { findViewById<View>(R.id.left_line) }

    private val leftLine: View by leftLineDelegate

    private val dividerTextTVDelegate = lazy { findViewById<TextView>(R.id.tv_divide_text) }

    private val dividerTextTV: TextView by dividerTextTVDelegate

    private val rightLineDelegate = lazy { findViewById<View>(R.id.right_line) }

    private val rightLine: View by rightLineDelegate

    private val bottomIVDelegate = lazy { findViewById<ImageView>(R.id.iv_bottom) }

    private val bottomIV: ImageView by bottomIVDelegate


    /**
     * An alpha of zero to zero over 1 ms makes the bottom image transparent at the start of the
     * sequence, because switchDividerMode has already made it visible; anim4 then fades it back
     * in.
     */
    private val anim0Delegate = lazy {
        ObjectAnimator.ofFloat(bottomIV, "alpha", 0f, 0f).let {
            it.interpolator = AccelerateInterpolator()
            it.repeatCount = 0
            it.duration = 1
            it
        }
    }

    private val anim0: ObjectAnimator by anim0Delegate


    private val anim1Delegate = lazy {
        ObjectAnimator.ofFloat(dividerTextTV, "translationY", -40f, 0f).let {
            it.interpolator = AccelerateInterpolator()
            it.repeatCount = 0
            it.duration = 300
            it
        }
    }

    private val anim1: ObjectAnimator by anim1Delegate

    /**
     * The left and right lines start 66 px outward on their own sides and slide back to their
     * laid-out positions.
     */
    private val anim2Delegate = lazy {
        ObjectAnimator.ofFloat(leftLine, "translationX", -66f, 0f).let {
            it.interpolator = AccelerateInterpolator()
            it.duration = 100
            it
        }
    }

    private val anim2: ObjectAnimator by anim2Delegate

    private val anim3Delegate = lazy {
        ObjectAnimator.ofFloat(rightLine, "translationX", 66f, 0f).let {
            it.interpolator = AccelerateInterpolator()
            it.duration = 100
            it
        }
    }

    private val anim3: ObjectAnimator by anim3Delegate

    private val anim4Delegate = lazy {
        ObjectAnimator.ofFloat(bottomIV, "alpha", 0f, 1f).let {
            it.duration = 100
            it
        }
    }

    private val anim4: ObjectAnimator by anim4Delegate

    /**
     * playTogether pairs anim2 with anim3, and playSequentially chains anim0, anim1, anim2 and
     * anim4, so both lines move together after the text drops in. The chain runs 1 + 300 + 100 +
     * 100 = 501 ms.
     */
    private val animatorSetDelegate = lazy {
        AnimatorSet().let {
            it.playTogether(anim2, anim3)
            it.playSequentially(anim0, anim1, anim2, anim4)
            it
        }
    }

    private val animatorSet: AnimatorSet by animatorSetDelegate


    private val animDelegate = lazy {
        ObjectAnimator.ofFloat(container, "translationY", -40f, 0f).let {
            it.interpolator = AccelerateInterpolator()
            it.repeatCount = 0
            it.duration = 100
            it
        }
    }

    private val anim: ObjectAnimator by animDelegate

    /**
     * Generation counter for the delayed bottom-image hide. It starts at 0 and is only ever
     * incremented.
     */
    private var bottomHideToken = 0


    /**
     * Replaces only the text; images and animations are left as they are.
     */
    fun showTextTip(content: String) {
        dividerTextTV.text = content
    }

    fun switchDividerMode(lineType: String) {
        // An empty type returns before any change, so the current images stay. Types that match no
        // branch, MESSAGE_LINE_TYPE_4 among them, reach the empty else and also change nothing.
        if (TextUtils.isEmpty(lineType)) {
            return
        }
        when (lineType) {
            MESSAGE_LINE_TYPE_1 -> { //下滑查看更多
                topIV.visibility = GONE
                topIV.setImageResource(0)

                // INVISIBLE keeps the bottom image's space reserved, while the other types use
                // GONE. Resource 0 clears the image.
                bottomIV.visibility = INVISIBLE
                bottomIV.setImageResource(0)
            }

            MESSAGE_LINE_TYPE_2 -> { //上面是历史会话
                topIV.visibility = VISIBLE
                topIV.setImageResource(R.drawable.ic_gif_pull_up)

                // The GIF is looped only from API 28, where the drawable can be an
                // AnimatedImageDrawable; it is set to repeat forever and started explicitly.
                val drawable: Drawable? = topIV.getDrawable()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (drawable is AnimatedImageDrawable) {
                        drawable.repeatCount = AnimatedImageDrawable.REPEAT_INFINITE
                        drawable.start()
                    }
                }

                bottomIV.visibility = GONE
                bottomIV.setImageResource(0)
            }

            MESSAGE_LINE_TYPE_3 -> { //下方已有新消息，向下滑动查看
                topIV.visibility = GONE
                topIV.setImageResource(0)

                bottomIV.visibility = VISIBLE
                bottomIV.setImageResource(R.drawable.ic_gif_pull_down)

                val drawable: Drawable? = bottomIV.getDrawable()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (drawable is AnimatedImageDrawable) {
                        drawable.repeatCount = AnimatedImageDrawable.REPEAT_INFINITE
                        drawable.start()
                    }
                }

                // Starting the set also replays the text drop-in and the line slide, so each type
                // 3 switch replays the whole entrance.
                animatorSet.start()
                // Hides the image 1000 ms after start, about 500 ms after the fade-in ends. A later
                // type 3 switch or showBottomGif call makes a pending callback do nothing.
                val token = ++bottomHideToken
                MainLooper.getInstance().postDelayed({
                    if (token == bottomHideToken) bottomIV.visibility = GONE
                }, 1000)
            }

            MESSAGE_LINE_CUSTOM -> { //自定义
                topIV.visibility = GONE
                topIV.setImageResource(0)

                bottomIV.visibility = GONE
                bottomIV.setImageResource(0)
            }

            else -> {
            }
        }
    }

    /**
     * Bumping the token first voids any pending hide from a type 3 switch, so the image shown here
     * stays visible.
     */
    fun showBottomGif() {
        bottomHideToken++
        bottomIV.visibility = VISIBLE
        bottomIV.setImageResource(R.drawable.ic_gif_pull_down)

        val drawable: Drawable? = bottomIV.getDrawable()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (drawable is AnimatedImageDrawable) {
                drawable.repeatCount = AnimatedImageDrawable.REPEAT_INFINITE
                drawable.start()
            }
        }
    }

    fun hideBottomGif() {
        bottomIV.visibility = INVISIBLE
        bottomIV.setImageResource(0)
    }

    /**
     * Returns with no change when the bean, its contents or its first content text is null or
     * empty. The text is set before the line type is checked, so a bean without a line type
     * updates the text and keeps the previous images. For example, contents ["History"] with
     * lineType above_is_history shows that text and the looping pull-up image.
     */
    fun bindData(bean: MsgBeanV2?) {
        if (bean == null) {
            return
        }
        bean.contents?.let {
            if (bean.contents.isEmpty()) {
                return
            }
            if (TextUtils.isEmpty(bean.contents[0].content)) { //空字符串 什么都不做
                return
            }

            val content: String? = bean.contents[0].content
            showTextTip(content ?: "")

            if (TextUtils.isEmpty(bean.lineType)) {
                return
            }

            val lineType: String? = bean.lineType
            switchDividerMode(lineType ?: "")

        }
    }


    /**
     * These are the line type values that switchDividerMode compares against MsgBeanV2.lineType.
     */
    companion object {
        /**
         * 只显示文字部分
         */
        const val MESSAGE_LINE_CUSTOM: String = "divider_line_show_tip"

        /**
         * 下滑查看更多
         */
        const val MESSAGE_LINE_TYPE_1: String = "down_pull_for_more"

        /**
         * 上面是历史会话
         */
        const val MESSAGE_LINE_TYPE_2: String = "above_is_history"

        /**
         * 下方已有新消息 向下看看
         */
        const val MESSAGE_LINE_TYPE_3: String = "has_open_new_see_up"

        /**
         * 点击我 返回最新
         */
        const val MESSAGE_LINE_TYPE_4: String = "click_me_to_new"

        const val TAG: String = "DividerView"
    }

}
