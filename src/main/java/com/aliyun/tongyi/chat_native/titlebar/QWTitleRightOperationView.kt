/*
 * Loads an icon URL with Glide into a single centered 42dp image view and tells the caller,
 * through a callback, whether there is something to show. The view keeps no state of its own. Each
 * setData call first empties the image, then answers false at once for a missing URL, or answers
 * later from Glide's listener. That answer is true when the image loaded and false when it failed.
 * The caller decides visibility from that answer.
 */
package com.aliyun.tongyi.chat_native.titlebar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alrivik.ui.resource.ResHelper

class QWTitleRightOperationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 图标视图
    private val imageView: ImageView

    init {
        imageView = AppCompatImageView(context)

        val iconSize = ResHelper.dpToPx(42)

        // 添加图标视图到FrameLayout中
        addView(imageView, LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * 设置数据并加载图标
     * @param iconUrl 图标URL
     * @param callback 加载完成回调，参数表示是否显示（true=显示，false=不显示）
     */
    fun setData(iconUrl: String?, callback: ((Boolean) -> Unit)?) {
        // 清除之前的图片
        imageView.setImageDrawable(null)

        // A null or blank URL answers false at once, and no Glide request is started.
        if (iconUrl.isNullOrBlank()) {
            callback?.invoke(false)
            return
        }

        // 使用Glide加载图标
        Glide.with(imageView)
            .load(iconUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false after reporting lets Glide still hand the failure to the
                    // target.
                    callback?.invoke(false)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the loaded drawable into imageView after the
                    // callback has run.
                    callback?.invoke(true)
                    return false
                }
            })
            .into(imageView)
    }
}
