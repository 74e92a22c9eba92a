/*
 * Binds a titled text row whose title can be hidden while keeping its space and whose body
 * selectability can be set. The padding comes from the base block's LRPadding. Like its sibling
 * blocks, it caches the reflectively created binding on the holder.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.view.View
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextBinding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class FlatDictionaryTextBlock : BaseFlatDictionaryBlock() {

    var title: String? = null

    /**
     * When true, the title becomes INVISIBLE rather than GONE, so the row keeps the title's
     * height.
     */
    var titleInvisible = false

    var text: CharSequence? = null

    var textSelectable: Boolean = true

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // 首次绑定时通过反射创建ViewBinding并缓存到ViewHolder上
        val vb = if (vh.viewBinding == null) {
            val binding = LayoutDictionaryTextBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as LayoutDictionaryTextBinding
            vh.viewBinding = binding
            binding
        } else {
            vh.viewBinding as LayoutDictionaryTextBinding
        }
        // Side padding comes from LRPadding; top is fixed at 12dp, bottom at 0.
        vb.rootView.setPadding(LRPadding, 12.dp, LRPadding, 0)
        vb.tvTitle.text = title
        vb.tvTitle.visibility = if (titleInvisible) View.INVISIBLE else View.VISIBLE
        // Set on every bind because a reused holder would otherwise keep the previous block's
        // setting.
        vb.tvContent.setTextIsSelectable(textSelectable)
        vb.tvContent.text = text
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FlatDictionaryTextBlock) {
            // Equality uses the title alone, so two blocks with equal titles but different text
            // are equal, and so are two blocks with null titles.
            title == other.title
        } else {
            false
        }
    }
}
