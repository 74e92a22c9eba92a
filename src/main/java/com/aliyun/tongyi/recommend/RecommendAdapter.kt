/*
 * Binds recommendation cards to RecyclerView rows. Each RecommendBean.DataBean sets a row's
 * background image, icon, title, prompt, badge and trailing arrow, and a tap passes the bean to an
 * optional RecommendView.ItemClick. Rows are recycled, so onBindViewHolder first undoes the
 * previous item's background load and then starts the new one.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.taobao.windvane.util.DPUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.RecommendBean
import com.aliyun.tongyi.widget.imageview.KAliyunImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class RecommendAdapter(private val context: Context) : RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>() {

    private var data = mutableListOf<RecommendBean.DataBean>()

    private var itemClick : RecommendView.ItemClick?= null

    /**
     * Keeps the caller's list itself, not a copy, then redraws every row.
     */
    fun setData(data : MutableList<RecommendBean.DataBean>){
        this.data = data
        notifyDataSetChanged()
    }

    class RecommendViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val itemImage : KAliyunImageView = itemView.findViewById(R.id.item_image)
        val itemIconType : TextView = itemView.findViewById(R.id.item_icon_type)
        val itemName : TextView = itemView.findViewById(R.id.item_name)
        val itemContent : TextView = itemView.findViewById(R.id.item_content)
        val itemArrowImage : KAliyunImageView = itemView.findViewById(R.id.item_arrow_image)
        val defaultBackground : Drawable? = itemView.background
        /**
         * The Glide target for this holder's pending or finished background load. It is kept so
         * the next bind can cancel it, and the default background saved at inflation is restored
         * on each bind.
         */
        var bgTarget : SimpleTarget<Drawable>? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_recommend_home_item,parent,false)
        return RecommendViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        val recommend = data[position]

        // Cancelling the old target stops a load begun for an earlier item from setting its image
        // on this recycled row.
        holder.bgTarget?.let { Glide.with(context).clear(it) }
        holder.bgTarget = null
        ViewCompat.setBackground(holder.itemView, holder.defaultBackground)
        // Only a non-null, non-empty URL starts a load; otherwise the row keeps the default
        // background restored just above.
        if (recommend.bgImageUrl!=null && recommend.bgImageUrl!!.isNotEmpty()){
            // The image is cut to 16 dp corners, converted to pixels. Once it is decoded,
            // onResourceReady sets it as the whole row's background.
            holder.bgTarget = Glide.with(context).load(recommend.bgImageUrl)
                .transform(
                    RoundedCorners(DPUtil.dip2px(16F))
                ).into(object : SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        ViewCompat.setBackground(holder.itemView,resource)
                    }
                })

        }
        if (recommend.icon!=null){
            Glide.with(context).load(recommend.icon).into(holder.itemImage)
        }else{
            // Clearing cancels any earlier load and removes the recycled row's old icon when this
            // item has none.
            Glide.with(context).clear(holder.itemImage)
        }

        holder.itemName.text = recommend.name
        // Color.parseColor takes strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else. A null color leaves the current text color in
        // place.
        recommend.titleColor?.let {
            holder.itemName.setTextColor(Color.parseColor(it))
        }

        holder.itemContent.text = recommend.prompt
        recommend.subtitleColor?.let {
            holder.itemContent.setTextColor(Color.parseColor(it))
        }
        holder.itemView.setOnClickListener {
            itemClick?.onItemClick(recommend)
        }
        if (recommend.iconType!=null){
            // "new" and "hot" both just show the badge view, and its text is not set here. Null or
            // any other value leaves visibility as it was.
            when(recommend.iconType){
                "normal" -> {
                    //默认不显示
                    holder.itemIconType.visibility = View.GONE
                }
                "new" ->{
                    //显示new 字样即可
                    holder.itemIconType.visibility = View.VISIBLE
                }
                "hot" ->{
                    //显示hot 字样即可
                    holder.itemIconType.visibility = View.VISIBLE
                }
            }
        }
        if (recommend.actionType == "jumpTo"){
            // The arrow is tinted with the subtitle color, or with the fixed fallback string when
            // that is null, so it matches the prompt text.
            val arrowColor = Color.parseColor(recommend.subtitleColor ?: "#A5878AAB")
            val arrowDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_recommands_jump_to)?.let {
                // Wrapping lets DrawableCompat apply the tint list on older API levels as well.
                DrawableCompat.wrap(it)
            }
            arrowDrawable?.apply {
                DrawableCompat.setTintList(this, ColorStateList.valueOf(arrowColor))
            }
            holder.itemArrowImage.background = arrowDrawable
        }else{
            holder.itemArrowImage.setBackgroundResource(R.drawable.arrow_right_default_2)
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setItemClick(itemClick : RecommendView.ItemClick?){
        this.itemClick = itemClick
    }
}
