/*
 * A RecyclerView adapter that turns a list of podcast setting items into buttons. Tapping a button
 * opens a menu popup of its sub-items; the voice_config button opens a two-wheel picker instead
 * when the "type" item's chosen code is "double". One flag, canHandleClick, blocks further taps
 * while a popup is open. It is set again 300 ms after the popup closes, or at once when a series
 * option is picked. Selection lives in the items' isSelected flags. setData must run first,
 * because it fills the two wheel lists that the label code, the wheel popup and
 * saveDoubleWheelSelData read.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneMenuButtonBinding
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.podcast.DoubleWheelPopupWindow
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.podcast.PodcastCreateSettingsMenuPopupWindow
import com.aliyun.tongyi.widget.podcast.PodcastPromptParamHelper
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow

class PodcastSettingButtonAdapter : RecyclerView.Adapter<PodcastSettingButtonAdapter.MenuButtonViewHolder>() {

    private val TAG: String = "PodcastSettingButtonAdapter"
    /**
     * Prefix of the key given to the menu popup; buildDataCode appends the sub-item count, so a
     * button with 3 items yields "pref_key_podcast_popup_window_size3".
     */
    private val PREF_PODCAST_SETTING_POPUP_WINDOW_SIZE: String = "pref_key_podcast_popup_window_size"
    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * Holds the caller's own item objects, not copies, so setting isSelected here changes those
     * objects too.
     */
    private val buttons: MutableList<InputFormBaseItem> = mutableListOf()
    /**
     * Set to false when a button is tapped, so a second tap is ignored until a popup callback sets
     * it back to true.
     */
    private var canHandleClick: Boolean = true

    /**
     * The left and right wheels each hold their own copies of the voice_config sub-items, so a
     * selection on one side does not touch the other side or the button's items.
     */
    private var timbreLeftListData: MutableList<InputFormSubBaseItem> = mutableListOf()
    private var timbreRightListData: MutableList<InputFormSubBaseItem> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(buttons: List<InputFormBaseItem>) {
        // Clears the flags on the incoming objects before storing them, so no button starts
        // highlighted.
        buttons.forEach { it.isSelected = false }
        this.buttons.clear()
        this.buttons.addAll(buttons)
        // Must come before notifyDataSetChanged, because binding voice_config in double mode reads
        // these lists to build its label.
        setDoubleWheelData()
        notifyDataSetChanged()
    }

    private fun setDoubleWheelData() {
        // If there is no voice_config button, or it has no items, both wheel lists stay empty.
        val timbreSettings = buttons.firstOrNull { it.code == "voice_config" }
        timbreLeftListData.clear()
        timbreRightListData.clear()
        timbreSettings?.items?.let { items ->
            repeat(items.size) {
                // Both copies start unselected, so the fallback chain below decides the first
                // choice.
                timbreLeftListData.add(items[it].copy().apply { isSelected = false })
                timbreRightListData.add(items[it].copy().apply { isSelected = false })
            }
        }
    }

    /**
     * Resolves each side through four steps: a current pick, then the saved duo flag, then the
     * side's default, then the first entry. Both lists must be non-empty, or first() throws
     * NoSuchElementException. Example: with no isSelected entry and the second entry marked
     * isDuoLeftSelected, the left side is the second entry.
     */
    fun saveDoubleWheelSelData() {
        // Current selection, then the saved duo selection, then the default, then the first entry
        var left = timbreLeftListData.firstOrNull { it.isSelected }
        if (left == null) {
            left = timbreLeftListData.firstOrNull { it.isDuoLeftSelected }
            if (left == null) {
                left = timbreLeftListData.firstOrNull { it.isLeftDefault() }
                if (left == null) {
                    left = timbreLeftListData.first()
                }
            }
        }
        var right = timbreRightListData.firstOrNull { it.isSelected }
        if (right == null) {
            right = timbreRightListData.firstOrNull { it.isDuoRightSelected }
            if (right == null) {
                right = timbreRightListData.firstOrNull { it.isRightDefault() }
                if (right == null) {
                    right = timbreRightListData.first()
                }
            }
        }
        // The order is left code first, then right code, e.g. ["a","b"].
        val jsonRawStr = JSONArray().apply {
            add(left!!.code)
            add(right!!.code)
        }
        PodcastPromptParamHelper.doubleWheelSelData = jsonRawStr
        // The prompt text uses "&" without spaces, unlike the button label built in
        // getDoubleTimbreSettingsName.
        PodcastPromptParamHelper.doubleWheelSelPromptStr = "${left!!.showName}&${right!!.showName}"
    }

    /**
     * Uses the same four-step fallback and the same non-empty precondition as
     * saveDoubleWheelSelData, but only reads the lists and returns a label.
     */
    private fun getDoubleTimbreSettingsName(): String {
        var left = timbreLeftListData.firstOrNull { it.isSelected }
        if (left == null) {
            left = timbreLeftListData.firstOrNull { it.isDuoLeftSelected }
            if (left == null) {
                left = timbreLeftListData.firstOrNull { it.isLeftDefault() }
                if (left == null) {
                    left = timbreLeftListData.first()
                }
            }
        }
        var right = timbreRightListData.firstOrNull { it.isSelected }
        if (right == null) {
            right = timbreRightListData.firstOrNull { it.isDuoRightSelected }
            if (right == null) {
                right = timbreRightListData.firstOrNull { it.isRightDefault() }
                if (right == null) {
                    right = timbreRightListData.first()
                }
            }
        }
        // With left "Ann" and right "Bob", the label is "Ann & Bob".
        return "${left!!.showName} & ${right!!.showName}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuButtonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_input_view_scene_menu_button, parent, false)
        return MenuButtonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    /**
     * Returns the code of the selected or default sub-item of the "type" button, or "" when there
     * is no such button.
     */
    fun getHeadCountCode(): String {
        val headCountItem = buttons.firstOrNull { it.code == "type" }
        return getSelectSubItemOrNull(headCountItem)
    }

    /**
     * Rebinds the voice button so its label can switch between single and double mode after the
     * head count changes.
     */
    fun notifyTimbreItem() {
        val index = buttons.indexOfFirst { it.code == "voice_config" }
        notifyItemChanged(index)
    }

    /**
     * Looks for a selected sub-item first, then a default one; with null or no matches it returns
     * "".
     */
    private fun getSelectSubItemOrNull(item: InputFormBaseItem?): String {
        return item?.items?.firstOrNull { it.isSelected }?.code
            ?: item?.items?.firstOrNull { it.isDefault() }?.code
            ?: ""
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showPopupWindow(
        holder: RecyclerView.ViewHolder,
        button: InputFormBaseItem,
        itemView: View,
        position: Int
    ) {
        // A new popup is built on every tap, from the button's own sub-items.
        val popupWindow = PodcastCreateSettingsMenuPopupWindow(
            holder.itemView.context,
            button,
            InputViewNavBarEnum.CREATE_PODCAST.code
        )
        popupWindow.initContentView()
        // Only once_per_week and once_per_day react here. They toggle, through the data center,
        // the visibility of the items matching once_per_week, then reopen taps and rebind every
        // row, since which rows show may change.
        popupWindow.setSubItemSelectListener { item: String? ->
            if (item == "once_per_week") {
                InputViewSceneDataCenter.setSeriesConfigOnePerWeekVisibility(
                    buttons,
                    "once_per_week",
                    true
                )
                canHandleClick = true
                notifyDataSetChanged()
            } else if (item == "once_per_day") {
                InputViewSceneDataCenter.setSeriesConfigOnePerWeekVisibility(
                    buttons,
                    "once_per_week",
                    false
                )
                canHandleClick = true
                notifyDataSetChanged()
            }
        }
        val popupWindowListener = object : TYBasePopupWindow.OnPopupWindowListener {
            override fun onItemPositionClick(position: Int) {
                super.onItemPositionClick(position)
            }
            override fun onItemTypeClick(typeCode: String) {
                super.onItemTypeClick(typeCode)
            }

            override fun onRootClick() {
                super.onRootClick()
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onClose() {
                // Uses the position captured when the popup opened to clear that button's
                // highlight.
                buttons[position].isSelected = false
                notifyItemChanged(position)
                // Also rebinds the voice button, since this popup may have changed the head count
                // that picks its label format.
                notifyTimbreItem()
                // Taps stay blocked for 300 ms after closing, so a tap that lands in that gap is
                // ignored.
                itemView.postDelayed({
                    canHandleClick = true
                }, 300)
            }
        }
        popupWindow.showPopupWindow(itemView, buildDataCode(button), popupWindowListener)
    }


    private fun showDoubleWheelPopupWindow(
        holder: RecyclerView.ViewHolder,
        button: InputFormBaseItem,
        itemView: View,
        position: Int
    ) {
        val popupWindow = DoubleWheelPopupWindow(
            holder.itemView.context,
            button,
            InputViewNavBarEnum.CREATE_PODCAST.code
        )

        // Passes the adapter's own list objects, not copies.
        popupWindow.setData(timbreLeftListData, timbreRightListData)
        popupWindow.initContentView()
        // Uses the fixed code "doubleWheel" instead of buildDataCode.
        popupWindow.showPopupWindow(itemView, "doubleWheel", object : TYBasePopupWindow.OnPopupWindowListener {
            override fun onItemPositionClick(position: Int) {
                super.onItemPositionClick(position)
            }

            override fun onItemTypeClick(typeCode: String) {
                super.onItemTypeClick(typeCode)
            }

            override fun onRootClick() {
                super.onRootClick()
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onClose() {
                // No notifyTimbreItem call here: the button at this position is voice_config
                // itself, so notifyItemChanged(position) already rebinds its label.
                buttons[position].isSelected = false
                notifyItemChanged(position)
                itemView.postDelayed({
                    canHandleClick = true
                }, 300)
            }
        })
    }

    private fun buildDataCode(button: InputFormBaseItem): String {
        // A button with null items gives the bare prefix plus "0".
        return PREF_PODCAST_SETTING_POPUP_WINDOW_SIZE + (button.items?.size ?: 0)
    }

    override fun onBindViewHolder(holder: MenuButtonViewHolder, position: Int) {
        // The listener is created on the first bind only and reused afterwards. It captures that
        // first holder, whose context is used for every popup.
        if (onButtonClickListener == null) {
            onButtonClickListener = object : OnButtonClickListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onButtonClick(button: InputFormBaseItem, position: Int, itemView: View) {
                    // Drops the tap while another popup is open or its 300 ms close delay is still
                    // running.
                    if (!canHandleClick) return
                    canHandleClick = false
                    // Highlights the button before the popup opens; onClose clears it again.
                    buttons[position].isSelected = true
                    notifyItemChanged(position)
                    if (button.code == "voice_config") {
                        // A "double" head count opens the two-wheel picker; any other code,
                        // including "", opens the ordinary menu.
                        if(getHeadCountCode() == "double"){
                            showDoubleWheelPopupWindow(holder, button, itemView, position)
                        }else {
                            showPopupWindow(holder,button,itemView,position)
                        }
                    } else {
                        showPopupWindow(holder, button, itemView, position)
                    }
                }
            }
        }
        holder.bind(buttons[position], position, onButtonClickListener)
    }

    inner class MenuButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemInputViewSceneMenuButtonBinding.bind(itemView)

        fun bind(button: InputFormBaseItem, pos: Int, listener: OnButtonClickListener?) {
            // Hidden rows use GONE but stay in the list, so positions still index buttons.
            if (button.isVisible) {
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
            }
            binding.tvButton.text = getButtonText(button)
            setClickListener(listener, button, pos)
            handleSelectView(button)
        }

        private fun getButtonText(button: InputFormBaseItem): String {
            // In double mode the label is the left and right voice names. Otherwise it is the
            // selected or default sub-item's name, and falls back to the button's own name when
            // that name is missing or empty.
            return if (button.code == "voice_config" && getHeadCountCode() == "double") {
                getDoubleTimbreSettingsName()
            } else {
                findSelectSubItem(button)?.showName.orEmpty().ifEmpty { button.showName.orEmpty() }
            }
        }

        private fun findSelectSubItem(button: InputFormBaseItem): InputFormSubBaseItem? {
            return button.items?.firstOrNull { it.isSelected } ?: button.items?.firstOrNull { it.isDefault() }
        }

        private fun setClickListener(
            listener: OnButtonClickListener?,
            button: InputFormBaseItem,
            pos: Int
        ) {
            // The click passes the position captured at bind time, which the listener uses to
            // index buttons.
            binding.root.setOnClickListener {
                listener?.onButtonClick(button, pos, itemView)
            }
        }

        private fun handleSelectView(button: InputFormBaseItem) {
            // A selected button shows the selected background and an up arrow; otherwise the
            // unselected background and a down arrow.
            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_menu_button_selected)
                binding.ivButton.setImageResource(R.drawable.ic_arrow_up)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.ivButton.setImageResource(R.drawable.ic_arrow_down)
            }
        }
    }


    /**
     * Callback the adapter uses to route a tap on a row to its popup logic.
     */
    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormBaseItem, position: Int, itemView: View)
    }

}
