/*
 * Shows one generated image in a grid cell that is sized by a width:height ratio and reloaded on
 * every bind. bind first clears the previous load and applies the ratio through updateRatio. It
 * then picks one of three states: a flagged security result shows the error panel, a non-empty URL
 * loads through Glide, and an empty URL shows nothing. The edit and retouch buttons stay hidden
 * until Glide reports the image ready, and showRetouchButtons, stored before any visibility
 * change, can keep them hidden anyway. Button taps hand the item and a pixel size from
 * calculateGlideOverrideSize to the caller's listener.
 */
package com.aliyun.tongyi.hybridfeed.vh.text2image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem
import com.aliyun.tongyi.uikit.widget.SoftRoundedImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.math.roundToInt

class NativeText2ImageViewHolder(
    itemView: View,
    widthRatio: String,
    heightRatio: String
) : RecyclerView.ViewHolder(itemView) {
    private val clError: ConstraintLayout = itemView.findViewById(R.id.cl_error)
    private val flImageWrapper: FrameLayout = itemView.findViewById(R.id.fl_image_wrapper)
    private val ivImage: SoftRoundedImageView = itemView.findViewById(R.id.iv_image)
    private val btnEdit: ImageView = itemView.findViewById(R.id.btn_edit)
    private val btnRetouch: TextView = itemView.findViewById(R.id.btn_retouch)
    /**
     * Holds the last ratio strings applied to the wrapper. They start empty, so the first
     * updateRatio call takes effect unless both arguments are empty strings.
     */
    private var resultWidthRatio: String = ""
    private var resultHeightRatio: String = ""
    /**
     * Gate read by handleRetouchButtonsVisible; bind overwrites it before it shows or hides any
     * button.
     */
    private var showRetouchButtons: Boolean = true

    init {
        updateRatio(widthRatio, heightRatio)
        clError.setBackgroundResource(R.color.background_tag)
    }
    /**
     * Runs again each time the holder is reused. In the URL branch the listeners set here capture
     * this item and its computed size, replacing those of the previous item.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bind(
        widthRatio: String,
        heightRatio: String,
        showRetouchButtons: Boolean,
        imageItem: NativeText2ImagePluginResultItem,
        buttonClickListener: Text2imageButtonClickListener?
    ) {
        // Clears any pending load and the previous drawable so a recycled holder does not show an
        // old image while the new one loads.
        Glide.with(itemView.context).clear(ivImage)
        ivImage.setImageDrawable(null)
        updateRatio(widthRatio, heightRatio)
        this.showRetouchButtons = showRetouchButtons

        // String.toBoolean is true only for "true" in any case, so any other non-null value takes
        // the error branch, while a null security field falls through to the normal path.
        if (imageItem.security?.toBoolean() == false) {
            clError.visibility = View.VISIBLE
            ivImage.setImageDrawable(ColorDrawable(itemView.context.getColor(R.color.background_primary)))
            handleRetouchButtonsVisible(false)
        } else {
            if (!imageItem.url.isNullOrEmpty()) {
                clError.visibility = View.GONE
                // Buttons are hidden while loading and revealed only in onResourceReady, so they
                // never appear over an empty cell.
                handleRetouchButtonsVisible(false)

                // 计算Glide的override尺寸
                val overrideSize = calculateGlideOverrideSize(itemView.context, widthRatio, heightRatio, 2)
                // Glide sizes this request from the target view; overrideSize is passed only to
                // the click listeners below.
                Glide.with(itemView.context)
                    .load(imageItem.url)
                    .error(ColorDrawable(itemView.context.getColor(R.color.background_primary)))
                    .into(object : DrawableImageViewTarget(ivImage) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            handleRetouchButtonsVisible(true)
                            super.onResourceReady(resource, transition)
                        }

                        // On failure the error panel is shown over the error drawable and the
                        // buttons stay hidden.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            clError.visibility = View.VISIBLE
                            handleRetouchButtonsVisible(false)
                            super.onLoadFailed(errorDrawable)
                        }
                    })

                btnEdit.setOnClickListener {
                    buttonClickListener?.onEditClick(imageItem, overrideSize.first, overrideSize.second)
                }
                btnRetouch.setOnClickListener {
                    buttonClickListener?.onRetouchClick(imageItem, overrideSize.first, overrideSize.second)
                }
            } else {
                clError.visibility = View.GONE
                handleRetouchButtonsVisible(false)
            }
        }
    }

    /**
     * 计算Glide图片加载时的override尺寸
     * @param context 上下文
     * @param widthRatioStr 宽度比例字符串
     * @param heightRatioStr 高度比例字符串
     * @param columnCount 列数
     * @param containerHorizontalPaddingDp 容器左右总内边距（默认32dp）
     * @param itemSpacingDp 列间距（默认7dp）
     * @return 计算后的宽度和高度（像素）
     */
    fun calculateGlideOverrideSize(
        context: Context,
        widthRatioStr: String,
        heightRatioStr: String,
        columnCount: Int,
        containerHorizontalPaddingDp: Int = 32,
        itemSpacingDp: Int = 7,
    ): Pair<Int, Int> {
        // 将比例字符串转换为浮点数
        val widthRatio = widthRatioStr.toFloatOrNull() ?: 0f
        val heightRatio = heightRatioStr.toFloatOrNull() ?: 0f
        // Unparseable, zero or negative ratios yield (0, 0), which the listeners then receive as
        // the size.
        if (widthRatio <= 0 || heightRatio <= 0) return Pair(0, 0)

        // 获取屏幕密度，用于dp转px
        val density = context.resources.displayMetrics.density

        // 计算容器内边距和列间距的px值（四舍五入）
        val containerHorizontalPaddingPx = (containerHorizontalPaddingDp * density).roundToInt()
        val itemSpacingPx = (itemSpacingDp * density).roundToInt()

        // 获取屏幕宽度
        val screenWidthPx = DisplayMetrics.getwidthPixels(context.resources.displayMetrics)

        // 计算单列宽度（确保参与计算的数值都是Int类型）
        val totalItemSpacingPx = itemSpacingPx * (columnCount - 1)
        // Example at density 3 on a 1080 px screen with two columns: padding is 96 px and there is
        // one 21 px gap, so 1080 - 96 - 21 = 963 px are available, and 963 / 2 gives 481 px per
        // column after integer truncation.
        val availableWidthPx = screenWidthPx - containerHorizontalPaddingPx - totalItemSpacingPx
        val itemWidthPx = availableWidthPx / columnCount  // Int除法

        // 计算单列高度（基于比例）
        val aspectRatio = heightRatio / widthRatio
        // Continuing the example with ratio "3":"4", 4 / 3 is about 1.333, and 481 × 1.333 rounds
        // to a height of 641 px.
        val itemHeightPx = (itemWidthPx * aspectRatio).roundToInt()  // 乘法结果转为Int

        return Pair(itemWidthPx, itemHeightPx)
    }
    /**
     * 更新图片ImageView的ConstraintLayout比例
     */
    fun updateRatio(widthRatio: String, heightRatio: String) {
        // 避免重复设置
        if (resultWidthRatio == widthRatio && resultHeightRatio == heightRatio) {
            return
        }
        resultWidthRatio = widthRatio
        resultHeightRatio = heightRatio
        (flImageWrapper.layoutParams as ConstraintLayout.LayoutParams).let {
            // The "H," prefix tells ConstraintLayout to derive the wrapper's height from its width
            // using width:height, so the raw strings go in unparsed.
            it.dimensionRatio = "H,${widthRatio}:${heightRatio}"
            flImageWrapper.layoutParams = it
        }
    }

    /**
     * 处理重绘/编辑按钮可见性
     */
    private fun handleRetouchButtonsVisible(isVisible: Boolean) {
        // When the flag is off, both buttons stay hidden whatever isVisible says, so a later
        // onResourceReady cannot reveal them.
        if (showRetouchButtons) {
            btnRetouch.visibility = if (isVisible) View.VISIBLE else View.GONE
            btnEdit.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            btnRetouch.visibility = View.GONE
            btnEdit.visibility = View.GONE
        }
    }


}
