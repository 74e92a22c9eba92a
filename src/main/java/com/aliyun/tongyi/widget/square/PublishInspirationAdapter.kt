/*
 * Shows background image URLs as selectable cards, each overlaying the same title, and remembers
 * which card was picked. Callers push state through the update methods, and each one changes
 * shared adapter state and then redraws every item. onBindViewHolder passes that state to
 * bindData, which loads the image with Glide, sets the selected or unselected backgrounds, and
 * shows either a loading view or the title sized by its length and the scale ratio.
 * getSelectedData reads back the chosen URL.
 */
package com.aliyun.tongyi.widget.square

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Layout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PublishInspirationAdapter(
    val imgList: MutableList<String>,
    var title: String? = null
) : RecyclerView.Adapter<PublishInspirationAdapter.InspirationViewHolder>() {

    /**
     * Index of the chosen card. It starts at 0, and updateData does not reset it, so after a
     * shorter list arrives getSelectedData can return null through the bounds check in getData.
     */
    private var selectedIndex = 0
    /**
     * Starts true, so cards show the loading view instead of the title until updateLoading(false)
     * or updateTitle with isLoading = false.
     */
    private var isLoading = true
    /**
     * Scales the title's margins, font size, letter spacing and line spacing in
     * adjustTextAppearance; 1 means no scaling.
     */
    private var scaleRatio: Float = 1f

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: List<String>?, title: String? = null) {
        this.imgList.clear()
        list?.run { this@PublishInspirationAdapter.imgList.addAll(this) }

        title?.run { this@PublishInspirationAdapter.title = this }
        notifyDataSetChanged()

    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateRatio(scaleRatio: Float) {
        this.scaleRatio = scaleRatio
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTitle(title: String?, isLoading: Boolean? = null) {
        this.title = title
        isLoading?.run { this@PublishInspirationAdapter.isLoading = this }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        notifyDataSetChanged()
    }

    fun getData(position: Int): String? {
        // Returns null for any out-of-range position, which is every position when the list is
        // empty.
        if (position !in imgList.indices) return null
        return imgList[position]
    }

    /**
     * 获取当前选中的背景图
     */
    fun getSelectedData(): String? {
        return getData(selectedIndex)
    }

    @SuppressLint("ResourceType")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspirationViewHolder {
        val context = parent.context

        // 屏幕宽度
        val screenWidth = DisplayMetrics.getwidthPixels(context.resources.displayMetrics)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_inspiration_edit_title, parent, false)


        return InspirationViewHolder(view)
    }

    override fun getItemCount(): Int = imgList.size

    override fun onBindViewHolder(holder: InspirationViewHolder, position: Int) {
        val imgUrl = getData(position) ?: return
        val context: Context = holder.itemView.context

        holder.bindData(
            imgUrl = imgUrl,
            title = title,
            isSelected = position == selectedIndex,
            isLoading = isLoading,
            scaleRatio = scaleRatio
        )

        // Tapping an unselected card moves the selection and redraws all items, so the old card
        // loses its selected background. Tapping the current card does nothing. The position used
        // is the one captured when the item was bound.
        holder.itemView.onDebounceClick {
            if (position == selectedIndex) return@onDebounceClick
            selectedIndex = position
            notifyDataSetChanged()
        }
    }

    class InspirationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rootLayout: ViewGroup = itemView.findViewById(R.id.rootLayout)
        val ivCheck: ImageView = itemView.findViewById(R.id.ivCheck)
        val ivBg: ImageView = itemView.findViewById(R.id.ivBg)
        val cardBg: CardView = itemView.findViewById(R.id.cardBg)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val layoutLoading: ViewGroup = itemView.findViewById(R.id.layoutLoading)
        val ivLoading: ImageView = itemView.findViewById(R.id.ivLoading)
        val tvLoading: TextView = itemView.findViewById(R.id.tvLoading)

        /**
         * Pixel values for 2dp and 30dp on this device; dp30 is the full side margin of the title.
         */
        val dp2: Int = dp2px(itemView.context, (1 + 1).toFloat())
        val dp30: Int = dp2px(itemView.context, (15 * 2).toFloat())


        /**
         * Each branch resets the backgrounds and the visibility of the title and loading views, so
         * a recycled holder does not keep the previous item's look.
         */
        fun bindData(
            imgUrl: String,
            title: String?,
            isSelected: Boolean,
            isLoading: Boolean,
            scaleRatio: Float
        ) {
            val context: Context = itemView.context
            // 1. 背景
            Glide
                .with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(ivBg)

            // 2. 选中状态
            if (isSelected) {
                rootLayout.setBackgroundResource(R.drawable.bg_radius_16_inspiration)
                ivCheck.setBackgroundResource(R.drawable.bg_inspiration_selected)
            } else {
                rootLayout.setBackgroundResource(R.drawable.bg_radius_16_inspiration_unselected)
                ivCheck.setBackgroundResource(R.drawable.bg_inspiration_unselected)
            }

            // 3. 文案
            tvTitle.text = title
            // Inter-word justification exists only from API 26, so older devices keep the default
            // layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvTitle.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD;
            }

            // While loading, the title is hidden and the loading drawable is shown, with a static
            // placeholder until it loads. Title styling runs only once the title is visible.
            if (isLoading) {
                Glide
                    .with(context)
                    .load(R.drawable.publish_inspiration_loading)
                    .placeholder(R.drawable.img_inspiration_edit_title)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(ivLoading)
                layoutLoading.visibility = View.VISIBLE
                tvTitle.visibility = View.GONE
            } else {
                layoutLoading.visibility = View.GONE
                tvTitle.visibility = View.VISIBLE
                adjustTextAppearance(tvTitle, title ?: "", scaleRatio)
            }
        }

        /**
         * 调整标题文字样式
         * 动态设置边距、行间距、字号大小与对齐方式
         */
        private fun adjustTextAppearance(tvTitle: TextView, title: String, scaleRatio: Float) {
            val context = tvTitle.context ?: return
            // If the title is not inside a ConstraintLayout, the method returns here and skips
            // font and spacing styling as well as the margins.
            val layoutParams = (tvTitle.layoutParams as? ConstraintLayout.LayoutParams)
                ?: return

            // --- 1. 调整边距 ---
            if (scaleRatio < 1f) {
                // 当缩放比例小于1时，边距也按比例缩小
                layoutParams.rightMargin = (dp30 * scaleRatio).toInt()
                // Example: if dp30 is 90px on a 3x screen and scaleRatio is 0.5, both margins
                // become 45px. Ratios of 1 or more keep the full margin, so margins never grow.
                layoutParams.leftMargin = (dp30 * scaleRatio).toInt()
            } else {
                layoutParams.rightMargin = dp30
                layoutParams.leftMargin = dp30
            }
            tvTitle.layoutParams = layoutParams

            // --- 2. 动态调整行间距、字号、这字间距与对齐方式 ---

            val paramsTuple1 = 33f
            // Together with paramsTuple1, these are the base font sizes in sp: 33 for long titles,
            // 44 for medium ones, and 50 for short, empty or overlong titles.
            val paramsTuple2 = 44f
            val paramsTuple3 = 50f

            var currenFontSize: Float
            var currenLetterSpacing: Float
            var currenLine: Float

            // 对齐方式默认居中
            var textAlignment = View.TEXT_ALIGNMENT_CENTER


            val titleLength = title.length
            // Example: a 12-character title at scaleRatio 0.5 falls in the middle band, giving a
            // 22sp font, 0.1em letter spacing and 9sp of extra line spacing.
            when {
                // 第一档：长标题 (16 <= length < 25)
                titleLength in 16..24 -> {
                    currenFontSize = paramsTuple1 * scaleRatio
                    currenLetterSpacing = 0.25f * scaleRatio
                    currenLine = 18f * scaleRatio
                }
                // 第二档：中标题 (9 <= length < 16)
                titleLength in 9..15 -> {
                    currenFontSize = paramsTuple2 * scaleRatio
                    currenLetterSpacing = 0.2f * scaleRatio
                    currenLine = 18f * scaleRatio
                }
                // 第三档：短标题 (1 <= length < 9)
                titleLength in 1..8 -> {
                    currenFontSize = paramsTuple3 * scaleRatio
                    currenLetterSpacing = 0.2f * scaleRatio
                    currenLine = 20f * scaleRatio
                }
                // 其他长度：空标题或超长标题，居左对齐
                else -> {
                    currenFontSize = paramsTuple3 * scaleRatio
                    currenLetterSpacing = 0.2f * scaleRatio
                    currenLine = 20f * scaleRatio
                    // Empty titles and titles of 25 or more characters reuse the short-title sizes
                    // but are start-aligned instead of centered.
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
            }

            // 应用最终计算出的参数
            tvTitle.textSize = currenFontSize
            // textSize is read as sp and letterSpacing as ems. The setLineSpacing call below
            // converts its sp value to pixels and adds it on top of the normal line height, and
            // its multiplier of 1 leaves that height otherwise unchanged.
            tvTitle.letterSpacing = currenLetterSpacing

            // 应用行间距 (lineHeight 单位是缩放像素 sp，需转换为像素 px)
            tvTitle.setLineSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, currenLine, context.resources.displayMetrics),
                1f
            )

            // 应用对齐方式
            tvTitle.textAlignment = textAlignment
        }


    }
}
