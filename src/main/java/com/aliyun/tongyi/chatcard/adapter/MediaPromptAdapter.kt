/*
 * Shows prompts in a RecyclerView, each row with a title and prompt text, and passes taps to the
 * caller. setData replaces the held list and redraws all rows. Rows are inflated with the tap
 * callback and filled by position from that list.
 */
package com.aliyun.tongyi.chatcard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.Prompt

class MediaPromptAdapter(
    val onTap: (Prompt, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val _prompts: MutableList<Prompt> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_prompt_layout, parent, false)
        return PromptViewHolder(view, onTap)
    }

    // 设置数据并刷新列表
    fun setData(promptS: List<Prompt>) {
        // Clearing then adding copies the caller's elements, so later edits to their list don't
        // reach the adapter.
        this._prompts.clear()
        this._prompts.addAll(promptS)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = _prompts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Other holder types are left unbound.
        if (holder is PromptViewHolder) {
            holder.bind(_prompts[position])
        }
    }

    class PromptViewHolder(itemView: View, val onTap: (Prompt, View) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        private val promptTv: TextView = itemView.findViewById(R.id.prompt_tv)

        fun bind(prompt: Prompt) {
            titleTv.text = prompt.title
            promptTv.text = prompt.prompt
            // Set again on each bind, so a recycled row reports its current prompt.
            itemView.setOnClickListener { onTap(prompt, it) }
        }
    }
}
