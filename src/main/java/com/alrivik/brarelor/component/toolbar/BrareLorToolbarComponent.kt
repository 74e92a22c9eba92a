/*
 * Builds the editor's bottom toolbar with confirm, voice and file-pick icons, and keeps their
 * visibility and enabled state in step with the editor. The component registers itself as a text,
 * file, voice-mode and status listener on the shared editor context when it is constructed. When
 * apply runs, it adds the toolbar to a parent BrareLor container and registers an ability that
 * wraps this component. Text and file changes refresh the confirm and voice icons, while status
 * and voice-mode changes show or hide the whole toolbar.
 */
package com.alrivik.brarelor.component.toolbar

import android.animation.ObjectAnimator
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.BrareLorConfig
import com.alrivik.brarelor.BrareLorContentListener
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.BrareLorFileListener
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.BrareLorStatusListener
import com.alrivik.brarelor.BrareLorVoiceModeListener
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.util.NoDoubleClickListener
import com.alrivik.brarelor.view.AiIconLayout
import com.alrivik.ui.resource.ResHelper

/**
 *
 * 动作图标
 *
 */
open class BrareLorToolbarComponent(val editorContext: BrareLorContext) : BaseComponent(), BrareLorContentListener, BrareLorFileListener, BrareLorStatusListener, BrareLorVoiceModeListener {

    /**
     * A generated id is assigned at construction, so the layout already has a unique id when it is
     * added to the editor container.
     */
    val toolbarLayout: BrareLorToolbarLayout = BrareLorToolbarLayout(editorContext.context).apply {
        id = View.generateViewId()
    }
    /**
     * The icon views are read once from toolbarLayout, so they share its lifetime.
     */
    val confirmLayout: AiIconLayout = toolbarLayout.flConfirm

    val confirmImage: AppCompatImageView = toolbarLayout.ivConfirm
    val voiceLayout: AiIconLayout = toolbarLayout.flVoice

    val voiceImage: AppCompatImageView = toolbarLayout.ivVoice
    val pickLayout: AiIconLayout = toolbarLayout.flPick

    val pickImage: AppCompatImageView = toolbarLayout.ivPick

    /**
     * Pick-icon state; setExpanded changes it and rotates the icon, while restoreExpanded changes
     * it without touching the rotation.
     */
    private var expanded: Boolean = false
    val isExpanded: Boolean get() = expanded

    /**
     * Set through the toolbar ability; while false the voice icon stays GONE whatever the confirm
     * state.
     */
    var voiceIconVisible: Boolean = true

    val config: BrareLorConfig get() = editorContext.config as BrareLorConfig
    /**
     * Used as the toolbar height in attachToEditor: 50dp when the bizId is "chat", otherwise 48dp,
     * converted to pixels by ResHelper.
     */
    val iconSize: Int
        get() = when (config.bizId) {
            BIZ_ID_CHAT -> ResHelper.dpToPx(50f)
            else -> ResHelper.dpToPx(48f)
        }

    /**
     * Listeners are bound in init, so every instance is hooked into editorContext before apply is
     * called.
     */
    init {
        bindListeners()
    }

