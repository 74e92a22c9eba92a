/*
 * Feeds a RecyclerView of character avatars from a list of CharacterConfig. onCreateViewHolder
 * inflates one avatar row, onBindViewHolder loads each item's characterSettingAvatarUrl with
 * Glide, and updateData swaps the contents and redraws everything. The list is the same object
 * passed to the constructor, not a copy, so the adapter and its creator share it. Each method,
 * like the ivAvatar accessors, first lets the companion surgeonFlag answer when InstrumentAPI
 * reports that it supports that method's id.
 */
package com.aliyun.tongyi.assistant.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.setting.bean.ConfigBeanV2
import com.bumptech.glide.Glide

class CharacterAdapter(
    items: MutableList<CharacterConfig>
) : RecyclerView.Adapter<CharacterAdapter.CharacterItemViewHolder>() {
    /**
     * Returns the backing list itself. A caller that changes it must call updateData or a notify
     * method before the RecyclerView shows the change.
     */
    fun getItems(): MutableList<CharacterConfig> {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "921559935")) {
            @Suppress("UNCHECKED_CAST")
            return surgeon!!.`surgeon$dispatch`("921559935", arrayOf<Any?>(this)) as MutableList<CharacterConfig>
        } else {
            return items
        }
    }

    /**
     * Holds the constructor's list by reference, and updateData clears and refills this same
     * object, so the caller's list changes too.
     */
    private val items = items

    class CharacterItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Found once per holder at creation; Glide targets this view on every later bind.
         */
        var ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
            get() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-741185941")) {
                    return surgeon!!.`surgeon$dispatch`("-741185941", arrayOf<Any?>(this)) as ImageView
                } else {
                    return field
                }
            }
            set(value) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "919063219")) {
                    surgeon!!.`surgeon$dispatch`("919063219", arrayOf<Any?>(this, value))
                } else {
                    field = value
                }
            }

        companion object {
            // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: ConfigBeanV2): Unit
    }

    /**
     * Stored by setListener; null until that is called.
     */
    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1083313802")) {
            surgeon!!.`surgeon$dispatch`("-1083313802", arrayOf<Any?>(this, listener))
        } else {
            this.listener = listener
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterItemViewHolder {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1617044617")) {
            return surgeon!!.`surgeon$dispatch`("1617044617", arrayOf<Any?>(this, parent, viewType)) as CharacterItemViewHolder
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_voice_avatar, parent, false)
            return CharacterItemViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-271556417")) {
            return surgeon!!.`surgeon$dispatch`("-271556417", arrayOf<Any?>(this)) as Int
        } else {
            return items.size
        }
    }

    override fun onBindViewHolder(holder: CharacterItemViewHolder, position: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "147387789")) {
            surgeon!!.`surgeon$dispatch`("147387789", arrayOf<Any?>(this, holder, position))
        } else {
            // Skips binding when position is past the end of items instead of throwing.
            val item = items.getOrNull(position) ?: return
            val context = holder.itemView.context ?: return
            Glide.with(context)
                .load(item.characterSettingAvatarUrl)
                .into(holder.ivAvatar)
        }
    }

    /**
     * The whole list is replaced here, so the full-list notification is used and its lint warning
     * is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(items: List<CharacterConfig>?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "659175120")) {
            surgeon!!.`surgeon$dispatch`("659175120", arrayOf<Any?>(this, items))
        } else {
            this.items.clear()
            // A null argument leaves the adapter empty; e.g. updateData(null) after three items
            // makes getItemCount return 0.
            if (items != null) {
                this.items.addAll(items)
            }
            notifyDataSetChanged()
        }
    }

    companion object {
        // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
