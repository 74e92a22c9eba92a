package com.aliyun.tongyi.recommend.v2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ListItem
import com.aliyun.tongyi.widget.font.GradientTextView

/**
 * Base of the news list adapters: the shared row holder and the colored dot in front of a row.
 */
abstract class RecommendNewsBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The item's color is a hex string without the leading '#'. A missing or malformed color falls
     * back to the disabled text color.
     */
    open fun bindDot(context: Context, dotIv: ImageView, bean: ListItem) {
        try {
            when (bean) {
                is ListItem.NewItem -> dotIv.setBackgroundColor(Color.parseColor("#" + bean.newBean.color))
                is ListItem.MarketItem -> dotIv.setBackgroundColor(Color.parseColor("#" + bean.marketBean.color))
                else -> {}
            }
        } catch (e: Exception) {
            dotIv.setBackgroundColor(context.getColor(R.color.text_disabled))
        }
    }

    class NewsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: GradientTextView = itemView.findViewById(R.id.recommend_text)
        val dotIv: ImageView = itemView.findViewById(R.id.item_dot)
        val bgView: View = itemView.findViewById(R.id.item_layout)
        val imageIv: ImageView = itemView.findViewById(R.id.label_iv)

        fun titleView(): GradientTextView = titleTv

        fun dotIv(): ImageView = dotIv

        fun backgroundView(): View = bgView

        fun imageView(): ImageView = imageIv
    }
}
