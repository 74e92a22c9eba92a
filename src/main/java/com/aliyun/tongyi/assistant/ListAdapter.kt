/*
 * Displays avatar images in a RecyclerView. update replaces the adapter's own copy of
 * AssistantImageItem entries and redraws, onCreateViewHolder inflates one avatar row, and
 * onBindViewHolder loads each item's url into that row's image view with Glide. Every method and
 * both ivAvatar accessors first let the matching companion surgeonFlag return a result whenever
 * InstrumentAPI reports that it supports the method's id. The adapter and its ViewHolder each keep
 * their own surgeonFlag.
 */
package com.aliyun.tongyi.assistant

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.AssistantImageItem
import com.bumptech.glide.Glide

class ListAdapter : RecyclerView.Adapter<ListAdapter.ViewHolder>() {
    class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created, so reusing a row for another position never
         * repeats findViewById.
         */
        var ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
            get() {
                if (InstrumentAPI.support(surgeonFlag, "1151461109")) {
                    return surgeonFlag!!.`surgeon$dispatch`("1151461109", arrayOf<Any?>(this)) as ImageView
                }
                return field
            }
            set(value) {
                if (InstrumentAPI.support(surgeonFlag, "-538420375")) {
                    surgeonFlag!!.`surgeon$dispatch`("-538420375", arrayOf<Any?>(this, value))
                    return
                }
                field = value
            }

        companion object {
            // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }
    }

    /**
     * Owned by the adapter, and update copies elements into it. Later changes to the caller's list
     * do not reach the adapter until update is called again.
     */
    private val items = mutableListOf<AssistantImageItem>()

    fun update(list: List<AssistantImageItem>) {
        if (InstrumentAPI.support(surgeonFlag, "-860388888")) {
            surgeonFlag!!.`surgeon$dispatch`("-860388888", arrayOf<Any?>(this, list))
            return
        }

        items.clear()
        items.addAll(list)
        // Rebinds every row because no finer change is computed; e.g. going from 3 to 5 items
        // rebinds all visible rows, not just the 2 new ones.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "443642242")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "443642242",
                arrayOf<Any?>(this, parent, viewType)
            ) as ListAdapter.ViewHolder
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_official_assistant_avatar, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "942247757")) {
            return surgeonFlag!!.`surgeon$dispatch`("942247757", arrayOf<Any?>(this)) as Int
        } else {
            return items.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1580839156")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1580839156",
                arrayOf<Any?>(this, holder, position)
            )
        } else {
            // A position outside items binds nothing rather than throwing.
            val item = items.getOrNull(position) ?: return
            val context = holder.itemView.context ?: return
            // Glide loads the url asynchronously into the view, and a new request on a recycled
            // view replaces the pending one for that view.
            Glide.with(context).load(item.url).into(holder.ivAvatar)
        }
    }

    companion object {
        // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
