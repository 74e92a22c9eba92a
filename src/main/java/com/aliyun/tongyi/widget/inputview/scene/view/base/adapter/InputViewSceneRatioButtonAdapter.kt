/*
 * Shows a row of ratio buttons and keeps at most one of them selected. setData stores the scene,
 * the style and the items, then rebinds every row. Every holder gets one shared click handler,
 * which the adapter creates on the first bind; a click first sends a tracking event and then
 * toggles that item's selection. The item drawn as selected is the selected one, or the default
 * item when none is selected. Selection lives in each item's isSelected flag, so the caller's item
 * objects change.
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
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneRatioStyleEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.ut.tracker.UTTrackerHelper

class InputViewSceneRatioButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val buttons = mutableListOf<InputFormSubBaseItem>()
    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * Null until setData is called; with a null style, or a style not handled below, a selected
     * row keeps the background and text color that its recycled view last had.
     */
    private var mStyle: InputViewSceneRatioStyleEnum? = null
    /**
     * Chooses the tracking event name; any scene other than AI_IMAGE or AI_VIDEO sends an empty
     * event name.
     */
    private var mScene: InputViewNavBarEnum? = null


    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormSubBaseItem, position: Int)
    }

    /**
     * Must be called before any rows show, because the item count is the size of this list; the
     * list keeps references to the given items, not copies.
     */
    fun setData(scene: InputViewNavBarEnum, buttons: List<InputFormSubBaseItem>, style: InputViewSceneRatioStyleEnum) {
        this.mScene = scene
        this.mStyle = style
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ButtonViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_input_view_scene_button, parent, false)
            )

    override fun getItemCount(): Int = buttons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ButtonViewHolder) {
            // Only one handler is made and every holder shares it; it reads buttons when clicked,
            // so it still works after later setData calls.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormSubBaseItem, position: Int) {
                        // Toggle: if B is selected, clicking B clears every item and leaves B
                        // false, so the default item shows as selected again; clicking A instead
                        // clears B and sets A to true.
                        val isSelected = buttons[position].isSelected
                        buttons.forEach { it.isSelected = false }
                        buttons[position].isSelected = !isSelected
                        // A full rebind is needed because another row's look depends on this
                        // change, including the fallback to the default item.
                        notifyDataSetChanged()
                    }

                }
            }
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemInputViewSceneButtonBinding.bind(itemView)

        fun bind(button: InputFormSubBaseItem, pos: Int, listener: OnButtonClickListener?) {
            binding.tvButton.text = button.showName
            // pos is fixed when the row is bound; it stays correct only because every change
            // rebinds all rows.
            binding.root.setOnClickListener {
                handleSpmClick(button)

                listener?.onButtonClick(button, pos)
            }
            handleSelectView(button)
        }

        private fun handleSpmClick(button: InputFormSubBaseItem) {
            // Page name and SPM header come from the context only when it is an SpmHost, otherwise
            // they are empty; a header "x" gives "x.tool_form.0", and an empty one gives
            // ".tool_form.0".
            val pageName = (itemView.context as? SpmHost)?.pageName ?: ""
            val spm = (itemView.context as? SpmHost)?.pageSpmCntHeader ?: ""
            val pageSpm = "$spm.tool_form.0"

            // The c1 argument carries the button label, or an empty string when there is none.
            UTTrackerHelper.viewClickReporterSpm(
                pageSpm,
                pageName,
                getEventName(), mapOf("c1" to (button.showName ?: ""))
            )
        }

        private fun getEventName(): String {
            return when (mScene) {
                InputViewNavBarEnum.AI_IMAGE -> "drawing_ratio_clk"
                InputViewNavBarEnum.AI_VIDEO -> "video_ratio_clk"
                else -> ""
            }
        }


        private fun handleSelectView(button: InputFormSubBaseItem) {
            // Selected rows use the style's look; every other row is reset to the unselected look,
            // so recycled views do not keep an old highlight.
            if (getSelectedOrDefault(button)) {
                when (mStyle) {
                    InputViewSceneRatioStyleEnum.NORMAL -> {
                        binding.root.setBackgroundResource(R.drawable.bg_rectangle_background_button_16)
                        binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_white))
                    }

                    InputViewSceneRatioStyleEnum.LIGHT -> {
                        binding.root.setBackgroundResource(R.drawable.bg_ratio_light_selected)
                        binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_theme))

                    }

                    else -> {
                    }

                }
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_primary))
            }
        }

        // With nothing selected, the default item is shown as selected
        private fun getSelectedOrDefault(button: InputFormSubBaseItem): Boolean {
            if (!button.isSelected) {
                // Scans the whole list for each row; with A marked default and nothing selected, A
                // returns true and B false; once B is selected, A returns false.
                return buttons.firstOrNull { it.isSelected } == null && button.isDefault
            }
            return true
        }

    }
}
