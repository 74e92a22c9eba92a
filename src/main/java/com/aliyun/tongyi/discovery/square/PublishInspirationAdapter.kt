/*
 * Shows a list of image URLs as selectable cards that all carry the same title text over the
 * image. The adapter keeps state shared by every card: the selected index, the loading flag, the
 * scale ratio and the title. Each update method changes that state and then calls
 * notifyDataSetChanged, so every visible holder is rebound through bindData. bindData loads the
 * background image and switches between the selected and unselected drawables. It then shows
 * either a loading layout or the title, which adjustTextAppearance sizes from the title length and
 * scaleRatio. Item clicks change the selection, and getSelectedData returns the chosen URL.
 */
package com.aliyun.tongyi.discovery.square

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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.font.FontManager
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.coroutines.launch

/**
 * The adapter keeps the caller's list object itself, so updateData clears and refills that same
 * list in place.
 */
class PublishInspirationAdapter(
    val imgList: MutableList<String>,
    var title: String? = null
) : RecyclerView.Adapter<PublishInspirationAdapter.InspirationViewHolder>() {

    /**
     * The selection starts on the first item and updateData does not reset it. If a new list is
     * shorter than this index, getSelectedData returns null.
     */
    private var selectedIndex = 0
    /**
     * Starts true, so cards show the loading layout until updateTitle or updateLoading passes
     * false.
     */
    private var isLoading: Boolean = true
    private var scaleRatio: Float = 1f

    fun updateData(list: List<String>?, title: String? = null) {
        imgList.clear()
        if (list != null) {
            imgList.addAll(list)
        }
        // A null title keeps the previous one, unlike updateTitle, which stores null as given.
        title?.let { this.title = it }
        notifyDataSetChanged()
    }

    /**
     * 更新标题文字的缩放比例
     */
    fun updateRatio(ratio: Float) {
        scaleRatio = ratio
        notifyDataSetChanged()
    }

    fun updateTitle(title: String?, isLoading: Boolean? = null) {
        this.title = title
        // A null argument leaves the current loading state untouched.
        isLoading?.let { this.isLoading = it }
        notifyDataSetChanged()
    }

    fun updateLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        notifyDataSetChanged()
    }

    fun getData(position: Int): String? {
        // Negative or past-the-end positions give null instead of throwing.
        return if (position in imgList.indices) imgList[position] else null
    }

    fun getSelectedData(): String? = getData(selectedIndex)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspirationViewHolder {
        val context = parent.context
        DisplayMetrics.getwidthPixels(context.resources.displayMetrics)

        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_inspiration_edit_title, parent, false)
        return InspirationViewHolder(view)
    }

    override fun getItemCount(): Int = imgList.size

    override fun onBindViewHolder(holder: InspirationViewHolder, position: Int) {
        // An out-of-range position leaves the holder exactly as it was last bound.
        val data = getData(position) ?: return
        val isSelected = position == selectedIndex
        holder.bindData(data, title, isSelected, isLoading, scaleRatio)

        // The listener is replaced on every bind and compares the bound position with the current
        // selection. Rebinding all items is what clears the highlight on the previously selected
        // card.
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
         * These are converted to pixels once per holder. dp30 is the full horizontal margin of the
         * title.
         */
        val dp2: Int = itemView.context.dp2px(2f)
        val dp30: Int = itemView.context.dp2px(30f)

        init {
            val ctx = itemView.context
            // The title typeface is set in a coroutine tied to the activity's lifecycle, and only
            // when the context is a FragmentActivity. In any other context the title keeps its
            // default typeface.
            if (ctx is FragmentActivity) {
                ctx.lifecycleScope.launch {
                    with(FontManager) { tvTitle.bindTypeface(
                        "https://static.example/fonts/title-bold.ttf"
                    ) }
                }
            }

        }

        fun bindData(
            imgUrl: String,
            title: String?,
            isSelected: Boolean,
            isLoading: Boolean,
            scaleRatio: Float
        ) {
            val context = itemView.context

            // The image is loaded again on every bind because recycled holders may still show
            // another item's image.
            Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(ivBg)

            if (isSelected) {
                rootLayout.setBackgroundResource(R.drawable.bg_radius_16_inspiration)
                ivCheck.setBackgroundResource(R.drawable.bg_inspiration_selected)
            } else {
                rootLayout.setBackgroundResource(R.drawable.bg_radius_16_inspiration_unselected)
                ivCheck.setBackgroundResource(R.drawable.bg_inspiration_unselected)
            }

            tvTitle.text = title
            // API 26+ 支持 JUSTIFICATION_MODE_INTER_WORD，实现左右分散对齐
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvTitle.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
            // While loading, the title is hidden and adjustTextAppearance is skipped, so the title
            // keeps whatever size and margins it had from its last styling.
            if (isLoading) {
                Glide.with(context)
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

        // 根据文字长度动态调整字号、间距和行间距
        private fun adjustTextAppearance(tvTitle: TextView, title: String, scaleRatio: Float) {
            val context = tvTitle.context ?: return

            val layoutParams = tvTitle.layoutParams
            // With any other parent layout the method returns here, so neither the margins nor the
            // text styling are applied.
            if (layoutParams !is ConstraintLayout.LayoutParams) return
            // Margins shrink with ratios below 1 but never grow past dp30. For example, a ratio of
            // 0.5 gives half of dp30 on each side, while a ratio of 1.5 still gives dp30.
            if (scaleRatio < 1f) {
                layoutParams.apply {
                    leftMargin = (dp30 * scaleRatio).toInt()
                    rightMargin = leftMargin
                }
            } else {
                layoutParams.apply {
                    leftMargin = dp30
                    rightMargin = leftMargin
                }
            }

            tvTitle.layoutParams = layoutParams


            val textSize: Float
            val letterSpacing: Float
            val lineHeight: Float
            val textAlignment: Int

            // Length counts UTF-16 chars. An empty title (length 0) and titles longer than 24 fall
            // into the else branch, which uses start alignment. For example, 12 chars at ratio 0.8
            // gives size 35.2, letter spacing 0.16 and line spacing 14.4.
            when (title.length) {
                in 16..24 -> {
                    // 16-24 字：字号 33，间距 0.25，行间距 18，居中
                    textSize = 33 * scaleRatio
                    letterSpacing = 0.25f * scaleRatio
                    lineHeight = 18 * scaleRatio
                    textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                }

                in 9..15 -> {
                    // 9-15字：字号 44，间距 0.2，行间距 18，居中
                    textSize = 44 * scaleRatio
                    letterSpacing = 0.2f * scaleRatio
                    lineHeight = 18 * scaleRatio
                    textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                }

                in 1..8 -> {
                    // 1-8字：字号 50，间距 0.2，行间距 20，居中
                    textSize = 50 * scaleRatio
                    letterSpacing = 0.2f * scaleRatio
                    lineHeight = 20 * scaleRatio          // 大字体时行间距稍大
                    textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                }

                else -> {
                    textSize = 50 * scaleRatio
                    letterSpacing = 0.2f * scaleRatio
                    lineHeight = 20 * scaleRatio          // 大字体时行间距稍大
                    textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                }
            }

            // 应用样式
            tvTitle.textSize = textSize
            // The text size set above is read as sp, and letter spacing is in ems, so both scale
            // with scaleRatio.
            tvTitle.letterSpacing = letterSpacing

            // The extra spacing is converted from sp to pixels with a multiplier of 1, so only the
            // added amount changes the line height. For example, 18 at ratio 1 adds 18sp worth of
            // pixels between lines.
            tvTitle.setLineSpacing(
                // 额外行距（sp 转 px）
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    lineHeight.toFloat(),
                    context.resources.displayMetrics
                ),
                1f    // 行距倍数
            )
            // This alignment works together with the inter-word justification set in bindData on
            // API 26 and above.
            tvTitle.textAlignment = textAlignment
        }
    }
}
