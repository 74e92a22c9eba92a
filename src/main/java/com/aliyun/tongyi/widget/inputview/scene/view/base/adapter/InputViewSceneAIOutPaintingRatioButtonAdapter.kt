/*
 * Shows text buttons for picking an out-painting ratio and allows at most one selection. A tap
 * clears every flag, toggles the tapped item, posts an EventBus MessageEvent carrying that item,
 * and redraws the list. Callers can also select an item by index with setItemSelected and read the
 * current choice with getSelectedItem. Styling depends only on isSelected; unlike the other
 * adapter, there is no fallback to a default item.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneButtonBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import org.greenrobot.eventbus.EventBus

/**
 * @description: AI扩图，选择画幅比适配器
 *
 */
class InputViewSceneAIOutPaintingRatioButtonAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on the first bind, shared by all holders, and it changes the flags in buttons.
     */
    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * References the caller's items, so selection flags are written onto those same objects.
     */
    private val buttons = mutableListOf<InputFormSubBaseItem>()

    // 设置按钮数据
    fun setData(buttons: List<InputFormSubBaseItem>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    /**
     * An index outside the list, such as -1, leaves every item unselected; no event is posted from
     * this path.
     */
    fun setItemSelected(index: Int) {
        buttons.forEachIndexed { i, button ->
            button.isSelected = index == i
        }
        notifyDataSetChanged()
    }

    fun getSelectedItem(): InputFormSubBaseItem? {
        // Returns null when nothing is selected, for example after the selected button is tapped a
        // second time.
        return buttons.firstOrNull { it.isSelected == true }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_input_view_scene_ai_out_painting_ratio_button,
                parent,
                false
            )
        return ButtonViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ButtonViewHolder) {
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormSubBaseItem, position: Int) {
                        // 首先判断当前item的选中状态
                        val oldIsSelected = buttons[position].isSelected
                        // 遍历所有item，将其选中状态设置为false，然后将当前item的选中状态设置为与原状态相反
                        for (button in buttons) {
                            button.isSelected = false
                        }
                        // Tapping the selected item turns it off, so the event can carry an item
                        // whose isSelected is false, and receivers must check that flag.
                        buttons[position].isSelected = !oldIsSelected
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    "event_input_view_ai_out_painting_ratio",
                                    buttons[position]
                                )
                            )
                        // Rebinds every row, so the previously selected button loses its
                        // highlight.
                        notifyDataSetChanged()
                    }
                }
            }
            // Positions captured at bind time are refreshed whenever setData, setItemSelected or a
            // click calls notifyDataSetChanged.
            holder.bind(buttons[position], position, onButtonClickListener);
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormSubBaseItem, position: Int)
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemInputViewSceneButtonBinding =
            ItemInputViewSceneButtonBinding.bind(itemView)

        fun bind(button: InputFormSubBaseItem, position: Int, listener: OnButtonClickListener?) {
            binding.tvButton.text = button.showName

            // Reassigned on each bind so the handler holds this row's current item and position.
            binding.root.setOnClickListener {
                listener?.onButtonClick(button, position);
            }

            handleSelectView(button)
        }

        /**
         * Both branches set the background and the text colour, because recycled holders keep
         * their previous styling.
         */
        private fun handleSelectView(button: InputFormSubBaseItem) {
            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_selected)
                binding.tvButton.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.text_theme
                    )
                )
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.tvButton.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.text_primary
                    )
                )
            }
        }
    }
}
