/*
 * Gives news-list adapters a shared way to tint an item's dot from its bean colour, and a holder
 * that looks up the text, layout, dot and label views once per item view.
 */
package com.aliyun.tongyi.recommend.v2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ListItem
import com.aliyun.tongyi.widget.font.GradientTextView
import com.aliyun.tongyi.widget.waveview.RoundView

abstract class BaseNewsViewTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Puts "#" in front of the bean's colour, so a stored value such as "FF5722" becomes "#FF5722"
     * for Color.parseColor; item types other than NewItem and MarketItem leave the dot unchanged.
     */
    open fun setDotBackGroundColor(context: Context, roundView: RoundView, bean: ListItem) {
        try {
            when (bean) {
                is ListItem.NewItem ->{
                    roundView.setBackgroundColor(android.graphics.Color.parseColor("#" + bean.newBean.color))
                }
                is ListItem.MarketItem ->{
                    roundView.setBackgroundColor(android.graphics.Color.parseColor("#" + bean.marketBean.color))
                }
                else->{}
            }
        } catch (e: Exception) {
            // An unparsable colour makes parseColor throw, and the dot falls back to the disabled
            // text colour.
            roundView.setBackgroundColor(context.getColor(R.color.text_disabled))
        }
    }
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemText: GradientTextView =  itemView.findViewById<GradientTextView>(R.id.recommend_text)
        val itemLayout: LinearLayout =  itemView.findViewById<LinearLayout>(R.id.item_layout)
        val dotIv: RoundView =  itemView.findViewById<RoundView>(R.id.item_dot)
        val labelIv: ImageView =  itemView.findViewById<ImageView>(R.id.label_iv)
    }
}