    private fun bindListeners() {
        editorContext.addTextChangedListener(this)
        editorContext.addFileStatusChangedListener(this)
        editorContext.addVoiceModeListener(this)
        editorContext.addStatusListener(this)

        pickLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onSingleClick(v: View?) {
                // The click does not change expanded here; it only dispatches the requested state,
                // for example collapsed leads to dispatching true.
                val newState = !isExpanded
                editorContext.dispatchFilePickIconClick(newState)
            }
        })
        confirmLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onSingleClick(v: View?) {
                // Confirm sends the current input text together with the upload results taken from
                // editorAbility.
                val files = editorContext.editorAbility.getUploadResult()
                editorContext.dispatchOnConfirm(editorContext.inputText, files)
            }
        })
        voiceLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onSingleClick(v: View?) {
                onVoiceClick()
            }
        })

    }

    /**
     * A delegate found through findDelegate may consume the click; with no delegate, intercepted
     * is false, so the keyboard is hidden and, only if the parent is a BrareLor, it switches into
     * voice mode.
     */
    private fun onVoiceClick() {
        val delegate = editorContext.findDelegate(BrareLorToolbarDelegate::class.java)
        val intercepted = delegate?.interceptVoiceIconClick() ?: false
        if (intercepted) return
        editorContext.editorAbility.hideKeyboard()
        (parent as? BrareLor)?.switchVoiceMode(true)
    }

    // The pick icon is rotated by 135 degrees while expanded
    private fun animatePickRotation(expanded: Boolean) {
        // The start angle is fixed rather than read from the current rotation, so a toggle during
        // a running animation jumps to 0 or 135 first.
        val start = if (expanded) 0f else 135f
        val end = if (expanded) 135f else 0f
        val animator = ObjectAnimator.ofFloat(pickImage, "rotation", start, end).apply {
            duration = 250
        }
        animator.start()
    }

    private fun attachToEditor(editor: BrareLor) {
        // The toolbar is full width, iconSize tall and pinned to the bottom of the container.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            iconSize
        ).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        editor.container.addView(toolbarLayout, params)
    }

    private fun updateVisibility() {
        // Hidden with GONE whenever the file bar is shown or the editor is single-line; otherwise
        // visible.
        val hideToolbar = editorContext.fileBarShown || editorContext.isSingleLine
        toolbarLayout.visibility = if (hideToolbar) View.GONE else View.VISIBLE
    }
    override fun apply() {
        super.apply()
        (parent as? BrareLor)?.let(::attachToEditor)
        val ability = BrareLorToolbarAbilityImpl(this)
        editorContext.addAbility(ability)
    }

    override fun getView(): View {
        return toolbarLayout
    }

    fun restoreExpanded(expanded: Boolean) {
        this.expanded = expanded
    }


    /**
     * Returns early when the state is unchanged, so repeated calls do not replay the rotation.
     */
    fun setExpanded(expanded: Boolean, animate: Boolean) {
        if (this.expanded == expanded) return
        this.expanded = expanded
        if (animate) {
            animatePickRotation(expanded)
        } else {
            pickImage.rotation = if (expanded) 135f else 0f

        }
    }

    /**
     * Only the first file item decides. With no items the result is true. An image, or an item
     * with a non-empty remoteUrl, needs ready files and no failed files. Any other item depends on
     * hasValidFiles.
     */
    protected open fun isConfirmEnabled(): Boolean {
        val itemList = editorContext.fileItems
        if (itemList.isEmpty()) {
            return true
        }
        val item = itemList.firstOrNull() ?: return true
        val remoteUrl = item.remoteUrl
        if (item.fileFormat.isImage() || remoteUrl.isNotEmpty()) {
            return editorContext.hasReadyFiles && !editorContext.hasFailedFiles
        }
        return editorContext.hasValidFiles
    }

    protected open fun shouldShowConfirm(): Boolean {
        return editorContext.hasInputText()
    }

    //region ---------- RootView 状态管理 ----------
    override fun onBrareLorStatusChange(status: BrareLorStatus) {
        updateVisibility()
    }

    /**
     * With text present, confirm is visible and voice is INVISIBLE, which keeps its space. Without
     * text, confirm is INVISIBLE and voice is visible. If voiceIconVisible is false, voice is
     * GONE. Confirm is enabled only when it is shown and isConfirmEnabled() is true; when disabled
     * its alpha drops to 0.4.
     */
    fun refreshConfirmState() {
        val showConfirm = shouldShowConfirm()
        confirmLayout.visibility = if (showConfirm) View.VISIBLE else View.INVISIBLE
        voiceLayout.visibility = if (!voiceIconVisible) View.GONE else if (showConfirm) View.INVISIBLE else View.VISIBLE
        val enabled = showConfirm && isConfirmEnabled()
        confirmLayout.isEnabled = enabled
        confirmLayout.alpha = if (enabled) 1f else 0.4f
    }
    //endregion

    //region ---------- 监听方法 ----------
    override fun onEditorTextChanged(text: String) {
        refreshConfirmState()
    }

    override fun onAiVoiceModeChange(isVoiceMode: Boolean) {
        updateVisibility()
    }

    override fun onAiFileStatusChanged(
        changeItems: List<KmpAiSearchFileItem>,
        curItems: List<KmpAiSearchFileItem>
    ) {
        refreshConfirmState()
    }

    //endregion

    companion object {
        const val BIZ_ID_CHAT = "chat"
    }

    override fun reset() {
        super.reset()
        // Collapses without animation, so the pick icon returns to 0 degrees at once.
        setExpanded(expanded = false, animate = false)
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        // Drawables are reloaded on each theme change; confirm uses a plain drawable, while pick
        // and voice use colored ones.
        confirmLayout.setImageDrawable(ResHelper.getDrawable("search_page_ic_send.png"))
        pickLayout.setImageDrawable(ResHelper.getColoredDrawable("home_search_ai_picker.png"))
        voiceLayout.setImageDrawable(ResHelper.getColoredDrawable("searchpage_voice_icon_ai.png"))
    }
}
