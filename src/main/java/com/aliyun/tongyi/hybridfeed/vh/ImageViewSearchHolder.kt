/*
 * Binds one search result into a row: the title, corner rounding chosen by position, a display
 * size derived from the item's width and height, and a Glide load into ivImage. The loading group
 * and spinner start in init and again on every bind of a reused holder. The Glide target
 * callbacks, or an empty image source, hide and stop them. Each method and callback first checks
 * InstrumentAPI.support and, when it reports support, defers to surgeonFlag and skips the local
 * code.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSearchByImagePluginResultItem
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.widget.RoundedImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows one result image with its title and a spinning loading indicator. The spinner stops once
 * Glide either delivers the image or fails, or at once when the image source is empty.
 */
class ImageViewSearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    private val ivImage: RoundedImageView = itemView.findViewById(R.id.iv_image)
    private val ivLoading: ImageView = itemView.findViewById(R.id.iv_loading)

    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    /**
     * Shows and hides the loading views together through one visibility setting.
     */
    private val groupLoading: Group = itemView.findViewById(R.id.group_loading)
    /**
     * Turns once per second, at a steady rate, with no end. It keeps running until onResourceReady
     * or onLoadFailed cancels it, or bind cancels it for an empty image source.
     */
    val valueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { animation ->
            if (InstrumentAPI.support(surgeonFlag, "-1105964433")) {
                surgeonFlag!!.`surgeon$dispatch`("-1105964433", arrayOf(this@ImageViewSearchHolder, animation))
                return@addUpdateListener
            }
            val value = animation.animatedValue as Float
            ivLoading.rotation = value
        }
    }

    init {
        ivLoading.setImageResource(R.drawable.ic_chat_search_loading)
        // The spinner starts at creation, so a new holder already spins before its first bind.
        valueAnimator.start()

    }

    fun bind(bean: NativeSearchByImagePluginResultItem, position: Int, size: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-1291991965")) {
            surgeonFlag!!.`surgeon$dispatch`("-1291991965", arrayOf(this, bean, position, size))
            return
        }
        groupLoading.visibility = View.VISIBLE
        // A recycled holder may have had its animator cancelled by an earlier load. The isStarted
        // check avoids restarting, and so resetting to zero, an animation that is already turning.
        if (!valueAnimator.isStarted) valueAnimator.start()
        // This undoes the CENTER_INSIDE that onLoadFailed may have set for a previous item.
        ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
        tvTitle.text = bean.entity
        // Only a non-empty check on a non-null string leads here: a null img gives null, which is
        // not equal to 0, so it goes on to the Glide branch.
        if (bean.img?.length == 0) {
            groupLoading.visibility = View.GONE
            valueAnimator.cancel()
            ivImage.setImageResource(R.drawable.bg_image_load_placeholder)
        } else {
            // With a single item, position 0 matches first, so only the first-item corners are
            // rounded.
            if (position == 0) {
                // 第一个item
                ivImage.setCorners(
                    UiKitUtils.dp2px(itemView.context, 16f).toFloat(),
                    0f,
                    0f,
                    UiKitUtils.dp2px(itemView.context, 16f).toFloat()
                )
            } else if (position == size - 1) {
                // 最后一个item
                ivImage.setCorners(
                    0f,
                    UiKitUtils.dp2px(itemView.context, 16f).toFloat(),
                    UiKitUtils.dp2px(itemView.context, 16f).toFloat(),
                    0f
                )
            } else {
                // 中间item
                ivImage.setCorners(0f, 0f, 0f, 0f)
            }
            // A missing or zero height falls back to 140dp; any other value is used as raw pixels
            // without dp conversion.
            val height = if (bean.height == null || bean.height!!.toInt() == 0) {
                UiKitUtils.dp2px(itemView.context, 140f)
            } else {
                bean.height!!.toInt()
            }
            // The width is scaled so the image keeps its aspect ratio at a height of 140dp. For
            // example, with dp2px(140) = 420, width 300 and height 600, the result is 420 * 300 /
            // 600 = 210 px; the multiplication comes first so integer division truncates only
            // once.
            val width = if (bean.width == null) {
                UiKitUtils.dp2px(itemView.context, 100f)
            } else {
                val widthValue = bean.width!!.toInt()
                if (height != 0) {
                    UiKitUtils.dp2px(
                        itemView.context,
                        140f
                    ) * widthValue / height
                } else {
                    UiKitUtils.dp2px(itemView.context, 100f)
                }
            }

            // Glide decodes at the computed width and a fixed 140dp height, regardless of the
            // height used in the ratio.
            val request = Glide.with(itemView.context)
                .load(bean.img)
                .override(
                    width,
                    UiKitUtils.dp2px(itemView.context, 140f)
                )
                .placeholder(R.drawable.bg_image_load_placeholder)
                .error(R.drawable.ic_chat_error_pic)

            // A custom target is used so that the ready and failed callbacks can stop the spinner
            // as well as set the drawable.
            request.into(object : DrawableImageViewTarget(ivImage) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    if (InstrumentAPI.support(surgeonFlag, "-329903662")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-329903662",
                            arrayOf(this, resource, transition)
                        )
                        return
                    }
                    // Clears any background colour left behind the loaded image.
                    ivImage.setBackgroundColor(Color.TRANSPARENT)
                    groupLoading.visibility = View.GONE
                    valueAnimator.cancel()
                    // The parent call is what places the drawable into ivImage; without it the
                    // image would not appear.
                    super.onResourceReady(resource, transition)
                } // 重写加载失败的回调方法

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (InstrumentAPI.support(surgeonFlag, "-120251161")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-120251161",
                            arrayOf(this, errorDrawable)
                        )
                        return
                    }
                    groupLoading.visibility = View.GONE
                    valueAnimator.cancel()
                    // The error icon is shown whole rather than cropped; the next bind restores
                    // CENTER_CROP.
                    ivImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    super.onLoadFailed(errorDrawable) // 可选：调用父类方法以保持默认行为
                }
            })


        }
    }

}
