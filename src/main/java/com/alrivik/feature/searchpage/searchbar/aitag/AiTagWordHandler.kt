/*
 * Reacts to editor mode changes. For ai_write and ai_decision it makes sure an AiTagWordComponent
 * sits in the toolbar, binds it to that mode id and forwards its tag clicks to this handler's
 * listener; restore hides it again. Because ensureTagComponent first looks for an existing child,
 * the component is created at most once per toolbar and reused for later modes.
 */
package com.alrivik.feature.searchpage.searchbar.aitag

import android.view.View

import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.base.component.IComponent
import com.alrivik.brarelor.base.component.IComponentBizHandler
import com.alrivik.feature.searchpage.cms.AiToolTagData

/**
 * 监听工具模式变化，在 ai_write 和 ai_decision 模式下显示 AI 工具标签联想词区域。
 * 该组件作为 AI 编辑器中的长期挂载组件存在，只是平时不可见，符合业务要求时动态展示。
 */
class AiTagWordHandler : IComponentBizHandler {

    var onTagClickListener: ((tagWord: AiToolTagData.TagWord) -> Unit)? = null

    override fun onBizModeChanged(root: IComponent, bizId: String, param: Any?) {
        if (bizId == "ai_write" || bizId == "ai_decision") {
            val brareLor = root as? BrareLor ?: return
            ensureTagComponent(brareLor)
            val component = findTagComponent(brareLor) ?: return
            component.bindToolId(bizId)
            // Forwards through the handler's current listener, so a later change to it still takes
            // effect.
            component.onTagClickListener = { tagWord ->
                onTagClickListener?.invoke(tagWord)
            }
        }
    }

    override fun restore(root: IComponent) {
        val brareLor = root as? BrareLor ?: return
        val component = findTagComponent(brareLor) ?: return
        component.view.visibility = View.GONE
    }

    private fun ensureTagComponent(editor: BrareLor) {
        if (findTagComponent(editor) != null) return
        val tagComponent = AiTagWordComponent(editor.editorContext)
        editor.toolbarComponent.append(tagComponent)
        // This runs after append because apply attaches the layout only when its parent is the
        // toolbar component; onThemeChanged then styles the new layout.
        tagComponent.apply()
        tagComponent.onThemeChanged()
    }

    private fun findTagComponent(editor: BrareLor): AiTagWordComponent? {
        return editor.toolbarComponent.findChild(AiTagWordComponent::class.java)
    }
}
