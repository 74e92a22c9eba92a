/*
 * Shows a list of single-choice buttons in a RecyclerView and leaves exactly one item selected
 * after each click. setData stores the items, picks a default when none is selected, and reports
 * the current choice to the caller's listener. onBindViewHolder gives every holder the same
 * internal listener. That listener clears all isSelected flags, marks the clicked position,
 * redraws the whole list and then forwards the click to the caller. The isSelected flags live on
 * the InputFormBaseItem objects themselves, so the caller's list and the adapter share that state.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneButtonBinding
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem

class InputViewSceneTrainingRecordTypeButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the items from the latest setData call; the items are the caller's own objects, so
     * selection changes made here are visible to the caller.
     */
    private val buttons = mutableListOf<InputFormBaseItem>()
    /**
     * Replaced on every setData call, including with null, which silences the callbacks.
     */
    private var clickCallBack: OnButtonClickListener? = null

    /**
     * Example: with items [A, B(default)] and none selected, B is marked selected and the callback
     * gets (B, 1). If A is already selected, the callback gets (A, 0). If nothing is selected and
     * there is no default, no item is marked and no callback fires. An empty list clears the
     * adapter without a callback.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(buttons: List<InputFormBaseItem>, clickCallBack: OnButtonClickListener? = null) {
        this.clickCallBack = clickCallBack
        if (buttons.isNotEmpty()) {
            // 如果没有选中的按钮，则找出默认按钮并设置为选中
            if (buttons.firstOrNull { it.isSelected } == null) {
                buttons.firstOrNull { it.isDefault }?.let {
                    it.isSelected = true
                    // Fires before the adapter's list is replaced, so the callback sees the new
                    // items only through its arguments.
                    clickCallBack?.onButtonClick(it, buttons.indexOf(it))
                }
                this.buttons.clear()
                this.buttons.addAll(buttons)
                notifyDataSetChanged()
                return
            }
        }

        // 如果有选中的按钮，则回调通知父组件
        if (buttons.isNotEmpty()) {
            buttons.firstOrNull { it.isSelected }?.let {
                clickCallBack?.onButtonClick(it, buttons.indexOf(it))
            }
        }

        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_input_view_scene_button, parent, false)
        return ButtonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ButtonViewHolder) {
            // Built once, on the first bind, and shared by every holder; it reads buttons and
            // clickCallBack at click time, so later setData calls are picked up.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onButtonClick(button: InputFormBaseItem, position: Int) {
                        // 取消其他按钮的选中状态
                        for (btn in buttons) {
                            btn.isSelected = false
                        }

                        // 设置当前按钮为选中状态
                        buttons[position].isSelected = true

                        // A full refresh is needed because the previously selected button,
                        // wherever it is in the list, must be redrawn as unselected.
                        notifyDataSetChanged()

                        clickCallBack?.onButtonClick(buttons[position], position)

                    }
                }
            }
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    private var onButtonClickListener: OnButtonClickListener? = null

    inner class ButtonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val binding: ItemInputViewSceneButtonBinding =
            ItemInputViewSceneButtonBinding.bind(itemView)

        fun bind(
            button: InputFormBaseItem,
            pos: Int,
            listener: OnButtonClickListener?
        ) {
            binding.tvButton.text = button.showText

            // The position is captured at bind time and the shared listener indexes buttons with
            // it; this stays consistent because every change goes through notifyDataSetChanged,
            // which rebinds all rows.
            binding.root.setOnClickListener {
                listener?.onButtonClick(button, pos)

            }
            handleSelectView(button)
        }

        /**
         * Selected rows get the light selected background and the theme text colour; all others
         * get the unselected background and the primary text colour.
         */
        private fun handleSelectView(button: InputFormBaseItem) {

            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_ratio_light_selected)
                val color =
                    ContextCompat.getColor(itemView.context, R.color.text_theme)
                binding.tvButton.setTextColor(color)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                val color =
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.text_primary
                    )
                binding.tvButton.setTextColor(color)
            }
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormBaseItem, position: Int)
    }
}
