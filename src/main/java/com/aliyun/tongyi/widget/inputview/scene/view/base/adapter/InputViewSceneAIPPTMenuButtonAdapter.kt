/*
 * Shows the AI PPT scene's menu buttons in a RecyclerView and opens a menu popup under whichever
 * button is tapped. Each row's label joins the item's name with the name of its selected, default
 * or first sub-item. A tap reports a tracking event, marks the item selected so its row redraws
 * with the up arrow, and shows an InputViewMenuPopupWindow anchored to the row. When the popup
 * closes, the item is unselected and clicks are allowed again 300 ms later. The `buttons` list,
 * one lazily built click listener and the `canHandleClick` flag are shared by every row.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneMenuButtonBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewMenuPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.ut.tracker.UTTrackerHelper

class InputViewSceneAIPPTMenuButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buttons: MutableList<InputFormBaseItem> = mutableListOf()
    private var onButtonClickListener: OnButtonClickListener? = null

    // Blocks further clicks while a popup is open; re-enabled shortly after it closes.
    private var canHandleClick: Boolean = true

    private val PREF_KEY_AI_PPT_POPUP_WINDOW_SIZE: String = "pref_key_ai_ppt_popup_window_size"

    /**
     * Clears `isSelected` on every incoming item before copying it in, so no row starts in the
     * open-popup look. Then the whole list is redrawn.
     */
    fun setData(buttons: List<InputFormBaseItem>) {
        buttons.forEach { item ->
            item.isSelected = false
        }
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_input_view_scene_menu_button, parent, false)
        return MenuButtonViewHolder(view)
    }

    override fun getItemCount(): Int = buttons?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuButtonViewHolder) {
            // The listener is built on the first bind and reused for every later row. It keeps the
            // holder from that first bind only to get a context for the popup.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormBaseItem, position: Int, itemView: View) {
                        if (!canHandleClick) {
                            return
                        }
                        // Cleared before the popup opens so that a second tap during the show is
                        // ignored; only `onClose` sets it back.
                        canHandleClick = false
                        // `position` is the one captured at bind time; `getOrNull` skips the work
                        // when it no longer fits the list.
                        buttons?.getOrNull(position)?.let {
                            it.isSelected = true
                            notifyItemChanged(position)
                            val popupWindow: InputViewMenuPopupWindow =
                                InputViewMenuPopupWindow(holder.itemView.context, button, InputViewNavBarEnum.AI_PPT.code)
                            // The content view is set up before `showPopupWindow`, which anchors
                            // the popup to the tapped row.
                            popupWindow.initContentView()
                            popupWindow.showPopupWindow(itemView, buildDataCode(button), object :
                                TYBasePopupWindow.OnPopupWindowListener {
                                override fun onClose() {
                                    buttons?.getOrNull(position)?.let {
                                        it.isSelected = false
                                        notifyItemChanged(position)
                                    }

                                    // The 300 ms delay is posted on the row view, so a tap that
                                    // closes the popup cannot immediately reopen it.
                                    itemView.postDelayed({
                                        canHandleClick = true
                                    }, 300)
                                }
                            })
                        }
                    }
                }
            }
            // Every holder gets the same shared listener along with its own item and position.
            buttons?.getOrNull(position)?.let {
                (holder as MenuButtonViewHolder).bind(it, position, onButtonClickListener)
            }
        }
    }

    /**
     * Appends the sub-item count to the key. For example, 3 items give
     * "pref_key_ai_ppt_popup_window_size3", and null items give a trailing 0.
     */
    private fun buildDataCode(button: InputFormBaseItem): String {
        return "$PREF_KEY_AI_PPT_POPUP_WINDOW_SIZE${button.items?.size ?: 0}"
    }

    interface OnButtonClickListener {

        fun onButtonClick(button: InputFormBaseItem, position: Int, itemView: View)

    }

    /**
     * Declared inner so the holder's code can reach the adapter's members.
     */
    inner class MenuButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemInputViewSceneMenuButtonBinding = ItemInputViewSceneMenuButtonBinding.bind(itemView)

        /**
         * Order within a bind: text first, then the click handler, then the selected or unselected
         * look.
         */
        fun bind(button: InputFormBaseItem, position: Int, listener: OnButtonClickListener?) {
            binding.tvButton.text = getButtonText(button)
            setClickListener(listener, button, position)
            handleSelectView(button)
        }

        /**
         * A missing name or sub-item adds nothing. For example, "Pages" with sub-item "10" gives
         * "Pages10", and with no sub-items gives "Pages".
         */
        private fun getButtonText(button: InputFormBaseItem): String {
            return "${button?.showName ?: ""}${findSelectSubItem(button)?.showName ?: ""}"
        }

        private fun findSelectSubItem(button: InputFormBaseItem): InputFormSubBaseItem? {
            val selectItem = button?.items?.firstOrNull { it.isSelected }
            if (selectItem != null) {
                return selectItem
            }
            // Picks the selected sub-item, then the default one, then the first. Null or empty items
            // return null.
            return button?.items?.firstOrNull { it.isDefault } ?: button?.items?.firstOrNull()
        }

        /**
         * The tracking event fires on every tap, even when no listener is set.
         */
        fun setClickListener(listener: OnButtonClickListener?, button: InputFormBaseItem, position: Int) {
            binding.root.setOnClickListener {
                handleSpmClick(button)
                if (listener != null) {
                    listener?.onButtonClick(button, position, itemView)
                }
            }
        }

        /**
         * Page name and SPM header come from the context only when it is an `SpmHost`; otherwise
         * both are empty. The current button label is sent as `c1`.
         */
        private fun handleSpmClick(button: InputFormBaseItem) {
            val pageName = (itemView.context as? SpmHost)?.pageName ?: ""
            val header = (itemView.context as? SpmHost)?.pageSpmCntHeader ?: ""
            UTTrackerHelper.viewClickReporterSpm("$header.tool_form.0", pageName, "ppt_request_clk", mapOf(
                "c1" to getButtonText(button)
            ))

        }

        /**
         * Selected rows get the selected background and the up arrow; all others get the
         * unselected background and the down arrow.
         */
        private fun handleSelectView(button: InputFormBaseItem) {
            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_menu_button_selected)
                binding.ivButton.setImageResource(R.drawable.ic_upsmall_line)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.ivButton.setImageResource(R.drawable.ic_downsmall_line)
            }
        }


    }
}
