/*
 * Supplies the guide's pages to ViewPager2. Each position is its own view type, so
 * onCreateViewHolder inflates layouts[position]. onBindViewHolder fills that page's image, title
 * and subtitle from position-based lookups and wires the jump button to the listener passed in.
 * The lookups name positions 0 and 1, and every later position gets the third entry.
 */
package com.aliyun.tongyi.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.bumptech.glide.Glide

class NewGuidePagerAdapter(
    private val context: Context,
    private val layouts: List<Int>,
    private val clickLis: View.OnClickListener
) : RecyclerView.Adapter<NewGuidePagerAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Because getItemViewType returns the position, viewType indexes layouts directly and
         * stays below layouts.size, the item count.
         */
        val layoutId = layouts[viewType]
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every layout in the list must contain guide_img, title_text, sub_text and jump_button,
        // or findViewById returns null and these bindings throw.
        val imageView = holder.itemView.findViewById<ImageView>(R.id.guide_img);
        // 使用Glide加载webp动图
        Glide.with(imageView)
            .asDrawable()
            .load(getImageScr(position))
            .into(imageView)

        val titleTextView : TextView = holder.itemView.findViewById<TextView>(R.id.title_text);
        titleTextView.setText(getTitleStr(position));
        val descTextView : TextView = holder.itemView.findViewById<TextView>(R.id.sub_text);
        descTextView.setText(getSubStr(position));
        val jumpBtnView : TextView = holder.itemView.findViewById<TextView>(R.id.jump_button)
        // Every page gets the same listener; in the guide activity, a click opens the conversation
        // screen.
        jumpBtnView.setOnClickListener(clickLis);
    }

    override fun getItemCount(): Int = layouts.size // 页码数量

    private fun getImageScr(position: Int): Int {
        return when (position) {
            0 -> R.drawable.webp_d_tool
            1 -> R.drawable.webp_d_solar
            else -> R.drawable.webp_d_history
        }
    }

    private fun getSubStr(position: Int): String {
        return when (position) {
            0 -> "文本、视频、语音、翻译，通通搞定"
            1 -> "释放你的想象力世界"
            else -> "聊过问过，通通记住"
        }
    }

    private fun getTitleStr(position: Int): String {
        return when (position) {
            0 -> "更强大的工具栏"
            1 -> "AI生视频"
            else -> "历史记录"
        }
    }

    // 根据 position 返回不同布局类型
    override fun getItemViewType(position: Int): Int {
        // One type per position keeps RecyclerView from reusing one page's view for a different
        // layout; for example, position 2 always gets the layout at index 2.
        return position // 每页一个布局类型
    }
}
