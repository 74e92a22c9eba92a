/*
 * Epoxy model view for one podcast row: a cover image, a title, a subtitle built from channel and
 * host names, a duration label, and an area that shows either a spinning loading or failed icon or
 * a play/pause button with circular progress. Epoxy calls the annotated setters when it binds the
 * row. The channel and host setters both re-check subtitle visibility, so their order does not
 * matter. setState is the only path that starts or stops the single ValueAnimator, and it also
 * moves the title between a centred and a top-aligned vertical layout.
 */
package com.aliyun.tongyi.hybridfeed.vh.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeAiPodcastContentBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AiPodcastContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Rotates the loading icon. It is non-null only while the Generating state is shown; every
     * other state cancels it and sets it back to null.
     */
    private var valueAnimator: ValueAnimator? = null

    private val binding =
        ItemNativeAiPodcastContentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 7dp top and bottom padding, with children laid out in a horizontal row centred vertically.
     */
    init {
        val padding = context.dp2px(7f)
        setPadding(0, padding, 0, padding)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    @TextProp
    fun setContentTitle(title: CharSequence) {
        binding.tvContentTitle.text = title
    }

    @TextProp
    fun setCoverUrl(url: CharSequence) {
        // An empty URL clears any pending Glide request first, so an earlier load cannot land on a
        // recycled row, then shows the divider colour as a blank cover.
        if (url.isEmpty()) {
            Glide.with(context).clear(binding.ivIcon)
            binding.ivIcon.setImageResource(R.color.line_parting)
        } else {
            // Decodes at a 52dp square with 8dp rounded corners, and shows the same colour while
            // loading.
            Glide.with(context)
                .load(url)
                .override(UiKitUtils.dp2px(context, 52f), UiKitUtils.dp2px(context, 52f))
                .transform(RoundedCorners(UiKitUtils.dp2px(context, 8f)))
                .placeholder(R.color.line_parting)
                .into(binding.ivIcon)
        }
    }

    @TextProp
    fun setContentChannelName(text: CharSequence) {
        binding.tvEpisode.text = text
        updateSubtitle()
    }

    @TextProp
    fun setContentHostName(text: CharSequence) {
        binding.tvHost.text = text
        updateSubtitle()
    }

    /**
     * The subtitle container is hidden only when both host and channel are empty. The divider is
     * shown only when both are non-empty, so a single name appears without a dangling separator.
     */
    private fun updateSubtitle() {
        binding.clContentSubtitle.visibility = if (
            TextUtils.isEmpty(binding.tvHost.text) && TextUtils.isEmpty(binding.tvEpisode.text)
        ) {
            GONE
        } else {
            VISIBLE
        }
        binding.tvDivider.visibility =
            if (TextUtils.isEmpty(binding.tvHost.text) || TextUtils.isEmpty(binding.tvEpisode.text)) {
                GONE
            } else {
                VISIBLE
            }
    }

    @ModelProp
    fun setDuration(durationInSecond: Long) {
        // Splits seconds into minutes and seconds; for example, 125 gives "02'05". Minutes are not
        // capped, so 6000 seconds shows "100'00".
        val m = (durationInSecond / 60).toInt()
        val s = durationInSecond % 60
        binding.tvDuration.text = String.format("%02d'%02d", m, s)
    }

    @ModelProp
    fun setState(aiPodcastState: AiPodcastState) {
        with(binding) {
            when (aiPodcastState) {
                AiPodcastState.Generating -> {
                    layoutLoading.isVisible = true
                    startLoadingAnimation()
                    setContentStyle(true)
                    rlAction.isVisible = false
                }

                // The loading area stays visible, but the spinner is swapped for the failed icon.
                AiPodcastState.Failed -> {
                    layoutLoading.isVisible = true
                    stopLoadingAnimation(true)
                    setContentStyle(true)
                    rlAction.isVisible = false
                }

                // Pause and Playing differ in activated state, icon and progress ring; only
                // Playing shows the ring and its value.
                AiPodcastState.Pause -> {
                    layoutLoading.isVisible = false
                    stopLoadingAnimation()
                    setContentStyle(false)
                    rlAction.isVisible = true
                    layoutAction.isActivated = false
                    ivAction.isActivated = false
                    ivAction.setImageResource(R.drawable.ic_play_2)
                    circularProgressAction.isVisible = false
                }

                is AiPodcastState.Playing -> {
                    layoutLoading.isVisible = false
                    stopLoadingAnimation()
                    setContentStyle(false)
                    rlAction.isVisible = true
                    layoutAction.isActivated = true
                    ivAction.isActivated = true
                    ivAction.setImageResource(R.drawable.ic_pause_2)
                    circularProgressAction.isVisible = true
                    circularProgressAction.setProgress(aiPodcastState.progress)
                }
            }
        }
    }

    private fun stopLoadingAnimation(showFailed: Boolean = false) {
        with(binding) {
            ivLoading.isVisible = !showFailed
            ivFailed.isVisible = showFailed
            valueAnimator?.cancel()
            valueAnimator = null
        }
    }

    /**
     * Cancels any existing animator before making a new one, so repeated Generating binds never
     * stack animators. Each turn of 0 to 360 degrees takes one second, at constant speed, and
     * repeats without end.
     */
    private fun startLoadingAnimation() {
        with(binding) {
            ivLoading.isVisible = true
            ivFailed.isVisible = false
            valueAnimator?.cancel()
            valueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = 1000 // 1秒完成一圈
                repeatCount = ValueAnimator.INFINITE // 无限循环
                interpolator = LinearInterpolator() // 匀速旋转
                addUpdateListener { animation: ValueAnimator ->
                    val currentValue = animation.animatedValue as Float
                    ivLoading.rotation = currentValue // 动态设置旋转角度
                }
                start()
            }
        }
    }

    /**
     * Sets the title's vertical chain style to ConstraintLayout packed (2) when centred and to
     * spread-inside (1) otherwise.
     */
    private fun setContentStyle(isGravityCenter: Boolean) {
        (binding.tvContentTitle.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            val newStyle = if (isGravityCenter) 2 else 1
            // Reassigns the layout params only on a real change, which triggers a relayout without
            // doing one on every rebind.
            if (newStyle != verticalChainStyle) {
                verticalChainStyle = newStyle
                binding.tvContentTitle.layoutParams = this
            }
        }
    }

    /**
     * Epoxy clears this listener on recycle and does not require it to have a stable hashCode, so
     * lambdas can be passed. It handles taps on the whole row, while the action listener handles
     * taps only on the play/pause area.
     */
    @ModelProp(options = [ModelProp.Option.NullOnRecycle, ModelProp.Option.IgnoreRequireHashCode])
    fun setClickListener(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    @ModelProp(options = [ModelProp.Option.NullOnRecycle, ModelProp.Option.IgnoreRequireHashCode])
    fun setActionClickListener(listener: View.OnClickListener?) {
        binding.layoutAction.setOnClickListener(listener)
    }
}
