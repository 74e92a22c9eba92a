/*
 * Shows image-style buttons, each with a title and a Glide-loaded thumbnail, and lets at most one
 * of them be selected. A single click listener, created on the first bind, clears every item's
 * flag, toggles the clicked item and redraws the whole list. If no item is selected, any item
 * marked default is drawn as selected, although its flag stays false. Each click also reports a
 * tracking event that carries the item's name.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneImageButtonBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

/**
 * @description: AI画风按钮适配器
 */
class InputViewSceneAIImageIconButtonAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created lazily in onBindViewHolder and then shared by every holder; it changes the flags of
     * the items in buttons.
     */
    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * Holds references to the caller's items, so the isSelected changes made here are written onto
     * those same objects.
     */
    private val buttons = mutableListOf<InputFormSubBaseItem>()

    // 设置按钮数据
    fun setData(buttons: List<InputFormSubBaseItem>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        // Does a full rebind, because the item count and the positions may both change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_input_view_scene_image_button,
                parent,
                false
            )
        return ImageButtonViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageButtonViewHolder) {
            // Built only once, and it reads buttons each time it is invoked, so it always sees the
            // current list.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormSubBaseItem, position: Int) {
                        // 首先判断当前item的选中状态
                        val oldIsSelected = buttons[position].isSelected
                        // 如果当前item是没选中，则遍历所有item，将其选中状态设置为false，然后将当前item的选中状态设置为true
                        // 如果当前item已经是选中状态，则遍历所有item，将其选中状态设置为false，然后将当前item的选中状态设置为false
                        for (button in buttons) {
                            button.isSelected = false
                        }
                        // Example: with A selected and B not, tapping A leaves nothing selected,
                        // so default items render as selected; tapping B leaves only B selected.
                        buttons[position].isSelected = !oldIsSelected
                        // Every row must be rebound, not just the clicked one, because the
                        // previously selected row needs its frame removed.
                        notifyDataSetChanged()
                    }
                }
            }

            // The position captured here stays current, because setData and every click both call
            // notifyDataSetChanged, which rebinds all rows.
            holder.bind(buttons[position], position, onButtonClickListener);
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormSubBaseItem, position: Int)
    }

    /**
     * Declared inner so that getSelectedOrDefault can scan the adapter's buttons.
     */
    inner class ImageButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemInputViewSceneImageButtonBinding =
            ItemInputViewSceneImageButtonBinding.bind(itemView)


        fun bind(button: InputFormSubBaseItem, position: Int, listener: OnButtonClickListener?) {
            binding.tvTitle.text = button.showName

            Glide.with(itemView.context).load(button.img).into(binding.ivThumb);

            // Set again on every bind, so the lambda holds this row's current item and position.
            binding.root.setOnClickListener {
                // Tracking runs before the selection changes.
                handleSpmClick(button)
                listener?.onButtonClick(button, position);
            }

            handleSelectView(button)
        }

        private fun handleSpmClick(button: InputFormSubBaseItem) {
            val spmName: String = (itemView.context as? SpmHost)?.getPageName() ?: ""
            val spmCode: String = (itemView.context as? SpmHost)?.getPageSpmCntHeader() ?: ""
            // A null showName is sent as an empty c1 value.
            val customMap: MutableMap<String, String> =
                mapOf("c1" to (button.showName ?: ""))?.toMutableMap()!!
            UTTrackerHelper.viewClickReporterSpm(
                "$spmCode.tool_form.0",
                spmName,
                "drawing_style_clk",
                customMap
            )
        }

        /**
         * Both branches set both views, because a recycled holder keeps the styling from its last
         * bind.
         */
        private fun handleSelectView(button: InputFormSubBaseItem) {
            if (getSelectedOrDefault(button)) {
                binding.vSelected.setBackgroundResource(R.drawable.bg_input_view_scene_image_button_selected)
                binding.vShadow.background =
                    ContextCompat.getDrawable(itemView.context, R.color.background_button)
            } else {
                binding.vSelected.setBackgroundResource(R.color.transparent)
                binding.vShadow.background =
                    ContextCompat.getDrawable(itemView.context, R.color.background_masking)
            }
        }

        /**
         * Example: when no item is selected, a default item returns true; when some other item is
         * selected, even a default item returns false. Each call scans the whole list.
         */
        private fun getSelectedOrDefault(button: InputFormSubBaseItem): Boolean {
            if (button.isSelected) {
                return true
            } else {
                // 没有任何选中项时，默认项视为选中
                val selectedDefaultButton = buttons.firstOrNull { it.isSelected == true }
                if (selectedDefaultButton == null) {
                    return button.isDefault
                }
            }
            return false
        }
    }
}
