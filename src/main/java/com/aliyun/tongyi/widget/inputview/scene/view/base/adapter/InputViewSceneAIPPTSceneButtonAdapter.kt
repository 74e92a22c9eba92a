/*
 * Shows a row of selectable scene buttons from InputFormBaseItem objects and makes sure one of
 * them is selected when data arrives. Selection lives on the items themselves, in their isSelected
 * flags. A click first sends an analytics report. It then goes to one shared listener, which moves
 * the selection to the clicked item, posts an EventBus template-update event and redraws every
 * row.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneButtonBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

class InputViewSceneAIPPTSceneButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the very item objects passed to setData, so the caller's list also sees isSelected
     * changes.
     */
    private val buttons: MutableList<InputFormBaseItem> = mutableListOf()

    fun setData(buttons: List<InputFormBaseItem>) {
        // Without a selected button, select the default one, or else the first one
        if (buttons.isNotEmpty() && buttons.firstOrNull { it.isSelected } == null) {
            (buttons.firstOrNull { it.isDefault } ?: buttons.firstOrNull())?.isSelected = true
        }
        // Any earlier items are dropped, so the adapter shows only the latest list.
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ButtonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_input_view_scene_button, parent, false)
        )
    }

    override fun getItemCount(): Int = buttons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ButtonViewHolder) {
            // The listener is created once, on the first bind, and reused for every row. It reads
            // buttons when a click happens, so it still works after later setData calls.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormBaseItem, position: Int) {
                        // A click on the item that is already selected does nothing: no event is
                        // posted and no redraw happens.
                        if (buttons[position].isSelected) {
                            return
                        }
                        for (item in buttons) {
                            item.isSelected = false
                        }
                        buttons[position].isSelected = true

                        // Posted after the flags are updated, so subscribers that read the items
                        // see the new selection.
                        EventBus.getDefault().post(MessageEvent("event_input_view_ppt_template_update", ""))
                        notifyDataSetChanged()
                    }
                }
            }
            // The position is captured at bind time. It stays correct because every change here
            // ends in notifyDataSetChanged, which rebinds all rows.
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    private var onButtonClickListener: OnButtonClickListener? = null

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormBaseItem, position: Int)
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemInputViewSceneButtonBinding.bind(itemView)

        fun bind(button: InputFormBaseItem, pos: Int, listener: OnButtonClickListener?) {
            binding.tvButton.text = button.showName
            binding.root.setOnClickListener {
                handleSpmClick(button)
                listener?.onButtonClick(button, pos)
            }

            handleSelectView(button)
        }

        private fun handleSpmClick(button: InputFormBaseItem) {
            // If the context is not an SpmHost, both the page name and the SPM header fall back to
            // an empty string.
            val pageName = (itemView.context as? SpmHost)?.pageName ?: ""
            val spm = (itemView.context as? SpmHost)?.pageSpmCntHeader ?: ""
            val spmParams = mapOf(
                "c1" to (button.showName ?: "")
            )
            // For example, a header of "a.b" gives the SPM "a.b.tool_form.0".
            UTTrackerHelper.viewClickReporterSpm("${spm}.tool_form.0", pageName, "ppt_scene_clk", spmParams)
        }

        private fun handleSelectView(button: InputFormBaseItem) {
            // Both branches set background and text colour because view holders are recycled.
            // Otherwise a recycled row could keep a stale selected style.
            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_selected)
                binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_theme))
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_primary))
            }
        }

    }
}
