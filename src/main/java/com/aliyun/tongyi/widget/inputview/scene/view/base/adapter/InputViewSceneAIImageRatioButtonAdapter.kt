/*
 * Shows a list of items as text buttons that allow at most one selection at a time. Tapping the
 * selected button clears it, and tapping any other button selects it and clears the rest. Every
 * tap also sends a click analytics event before the selection changes. A single click listener is
 * created lazily on the first bind and is shared by all holders.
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
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.ut.tracker.UTTrackerHelper

class InputViewSceneAIImageRatioButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own copy of the list. Only the list is copied: the isSelected flags are
     * changed on the item objects themselves.
     */
    private val buttons = mutableListOf<InputFormSubBaseItem>()
    private var onButtonClickListener: OnButtonClickListener? = null

    /**
     * Replaces all the contents and redraws every row. An empty list leaves no buttons.
     */
    fun setData(buttons: List<InputFormSubBaseItem>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_input_view_scene_button, parent, false)
        return ButtonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ButtonViewHolder) {
            // The listener is created on the first bind and reused afterwards, so every holder
            // calls the same selection logic.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormSubBaseItem, position: Int) {
                        // The old state is read before the flags are cleared. For example, with A
                        // selected, tapping B reads false, clears A and sets B. Tapping A again
                        // reads true, clears all, then sets A to false, so nothing stays selected.
                        val selected = buttons[position].isSelected
                        buttons.forEach {
                            it.isSelected = false
                        }
                        buttons[position].isSelected = !selected
                        // Rebinds every row so each button's background and text color match the
                        // new flags.
                        notifyDataSetChanged()

                    }

                }
            }
            // The bound position goes into the click handler. Every data change rebinds all rows,
            // so that position stays current.
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormSubBaseItem, position: Int);
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemInputViewSceneButtonBinding.bind(itemView)

        fun bind(button: InputFormSubBaseItem, pos: Int, listener: OnButtonClickListener?) {
            binding.tvButton.text = button.showName
            // The handler is reassigned on each bind so that a recycled view never reports its
            // previous item.
            binding.root.setOnClickListener {
                handleSpmClick(button)
                listener?.onButtonClick(button, pos)
            }
            handleSelectView(button)
        }
        /**
         * The page name and spm header come only from a context that implements SpmHost; otherwise
         * both are empty. With no host, the reported spm is ".tool_form.0".
         */
        private fun handleSpmClick(button: InputFormSubBaseItem) {
            val host = itemView.context as? SpmHost
            val pageName = host?.getPageName() ?: ""
            val headSpm = (itemView.context as? SpmHost)?.getPageSpmCntHeader() ?: ""

            val propertyMap = mapOf(
                "c1" to (button.showName?: ""),
            )
            UTTrackerHelper.viewClickReporterSpm("$headSpm.tool_form.0",
                pageName,
                "drawing_ratio_clk", propertyMap
            )
        }
        /**
         * Both states set the style explicitly, because a recycled view would otherwise keep its
         * last background and text color.
         */
        private fun handleSelectView(button: InputFormSubBaseItem) {
            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_rectangle_background_button_16)
                binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_white))
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_primary))
            }
        }
    }

}
