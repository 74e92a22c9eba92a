/*
 * Shows writing-genre buttons and makes sure one of them is selected when the list is not empty.
 * setDataAndListener selects a genre if none is selected yet, stores the items and the listener,
 * and rebinds every row. The shared click handler selects only the clicked genre. It also sets the
 * input placeholder from that genre, or from the cached smart-writing config, and posts an
 * EventBus message. Each row's look follows only its own isSelected flag.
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
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.SmartWritingGenre
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class InputViewSceneSmartWriteGenreButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val buttons = mutableListOf<SmartWritingGenre>()
    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * Read when a click happens, to reach the input view; when it is null, clicks still change the
     * selection but do not set the placeholder.
     */
    private var listener: InputViewSceneViewListener? = null


    interface OnButtonClickListener {
        fun onButtonClick(button: SmartWritingGenre, position: Int)
    }

    /**
     * Changes the given items' flags before copying them: for [A, B(default), C] with nothing
     * selected, B is selected; for [A, B] with no default, A is selected. If several items are
     * already selected, they are all left as they are.
     */
    fun setDataAndListener(buttons: List<SmartWritingGenre>, listener: InputViewSceneViewListener?) {
        this.listener = listener
        // Without a selection, select the default genre, else the first one
        if (buttons.isNotEmpty()) {
            if (buttons.firstOrNull { it.isSelected } == null) {
                val first = buttons.firstOrNull { it.isDefault }

                if (first == null) {
                    buttons.firstOrNull()?.isSelected = true
                } else {
                    first.isSelected = true
                }

            }
        }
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
            // The adapter creates one handler, and every holder shares it; inside it, listener
            // means the adapter's field, read when the click happens, so the latest
            // setDataAndListener value is used.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: SmartWritingGenre, position: Int) {
                        // Clicking the genre that is already selected keeps it selected; unlike a
                        // toggle, this leaves exactly one selected genre.
                        buttons.forEach { it.isSelected = false }
                        buttons[position].isSelected = true
                        notifyDataSetChanged()
                        // A genre with no placeholder falls back to the config placeholder; the
                        // second hint text is fixed.
                        listener?.inputView?.setPlaceHolder(TYChatInputPlaceholder(button.placeholder?.takeIf { it.isNotEmpty() } ?: InputViewSceneDataCenter.getSmartWritingConfigFromCache()?.placeholder ?: "", "按住说出主题及要求", TYChatInputPlaceholder.Priority.normal))

                        // Posted after the selection and placeholder are updated; the message has
                        // this fixed name and an empty second value.
                        EventBus.getDefault().post(MessageEvent("event_input_view_smart_write_claim_update_view", ""))

                    }

                }
            }
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemInputViewSceneButtonBinding.bind(itemView)

        fun bind(button: SmartWritingGenre, pos: Int, listener: OnButtonClickListener?) {
            binding.tvButton.text = button.showName
            binding.root.setOnClickListener {
                handleSpmClick(button)
                // pos is fixed when the row is bound; it stays correct because every selection
                // change rebinds all rows.
                listener?.onButtonClick(button, pos)
            }
            handleSelectView(button)
        }

        private fun handleSpmClick(button: SmartWritingGenre) {
            val pageName = (itemView.context as? SpmHost)?.pageName ?: ""
            val spm = (itemView.context as? SpmHost)?.pageSpmCntHeader ?: ""
            // Built like the ratio buttons' SPM: the host's header plus ".tool_form.0", or an
            // empty header when the context is not an SpmHost.
            val pageSpm = "$spm.tool_form.0"

            // The event name is always the same for genres, and c1 carries the genre label or an
            // empty string.
            UTTrackerHelper.viewClickReporterSpm(
                pageSpm,
                pageName,
                "write_style_clk", mapOf("c1" to (button.showName ?: ""))
            )
        }


        private fun handleSelectView(button: SmartWritingGenre) {
            // Needs no fallback to a default item, because setDataAndListener already selected
            // one.
            if (button.isSelected) {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_selected)
                binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_theme))
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                binding.tvButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_primary))
            }
        }


    }
}
