/*
 * Builds an AI chat input editor on top of ComposeEditor. It finds its child components (input
 * bar, toolbar, file bar, an optional single-line bar and a voice bar that is created on demand)
 * with findChild, and keeps shared mode flags such as status, fileBarShown and voiceModeOn in
 * BrareLorContext. apply() adds a divider and a one-pixel animation view to the container,
 * attaches the editor view to a BrareLorLayer parent, and registers a BrareLorAbilityImpl built
 * from abilities found in the context. Every status change goes through changeStatus, which
 * dispatches at once or when the transition animation ends. File picks switch the editor to
 * multi-line, and reset/destroy clear the business mode, file items and divider.
 */
package com.alrivik.brarelor

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.alrivik.brarelor.anim.SingleLineAnimListener
import com.alrivik.brarelor.anim.SingleLineAnimView
import com.alrivik.brarelor.base.component.IComponentBizHandler
import com.alrivik.brarelor.base.editor.ComposeEditor
import com.alrivik.brarelor.component.aimode.AiModalityComponent
import com.alrivik.brarelor.component.aimode.AiModalityLayout
import com.alrivik.brarelor.component.aimode.IAiModelAbility
import com.alrivik.brarelor.component.file.AiFileBarComponent
import com.alrivik.brarelor.component.input.AiEditText
import com.alrivik.brarelor.component.input.AiInputBarComponent
import com.alrivik.brarelor.component.singleline.SingleLineComponent
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarComponent
import com.alrivik.brarelor.component.toolbar.IBrareLorToolbarAbility
import com.alrivik.brarelor.component.voice.AiVoiceBarComponent
import com.alrivik.brarelor.component.voice.AiVoiceBarDelegate
import com.alrivik.brarelor.layer.BrareLorLayer
import com.alrivik.brarelor.util.BrareLorULog
import com.alrivik.ui.resource.ResHelper

