/*
 * Sets up view holders in the dictionary detail list according to each holder's item layout.
 * Header holders get a cached view binding, and their flex box chips get a click handler bound to
 * the header model. Markdown holders get a typewriter controller if their model lacks one, and
 * other layouts are left unchanged.
 */
package com.aliyun.tongyi.dictionary

import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryHeaderBinding
import com.aliyun.tongyi.hybridfeed.SimpleTypewriterController
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryBlockTitle
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryMarkdownBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.brv.utils.bindingAdapter

/**
 * Lambda: viewHolder initializer. Binds header view bindings and wires up
 * flex title clicks. Initializes markdown typewriter controllers on demand.
 */
internal class HeaderHolderBinder(
    private val activity: DictionaryDetailActivity
) : Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        when (holder.itemViewType) {
            R.layout.layout_dictionary_header -> {
                val headerModel = holder.model as FlatDictionaryBlockTitle
                // The binding is created once per holder, through a reflective call to the static
                // bind on the item view, and is stored in holder.viewBinding so later calls reuse
                // it.
                val binding = if (holder.viewBinding == null) {
                    val clazz = LayoutDictionaryHeaderBinding::class.java
                    val statement =
                        clazz.getMethod("bind", View::class.java).invoke(null, holder.itemView)
                    (statement as LayoutDictionaryHeaderBinding).also { holder.viewBinding = it }
                } else {
                    holder.viewBinding as LayoutDictionaryHeaderBinding
                }
                // Each call passes a new FlexTitleClick that captures this holder's current header
                // model.
                binding.flexBox.bindingAdapter.onClick(R.id.tv_title, block = FlexTitleClick(headerModel, activity))
            }
            R.layout.layout_dictionary_markdown -> {
                val markdownModel = holder.model as FlatDictionaryMarkdownBlock
                // The controller is stored on the model, so it survives rebinding; its
                // TypewriterDoneCallback does nothing when typing finishes.
                if (markdownModel.typewriterController == null) {
                    markdownModel.typewriterController = SimpleTypewriterController(TypewriterDoneCallback)
                }
            }
        }
    }
}
