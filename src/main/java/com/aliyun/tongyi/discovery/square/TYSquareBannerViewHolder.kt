/*
 * Gives banner rows two shared behaviours: toggling a like, and recolouring backgrounds from a
 * theme colour string. For likes, the request type is taken from the bean's current state. Only
 * after the report succeeds are the bean's count and flag flipped on the UI thread and the icon
 * and number re-rendered, so the BannerBean holds the like state. Theming pulls an RGB hex out of
 * the input and writes it into up to three mutated background drawables in turn.
 */
package com.aliyun.tongyi.discovery.square

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.tongyi.kit.utils.TLogger

abstract class TYSquareBannerViewHolder(view: View) : TYSquareViewHolder(view) {
    fun likeClick(
        data: BannerBean,
        position: Int,
        context: Context,
        likeImageView: ImageView,
        likeTextView:TextView
    ) {
        // The type is chosen from the state before the request: a liked banner sends "cancel", an
        // unliked one sends "like".
        val type = if (data.isLike) "cancel" else "like"
        TYInspirationSquareDataHelper.reportSquareBannerLike(
            data,
            type,
            object : TYInspirationSquareDataHelper.TYInspirationSquareLikeCallback {
                override fun onSuccess() {
                    // The bean and views change only when the context is an Activity; any other
                    // context leaves the local state as it was, even after a successful report.
                    if (context is Activity) {
                        (context as Activity).runOnUiThread {
                            // 根据点赞状态更新图标状态
                            if (data.isLike) {
                                // A null count on a liked banner is treated as 1, so cancelling
                                // gives 0 rather than -1.
                                data.likeCnt = (data.likeCnt ?: 1) - 1
                                data.isLike = false;
                            } else {
                                // A null count is treated as 0, so the first like gives 1.
                                data.likeCnt = (data.likeCnt ?: 0) + 1
                                data.isLike = true;
                            }
                            renderLikeIcon(likeImageView, data.isLike)
                            renderLikeNum(data.isLike, data.likeCnt, likeTextView)
                        }
                    }
                }

                // On failure the bean and views are left unchanged.
                override fun onFailure() {
                }
            }
        )
    }

    
    /**
     * 应用主题颜色到 UI 元素
     * @param themeColorString 主题颜色字符串（hex 格式，如 #FF8DD4 或 FF8DD4）
     * @param buttonContainer 按钮容器
     * @param itemLayout 底部渐变背景容器
     * @param tagLayout 标签背景容器
     */
    protected fun applyThemeColor(
        themeColorString: String?,
        buttonContainer: ViewGroup?,
        itemLayout: ViewGroup,
        tagLayout: ViewGroup
    ) {
        // With a null or empty colour the backgrounds keep their current colours.
        if (themeColorString.isNullOrEmpty()) return
        
        val context = itemView.context ?: return
        
        // Bad input throws from Color.parseColor and is caught below. For example, "FFF" becomes
        // "#ffFFF", which is rejected. Steps that already ran keep their new colours. An input of
        // "#80FF8DD4" gives colorHex "FF8DD4".
        try {
            // 移除 # 前缀（如果存在）
            val cleanColorString = themeColorString.removePrefix("#")
            // 取后6位作为 RGB 值
            val colorHex = cleanColorString.takeLast(6)
            
            // 1. 更新编辑按钮背景渐变（RGB(rgb) -> RGB(rgb) -> RGBA(rgb, 0.0)）
            buttonContainer?.background?.mutate()?.let { drawable ->
                if (drawable is GradientDrawable) {
                    // mutate() keeps the recolour from reaching other drawables that share this
                    // state; the gradient runs opaque, opaque, then fully transparent.
                    drawable.setColors(intArrayOf(
                        Color.parseColor("#ff$colorHex"),
                        Color.parseColor("#ff$colorHex"),
                        Color.parseColor("#00$colorHex")
                    ))
                }
            }

            
            // 2. 更新底部渐变背景（RGBA(rgb, 1.0) -> RGBA(rgb, 0.6) -> RGBA(rgb, 0.0)）
            itemLayout.background?.mutate()?.let { drawable ->
                if (drawable is LayerDrawable) {
                    (drawable.getDrawable(0) as? GradientDrawable)?.apply {
                        // Only layer 0 is recoloured, and only if it is a GradientDrawable; alpha
                        // 99 hex is 153/255, about 0.6.
                        setColors(intArrayOf(
                            Color.parseColor("#FF$colorHex"),
                            Color.parseColor("#99$colorHex"),
                            Color.parseColor("#00$colorHex")
                        ))
                    }
                }
            }

            // 3. 更新标签背景（RGB(primaryColor)）
            tagLayout.background?.mutate()?.let { drawable ->
                if (drawable is GradientDrawable) {
                    // This parses the full input, not colorHex, so an 8-digit input keeps its
                    // alpha here. Color.parseColor needs a leading '#', so it is added back to
                    // the input with or without one.
                    drawable.setColor(Color.parseColor("#$cleanColorString"))
                }
            }
        } catch (e: Exception) {
            // The raw input is logged, so a value such as "FFF" shows up as given.
            TLogger.error("TYSquareViewHolder", "Failed to apply theme color: $themeColorString", e)
        }
    }
}
