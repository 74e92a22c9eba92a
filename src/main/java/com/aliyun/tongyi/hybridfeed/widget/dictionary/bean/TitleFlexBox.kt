/*
 * List item for the BindingAdapter that shows a title chip styled by its selection flag. onBind
 * reuses a view binding cached on the ViewHolder, so the reflective lookup runs once per holder.
 * It then sets the text and installs a new rounded background. Both branches set the text color
 * and the background on every bind, so a recycled holder does not keep the previous item's look.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryFlexItemBinding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.brv.item.ItemBind

class TitleFlexBox : ItemBind {
    var title: String? = null
    var key: String? = null
    var isSelected: Boolean = false

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // 首次绑定时通过反射创建 ViewBinding 并缓存到 ViewHolder
        val binding = if (vh.viewBinding == null) {
            // Calls the generated static bind(View) by reflection; the receiver passed to invoke
            // is null because the method is static.
            val created = LayoutDictionaryFlexItemBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as LayoutDictionaryFlexItemBinding
            vh.viewBinding = created
            created
        } else {
            vh.viewBinding as LayoutDictionaryFlexItemBinding
        }
        binding.tvTitle.text = title
        // Only the selected state gets a 1 dp stroke; both states use 8 dp corners.
        if (isSelected) {
            binding.tvTitle.setTextColor(vh.context.getColor(R.color.text_theme))
            binding.tvTitle.background = GradientDrawable().apply {
                setStroke(1.dp, ContextCompat.getColor(vh.context, R.color.line_theme50))
                setColor(ContextCompat.getColor(vh.context, R.color.background_weaken))
                setCornerRadius(8.dp.toFloat())
            }
        } else {
            binding.tvTitle.setTextColor(vh.context.getColor(R.color.text_secondary))
            binding.tvTitle.background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(vh.context, R.color.background_tag))
                setCornerRadius(8.dp.toFloat())
            }
        }
    }
}
