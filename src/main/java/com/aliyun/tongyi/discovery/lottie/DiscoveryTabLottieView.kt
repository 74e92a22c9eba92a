/*
 * Drives a tab indicator that glides from one tab position to another in three stages: a Lottie
 * clip on the bound animationView, a line image slid by a ValueAnimator across the gap, and a
 * second Lottie clip that lands on the target. Callers set nextPositionIndex and nextX, then call
 * playAnimation; each stage starts the next once its own progress reaches 0.75, so the stages
 * overlap. The whole group is positioned by the root's left margin, which playAnimation, the
 * listeners and setTranslation all rewrite through the shared paramsRoot. The last stage removes
 * the temporary views, moves to nextX and copies the next fields into the current ones, which lets
 * playAnimation start again.
 */
package com.aliyun.tongyi.discovery.lottie

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewDiscoveryTabLottieBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class DiscoveryTabLottieView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "DiscoveryTabLottieView"
    }

    // 判断动画是否在运行中，避免重复触发
    private var isAnimationRunning = false
    /**
     * Each stage handoff fires once per run; playAnimation clears these flags so later updates
     * past 0.75 do not add the views again.
     */
    private var preHasTriggered = false
    private var midHasTriggered = false

    // 当前位置索引
    var curPositionIndex = 0

    // 下一位置索引
    var nextPositionIndex = 0

    // 当前位置的 X 坐标
    var curX = 0f

    // 下一位置的 X 坐标
    var nextX = 0f

    /**
     * Pixel sizes converted from dp; in the gap math preAnimationWidth is subtracted because the
     * first clip already covers that much of the distance.
     */
    private val preAnimationWidth = dp2px(48.75f)
    private val midAnimationWidth = dp2px(25f)
    private val postAnimationWidth = dp2px(25.75f)
    private val lottieViewHeight = dp2px(20f)
    private val startLottieMargin = dp2px(34f).toFloat()

    private val binding =
        ViewDiscoveryTabLottieBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Shared by every margin change, so the -= adjustments in the listeners build on whatever
     * setTranslation last set.
     */
    private val paramsRoot = LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
    )
    private val paramPre =
        LinearLayout.LayoutParams(preAnimationWidth, lottieViewHeight).also {
            it.gravity = Gravity.CENTER_VERTICAL
        }
    /**
     * Its horizontal margins are set per direction to minus midAnimationWidth, so the line image
     * starts partly outside its container.
     */
    private val paramMid =
        LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.BOTTOM
        }
    private val paramPost =
        LinearLayout.LayoutParams(postAnimationWidth, lottieViewHeight).also {
            it.gravity = Gravity.CENTER_VERTICAL
        }
    /**
     * Width is set each run to the gap between the two X positions minus preAnimationWidth.
     */
    private val paramMidLayout =
        LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lottieViewHeight)

    private val midAnimator = ImageView(context)
    private val midAnimatorContainer = LinearLayout(context)
    private val preAnimator = LottieAnimationView(context)
    private val postAnimator = LottieAnimationView(context)

    // 指示线平移应该和 Lottie 动画阶段同步。100 ms Horizontal Translation
    private val midAnimatorSpeed = 100L

    // Lottie 动画阶段的倍速
    private val lottieAnimatorSpeed = 2.5f

    // 过渡态指示线，平移逻辑的动画控制
    private val animator = ValueAnimator.ofFloat(0f, 1f)

    /**
     * initView runs first; initListener then sets animator.duration to one step, which
     * playAnimation overwrites on every run.
     */
    init {
        initView()
        initListener()
    }

    private fun initView() {
        midAnimator.setImageResource(R.drawable.discovery_tab_line)
        midAnimatorContainer.setClipToOutline(true)
        midAnimatorContainer.addView(midAnimator, paramMid)
        // Set to its end frame with negative speed so it plays clip a in reverse; it is the
        // landing clip when moving backwards.
        preAnimator.apply {
            setAnimation("discovery_tab_bar_a.json")
            imageAssetsFolder = "images/"
            layoutParams = paramPre
            progress = 1f
            speed = -lottieAnimatorSpeed
        }
        postAnimator.apply {
            setAnimation("discovery_tab_bar_b.json")
            imageAssetsFolder = "images/"
            layoutParams = paramPost
            speed = lottieAnimatorSpeed
        }
        // Only moves the view; curX stays 0 until a run finishes or a caller sets it.
        setTranslation(startLottieMargin)
    }

    /**
     * Does nothing while a run is in progress or when the index or X is unchanged; a run ends only
     * in the end listener of postAnimator or preAnimator.
     */
    fun playAnimation() {
        if (!isAnimationRunning && curPositionIndex != nextPositionIndex && curX != nextX) {
            isAnimationRunning = true
            preHasTriggered = false
            midHasTriggered = false
            // 初始化动画配置
            animator.duration = midAnimatorSpeed * abs(nextPositionIndex - curPositionIndex)
            setTranslation(curX)
            binding.animationView.apply {
                // Forward plays clip a, which the end listener left at progress 0; backward swaps
                // in clip b and plays it reversed from its end, sized like postAnimator.
                if (isForwardSliding()) {
                    // 向右滑动
                    speed = lottieAnimatorSpeed
                    visibility = VISIBLE
                    playAnimation()
                } else {
                    layoutParams = paramPost
                    setAnimation("discovery_tab_bar_b.json")
                    progress = 1f
                    speed = -lottieAnimatorSpeed
                    visibility = VISIBLE
                    playAnimation()
                }
            }
        }
    }

    // 设置整体的水平位移
    fun setTranslation(x: Float) {
        // Reassigning the params makes the root lay out again with the new margin.
        paramsRoot.leftMargin = x.toInt()
        binding.root.layoutParams = paramsRoot
    }

    @SuppressLint("Recycle")
    private fun initListener() {
        val animationView = binding.animationView
        animationView.addAnimatorUpdateListener {
            // Skips frames that arrive before a clip is loaded.
            if (animationView.composition == null) return@addAnimatorUpdateListener

            // 根据 animationView 的播放进度，触发过渡态指示线的动画
            // 切换最前端的滑动条至中间状态的指示线
            if (!preHasTriggered && animationView.progress >= 0.75f) {
                preHasTriggered = true
                // Adding only when the container is absent keeps it from being added twice.
                if (binding.layoutContainer.indexOfChild(midAnimatorContainer) == -1) {
                    val preIndexOfAnimationView =
                        binding.layoutContainer.indexOfChild(binding.animationView)
                    // Backwards, the line goes before animationView and the root moves left by the
                    // line width so animationView stays in place. E.g. curX 400, nextX 100 and
                    // preAnimationWidth 98 give a 202 px container and a margin 202 px smaller.
                    if (!isForwardSliding() && preIndexOfAnimationView != -1) {
                        paramMid.leftMargin = 0
                        paramMid.rightMargin = -midAnimationWidth
                        paramsRoot.leftMargin -= (curX - nextX - preAnimationWidth).toInt()
                        paramMidLayout.width = (curX - nextX - preAnimationWidth).toInt()
                        binding.root.layoutParams = paramsRoot
                        midAnimator.layoutParams = paramMid
                        midAnimatorContainer.gravity = Gravity.END
                        binding.layoutContainer.addView(
                            midAnimatorContainer, preIndexOfAnimationView, paramMidLayout
                        )
                    } else {
                        // Forwards, the line is appended to the right of animationView; e.g. curX
                        // 100, nextX 300 and preAnimationWidth 98 give a 102 px container.
                        paramMid.leftMargin = -midAnimationWidth
                        paramMid.rightMargin = 0
                        paramMidLayout.width = (nextX - curX - preAnimationWidth).toInt()
                        midAnimator.layoutParams = paramMid
                        midAnimatorContainer.gravity = Gravity.START
                        binding.layoutContainer.addView(midAnimatorContainer, paramMidLayout)
                    }
                    // Clears the offset left by the previous run before sliding again.
                    midAnimator.translationX = 0f
                    animator.start()
                }
            }
        }
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                TLogger.debug(TAG, "animationView Start")
            }

            override fun onAnimationEnd(animation: Animator) {
                TLogger.debug(TAG, "animationView End")
                // Hides the clip and reloads clip a at progress 0 so the next forward run starts
                // from its first frame.
                animationView.visibility = INVISIBLE
                animationView.setAnimation("discovery_tab_bar_a.json")
                animationView.progress = 0f
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 切换中间动画时长应该与 Lottie 动画同步
        animator.duration = midAnimatorSpeed
        animator.addUpdateListener {
            val value = it.animatedValue as Float  // 当前动画进度 (0 到 1)
            // The slide grows linearly with value; forward it covers the gap plus
            // midAnimationWidth minus preAnimationWidth, backward the same distance mirrored, so
            // the backward translation is negative.
            if (isForwardSliding()) {
                midAnimator.translationX = ((nextX - curX) + midAnimationWidth - preAnimationWidth) * value
            } else {
                midAnimator.translationX = ((nextX - curX) - midAnimationWidth + preAnimationWidth) * value
            }


            // At 0.75 of the slide the landing clip is added, once per run.
            if (!midHasTriggered && value >= 0.75f) {
                midHasTriggered = true
                if (binding.layoutContainer.indexOfChild(postAnimator) == -1) {
                    // Backwards, preAnimator goes before the line and the root shifts left by its
                    // width to keep the rest in place; otherwise postAnimator is appended at the
                    // right end.
                    if (!isForwardSliding() && (binding.layoutContainer.indexOfChild(
                            midAnimatorContainer
                        ) != -1)
                    ) {
                        paramsRoot.leftMargin -= preAnimationWidth
                        binding.layoutContainer.addView(
                            preAnimator, binding.layoutContainer.indexOfChild(midAnimatorContainer)
                        )
                        preAnimator.playAnimation()
                    } else {
                        binding.layoutContainer.addView(postAnimator)
                        postAnimator.playAnimation()
                    }
                }
            }
        }
        postAnimator.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                TLogger.debug(TAG, "postAnimationView Start")
            }

            override fun onAnimationEnd(animation: Animator) {
                TLogger.debug(TAG, "postAnimationView End")
                // Final step of a forward run, or of a backward run that took the postAnimator
                // branch: removes the temporary views, snaps to nextX, shows animationView and
                // commits the move.
                if (binding.layoutContainer.indexOfChild(postAnimator) != -1) {
                    binding.layoutContainer.removeView(postAnimator)
                }
                if (binding.layoutContainer.indexOfChild(midAnimatorContainer)
                    != -1
                ) binding.layoutContainer.removeView(midAnimatorContainer)
                // Replaces the margin offsets added during the run.
                setTranslation(nextX)
                binding.animationView.visibility = VISIBLE
                curPositionIndex = nextPositionIndex
                curX = nextX
                isAnimationRunning = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        preAnimator.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                TLogger.debug(TAG, "animationView Start")
            }

            override fun onAnimationEnd(animation: Animator) {
                TLogger.debug(TAG, "animationView End")
                // Final step of a backward run: same cleanup, and it also gives animationView back
                // paramPre, which playAnimation had replaced with paramPost.
                if (binding.layoutContainer.indexOfChild(preAnimator) != -1) {
                    binding.layoutContainer.removeView(
                        preAnimator
                    )
                }
                if (binding.layoutContainer.indexOfChild(midAnimatorContainer)
                    != -1
                ) binding.layoutContainer.removeView(midAnimatorContainer)
                setTranslation(nextX)
                binding.animationView.apply {
                    layoutParams = paramPre
                    visibility = VISIBLE
                }
                curPositionIndex = nextPositionIndex
                curX = nextX
                isAnimationRunning = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Direction comes from the indices only; equal indices count as backward, but playAnimation
     * does not start a run for them.
     */
    private fun isForwardSliding(): Boolean {
        // 根据位置计算滑动方向。
        return nextPositionIndex > curPositionIndex
    }
}
