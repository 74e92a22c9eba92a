/*
 * Shows up to three round, white-bordered avatar images in a row, each one overlapping the one
 * before it. The three BorderedImageView children are created once in init and reused.
 * setImageUrls keeps at most three URLs, loads each one into the child at the same index through
 * Glide, and hides the unused children with GONE. onMeasure and onLayout then skip GONE children
 * and place the visible ones left to right with a negative gap, centred vertically.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.aliyun.tongyi.R
import com.bumptech.glide.Glide

/**
 * Agent头像横向组件，用于展示头像列表
 */
class AgentAvatarGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // 存储图片URL列表
    private val imageUrls = mutableListOf<String>()
    
    // 预定义的图片尺寸（像素）
    private val imageDiameterPx =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
    /**
     * The stroke width stays a Float because it is assigned to BorderedImageView.borderWidth,
     * which feeds Paint.strokeWidth.
     */
    private val borderWidthPx =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
    /**
     * This value is negative, so each avatar starts before the previous one ends; at density 2 it
     * is -8px, and the 48px avatars overlap by 8px.
     */
    private val spacingPx =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4f, resources.displayMetrics).toInt() // 负值实现重叠效果
    
    /**
     * This is a fixed pool of three children in the same order as addView, so child i always shows
     * imageUrls[i].
     */
    private val imageViews = mutableListOf<BorderedImageView>()
    
    init {
        // 初始化3个图片视图
        repeat(3) {
            val imageView = BorderedImageView(context).apply {
                // measureChild reads these params, which gives each avatar a fixed square of
                // imageDiameterPx.
                layoutParams = LayoutParams(imageDiameterPx, imageDiameterPx)
                borderWidth = borderWidthPx
                borderColor = Color.WHITE
                scaleType = ImageView.ScaleType.CENTER_CROP
                elevation = 0f
            }
            imageViews.add(imageView)
            addView(imageView)
        }
    }

    /**
     * 设置图片URL列表
     */
    fun setImageUrls(urls: List<String>) {
        imageUrls.clear()
        // URLs beyond the third are dropped because only three views exist; an empty list hides
        // every child.
        imageUrls.addAll(urls.take(3))
        updateImages()
        // A relayout is needed because the visibility changes alter the measured width.
        requestLayout()
    }


    /**
     * 更新图片显示
     */
    private fun updateImages() {
        imageViews.forEachIndexed { index, imageView ->
            if (index < imageUrls.size) {
                imageView.visibility = View.VISIBLE
                loadAvatar(imageUrls[index], imageView, imageDiameterPx)
            } else {
                imageView.visibility = View.GONE
            }
        }
    }

    /**
     * 加载头像到ImageView
     */
    private fun loadAvatar(url:String, view: BorderedImageView, diameterPx:Int) {
        // The same smile drawable is shown while loading and when the load fails, and circleCrop
        // makes the bitmap round inside the square view.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(diameterPx, diameterPx) // 强制目标尺寸
            .placeholder(R.drawable.ic_smile)
            .error(R.drawable.ic_smile)
            .circleCrop()
            .into(view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var totalWidth = 0
        var maxHeight = 0
        
        // 测量所有子视图
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            
            totalWidth += child.measuredWidth
            maxHeight = maxOf(maxHeight, child.measuredHeight)
            
            // 添加间距（最后一个子视图后不添加）
            if (i < childCount - 1 && getVisibleChildIndexAfter(i) != -1) {
                // The gap is added only when another visible child follows; at density 2, three
                // visible 48px avatars give 48 - 8 + 48 - 8 + 48 = 128px.
                totalWidth += spacingPx
            }
        }
        
        // 设置最终测量尺寸
        val width = View.resolveSize(totalWidth, widthMeasureSpec)
        val height = View.resolveSize(maxHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    // 辅助函数：查找下一个可见子视图的索引
    private fun getVisibleChildIndexAfter(currentIndex: Int): Int {
        for (i in currentIndex + 1 until childCount) {
            if (getChildAt(i).visibility != GONE) {
                return i
            }
        }
        // A return of -1 means no visible child remains, so onMeasure adds no trailing gap.
        return -1
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue

            val viewHeight = child.measuredHeight
            // This centres each child vertically within this view's measured height.
            val top = (height - viewHeight) / 2

            child.layout(
                left,
                top,
                left + child.measuredWidth,
                top + viewHeight
            )

            // With 48px avatars and -8px spacing, the left edges run 0, 40 and 80.
            left += child.measuredWidth + spacingPx
        }
    }
}
