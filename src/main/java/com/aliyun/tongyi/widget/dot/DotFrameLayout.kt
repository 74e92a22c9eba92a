/*
 * Overlays a small dot image on the children inflated into this FrameLayout. The constructor reads
 * the dot's drawable, visibility, size, corner and offset into fields. onFinishInflate then uses
 * those fields to build the dot's layout params and adds the dot after the inflated children, so
 * it draws on top. Because the dot is added only in onFinishInflate, it appears only when the view
 * is inflated from XML.
 */
package com.aliyun.tongyi.widget.dot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.aliyun.tongyi.R

class DotFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val dotImageView = AppCompatImageView(context)
    /**
     * Width and height of the dot in pixels; the default of 0 gives a zero-sized dot.
     */
    private var dotSize = 0
    private var dotGravity = 0
    private var gravityOffsetPixel = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DotFrameLayout).run {
            try {
                // 小红点设置图片
                if (hasValue(R.styleable.DotFrameLayout_dotDrawable)) {
                    getDrawable(R.styleable.DotFrameLayout_dotDrawable)?.let {
                        dotImageView.setImageDrawable(it)
                    }
                }
                // 默认展示小红点
                setDotShow(getBoolean(R.styleable.DotFrameLayout_dotShow, true))
                // 小红点大小
                dotSize = getDimensionPixelSize(R.styleable.DotFrameLayout_dotSize, 0)
                // 小红点位置
                val gravity = getInteger(R.styleable.DotFrameLayout_dotGravity, 0)
                dotGravity = DotHelper.getDotGravity(gravity)
                // 小红点位置偏移
                gravityOffsetPixel = getDimensionPixelOffset(R.styleable.DotFrameLayout_dotGravityOffset, 0)
            } finally {
                recycle()
            }
        }
    }

    fun setDotShow(isShow: Boolean) {
        dotImageView.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val dotImageView = dotImageView
        val layoutParams = LayoutParams(dotSize, dotSize, dotGravity).apply {
            setMargins(
                gravityOffsetPixel,
                gravityOffsetPixel,
                gravityOffsetPixel,
                gravityOffsetPixel
            )
        }
        // The negative padding widens the content area by the offset on every side, and the dot's
        // equal margin pulls it back. With a 4px offset and top-right gravity, the content's right
        // edge is at width + 4, so the dot's right edge lands exactly at width. clipToPadding is
        // turned off so children are not clipped to the padding rectangle.
        val padding = -gravityOffsetPixel
        setPadding(padding, padding, padding, padding)
        this.clipToPadding = false
        addView(dotImageView, layoutParams)
    }
}
