/*
 * Hosts a tool tag word view inside the editor's toolbar, hidden until a word is bound. apply
 * inserts the layout into the toolbar's ConstraintLayout, but only when the parent is a
 * BrareLorToolbarComponent. bindToolId then asks the CMS model for the tool's next tag word and
 * colour, fills the layout, wires its click to onTagClickListener and shows it. Theme changes are
 * passed down to the layout.
 */
package com.alrivik.feature.searchpage.searchbar.aitag

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.base.component.IComponent
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarComponent
import com.alrivik.feature.searchpage.cms.AiToolTagConfigCmsModel
import com.alrivik.feature.searchpage.cms.AiToolTagData
import com.alrivik.ui.resource.ResHelper

/**
 * AI 编辑器中工具标签联想词显示组件。
 *
 * 该组件作为 [IComponent] 始终承载于 AI 编辑器中，
 * 但只有在 BizHandler 匹配并展示后才可见。
 */
class AiTagWordComponent(
    private val editorContext: BrareLorContext
) : BaseComponent() {

    val tagWordLayout: AiTagWordLayout = AiTagWordLayout(editorContext.context)
    /**
     * This is read at click time, so it may be set before or after binding.
     */
    var onTagClickListener: ((tagWord: AiToolTagData.TagWord) -> Unit)? = null
    private val rootView: View = tagWordLayout

    override fun getView(): View = rootView

    init {
        rootView.visibility = View.GONE
    }

    /**
     * Attaching happens only when the parent is a toolbar component, so call this after the
     * component has been appended.
     */
    override fun apply() {
        super.apply()
        // 将自身添加到父容器 BrareLorToolbarComponent 的工具栏布局中
        val parentComponent = parent
        if (parentComponent is BrareLorToolbarComponent) {
            addToToolbar(parentComponent)
        }
    }

    /**
     * 将标签布局添加到工具栏左下角
     */
    private fun addToToolbar(toolbarComponent: BrareLorToolbarComponent) {
        // Fixed height of 20dp, pinned to the toolbar's bottom-start corner with start margin 20dp
        // and bottom margin 18dp.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ResHelper.dpToPx(20f)
        )
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.setMargins(ResHelper.dpToPx(20f), 0, 0, ResHelper.dpToPx(18f))
        toolbarComponent.toolbarLayout.addView(tagWordLayout, layoutParams)
    }

    /**
     * 绑定工具ID，若存在对应的工具标签联想词则在工具栏左侧显示。
     *
     * @param toolId 当前工具栏场景ID
     */
    fun bindToolId(toolId: String) {
        // With no word for this tool, the layout keeps whatever content and visibility it already
        // had.
        val tagWord = AiToolTagConfigCmsModel.getInstance().nextTagWord(toolId)
        if (tagWord != null) {
            val color = AiToolTagConfigCmsModel.getInstance().getToolColor(toolId)
            tagWordLayout.bindData(tagWord, color!!)
            // Replaces any earlier click listener, so a click reports the word bound last.
            tagWordLayout.setOnClickListener {
                onTagClickListener?.invoke(tagWord)
            }
            tagWordLayout.visibility = View.VISIBLE
        }
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        tagWordLayout.onThemeChanged()
    }
}
