/*
 * Shows a PPT cover in one of five mutually exclusive states: loading, loaded image, failure,
 * deleted or default. Each show method makes its own panel visible and hides the other panels, so
 * whichever method ran last decides what is on screen. The isMainCover flag only toggles extra
 * detail inside a state, such as the loading animation, the failure or deletion text, or the
 * default icon. showCover is the entry point for a URL: it falls back to the loading state when
 * there is no URL, and to the default state when Glide fails.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.ppt

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNativePptCoverBinding
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

class NativePPTCover @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * LinearLayout itself.
     */
    private val binding: LayoutNativePptCoverBinding =
        LayoutNativePptCoverBinding.inflate(LayoutInflater.from(context), this, true)


    fun showLoading(isMainCover: Boolean){
        binding.ivPptCover.visibility = View.GONE
        binding.groupLoading.visibility = View.VISIBLE
        binding.llDelete.visibility = View.GONE
        binding.llFailure.visibility = View.GONE
        binding.llDefault.visibility = View.GONE
        // Only the main cover gets the animated loading block; other covers show just the loading
        // group and the placeholder.
        if(isMainCover){
            binding.llLoading.visibility = View.VISIBLE
            AssetsUtils.setAnimationForImageView(
                binding.ivLoading, context, "images/icon_star_chat_loading.png"
            )
        }else {
            binding.llLoading.visibility = View.GONE
        }

        // The placeholder drawable is reloaded on every call, whether or not this is the main
        // cover.
        Glide.with(context).load(R.drawable.ic_native_image_loading)
            .into(binding.ifvPlaceHolder)
    }

    fun showCover(coverUrl: String?, isMainCover:Boolean){
        binding.llDelete.visibility = View.GONE
        binding.llFailure.visibility = View.GONE
        binding.llDefault.visibility = View.GONE
        // The loading group is hidden here too, but the empty-URL branch turns it back on through
        // showLoading.
        binding.groupLoading.visibility = View.GONE

        // Both null and "" are treated as still loading, not as the default state.
        if(coverUrl.isNullOrEmpty()){
            TLogger.debug(TAG, "showCover showLoading, isMainCover: $isMainCover, coverUrl: $coverUrl")
            showLoading(isMainCover)
        }else {
            TLogger.debug(TAG, "showCover showCover, isMainCover: $isMainCover, coverUrl: $coverUrl")
            binding.ivPptCover.visibility = View.VISIBLE
            val build = Glide.with(context).load(coverUrl).placeholder(R.drawable.ic_native_image_loading)
            build.into(object : DrawableImageViewTarget(binding.ivPptCover) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    TLogger.debug(TAG, "showCover onResourceReady, isMainCover: $isMainCover, coverUrl: $coverUrl")
                    // The super call puts the drawable on ivPptCover; without it the placeholder
                    // would stay visible.
                    super.onResourceReady(resource, transition)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    TLogger.debug(TAG, "showCover onLoadFailed, isMainCover: $isMainCover, coverUrl: $coverUrl")
                    super.onLoadFailed(errorDrawable)
                    // Runs after super, so the failed image view is then hidden and the default
                    // panel is shown.
                    showDefault(isMainCover)
                }
            })
        }
    }

    fun showFail(isMainCover:Boolean) {
        binding.llFailure.visibility = View.VISIBLE
        binding.tvFail.visibility = if (isMainCover) VISIBLE else GONE
        binding.groupLoading.visibility = View.GONE
        binding.ivPptCover.visibility = View.GONE
        binding.llDelete.visibility = View.GONE
        binding.llDefault.visibility = View.GONE
    }

    fun showDelete(isMainCover:Boolean) {
        binding.llDelete.visibility = View.VISIBLE
        binding.tvDelete.visibility = if (isMainCover) VISIBLE else GONE
        binding.groupLoading.visibility = View.GONE
        binding.ivPptCover.visibility = View.GONE
        binding.llFailure.visibility = View.GONE
        binding.llDefault.visibility = View.GONE
    }

    fun showDefault(isMainCover:Boolean) {
        binding.llDefault.visibility = View.VISIBLE
        // llDefault itself is always shown; only its icon depends on isMainCover.
        binding.ivDefault.visibility = if (isMainCover) VISIBLE else GONE
        binding.groupLoading.visibility = View.GONE
        binding.ivPptCover.visibility = View.GONE
        binding.llDelete.visibility = View.GONE
        binding.llFailure.visibility = View.GONE
    }

    companion object {
        private const val TAG = "NativePPTCover"
    }
}
