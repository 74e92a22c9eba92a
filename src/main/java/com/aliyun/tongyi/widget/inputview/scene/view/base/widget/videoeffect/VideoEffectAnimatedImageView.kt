/*
 * Shows an animated image loaded by Glide from a URL and plays it once. loadImage first clears any
 * earlier image, pending post and Glide target, then submits a new request whose listener reports
 * load success or failure. When the resource is ready, a one-loop limit is applied if its type
 * supports one, and an end callback that empties the view is registered. The drawable is then
 * posted to the main looper to be set and started. mHandler and mLastTarget carry state between
 * loads.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.aliyun.tongyi.glide.GlideExt
import com.aliyun.tongyi.imageload.ImageLoadHelper
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.UnitTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.penfeizhou.animation.webp.WebPDrawable

/**
 * 动图显示控件，每个动图只播放一次
 */
class VideoEffectAnimatedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it;
     * created on first use.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Target returned by the last submit(); kept so the next load or clear can cancel it through
     * Glide.
     */
    private var mLastTarget: Target<Drawable>? = null


    /**
     * Resets the view before a new load; safe to call repeatedly, since each step handles an empty
     * view or a null target.
     */
    fun clearLastAnimatedImage() {

        // Drops any pending setImageDrawable/start post from an earlier load, so an old drawable
        // cannot appear after this clear.
        mHandler.removeCallbacksAndMessages(null)
        drawableStop(drawable)

        /**
         *加载动画图之前 要清理当前界面已加载的其他动画图
         */
        if (drawable is WebpDrawable) {
            (drawable as WebpDrawable).clearAnimationCallbacks()
        }
        // Runs after stopping and callback removal, so the old drawable is detached only once it
        // is no longer animating.
        setImageDrawable(null)
        // Cancels or releases the previous request; if safeGlide returns null, the target is just
        // forgotten.
        mLastTarget?.let { GlideExt.safeGlide(context)?.clear(it) }
        mLastTarget = null
    }

    fun loadImage(
        url: String?,
        onLoad: (() -> Unit)? = null,
        onError: (() -> Unit)? = null,
        onAnimationStart: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null,
    ) {
        // Clearing first means only one image can be playing in this view at a time.
        clearLastAnimatedImage()//只能播放一张图
        loadAnimatedImage(url, onLoad, onError, onAnimationStart, onAnimationEnd)
    }


    private fun loadAnimatedImage(
        url: String?,
        onLoad: (() -> Unit)? = null,
        onError: (() -> Unit)? = null,
        onAnimationStart: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null,
    ) {
        TLogger.debug(TAG, "loadAnimatedImage")

        // With no usable Glide instance the load is dropped silently: no callbacks fire.
        val glide = GlideExt.safeGlide(context) ?: return

        // The view's current width and height in pixels go into the URL adjustment; a null url is
        // passed as a null model, which Glide reports through onLoadFailed.
        val mRequestManager = glide.load(if (url != null) ImageLoadHelper.getAdjustedImageUrl(url, width, height) else null)
        // submit() loads into a future target rather than into this view, so the view is only
        // updated by handleDrawablePlay.
        mLastTarget = mRequestManager
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(UnitTransformation.get()))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    onError?.invoke()
                    TLogger.debug(TAG, "onLoadFailed")
                    // Returning false lets Glide go on with its normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    onLoad?.invoke()
                    handleDrawablePlay(
                        resource,
                        onAnimationStart,
                        onAnimationEnd,
                        this@VideoEffectAnimatedImageView,
                    )

                    // Returning false leaves delivery to the target unchanged; display is already
                    // handled above.
                    return false
                }
            })
            .submit()
    }

    /**
     * Only drawables implementing Animatable2Compat get a loop limit and callbacks; other
     * drawables are still set and started, with no start or end callback.
     */
    private fun handleDrawablePlay(resource: Drawable, onAnimationStart: (() -> Unit)?, onAnimationEnd: (() -> Unit)?, imageView: ImageView) {

        TLogger.debug(TAG, "onResourceReady")

        if (resource is Animatable2Compat) {
            if (resource is WebpDrawable) {
                // Glide's WebP drawable and the penfeizhou WebP drawable name their one-play limit
                // differently, so each is handled by its own type.
                resource.setLoopCount(1)
            } else if (resource is WebPDrawable) {
                resource.setLoopLimit(1)
            }

            resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationStart(drawable: Drawable?) {
                    onAnimationStart?.invoke()
                }

                override fun onAnimationEnd(drawable: Drawable?) {
                    // Unregistering keeps the callback from firing again if the same drawable is
                    // started later.
                    resource.unregisterAnimationCallback(this)
                    onAnimationEnd?.invoke()

                    imageView.setImageDrawable(null)//设置为空，防止resource播放动画
                }
            })
        }

        // Setting and starting happen together on the main looper; clearLastAnimatedImage can
        // cancel this post if it has not run yet.
        mHandler.post {
            imageView.setImageDrawable(resource)
            drawableStart(resource)
        }
    }

    private fun drawableStart(drawable: Drawable) {
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    private fun drawableStop(drawable: Drawable?) {
        if (drawable is Animatable) {
            drawable.stop()
        }
    }

    companion object {
        private const val TAG = "VideoEffectAnimatedImageView"
    }

}
