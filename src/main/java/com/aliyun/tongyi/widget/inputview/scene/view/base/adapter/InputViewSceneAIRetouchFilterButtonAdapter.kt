/*
 * Backs a RecyclerView of filter buttons, each with a title and a Glide-loaded thumbnail, using
 * single-choice selection kept in each item's isSelected flag. setData replaces the list.
 * updateSelected syncs the selection from outside by matching code. A tap toggles the tapped item,
 * clears all others, posts the item on EventBus under the filter event key and redraws every row.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemIvSceneAiRedrawingFilterButtonBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem
import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus

class InputViewSceneAIRetouchFilterButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter-owned list, but the items are the caller's own objects, so isSelected changes made
     * here are visible to whoever passed them in.
     */
    private val buttons = mutableListOf<InputFormBigBaseItem>()

    /**
     * Created lazily on the first bind and shared by every holder; it reads buttons at click time,
     * not at creation time.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    fun setData(buttons: List<InputFormBigBaseItem>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    /**
     * Selects every item whose code equals selectedItem's code and clears the rest; a null
     * argument clears all unless an item's own code is null. Posts no event.
     */
    fun updateSelected(selectedItem: InputFormBigBaseItem?) {
        buttons.forEach {
            it.isSelected = it.code == selectedItem?.code
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_iv_scene_ai_redrawing_filter_button, parent, false)
        return ImageButtonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageButtonViewHolder) {
            if(onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(
                        button: InputFormBigBaseItem,
                        position: Int
                    ) {
                        // Read before the reset below so that tapping the already selected item
                        // turns it off: true → all cleared → set to false, leaving nothing
                        // selected.
                        val isSelected = (buttons[position].isSelected)
                        // 单选 先关闭其他所有选项
                        buttons.forEach {
                            it.isSelected = false
                        }
                        buttons[position].isSelected = !isSelected
                        // Posted whether the item was just selected or deselected, so receivers
                        // must check isSelected to tell which.
                        EventBus.getDefault().post(MessageEvent("event_input_view_ai_pic_redrawing_filter", buttons[position]))
                        // Full redraw is needed because clearing the other items can change the
                        // shadow of any row.
                        notifyDataSetChanged()
                    }
                }
            }
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    inner class ImageButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemIvSceneAiRedrawingFilterButtonBinding.bind(itemView)

        fun bind(button: InputFormBigBaseItem, pos:Int, listener: OnButtonClickListener?) {
            binding.tvTitle.text = button.showName
            Glide.with(itemView.context)
                .load(button.img)
                .into(binding.ivThumb)
            // pos is the position at bind time; every list change calls notifyDataSetChanged,
            // which rebinds and refreshes it.
            binding.root.setOnClickListener {
                listener?.onButtonClick(button, pos)
            }
            handleSelectView(button)
        }

        // 选中
        private fun handleSelectView(button: InputFormBigBaseItem) {
            // Selection is shown only through the shadow view's background colour.
            if (button.isSelected) {
                binding.vShadow.background = ContextCompat.getDrawable(itemView.context, R.color.background_button)
            } else {
                binding.vShadow.background = ContextCompat.getDrawable(itemView.context, R.color.background_floating)
            }
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormBigBaseItem, position: Int)
    }
}
