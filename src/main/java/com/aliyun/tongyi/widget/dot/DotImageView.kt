/*
 * Stacks an image that fills the view with a small dot image on top, both configured from XML. The
 * constructor adds the main image first and applies android:src and android:tint to it. It then
 * reads the dot attributes and adds the dot second, so the dot draws above the image. The public
 * methods only change the main image or the dot's visibility; the dot's size, corner and offset
 * are fixed after construction.
 */
package com.aliyun.tongyi.widget.dot

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import com.aliyun.tongyi.R

class DotImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val imageView = AppCompatImageView(context)
    private val dotImageView = AppCompatImageView(context)

    init {
        initView()
        val strAttrs = intArrayOf(android.R.attr.src, android.R.attr.tint)
        context.obtainStyledAttributes(attrs, strAttrs).run {
            try {
                // Indices in the TypedArray follow the order of the requested array, so these are
                // 0 and 1.
                val src = strAttrs.indexOf(android.R.attr.src)
                val tint = strAttrs.indexOf(android.R.attr.tint)

                // Without android:src the drawable is null, which leaves the image empty.
                imageView.setImageDrawable(getDrawable(src))
                ImageViewCompat.setImageTintList(imageView, getColorStateList(tint))
            } finally {
                recycle()
            }
        }

        context.obtainStyledAttributes(attrs, R.styleable.DotImageView).run {
            try {
                // 小红点设置图片
                if (hasValue(R.styleable.DotImageView_dotDrawable)) {
                    getDrawable(R.styleable.DotImageView_dotDrawable)?.let {
                        dotImageView.setImageDrawable(it)
                    }
                }
                // 默认展示小红点
                setDotShow(getBoolean(R.styleable.DotImageView_dotShow, true))
                // 小红点大小
                val dotSize = getDimensionPixelSize(R.styleable.DotImageView_dotSize, 0)
                // 小红点位置
                val gravity = getInteger(R.styleable.DotImageView_dotGravity, 0)
                val dotGravity = DotHelper.getDotGravity(gravity)
                val dotImageView = dotImageView
                val layoutParams = LayoutParams(dotSize, dotSize, dotGravity).apply {
                    // 小红点位置偏移
                    val gravityOffsetPixel =
                        getDimensionPixelOffset(R.styleable.DotImageView_dotGravityOffset, 0)
                    setMargins(
                        gravityOffsetPixel,
                        gravityOffsetPixel,
                        gravityOffsetPixel,
                        gravityOffsetPixel
                    )
                    val padding = -gravityOffsetPixel
                    // Inside this apply block, only setMargins belongs to the layout params;
                    // setPadding and clipToPadding resolve to this FrameLayout. The negative
                    // padding makes the match-parent image grow by the offset on every side, for
                    // example 4px past each edge. The dot's equal margin keeps it flush with the
                    // view's corner.
                    setPadding(padding, padding, padding, padding)
                    clipToPadding = false
                }
                addView(dotImageView, layoutParams)
            } finally {
                recycle()
            }
        }
    }

    private fun initView() {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setDotShow(isShow: Boolean) {

        dotImageView.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun setImageResource(@DrawableRes resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setImageDrawable(drawable: Drawable) {
        imageView.setImageDrawable(drawable)
    }

    fun getImageView(): ImageView {
        return imageView
    }

}
