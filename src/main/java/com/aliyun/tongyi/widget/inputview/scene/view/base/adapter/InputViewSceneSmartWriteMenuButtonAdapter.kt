/*
 * Shows each claim of a SmartWritingGenre as a menu button in a RecyclerView, labelled with the
 * claim's name plus its chosen sub-item's name. Tapping a button reports a tracking event and
 * marks that claim selected, which redraws it with the selected background and up arrow. It then
 * opens an InputViewMenuPopupWindow anchored on the button. When the popup closes, the claim is
 * deselected and redrawn, and clicks are re-enabled 300 ms later. All holders share one lazily
 * created listener and the canHandleClick flag, so a second popup cannot open while one is
 * showing.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.annotation.SuppressLint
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
import com.aliyun.tongyi.widget.inputview.scene.data.model.SmartWritingGenre
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewMenuPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.ut.tracker.UTTrackerHelper

class InputViewSceneSmartWriteMenuButtonAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mData: SmartWritingGenre? = null

    private var onButtonClickListener: OnButtonClickListener? = null

    private val PREF_KEY_SMART_WRITE_POPUP_WINDOW_SIZE = "pref_key_smart_write_popup_window_size"

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: SmartWritingGenre) {
        data.claims?.forEach {
            it.isSelected = false
        }
        this.mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_input_view_scene_menu_button, parent, false)
        return MenuButtonViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null genre or null claims list yields zero rows.
        return mData?.claims?.size ?: 0
    }

    inner class MenuButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemInputViewSceneMenuButtonBinding.bind(itemView)
        @SuppressLint("SetTextI18n")
        fun bind(button: InputFormBaseItem, pos: Int, listener: OnButtonClickListener?) {
            binding.apply {
                // The label is the claim name followed directly by the sub-item name with no
                // separator, e.g. "Tone" and "Formal" give "ToneFormal"; either missing part
                // contributes an empty string.
                tvButton.text = getButtonText(button)
            }
            setClickListener(listener, button, pos)
            handleSelectView(button)
        }

        private fun getButtonText(button: InputFormBaseItem): String {
            return (button.showName ?: "") + ( findSelectSubItem(button)?.showName?: "")
        }

        /**
         * Picks the selected sub-item, else the default one, else the first; null or empty items
         * give null.
         */
        private fun findSelectSubItem(button: InputFormBaseItem): InputFormSubBaseItem? {
            return button.items?.firstOrNull {
                it.isSelected
            } ?: button.items?.firstOrNull {
                it.isDefault
            } ?: button.items?.firstOrNull()
        }

        /**
         * Tracking is reported before the listener runs, so the event is logged even when the
         * shared listener ignores the tap because a popup is open.
         */
        fun setClickListener(listener: OnButtonClickListener?, button: InputFormBaseItem, pos: Int) {
            binding.root.setOnClickListener {
                handleSpmClick(button)
                listener?.onButtonClick(button, pos, itemView)
            }
        }

        /**
         * Outside an SpmHost context, both page name and header stay empty, so the reported spm
         * becomes ".tool_form.0".
         */
        private fun handleSpmClick(button: InputFormBaseItem) {
            var pageName = ""
            if (itemView.context is SpmHost) {
                pageName = (itemView.context as SpmHost).pageName ?: ""
            }
            var spmCntHeader = ""
            if (itemView.context is SpmHost) {
                spmCntHeader = (itemView.context as SpmHost).pageSpmCntHeader ?: ""
            }
            val buttonName = getButtonText(button)
            val spmParam = mapOf(
                "c1" to buttonName
            )
            UTTrackerHelper.viewClickReporterSpm(
                "$spmCntHeader.tool_form.0",
                pageName,
                "write_request_clk", spmParam
            )
        }

        /**
         * Selection mirrors the popup state: the up arrow shows while the popup for this claim is
         * open, and the down arrow shows otherwise.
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

    // Blocks further button clicks until the opened popup is closed
    private var canHandleClick = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuButtonViewHolder) {
            // Built on the first bind and reused for every row afterwards, so the popup's context
            // comes from the holder bound first.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: InputFormBaseItem, pos: Int, itemView: View) {
                        // A tap arriving while the flag is false is dropped; the flag is cleared
                        // before any work, so rapid double taps open only one popup.
                        if (!canHandleClick) return
                        canHandleClick = false
                        // The claim is looked up again by position in the current data, and its
                        // selected flag makes the notifyItemChanged rebind draw it as open.
                        mData?.claims?.getOrNull(pos)?.let {
                            it.isSelected = true
                            notifyItemChanged(pos)
                            val pageName = mData?.code
                            InputViewMenuPopupWindow(
                                holder.itemView.context, button, InputViewNavBarEnum.SMART_WRITE.code
                            ).run {
                                initContentView()
                                showPopupWindow(itemView, buildDataCode(button), object: TYBasePopupWindow.OnPopupWindowListener {
                                    override fun onClose() {
                                        // The claim is re-fetched by position rather than
                                        // captured, so the deselect is skipped if the data no
                                        // longer has that index.
                                        mData?.claims?.getOrNull(pos)?.let { claim ->
                                            claim.isSelected = false
                                            notifyItemChanged(pos)
                                        }
                                        // The 300 ms delay keeps a tap that closes the popup from
                                        // immediately reopening one.
                                        itemView.postDelayed({
                                            canHandleClick = true
                                        }, 300L)
                                    }
                                })
                            }
                        }
                    }
                }
            }
            // Positions beyond the claims list bind nothing.
            mData?.claims?.getOrNull(position)?.let { holder.bind(it, position, onButtonClickListener) }
        }
    }

    /**
     * Appends the sub-item count to the key, e.g. three items give
     * "pref_key_smart_write_popup_window_size3"; null items give a suffix of 0.
     */
    private fun buildDataCode(button: InputFormBaseItem) ="$PREF_KEY_SMART_WRITE_POPUP_WINDOW_SIZE${button.items?.size ?: 0}"

    /**
     * Receives the tapped claim, its adapter position and the row view, which serves as the popup
     * anchor.
     */
    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormBaseItem, position: Int, itemView: View)
    }
}