open class BrareLor(
    private val context: BrareLorContext
) : ComposeEditor(context), BrareLorFileListener, SingleLineAnimListener {

    /**
     * Handler of the current business mode; changeBizMode restores and drops it before switching
     * to another id.
     */
    private var bizHandler: IComponentBizHandler? = null
    /**
     * Looked up once at construction; if no voice bar child exists then, ensureVoiceBar creates
     * one on the first switch into voice mode.
     */
    private var voiceBar: AiVoiceBarComponent? = findChild(AiVoiceBarComponent::class.java)
    /**
     * The empty id stands for no business mode; reset() returns to it.
     */
    private var bizId = ""
    /**
     * Divider, 1dp high and pinned to the container top, hidden until setLineVisible(true);
     * onThemeChanged recolours it.
     */
    private val line = View(editorContext.context).apply {
        id = View.generateViewId()
    }
    /**
     * Hidden view, one pixel tall at the container bottom, that runs the single-line/multi-line
     * transition for animated changeStatus calls.
     */
    private val singleLineAnimView: SingleLineAnimView =
        SingleLineAnimView(editorContext.context, this).apply {
            id = View.generateViewId()
            visibility = View.GONE
        }

    override val editorContext: BrareLorContext
        get() = context

    /**
     * Registering at construction means onAiFilePick fires for any file pick the context reports
     * from then on.
     */
    init {
        editorContext.addFileListener(this)
    }

    /**
     * A new listener is built for each animated changeStatus call; voiceModeOn is true only while
     * the animation runs.
     */
    private fun createAnimListener(): SingleLineAnimListener {
        return object : SingleLineAnimListener {

            override fun onSingleLineAnimStart(status: BrareLorStatus) {
                editorContext.voiceModeOn = true
                editorContext.dispatchSingleLineAnimStart(status)
            }

            override fun onSingleLineAnimProgress(status: BrareLorStatus, progress: Float) {
                editorContext.dispatchSingleLineAnimProgress(status, progress)
            }

            /**
             * The status change is dispatched only here, once the transition ends; a pending
             * pick-icon expansion is then applied without animation and the rotation flag is
             * cleared.
             */
            override fun onSingleLineAnimEnd(status: BrareLorStatus) {
                editorContext.voiceModeOn = false
                editorContext.dispatchSingleLineAnimEnd(status)
                editorContext.dispatchStatusChange(status)
                if (singleLineAnimView.isAnimWithPickIconRotation) {
                    setPickIconExpanded(singleLineAnimView.shouldExpandPickIcon, false)
                    singleLineAnimView.setAnimWithPickIcon(false, false)
                }
            }
        }
    }

    private fun addSingleLineAnimView() {
        val childParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            1
        )
        childParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        container.addView(singleLineAnimView, childParams)
    }

    private fun addLineView() {
        val lineViewLp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(1f)
        )
        lineViewLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        line.visibility = View.GONE
        container.addView(line, lineViewLp)
    }

    /**
     * Only entering voice mode with no existing bar creates one; it is appended, applied and
     * themed at once to match components set up earlier. Leaving voice mode keeps the existing
     * bar.
     */
    private fun ensureVoiceBar(voiceMode: Boolean) {
        if (voiceMode) {
            if (voiceBar == null) {
                val delegate = editorContext.findDelegate(AiVoiceBarDelegate::class.java)
                val customView = delegate?.customVoiceView
                val c = AiVoiceBarComponent(editorContext, customView)
                append(c)
                c.apply()
                c.onThemeChanged()
                voiceBar = c
            }
        }
    }

    /**
     * 组件绑定到layer上
     */
    private fun attachToLayer(layer: BrareLorLayer) {
        // Full width and wrapped height, anchored to the bottom of the layer, with margins from
        // uiConfig.
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        val uiConfig = editorContext.config.uiConfig
        lp.setMargins(
            uiConfig.leftMargin,
            uiConfig.topMargin,
            uiConfig.rightMargin,
            uiConfig.bottomMargin
        )
        layer.container.addView(view, lp)
    }

    val aiModalityComponent: AiModalityComponent?
        get() = toolbarComponent.findChild(AiModalityComponent::class.java)

    val aiModalityLayout: AiModalityLayout?
        get() = aiModalityComponent?.layout

    /**
     * The non-null cast throws if findChild finds no input bar; toolbarComponent and
     * fileBarComponent behave the same way.
     */
    val inputBarComponent: AiInputBarComponent
        get() = findChild(AiInputBarComponent::class.java) as AiInputBarComponent

    val inputEditText: AiEditText
        get() = inputBarComponent.editText2

    internal val singleLineComponent: SingleLineComponent?
        get() = findChild(SingleLineComponent::class.java)

    val toolbarComponent: BrareLorToolbarComponent
        get() = findChild(BrareLorToolbarComponent::class.java) as BrareLorToolbarComponent

    val fileBarComponent: AiFileBarComponent
        get() = findChild(AiFileBarComponent::class.java) as AiFileBarComponent

    val voiceBarComponent: AiVoiceBarComponent?
        get() = voiceBar

    val pickIcon: AppCompatImageView
        get() = toolbarComponent.confirmImage

    val keyboardIcon: AppCompatImageView
        get() = toolbarComponent.pickImage

    val voiceIcon: AppCompatImageView
        get() = toolbarComponent.voiceImage

    val lineView: View
        get() = line

    fun setLineVisible(visible: Boolean) {
        line.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns early while fileBarShown already equals voiceMode, so repeated calls do nothing. For
     * example, switchVoiceMode(true) with fileBarShown false sets it to true, ensures the voice
     * bar, and moves to MULTI_LINE without animation. Because fileBarShown is now true,
     * changeStatus does not show the keyboard.
     */
    fun switchVoiceMode(voiceMode: Boolean, changeStatusTo: BrareLorStatus? = null) {
        if (editorContext.fileBarShown == voiceMode) return
        editorContext.fileBarShown = voiceMode
        editorAbility.changePickIconState(false, false)
        ensureVoiceBar(voiceMode)
        if (changeStatusTo != null) {
            changeStatus(changeStatusTo)
        } else {
            changeStatus(BrareLorStatus.MULTI_LINE)
        }
        editorContext.dispatchAiVoiceModeChange(voiceMode)
        BrareLorULog.log("BrareLor", "switchVoiceMode: $voiceMode")
    }

    val editorAbility: IBrareLorAbility
        get() = editorContext.editorAbility

    override fun apply() {
        super.apply()
        addLineView()
        addSingleLineAnimView()
        // Reads parent once, so the smart cast to BrareLorLayer holds for the attach call.
        val parent = parent
        if (parent is BrareLorLayer) {
            attachToLayer(parent)
        }
        // An editor that has a single-line component starts in SINGLE_LINE, with no animation.
        if (singleLineComponent != null) {
            changeStatus(BrareLorStatus.SINGLE_LINE)
        }
        val inputAbility =
            editorContext.getInputBarAbility()
        val fileBarAbility =
            editorContext.fileBarAbility
        // The !! throws if the context has no model or toolbar ability when apply runs.
        val modelAbility =
            editorContext.findAbility(IAiModelAbility::class.java)!!
        val toolbarAbility =
            editorContext.findAbility(IBrareLorToolbarAbility::class.java)!!
        val editorAbility = BrareLorAbilityImpl(
            this, inputAbility,
            fileBarAbility, modelAbility,
            toolbarAbility
        )
        editorContext.addAbility(editorAbility)
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        line.setBackgroundColor(ResHelper.getColor("Line"))
    }

    /**
     * Resets before releasing the context, so the business handler is restored and file items are
     * cleared while the context is still usable.
     */
    override fun destroy() {
        super.destroy()
        this.reset()
        editorContext.release()
        BrareLorULog.log("BrareLor", "destroy")
    }

    override fun reset() {
        super.reset()
        // Switching to the empty id restores and drops whatever handler is active.
        changeBizMode(bizId = "")
        editorContext.clearFileItems()
        // 隐藏分隔线
        setLineVisible(false)
        BrareLorULog.log("BrareLor", "reset")
    }

    /**
     * 切换业务模式：先恢复旧模式的处理器，再交给新模式的处理器配置
     */
    fun changeBizMode(bizId: String, from: Any? = null) {
        if (bizId == this.bizId) {
            return
        }
        // bizId is updated even when no handler exists for the new id, so a repeat call with that
        // id returns early.
        bizHandler?.restore(this)
        bizHandler = null
        this.bizId = bizId
        val h = editorContext.getBizHandler(bizId) ?: return
        h.onBizModeChanged(this, bizId, from)
        bizHandler = h
        BrareLorULog.log("BrareLor", "changeBizMode: $bizId")
    }

    /**
     * 设置pick icon的展开状态
     */
    fun setPickIconExpanded(expanded: Boolean, animate: Boolean) {
        // The single-line and toolbar components get the same expansion state so they stay in
        // sync.
        singleLineAnimView.setAnimWithPickIcon(false, expanded)
        singleLineComponent?.setExpanded(expanded, animate)
        toolbarComponent.setExpanded(expanded, animate)
    }

    fun setAnimWithPickIcon2(animWithPickIcon: Boolean) {
        singleLineAnimView.setAnimWithPickIcon(true, animWithPickIcon)
    }

    /**
     * Returns early when the status is unchanged, so no dispatch, animation or keyboard call
     * happens. For example, changeStatus(MULTI_LINE, true) with the keyboard shown stores the
     * status and flags the pick-icon rotation. It then starts the animation and leaves the
     * dispatch to onSingleLineAnimEnd.
     */
    fun changeStatus(status: BrareLorStatus, animated: Boolean = false) {
        if (editorContext.status == status) {
            return
        }
        editorContext.status = status
        if (animated) {
            if (editorContext.keyboardShown) {
                singleLineAnimView.setAnimWithPickIcon(true, false)
            }
            singleLineAnimView.startAnimation(status, createAnimListener())
        } else {
            editorContext.dispatchStatusChange(status)
        }
        // The keyboard is requested for multi-line only while fileBarShown is false, and this runs
        // at once even if an animation is still in progress.
        if (status == BrareLorStatus.MULTI_LINE && !editorContext.fileBarShown) {
            editorAbility.showKeyboard()
        }
        BrareLorULog.log("BrareLor", "changeStatus: $status, withAnimation: $animated")
    }

    /**
     * 监听文件选择，选择后把输入框切到多行状态
     */
    override fun onAiFilePick(fileList: List<KmpAiSearchFileItem>) {
        // The list contents are not used; any pick, even an empty list, switches to MULTI_LINE
        // with animation.
        changeStatus(BrareLorStatus.MULTI_LINE, true)
    }

    /** Single line shows the one-line bar; off, the editor shows its input bar and toolbar. */
    fun setSingleLineMode(singleLine: Boolean) {
        changeStatus(if (singleLine) BrareLorStatus.SINGLE_LINE else BrareLorStatus.MULTI_LINE)
    }
}
