/*
 * Models a collapsible dictionary section header for a BindingAdapter list, holding a title, a row
 * of flex-box chips and the section's child items. itemSublist gives the list the children to
 * show, cut to showChildCount with a shared load-more item added at the end. handleFlexClick keeps
 * the chips and the markdown children in step on one key. onBind writes the title, hover
 * background, fold arrow and chip row into the header layout.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.view.View
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryHeaderBinding
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.brv.item.ItemHover
import com.aliyun.tongyi.uikit.brv.item.ItemPosition
import com.aliyun.tongyi.uikit.brv.utils.setModels

class FlatDictionaryBlockTitle : ItemHover, ItemPosition, IFlatDictionaryBlock {
    override var itemGroupPosition = 0
    override var itemPosition = 0

    // 标题文字
    var title: String? = null

    // 每次绑定时以标题调用
    var SPM: (String?) -> Unit = { }

    // 点击展开、收起
    override var itemExpand = true
    /**
     * Created once per header and reused for every truncated list; its parent points back here so
     * it can reach this header.
     */
    val loadMore = FlatDictionaryLoadMoreBlock().apply {
        parent = this@FlatDictionaryBlockTitle
    }

    /**
     * -1 means show every child; any other value is clamped to the range 0 to sublist.size by
     * limitCount.
     */
    override var showChildCount = -1

    // 实际的子布局
    var sublist: List<Any> = mutableListOf()

    val flexBoxList = mutableListOf<TitleFlexBox>()

    override var itemHover = true

    /**
     * Builds a new list on each read when truncating. For example, 5 children with showChildCount
     * 2 give the first two plus loadMore, so 3 items. A value of -1, or 5 or more, returns sublist
     * itself. A value of 0 gives only loadMore.
     */
    override val itemSublist: List<Any>?
        get() {
            return if (sublist.isNotEmpty() && sublist.size > limitCount) {
                val newSubList = sublist.subList(0, limitCount).toMutableList()
                newSubList.add(loadMore)
                newSubList
            } else {
                sublist
            }
        }

    private val limitCount: Int
        get() {
            if (showChildCount == -1) {
                return sublist.size
            }
            return showChildCount.coerceAtLeast(0).coerceAtMost(sublist.size)
        }

    /**
     * Selects every chip whose key matches the target and deselects the rest. Markdown children on
     * a different key lose their text and get a cache clear before the new key is set. Children
     * already on that key keep their content.
     */
    fun handleFlexClick(target: TitleFlexBox) {
        flexBoxList.forEach { item ->
            item.isSelected = item.key == target.key
        }
        sublist.forEach { item ->
            if (item is FlatDictionaryMarkdownBlock) {
                if (item.key != target.key) {
                    item.markdown = null
                    item.setClearCache(true)
                }
                item.key = target.key
            }
        }
    }

    /**
     * Headers count as equal when their titles match, including two null titles.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FlatDictionaryBlockTitle) {
            this.title == other.title
        } else {
            false
        }
    }

    /**
     * SPM runs on every bind, before any view work. The binding is created by reflection only on
     * the holder's first bind and is cached in viewBinding afterwards.
     */
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        SPM.invoke(title)
        val layoutDictionaryHeaderBinding = if (vh.viewBinding == null) {
            val binding = LayoutDictionaryHeaderBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as LayoutDictionaryHeaderBinding
            vh.viewBinding = binding
            binding
        } else {
            vh.viewBinding as LayoutDictionaryHeaderBinding
        }
        if (itemHover) {
            layoutDictionaryHeaderBinding.rootView.background = ContextCompat.getDrawable(
                vh.context, R.color.background_pop
            )
        } else {
            layoutDictionaryHeaderBinding.rootView.background = ContextCompat.getDrawable(
                vh.context, R.color.transparent
            )
        }
        layoutDictionaryHeaderBinding.tvTitle.text = title
        layoutDictionaryHeaderBinding.btnHeaderFold.setImageDrawable(
            if (itemExpand) {
                ContextCompat.getDrawable(vh.context, R.drawable.ic_arrow_up)
            } else {
                ContextCompat.getDrawable(vh.context, R.drawable.ic_arrow_down)
            },
        )
        // The chip row is hidden when collapsed or empty, but its models are still set.
        if (flexBoxList.isNotEmpty() && itemExpand) {
            layoutDictionaryHeaderBinding.flexBox.visibility = View.VISIBLE
        } else {
            layoutDictionaryHeaderBinding.flexBox.visibility = View.GONE
        }
        layoutDictionaryHeaderBinding.flexBox.setModels(flexBoxList)
    }
}
