/*
 * Shows a row of menu buttons for the training-record scene, each labelled from its selected or
 * default sub-item, and opens a menu popup when one is tapped. setData clears the selection on
 * every incoming item and replaces the list. onBindViewHolder builds one click listener on first
 * bind and hands it to every holder. A tap marks the button selected, redraws it and shows the
 * popup. Closing the popup clears the selection and re-enables taps 300 ms later, so only one
 * popup is open at a time.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneMenuButtonBinding
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewMenuPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow

class InputViewSceneTrainingRecordCaseButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Prefix of the data code passed to the popup; buildDataCode appends the button's sub-item
     * count to it.
     */
    private val PREF_KEY_TRAINING_RECORD_POPUP_WINDOW_SIZE = "pref_key_training_record_popup_window_size"

    /**
     * Built lazily on the first bind and then reused, so every button shares this one instance.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    private val buttons: ArrayList<InputFormBaseItem> = arrayListOf()

    /**
     * Shared by all buttons: false from a tap until 300 ms after its popup closes, so taps on any
     * button in that span are ignored.
     */
    private var canHandleClick = true

    @SuppressLint("NotifyDataSetChanged")
    fun setData(buttons: List<InputFormBaseItem>) {
        // Clears selection on the incoming items before copying them, so every button starts with
        // the unselected background and down arrow.
        buttons.forEach {
            it.isSelected = false
        }
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_input_view_scene_menu_button, parent, false)
        return MenuButtonViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuButtonViewHolder) {
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormBaseItem, pos: Int, itemView: View) {
                        // The check comes before any state change, so a second tap while a popup
                        // is open leaves selection and views untouched.
                        if (!canHandleClick) return
                        canHandleClick = false
                        // 选中状态变更
                        buttons[pos].isSelected = true
                        notifyItemChanged(pos)
                        // 弹出PopupWindow
                        val popupWindow = InputViewMenuPopupWindow(
                            holder.itemView.context,
                            button,
                            InputViewNavBarEnum.TRAINING_RECORD.code
                        )
                        popupWindow.initContentView()
                        // The tapped item view is the anchor, and the data code is derived from
                        // the tapped button.
                        popupWindow.showPopupWindow(
                            itemView,
                            buildDataCode(button),
                            object : TYBasePopupWindow.OnPopupWindowListener {
                                override fun onClose() {
                                    buttons[pos].isSelected = false
                                    notifyItemChanged(pos)
                                    // 防止按钮状态更新前的重复弹出
                                    itemView.postDelayed({
                                        canHandleClick = true
                                    }, 300)
                                }

                            }
                        )
                    }
                }
            }
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    private fun buildDataCode(button: InputFormBaseItem): String {
        // Example: a button with 3 sub-items gives the prefix followed by "3"; null items gives
        // the prefix followed by "0".
        return PREF_KEY_TRAINING_RECORD_POPUP_WINDOW_SIZE + (button.items?.size ?: 0)
    }

    inner class MenuButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemInputViewSceneMenuButtonBinding = ItemInputViewSceneMenuButtonBinding.bind(itemView)

        fun bind(button: InputFormBaseItem, pos: Int, listener: OnButtonClickListener?) {
            binding.tvButton.text = getButtonText(button)
            // The listener is reattached on each bind, so a tap reports the button and position
            // from the latest bind.
            setClickListener(listener, button, pos)
            handleSelectView(button)
        }

        private fun getButtonText(button: InputFormBaseItem): String {
            val selectSubItem = findSelectSubItem(button)
            val text = selectSubItem?.showText.orEmpty()
            // Falls back to the button's own showText when the sub-item text is null or empty, and
            // to an empty string if both are missing.
            return text.ifEmpty { button.showText ?: "" }
        }

        private fun findSelectSubItem(button: InputFormBaseItem): InputFormSubBaseItem? {
            val subItems = button.items ?: return null
            // A selected sub-item wins over a default one; the result is null when items is null
            // or neither flag is set.
            return subItems.find { it.isSelected } ?: subItems.find { it.isDefault }
        }

        private fun setClickListener(listener: OnButtonClickListener?, button: InputFormBaseItem, pos: Int) {
            binding.root.setOnClickListener {
                // Passes this holder's itemView, which the popup uses as its anchor.
                listener?.onButtonClick(button, pos, this.itemView)
            }
        }

        /**
         * 处理选中状态及UI显示
         */
        private fun handleSelectView(button: InputFormBaseItem) {
            // isSelected is true only between a tap and its popup's onClose, since setData clears
            // it on every item.
            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_menu_button_selected)
                binding.ivButton.setImageResource(R.drawable.ic_arrow_up)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.ivButton.setImageResource(R.drawable.ic_arrow_down)
            }
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormBaseItem, position: Int, itemView: View)
    }
}
