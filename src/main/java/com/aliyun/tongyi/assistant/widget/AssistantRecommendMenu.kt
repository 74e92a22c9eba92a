/*
 * Shows a fixed-width popup that lists preset images with their titles and reports which one the
 * user tapped. The init block sets up the window, inflates the list container, then inflates one
 * row per item and appends it in order. Each row shows the item's image as a circle and its title.
 * Tapping a row sends the item and its position to the PopupListener, then closes the popup.
 */
package com.aliyun.tongyi.assistant.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.aliyun.tongyi.assistant.bean.PresetImageItem
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.setting.databinding.LayoutPresetAvatarListBinding
import com.aliyun.tongyi.setting.databinding.LayoutPresetAvatarListItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class AssistantRecommendMenu(
    private val context: Context,
    items:List<PresetImageItem>,
    private val listener: PopupListener
) : PopupWindow(context)  {

    init {
        width = dp2px(context, 198f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and touchable outside lets a tap outside the popup dismiss it.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setTouchable(true)
        setOutsideTouchable(true)
        setFocusable(true)
        // 设置背景为透明
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 创建弹出框视图
        val viewBinding = LayoutPresetAvatarListBinding.inflate(LayoutInflater.from(context))
        contentView = viewBinding.root

        // Rows are appended in list order, so index matches the row's position; an empty list
        // gives an empty container.
        items.forEachIndexed { index, item ->
            val itemBinding = LayoutPresetAvatarListItemBinding.inflate(LayoutInflater.from(this.context))
            itemBinding.tvName.text = item.title
            // Memory and disk caching are both skipped, so every time the menu is built each image
            // is fetched again from its url.
            Glide.with(this.context).load(item.url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(CenterCrop(), CircleCrop())
                .into(itemBinding.ivAvatar)
            viewBinding.linearLayout.addView(itemBinding.root)
            // The listener runs before dismiss, so it still sees the popup as showing.
            itemBinding.root.onDebounceClick {
                listener.onClickItem(item, index)
                dismiss()
            }
        }
    }
    /**
     * Receives the tapped item and its zero-based position in the list passed to the constructor.
     */
    interface PopupListener {
        fun onClickItem(item:PresetImageItem, index:Int)
    }
}
