package com.aliyun.tongyi.glide

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.UnitTransformation
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An image view that plays an animated image (WebP, GIF) once: the agent pages' welcome animation
 * and background, the guide's avatar. A still image counts as started and ended at once.
 */
class CustomAnimatedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /** Stops and drops the image shown, with the callbacks of its animation. */
    fun clearLastAnimatedImage() {
        (drawable as? Animatable)?.stop()
        (drawable as? Animatable2Compat)?.clearAnimationCallbacks()
        clearLastAnimatedImage(true)
        setImageDrawable(null)
    }

    /**
     * Loads [model] (a URL or a file), keeping [placeholder] up until it is ready, and plays it once;
     * [onAnimationEnd] runs when the animation has played (at once for a still image).
     */
    fun loadAnimatedImage(
        model: Any?,
        placeholder: Drawable? = null,
        onAnimationStart: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null,
    ) {
        val glide = GlideExt.safeGlide(context) ?: return
        glide.load(model)
            .placeholder(placeholder)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(UnitTransformation.get()))
            .into(object : CustomViewTarget<CustomAnimatedImageView, Drawable>(this) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onAnimationEnd?.invoke()
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view.setImageDrawable(resource)
                    if (resource is WebpDrawable) {
                        resource.loopCount = 1
                    }
                    if (resource is Animatable2Compat) {
                        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationStart(drawable: Drawable?) {
                                onAnimationStart?.invoke()
                            }

                            override fun onAnimationEnd(drawable: Drawable?) {
                                resource.unregisterAnimationCallback(this)
                                onAnimationEnd?.invoke()
                            }
                        })
                        resource.start()
                    } else {
                        onAnimationStart?.invoke()
                        onAnimationEnd?.invoke()
                    }
                }
            })
    }
}
