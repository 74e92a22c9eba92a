/*
 * Shows a Glide-loaded drawable in the given ImageView and, on API 28 and above, plays it if it is
 * an AnimatedImageDrawable, forwarding its start and end events to the supplied lambdas. When
 * Glide clears the load, the ImageView extension drops the pending handler messages and callbacks
 * of the drawable the view holds.
 */
package com.aliyun.tongyi.glide

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class WebpCustomTarget(
    private val imageView: ImageView,
    private val repeatCount: Int = 0,
    private val onAnimationStart: () -> Unit = {},
    private val onAnimationEnd: () -> Unit = {}
) : CustomTarget<Drawable>() {
    override fun onResourceReady(
        resource: Drawable, transition: Transition<in Drawable>?
    ) {
        imageView.setImageDrawable(resource)
        // AnimatedImageDrawable exists only from API 28. On older versions, or for a static
        // drawable, the image is only set and nothing plays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (resource as? AnimatedImageDrawable)?.also { animatedImageDrawable ->
                animatedImageDrawable.repeatCount = repeatCount
                animatedImageDrawable.start()
                animatedImageDrawable.registerAnimationCallback(object :
                    Animatable2.AnimationCallback() {
                    override fun onAnimationStart(drawable: Drawable?) {
                        this@WebpCustomTarget.onAnimationStart()
                    }

                    override fun onAnimationEnd(drawable: Drawable?) {
                        this@WebpCustomTarget.onAnimationEnd()
                    }
                })
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.clearAnimationCallbacksIfNeed()
    }
}
