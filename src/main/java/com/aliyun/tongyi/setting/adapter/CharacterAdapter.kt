/*
 * Shows character avatars in a RecyclerView, loading each image from its URL with Glide and
 * showing a gender-based placeholder until the image loads. The adapter works directly on the list
 * passed to its constructor. updateData clears and refills that same list, then redraws
 * everything, so the caller's list changes too.
 */
package com.aliyun.tongyi.setting.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.setting.bean.ConfigBeanV2
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.bumptech.glide.Glide

class CharacterAdapter(val items: MutableList<CharacterConfig>) :
    RecyclerView.Adapter<CharacterAdapter.CharacterItemViewHolder>() {
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: ConfigBeanV2)
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterItemViewHolder {
        return CharacterItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_voice_avatar, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CharacterItemViewHolder, position: Int) {
        // Positions outside the list bind nothing.
        val bean = items.getOrNull(position)?:return

        // isMale is checked before isNonGender, so an entry with both flags gets the male
        // placeholder; an entry with neither gets the female one.
        val context =  holder.itemView.context ?: return
        // 按性别选择占位图
        Glide.with(context)
            .load(bean.characterSettingAvatarUrl).placeholder(
                if (bean.isMale) R.drawable.ai_character_male_coldstart
                else if (bean.isNonGender) R.drawable.ai_character_pure_coldstart
                else R.drawable.ai_character_female_coldstart
            )
            .into(holder.ivAvatar)

    }

    class CharacterItemViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused on every rebind.
         */
        var ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    }

    /**
     * Passing null empties the list; every row is redrawn, since no per-item change is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(characters: MutableList<CharacterConfig>?) {
        items.clear()
        characters?.let { items.addAll(it) }
        notifyDataSetChanged()
    }
}
