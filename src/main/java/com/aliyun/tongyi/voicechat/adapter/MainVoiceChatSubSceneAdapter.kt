/*
 * Feeds a list of sub-scene beans into a RecyclerView: it inflates one item binding per holder
 * with the shared onSelect callback, reports the live list size, and binds each bean together with
 * a last-row flag. Each override first asks InstrumentAPI whether surgeonFlag supports its key
 * and, if so, returns whatever surgeon$dispatch produces for the call and its arguments instead of
 * running its own body.
 */
package com.aliyun.tongyi.voicechat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.databinding.LayoutMainVoiceChatSubSceneItemBinding
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean

class MainVoiceChatSubSceneAdapter(
    private val items: ArrayList<VoiceChatSubSceneItemBean>,
    private val onSelect: (VoiceChatSubSceneItemBean) -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (InstrumentAPI.support(surgeonFlag, "1870389779")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1870389779",
                arrayOf(this, parent, viewType),
            ) as ViewHolder
        } else {
            // attachToRoot is false because RecyclerView adds the item view to itself.
            ViewHolder(
                LayoutMainVoiceChatSubSceneItemBinding.inflate(
                    LayoutInflater.from(
                        parent.getContext()
                    ), parent, false
                ), onSelect
            )
        }
    }

    override fun getItemCount(): Int {
        return if (InstrumentAPI.support(surgeonFlag, "-760366465")) {
            surgeonFlag!!.`surgeon$dispatch`("-760366465", arrayOf(this)) as Int
        } else {
            items.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-550708285")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-550708285",
                arrayOf(
                    this,
                    holder,
                    position,
                ),
            )
            return
        }
        // getOrNull skips a position past the end instead of throwing, e.g. binding position 2
        // after the list shrank to 2 items; the tail flag is true only for the last index, so with
        // 3 items only position 2 hides its divider.
        items.getOrNull(position)?.let {
            holder.bind(it, position == items.size - 1)
        }
    }

    companion object {
        // Hot-patch hook; when set, calls are dispatched to the installed patch.
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
