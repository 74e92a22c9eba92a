/*
 * Shows the prompt suggestions held in a ChatPromptModel's instructions list as RecyclerView rows.
 * Each row has a text and either a default icon or an icon loaded from a URL. setData replaces the
 * whole model and redraws every row, while removeItem deletes one entry from that same list and
 * animates only that row. Taps on the text or the default icon are passed to the
 * OnButtonClickListener captured at bind time and then reported to the click tracker.
 */
package com.aliyun.tongyi.widget.inputview.prompt

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.chatcard.bean.ChatPromptModel
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

class TYInputPromptAdapter2() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept by reference, so removeItem changes the instructions list of the model given to
     * setData.
     */
    private var data: ChatPromptModel? = null
    /**
     * Captured when a row is bound, so a listener assigned later reaches only rows bound after
     * that.
     */
    var onButtonClickListener: OnButtonClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ty_input_prompt_layout, parent, false)
        return PromptViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(result: ChatPromptModel?) {
        this.data = result
        notifyDataSetChanged()
    }

    fun removeItem(item: ChatPromptItem) {
        // Returns with no change when the model or its list is null; indexOf uses equals, so for
        // items [a, b, a] removing a deletes index 0.
        val indexOf = data?.instructions?.indexOf(item) ?: return
        if (indexOf < 0) return
        data?.instructions?.removeAt(indexOf)
        // Only this position is notified, so later rows move up one place without being rebound.
        notifyItemRemoved(indexOf)
    }

    override fun getItemCount(): Int {
        return data?.instructions?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PromptViewHolder) {
            // A null model or list skips binding instead of throwing.
            val prompt = data?.instructions?.get(position) ?: return
            holder.bind(prompt, onButtonClickListener)
        }
    }

    interface OnButtonClickListener {
        fun onArrowImageClick(button: ChatPromptItem)
        fun onMainTextClick(button: ChatPromptItem)
    }

    class PromptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val promptTv: TextView
        private val commonIcon: ImageView
        private val specialIcon: ImageView
        init {
            promptTv = itemView.findViewById(R.id.prompt_tv)
            commonIcon = itemView.findViewById(R.id.iv_common_icon)
            specialIcon = itemView.findViewById(R.id.iv_special_icon)
            // Enlarges the special icon's tap area by 12, in the unit expandTouch uses.
            specialIcon.expandTouch(12f)
        }

        fun bind(prompt: ChatPromptItem, listener: OnButtonClickListener?) {
            promptTv.text = prompt.desc

            // A null or empty icon shows the default icon; otherwise the default icon is hidden
            // and Glide loads the icon into the special one.
            if (prompt.icon.isNullOrEmpty()) {
                commonIcon.visibility = View.VISIBLE
                specialIcon.visibility = View.GONE
            } else {
                commonIcon.visibility = View.GONE
                specialIcon.visibility = View.VISIBLE

                Glide.with(itemView).load(prompt.icon).into(specialIcon)
            }

            // Clicks are debounced, and the listener runs before the click is reported.
            promptTv.onDebounceClick {
                listener?.onMainTextClick(prompt)

                UTTrackerHelper.viewClickReporterSpm(
                    "5176.tongyi_main_agent.prompt_suggest.click_send",
                    "tongyi_main_agent",
                    "tongyi_main_agent_prompt_suggest_click_send"
                )
            }

            commonIcon.onDebounceClick {
                listener?.onArrowImageClick(prompt)

                UTTrackerHelper.viewClickReporterSpm(
                    "5176.tongyi_main_agent.prompt_suggest.clk",
                    "tongyi_main_agent",
                    "tongyi_main_agent_prompt_suggest_clk"
                )
            }
        }
    }
}
