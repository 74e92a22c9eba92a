/*
 * Popup menu view that lists chat models as rows and reports a tapped item through onItemClick.
 * Construction sets the background, shadow colors and padding; config clears and refills the row
 * container, styling the picked item as selected and leaving it without a click listener. The
 * container width then comes from the widest row, clamped to the screen, and every row is
 * stretched to that width.
 */
package com.aliyun.tongyi.chatcard.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.ChatModelItem
import com.aliyun.tongyi.databinding.LayoutChatPopupMenuBinding
import com.aliyun.tongyi.databinding.LayoutChatPopupMenuItem2Binding
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.bumptech.glide.Glide

class ChatModelsMenuPopupWindow2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the menu layout becomes this view's child; its
     * linearLayout holds the rows.
     */
    private val viewBinding = LayoutChatPopupMenuBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBackgroundResource(R.drawable.bg_radius_16_background_pop)
        // The outline shadow color setters only exist from API 28, so older devices keep the
        // default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.background_floating)
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.background_floating)
        }
        setPadding(dp2px(this, 20f), dp2px(this, 4f), dp2px(this, 20f), dp2px(this, 4f))
    }

    /**
     * Read when a row is tapped, not when config runs, so it may be set before or after config.
     */
    var onItemClick: ((ChatModelItem) -> Unit)? = null

    fun config(models: List<ChatModelItem>) {
        viewBinding.apply {
            // Rows are rebuilt on every call; with an empty list the container stays empty and its
            // width falls to the 180dp minimum.
            linearLayout.removeAllViews()
            var maxWidth = 0
            models.forEach {
                val viewBinding = LayoutChatPopupMenuItem2Binding.inflate(LayoutInflater.from(context), this@ChatModelsMenuPopupWindow2, false)
                viewBinding.apply {
                    tvTitle.text = it.modelCode
                    tvSubtitle.text = it.describe
                    Glide.with(context).load(it.icon)
                        .into(ivIcon)

                    if (!it.changeType.isNullOrEmpty()) {
                        tvNewTag.text = it.changeType
                        tvNewTag.visibility = VISIBLE
                    } else {
                        tvNewTag.visibility = GONE
                    }

                    // 选中项高亮且不可点击
                    if (it.picked) {
                        ivIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.theme_color)
                        ivIcon.setBackgroundResource(R.drawable.bg_radius_10_stroke_1_line_capsule_background_weaken)
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
                        tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.text_theme50))
                        ivSelect.setImageResource(R.drawable.ic_checked)

                        // No listener, so tapping the current choice sends no callback.
                        root.setOnClickListener(null)
                    } else {
                        ivIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.text_primary)
                        ivIcon.setBackgroundResource(R.drawable.bg_radius_10_stroke_1_line_parting_background_option)
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                        tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.text_caption))
                        ivSelect.setImageResource(R.drawable.icon_un_checked)
                        root.setOnClickListener { _ ->
                            onItemClick?.invoke(it)
                        }
                    }

                    linearLayout.addView(root)

                    // UNSPECIFIED specs yield each row's natural content width, unbounded by the
                    // container.
                    root.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )

                    val itemWidth = root.measuredWidth
                    if (itemWidth > maxWidth) {
                        maxWidth = itemWidth
                    }
                }
            }
            // The cap is screen width minus 40dp, 20dp and twice 20dp; at density 3 on a 1080px
            // screen that is 1080-120-60-120 = 780px, and the floor is 540px, so a 900px row gives
            // 780 and a 300px row gives 540. The floor is applied last, so it wins on narrow
            // screens.
            linearLayout.layoutParams = linearLayout.layoutParams.apply {
                // 设定为剩余的值
                this.width = maxWidth.coerceAtMost(
                    (ScreenUtils.getScreenWidth(context) - dp2px(this@ChatModelsMenuPopupWindow2, 40f)-
                            dp2px(this@ChatModelsMenuPopupWindow2, 20f)- dp2px(this@ChatModelsMenuPopupWindow2, 20f) *2)
                ).coerceAtLeast(dp2px(180, context))
            }

            linearLayout.children.forEach { v ->
                v.layoutParams = v.layoutParams.apply {
                    // -1 is MATCH_PARENT, so every row fills the fixed container width and rows
                    // line up regardless of content.
                    this.width = -1
                }
            }
        }
    }
}
