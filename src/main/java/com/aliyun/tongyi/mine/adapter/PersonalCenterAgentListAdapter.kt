/*
 * Shows agent beans as cards in rows of three, each with an avatar and a name, and sends card
 * clicks to one OnItemClickListener through PersonalCenterItemClickListener. Every bind recomputes
 * the card size from the screen width, sets the card's width and height and the avatar's height,
 * and requests the avatar image at a size derived from that width. The click listener reads the
 * adapter's listener when fired, so it can be set before or after binding.
 */
package com.aliyun.tongyi.mine.adapter

import android.content.Context
import android.taobao.windvane.util.DPUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Vector

class PersonalCenterAgentListAdapter(val datas: Vector<AgentBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal var itemClickListener: OnItemClickListener? = null

    inner class PersonalCenterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: CardView = itemView.findViewById(R.id.layout)
        var ivHead: ImageView = itemView.findViewById(R.id.iv_img)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate: View = LayoutInflater.from((parent.getContext())).inflate(R.layout.item_personal_center_agent_list, parent, false)
        return PersonalCenterViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position gives null, and the row is then left exactly as it was bound
        // before.
        val bean = datas!!.getOrNull(position)
        if (bean != null) {
            val viewHolder = holder as PersonalCenterViewHolder
            val context: Context = viewHolder.itemView.context
            val screenWidth = ScreenUtils.getScreenWidth(context)
            // 141dp of horizontal space is taken off the screen width first; at 3x density that is
            // 423px, so a 1080px screen leaves 657px and each card gets 219px.
            val padding = DensityUtils.dp2px(context, 141F)
            // three cards per row
            val singleWidth: Int = ((screenWidth - padding) / 3)
            viewHolder.layout.getLayoutParams().width = singleWidth
            // Height is width divided by 0.78 and truncated: a width of 219 gives 280.
            viewHolder.layout.getLayoutParams().height = (singleWidth / 0.78f).toInt()
            // The avatar's height equals the card width, so it takes a square area at the top of
            // the card.
            viewHolder.ivHead.getLayoutParams().height = singleWidth

            // The image size requested for both sides is dip2px of the card width.
            val imageUrl = RegexUtils.useAlicdnCustomImage(bean.baseInfo.profilePictureUrl, DPUtil.dip2px(singleWidth.toFloat()), DPUtil.dip2px(singleWidth.toFloat()))
            val requestOptions: RequestBuilder<*> = Glide.with(viewHolder.ivHead!!).load(imageUrl).placeholder(R.drawable.ic_header_default).diskCacheStrategy(DiskCacheStrategy.ALL)
            requestOptions.into(viewHolder.ivHead)

            viewHolder.tvName.setText(bean.baseInfo.name)
            // The listener goes on the whole item view, not on the inner card.
            viewHolder.itemView.setOnClickListener(PersonalCenterItemClickListener(bean, this, holder))
        }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Ids equal positions, so they change whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnItemClickListener {
        fun onItemClick(bean: AgentBean)
    }
}
