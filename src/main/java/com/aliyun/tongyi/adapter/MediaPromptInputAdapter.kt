/*
 * Shows each prompt's title as a row and reports a tap on a row through onTap, passing the prompt,
 * its position and the tapped view. setData replaces the whole list and redraws every row, and
 * each bind sets the title and installs a fresh click listener.
 */
package com.aliyun.tongyi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.Prompt

class MediaPromptInputAdapter(val onTap: (Prompt, Int, View) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val _prompts = ArrayList<Prompt>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PromptViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_input_prompt_layout, parent, false), onTap
        )
    }

    /**
     * Copies the given prompts into the adapter's own list, so later changes to the caller's list
     * do not alter the rows.
     */
    fun setData(promptS: List<Prompt>) {
        _prompts.clear()
        _prompts.addAll(promptS)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return _prompts.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder !is PromptViewHolder) {
            return
        }
        holder.bind(_prompts[position], position)
    }

    class PromptViewHolder(itemView: View, val onTap: (Prompt, Int, View) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val promptTv: TextView = itemView.findViewById(R.id.prompt_tv)

        fun bind(prompt: Prompt, pos: Int) {
            promptTv.text = prompt.title
            // Replaced on every bind because holders are recycled, and the position is captured at
            // bind time.
            itemView.setOnClickListener {
                onTap(prompt, pos, it)
            }
        }
    }
}
