/*
 * Combines four component abilities with editor-level actions into one ability object for the
 * Compose editor. Kotlin class delegation forwards the members of the input bar, file bar, model
 * and toolbar interfaces to the injected objects, unless they are overridden here. The overrides
 * either read state from editor.editorContext or forward to the editor, one of its child
 * components, or AiStateManager.
 */
package com.alrivik.brarelor

import com.alrivik.brarelor.component.aimode.IAiModelAbility
import com.alrivik.brarelor.component.file.IAiFileBarAbility
import com.alrivik.brarelor.component.input.IInputBarAbility
import com.alrivik.brarelor.component.querytip.QueryTipComponent
import com.alrivik.brarelor.component.toolbar.IBrareLorToolbarAbility

/**
 * Compose 组件的能力
 */
class BrareLorAbilityImpl
internal constructor(
    private val editor: BrareLor,
    private val inputBarAbility: IInputBarAbility,
    private val fileBarAbility: IAiFileBarAbility,
    private val modelAbility: IAiModelAbility,
    private val toolbarAbility: IBrareLorToolbarAbility
) :
    IBrareLorAbility,
    IInputBarAbility by inputBarAbility,
    IAiFileBarAbility by fileBarAbility,
    IAiModelAbility by modelAbility,
    IBrareLorToolbarAbility by toolbarAbility {

    override fun showEditorSplitView() {
        editor.setLineVisible(true)
    }

    override fun hideEditorSplitView() {
        editor.setLineVisible(false)
    }

    override fun getStatus(): BrareLorStatus {
        return editor.editorContext.status
    }

    override fun changeMultiLineStatus(status: BrareLorStatus) {
        // The new status is routed through the editor instead of being written to editorContext
        // directly, while getStatus reads it back from the context.
        editor.changeStatus(status)
    }

    override fun isSingleLine(): Boolean {
        return editor.editorContext.isSingleLine
    }

    override fun updateVoiceIconVisibility(visible: Boolean) {
        toolbarAbility.updateVoiceIconVisibility(visible)
    }

    override fun updatePickIconVisibility(visible: Boolean) {
        toolbarAbility.updatePickIconVisibility(visible)
    }

    override fun clearContent() {
        // Clearing happens in two steps: the input text is set to an empty string, then
        // cancelAllFiles runs.
        updateInputText("")
        cancelAllFiles()
    }

    override fun switchVoiceMode(enableVoice: Boolean, contextStatus: BrareLorStatus?) {
        editor.switchVoiceMode(enableVoice, contextStatus)
    }

    override fun changePickIconState(expand: Boolean, useAnimation: Boolean) {
        editor.setPickIconExpanded(expand, useAnimation)
    }

    override fun updateQueryTip(tip: String?, show: Boolean) {
        // If the editor has no QueryTipComponent child, findChild yields null and the tip update
        // is silently skipped.
        editor.findChild(QueryTipComponent::class.java)?.showTip(tip, show)
    }

    override fun isVoiceMode(): Boolean {
        return editor.editorContext.voiceModeOn
    }

    override fun resetAiState(bizId: String) {
        // The reset goes to AiStateManager, keyed by bizId, and not to this editor instance.
        AiStateManager.resetAiState(bizId)
    }
}
