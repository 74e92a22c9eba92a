/*
 * Shows downloaded images in an ImageView as a background, either one image or a rotating set. The
 * single-URL path downloads through ResourceCacheManager in a main-dispatcher coroutine and hands
 * the file to Glide. With several URLs, loadNextImage loads one index and schedules the next. On
 * API 28+, an animated image advances when its one play ends; any other image, or a failed
 * download, advances after a delay. Indices wrap modulo the list size, so the shown code never
 * ends the rotation itself.
 */
package com.aliyun.tongyi.chatcard.ui

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.aliyun.tongyi.glide.clearAnimationCallbacksIfNeed
import com.aliyun.tongyi.glide.clearLastAnimatedImage
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.resourcecache.ResourceCacheManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "ImageViewChangeExt"

/**
 * 切换背景图：一张图直接加载，多张图轮播；空列表时调用 onReset 恢复默认背景
 */
fun changeWebpImage(
    lifecycleScope: LifecycleCoroutineScope,
    imageView: ImageView,
    imageUrls: List<String>?,
    animationSeconds: Int? = 2,
    onReset: () -> Unit = {}
) {
    imageView.clearLastAnimatedImage(true)   //每切一个动态背景，必须要先清理原有的动画执行

    // Null and empty lists both return here, before scaleType and visibility are touched, so
    // onReset alone decides what the view shows.
    if (imageUrls == null || imageUrls.isEmpty()) {
        TLogger.debug(TAG, "配置空数组，恢复到默认背景图")
        onReset()
        return
    }

    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    imageView.visibility = View.VISIBLE

    lifecycleScope.launch(Dispatchers.Main) {
        // Empty lists have already returned, so any size other than 1 means two or more URLs.
        if (imageUrls.size != 1) {
            loopImages(imageView, imageUrls, animationSeconds)
            return@launch
        }

        TLogger.debug(TAG, "配置1张图，直接使用")
        val s = imageUrls.first()
        // A null result takes the run branch, which only logs, so the view stays as it was after
        // the clear above.
        ResourceCacheManager.download(
            s
        )?.let {
            TLogger.debug(TAG, "配置1张图，下载完成")
            Glide.with(imageView)
                .load(it)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        imageView.setImageDrawable(resource)
                        // AnimatedImageDrawable exists only from API 28 (P). Its repeat count is
                        // left unchanged here, unlike in the rotation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (resource is AnimatedImageDrawable) {
                                resource.start()
                            }
                        }
                    }

                    // Runs when Glide clears this target, so animation callbacks registered on the
                    // view are dropped with it.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView.clearAnimationCallbacksIfNeed()
                    }
                })
        } ?: run {
            TLogger.debug(TAG, "配置1张图，下载失败")
        }
    }
}

private fun loopImages(
    imageView: ImageView,
    imageUrls: List<String>,
    animationSeconds: Int? = 2,
) {
    // The rotation always starts at index 0. Each later step is scheduled from inside
    // loadNextImage.
    loadNextImage(imageView, imageUrls, animationSeconds, 0)
}

private fun loadNextImage(
    view: ImageView,
    list: List<String>,
    animationSeconds: Int?,
    index: Int
) {
    //静图和动图都兼容，先清理一次。
    view.clearLastAnimatedImage(true)

    val s = list[index]
    // The delay is in milliseconds. For example, animationSeconds 3 gives 3000 ms, while null, 0
    // or a negative value gives 2000 ms.
    val delay = if (animationSeconds != null && animationSeconds > 0) (animationSeconds * 1000L) else 2000L
    TLogger.debug(TAG, "开始第" + index + "张图")
    // Download success and failure each lead to exactly one scheduled call for the next index, so
    // only one chain of steps runs per rotation.
    ResourceCacheManager.download(
        s,
        { imgFile ->
            TLogger.debug(TAG, "第" + index + "张图，下载完成")
            Glide.with(view)
                .load(imgFile)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        TLogger.debug(TAG, "onResourceReady, " + "第" + index + "张图")
                        view.setImageDrawable(resource)
                        // Animated images advance on their own end event and ignore delay. Still
                        // images, and animated images below API 28, use the timer instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && resource is AnimatedImageDrawable) {
                            val drawable = resource

                            // 设置重复次数为 0，使动画只播放一次
                            drawable.repeatCount = 0

                            // 开始动画
                            drawable.start()

                            // 注册动画回调以监听动画结束事件
                            drawable.registerAnimationCallback(object :
                                Animatable2.AnimationCallback() {
                                // The single play from repeatCount 0 is what makes this end event
                                // fire. The next index wraps, so with 3 URLs index 2 is followed
                                // by 0.
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    TLogger.debug(TAG, "第" + index + "张动图，动画结束")
                                    loadNextImage(
                                        view,
                                        list,
                                        animationSeconds,
                                        (index + 1) % list.size
                                    )
                                }
                            })
                        } else {
                            // The delay counts from the moment the image is ready, not from when
                            // the download started.
                            view.postDelayed({
                                TLogger.debug(TAG, "第" + index + "张静图，定时结束")
                                loadNextImage(
                                    view,
                                    list,
                                    animationSeconds,
                                    (index + 1) % list.size
                                )
                            }, delay)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        view.clearAnimationCallbacksIfNeed()
                    }
                })
        },
        {
            TLogger.debug(TAG, "第" + index + "张图，下载失败")
            // A failed download moves to the next index after the same delay as a still image. A URL that fails
            // is retried each time the rotation comes back to it.
            view.postDelayed({
                loadNextImage(view, list, animationSeconds, (index + 1) % list.size)
            }, delay)
        })
}
