/*
 * Shows prompt items in a RecyclerView. Each row shows the item's description and either a default
 * icon or an icon that Glide loads from the item's icon value. setData replaces the model and tap
 * callback, then redraws every row. Binding wraps the callback in one shared listener, and each
 * row's click passes its item and position to that listener.
 */
package com.aliyun.tongyi.widget.inputview.prompt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.chatcard.bean.ChatPromptModel
import com.bumptech.glide.Glide

class TYInputPromptAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: ChatPromptModel? = null

    private var onButtonClickListener: OnButtonClickListener? = null

    /**
     * Defaults to a no-op, so taps do nothing until setData supplies a callback.
     */
    private var onTapCallback: (ChatPromptItem, Int) -> Unit = { _, _ -> }

    private var type: TYInputPromptTypeEnum? = null

    private var url: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ty_input_prompt_layout,
            parent,
            false)
        return PromptViewHolder(view)
    }

    fun setData(result: ChatPromptModel, type: TYInputPromptTypeEnum, url: String, onTapCallback: (ChatPromptItem, Int) -> Unit) {
        this.data = result
        this.type = type
        this.onTapCallback = onTapCallback
        this.url = url
        // This rebinds every row, because the new model may change both the items and their count.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null model or null instructions give zero rows, so onBindViewHolder is never called in
        // that case.
        return data?.instructions?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PromptViewHolder) {
            // The listener is created once, on the first bind. It reads onTapCallback when a click
            // happens, so a callback set by a later setData also reaches rows that were bound
            // earlier.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(
                        button: ChatPromptItem,
                        position: Int
                    ) {
                        onTapCallback.invoke(button, position)
                    }
                }
            }
            // The position comes from getItemCount, so it lies within instructions while the model
            // is unchanged. A null model or list skips binding.
            val prompt = if (data == null || data?.instructions == null) null else data?.instructions!![position]
            if (prompt == null) return
            holder.bind(prompt, position, onButtonClickListener)
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: ChatPromptItem, position: Int)
    }

    class PromptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val promptTv = itemView.findViewById<TextView>(R.id.prompt_tv)
        private val commonIcon = itemView.findViewById<ImageView>(R.id.iv_common_icon)
        private val specialIcon = itemView.findViewById<ImageView>(R.id.iv_special_icon)

        fun bind(
            prompt: ChatPromptItem,
            pos: Int,
            listener: OnButtonClickListener?
        ) {
            promptTv.text = prompt.desc
            // A null icon or an empty string shows the default icon. Any other value hides the
            // default icon and loads the special one instead.
            if (prompt.icon == null || prompt.icon?.isEmpty() == true) {
                commonIcon.visibility = View.VISIBLE
                specialIcon.visibility = View.GONE
            } else {
                commonIcon.visibility = View.GONE
                specialIcon.visibility = View.VISIBLE

                Glide.with(itemView).load(prompt.icon).into(specialIcon)
            }
            // The click reports the item and position given to the latest bind of this holder.
            itemView.setOnClickListener {
                listener?.onButtonClick(prompt, pos)
            }
        }
    }

}
