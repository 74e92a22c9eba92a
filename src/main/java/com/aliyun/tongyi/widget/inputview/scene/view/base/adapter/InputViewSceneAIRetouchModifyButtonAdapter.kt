/*
 * Backs a RecyclerView of modify buttons that picks an icon for the current theme and keeps
 * single-choice selection. Besides the caller's list, it can hold one extra add-filter entry. That
 * entry is a single instance kept by the adapter, inserted at index 0 or removed on demand. bind
 * recognises it by equality and draws either a tinted default drawable or a rounded-corner image.
 * Tapping any row selects it, clears all others, posts the item on EventBus under the modify event
 * key and redraws every row.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemIvSceneAiRedrawingModifyButtonBinding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.greenrobot.eventbus.EventBus

class InputViewSceneAIRetouchModifyButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buttons = mutableListOf<InputFormBigBaseItem>()
    /**
     * One instance reused across add and remove calls, so its img and showName are overwritten in
     * place on each insert.
     */
    private val addFilterButton =
        InputFormBigBaseItem("add_filter", "添加滤镜", "添加滤镜", "", "", "", "", listOf(), true, false)
    private var onButtonClickListener: OnButtonClickListener? = null

    /**
     * Clearing also drops the add-filter entry unless the new list contains it; call
     * addFilterButton again afterwards to restore it.
     */
    fun setData(buttons: List<InputFormBigBaseItem>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    /**
     * 添加滤镜按钮
     */
    fun addFilterButton(item: InputFormBigBaseItem?) {
        // Keeps at most one copy; when the entry is already present, its img and label are not
        // refreshed even if item differs.
        if (buttons.contains(addFilterButton)) {
            return
        }
        // A null item or missing image leaves img empty, which bind turns into the default
        // drawable with a text colour tint.
        addFilterButton.img = item?.img ?: ""
        addFilterButton.showName = item?.showName ?: "添加滤镜"
        // Index 0 puts the entry first, so every caller-supplied item shifts one position to the
        // right.
        buttons.add(0, addFilterButton)
        notifyDataSetChanged()
    }

    /**
     * 移除滤镜按钮
     */
    fun removeFilterButton() {
        if (buttons.contains(addFilterButton)) {
            buttons.remove(addFilterButton)
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_iv_scene_ai_redrawing_modify_button, parent, false)
        return ImageButtonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageButtonViewHolder) {
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(
                        button: InputFormBigBaseItem,
                        position: Int
                    ) {
                        // 单选 先关闭其他所有选项
                        buttons.forEach {
                            it.isSelected = false
                        }
                        // Always true, so tapping the selected row again keeps it selected and
                        // posts the same event once more.
                        buttons[position].isSelected = true
                        EventBus.getDefault()
                            .post(MessageEvent("event_input_view_ai_pic_redrawing_modify", buttons[position]))
                        notifyDataSetChanged()
                    }
                }
            }
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }

    inner class ImageButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemIvSceneAiRedrawingModifyButtonBinding.bind(itemView)

        fun bind(button: InputFormBigBaseItem, pos: Int, listener: OnButtonClickListener?) {
            binding.tvTitle.text = button.showName
            // The theme-specific icon wins; img is used only when the chosen theme icon is null.
            val darkModeIcon = if (DarkThemeManager.isDarkMode()) button.darkIcon else button.lightIcon
            val icon = darkModeIcon ?: button.img
            if (button == addFilterButton) {
                // Checks img rather than icon, so a theme icon on this entry is ignored while img
                // is empty.
                if (button.img.isNullOrEmpty()) {
                    Glide.with(itemView.context).load(R.drawable.ic_photofilter_line).into(binding.ivThumb)
                    // The tint is set here and cleared in the other branches; without the clear, a
                    // recycled holder would keep it on a different row.
                    binding.ivThumb.setColorFilter(ContextCompat.getColor(itemView.context, R.color.text_primary))
                } else {
                    Glide.with(itemView.context).load(icon).apply(
                        RequestOptions.bitmapTransform(RoundedCorners(4.getDp()))
                    ).into(binding.ivThumb)
                    binding.ivThumb.clearColorFilter()
                }
            } else {
                Glide.with(itemView.context).load(icon).into(binding.ivThumb)
                binding.ivThumb.clearColorFilter()
            }
            // pos comes from bind time; every list change calls notifyDataSetChanged, which
            // rebinds and refreshes it.
            binding.root.setOnClickListener {
                listener?.onButtonClick(button, pos)
            }
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: InputFormBigBaseItem, position: Int)
    }
}
