/*
 * Manages an input view's mode and switch state and the visibility of its file, media, prompt tip
 * and recommendation areas. Flags for online search, deep think, deep research, the stop button,
 * the keyboard and the input mode are mirrored into button highlights and the top tool bar. File
 * and media areas are shown or hidden through controllers keyed by the current scene, and each
 * real change runs a chain of check refreshes for buttons, toolbar, dividers and send state. Every
 * method first asks InstrumentAPI whether the shared surgeon flag supports its key, and if so
 * hands its arguments to that flag's dispatch instead of running its own body.
 */
package com.aliyun.tongyi.widget.inputview

import android.widget.FrameLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptAdapter2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil

// Input view that hosts the text field, the voice and keyboard modes, the online search and
// deep research switches, the recommendation capsule and the plugin containers.
class TYInputViewV2 : FrameLayout, ITYInputViewAction {
    /**
     * Set outside the code here; every method that touches a view reads it, so calling any of them
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: InputViewNewTyBinding

    /**
     * Source of the input config read by isEnabledOnlineSearch and of the state model whose scene
     * afterMsgSent checks.
     */
    private val viewModel: TYInputFieldViewModel = TYInputFieldViewModel()

    private var isVoiceBarShow: Boolean = false
    private var isKeyboardShow: Boolean = false
    private var isStopShow: Boolean = false
    /**
     * Cleared by closeDeepThink, which openDeepResearch calls before turning deep research on.
     */
    private var isDeepThinkOpen: Boolean = false
    private var isDeepResearchOpen: Boolean = false
    private var isOnlineSearch: Boolean = false
    /**
     * Invoked only from setOnlineSearchInternal when emit is true; setOnlineSearch passes false,
     * so changes made through it never reach this callback.
     */
    private var onlineSearchCallback: ((Boolean) -> Unit)? = null
    private var fileUsController: TYFileUsController? = null
    private var mediaUsController: TYMediaUsController? = null
    /**
     * When true, afterMsgSent makes the stop button visible directly, without going through
     * showStopAnswer or updating isStopShow.
     */
    private var autoShowStopAnswer = false
    /**
     * Read by openDeepResearch, both upload visibility setters and afterMsgSent, so it must be
     * assigned before any of them runs.
     */
    private lateinit var inputMode: InputMode

    enum class InputMode(val value: Int) {
        VOICE(1),
        KEYBOARD(2)
    }

    /**
     * Falls back to false when the view model has no input config or the config leaves the value
     * null.
     */
    fun isEnabledOnlineSearch(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-508205582")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-508205582", arrayOf<Any>(this)) as Boolean
        }
        return this.viewModel.getInputConfig()?.enableOnlineSearch ?: false
    }

    /**
     * Replaces any earlier callback; only one listener is held at a time.
     */
    fun setOnlineSearchCallback(callback: (Boolean) -> Unit) {
        if (InstrumentAPI.support(`$surgeonFlag`, "762595940")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("762595940", arrayOf<Any>(this, callback))
        } else {
            this.onlineSearchCallback = callback
        }
    }

    /**
     * Repeating the current value is a no-op, so neither the highlight nor the callback fires
     * twice. Example: with the flag false, (true, true) highlights the button and invokes the
     * callback with true; a second (true, true) returns at the equality check.
     */
    private fun setOnlineSearchInternal(isOpen: Boolean, emit: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "725468198")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("725468198", arrayOf<Any?>(this, isOpen, emit))
            return
        }
        if (this.isOnlineSearch == isOpen) {
            return
        }
        this.isOnlineSearch = isOpen
        binding.btnOnlineSearch.setHighlight(this.isOnlineSearch)
        if (emit) {
            onlineSearchCallback?.invoke(this.isOnlineSearch)
        }
    }

    /**
     * Programmatic path: updates state and highlight but never notifies the online search
     * callback.
     */
    fun setOnlineSearch(isOpen: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "441924113")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("441924113", arrayOf<Any?>(this, isOpen))
        } else {
            setOnlineSearchInternal(isOpen, false)
        }
    }

    /**
     * Returns early when already open, so the keyboard is not raised again; deep think is closed
     * before deep research is set, and both the button and the top tool bar are updated to match.
     */
    fun openDeepResearch() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-930635015")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-930635015", arrayOf<Any>(this))
            return
        }
        if (this.isDeepResearchOpen) {
            return
        }
        this.closeDeepThink()
        this.setDeepResearchOpen(true)

        binding.btnDeepResearchSwitch.setHighlight(this.isDeepResearchOpen)
        binding.topToolBar.updateDeepResearchSwitch(this.isDeepResearchOpen)
        // In voice mode the keyboard is left alone.
        if (this.inputMode == InputMode.KEYBOARD) {
            triggerKeyboardShow()
        }
    }

    /**
     * Runs unconditionally, with no check of the current state, and resets both the button and the
     * top tool bar.
     */
    fun closeDeepThink() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-232983332")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-232983332", arrayOf<Any>(this))
            return
        }
        this.isDeepThinkOpen = false
        binding.btnDeepThinkSwitch.setHighlight(false)
        binding.topToolBar.updateDeepThinkSwitch(false)
    }

    /**
     * Unlike openDeepResearch, this has no early return and does not touch deep think or the
     * keyboard.
     */
    fun closeDeepResearch() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-2058288703")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-2058288703", arrayOf<Any>(this))
            return
        }

        this.setDeepResearchOpen(false)
        binding.btnDeepResearchSwitch.setHighlight(false)
        binding.topToolBar.updateDeepResearchSwitch(false)
    }

    fun showStopAnswer(show: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-890859801")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-890859801", arrayOf<Any?>(this, show))
            return
        }
        // The flag and the button visibility are updated before the send button check runs.
        this.isStopShow = show
        binding.btnStopAnswer.setVisibility(if (show) VISIBLE else GONE)
        checkSendButtonEnable()
    }

    /**
     * Side effects before the comparison run even when nothing changes. Example: VISIBLE in
     * keyboard mode while the controller already reports VISIBLE still switches text mode with
     * 1000, hides the capsule, collapses the bottom panel and scrolls, then returns before the
     * refresh chain.
     */
    fun setUploadFileViewVisibility(visibility: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1480068743")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1480068743", arrayOf<Any>(this, visibility))
            return
        }
        // Showing files from a scene that is not a file scene first closes that scene's plugin.
        if (!InputViewNavBarEnum.isFileUsScene(this.getScene()) && visibility == VISIBLE) {
            closeScenePlugin()
        }
        if (this.inputMode == InputMode.KEYBOARD && visibility == VISIBLE) {
            // The file path passes 1000 to switchTextMode, while the media path calls it with no
            // argument.
            switchTextMode(1000)
        }
        if (visibility == VISIBLE) {
            hideRecommendCapsule()
            closeBottomPanelExpand()
        }
        handleFileListScroll(visibility)

        // With no controller, isShow is null, so the early return is skipped and every refresh
        // below still runs even though setVisibility is skipped by the safe call.
        val controller = this.getFileUsController()
        val isShow = controller?.getVisibility(this.getScene())

        if (controller != null && isShow != null && isShow == visibility) {
            return
        }
        this.getFileUsController()?.setVisibility(this.getScene(), visibility)
        handlePromptTipVisibility(GONE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkDeepThinkSwitchVisible()
        checkContainerDividerVisible()
        checkSendButtonEnable()
        this.checkAIWaterVisibility()
    }

    /**
     * Acts only for VISIBLE; passes 2000 and a callback that refocuses the edit text only when it
     * is currently visible.
     */
    private fun handleFileListScroll(visibility: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "714940552")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("714940552", arrayOf<Any?>(this, visibility))
            return
        }
        // 问题：此时如果正在输入文字，则会raise keyboard
        if (visibility == VISIBLE) {
            this.handlePluginContainerScroll(2000) {
                if (InstrumentAPI.support(`$surgeonFlag`, "-123067194")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("-123067194", arrayOf<Any>(this))
                    return@handlePluginContainerScroll
                }
                if (binding.editText.visibility == VISIBLE) {
                    binding.editText.requestFocus()
                }
            }
            // Moves the current scene's file list to its last item.
            getFileUsController()?.handleListScrollToEnd(this.getScene())
        }
    }

    /**
     * Same flow as handleFileListScroll, but ends by scrolling the media controller's list.
     */
    private fun handleMediaListScroll(visibility: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1045952234")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1045952234", arrayOf<Any?>(this, visibility))
            return
        }

        if (visibility == VISIBLE) {
            this.handlePluginContainerScroll(2000) {
                if (InstrumentAPI.support(`$surgeonFlag`, "-885302654")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("-885302654", arrayOf<Any>(this))
                    return@handlePluginContainerScroll
                }
                if (binding.editText.visibility == VISIBLE) {
                    binding.editText.requestFocus()
                }
            }
            getMediaUsController()?.handleListScrollToEnd(this.getScene())
        }
    }

    /**
     * The prompt tip can show only in the NONE scene; any other scene forces GONE whatever is
     * passed. Callers here always pass GONE.
     */
    private fun handlePromptTipVisibility(visibility: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-748180892")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-748180892", arrayOf<Any?>(this, visibility))
            return
        }

        if (this.getScene() == InputViewNavBarEnum.NONE.code) {
            binding.promptTipContainer.setVisibility(visibility)
        } else {
            binding.promptTipContainer.setVisibility(GONE)
        }
    }

    /**
     * Media counterpart of setUploadFileViewVisibility; it checks the common media scene instead,
     * calls switchTextMode without an argument and does not collapse the bottom panel.
     */
    fun setUploadMediaViewVisibility(visibility: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-2133685327")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-2133685327", arrayOf<Any>(this, visibility))
            return
        }


        if (!InputViewNavBarEnum.isCommonMediaUsScene(this.getScene()) && visibility == VISIBLE) {
            closeScenePlugin()
        }
        if (this.inputMode == InputMode.KEYBOARD && visibility == VISIBLE) {
            switchTextMode()
        }
        if (visibility == VISIBLE) {
            hideRecommendCapsule()
        }

        handleMediaListScroll(visibility)

        val controller = this.getMediaUsController()
        val isShow = controller?.getVisibility(this.getScene())

        if (controller != null && isShow != null && isShow == visibility) {
            return
        }
        this.getMediaUsController()?.setVisibility(this.getScene(), visibility)
        handlePromptTipVisibility(GONE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkDeepThinkSwitchVisible()
        checkContainerDividerVisible()
        checkSendButtonEnable()
        checkAIWaterVisibility()
    }

    fun setRecommendCapsule(items: List<OpsRecommendedQuestions>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "148944862")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("148944862", arrayOf<Any>(this, items))
            return
        }

        // Items are dropped while any file, media, prompt tip, capsule or scene content is
        // showing.
        if (!isPluginContainerEmpty()) {
            return
        }
        binding.rvRecommendCapsule.setButtonData(
            items,
            object : TYInputPromptAdapter2.OnButtonClickListener {
                // A tap on the main text is handed to handlePromptClick.
                override fun onMainTextClick(data: ChatPromptItem) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "-1716178141")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("-1716178141", arrayOf<Any>(this, data))
                        return
                    }
                    this@TYInputViewV2.handlePromptClick(data)
                }

                // The arrow appends the query and a full-width comma to the edit text and removes
                // that item. Example: with two items, the first tap leaves one and the capsule
                // stays; the second empties it, hides the capsule and refreshes the dependent
                // buttons and dividers.
                override fun onArrowImageClick(data: ChatPromptItem) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1599428079")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`(
                            "1599428079",
                            arrayOf<Any>(this, data)
                        )
                        return
                    }
                    binding.editText.append(data.query + "，")
                    binding.rvRecommendCapsule.removeItem(data)
                    if (!binding.rvRecommendCapsule.hasData()) {
                        binding.rvRecommendCapsule.visibility = GONE
                        this@TYInputViewV2.updateByRecommendCapsuleChange()
                    }
                }
            })

        // Without the keyboard shown, the new data is stored but the capsule's visibility is left
        // as it was.
        if (this.isKeyboardShow) {
            checkRecommendCapsuleVisible()
            checkContainerDividerVisible()
        }
    }

    fun hideRecommendCapsule() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1122206697")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1122206697", arrayOf<Any>(this))
            return
        }
        // Clearing the data as well as hiding means a later checkRecommendCapsuleVisible finds
        // nothing and keeps it gone.
        binding.rvRecommendCapsule.clearData()
        binding.rvRecommendCapsule.visibility = GONE
    }

    /**
     * Lighter refresh than the upload setters: no deep think, send button or water mark checks.
     */
    fun updateByRecommendCapsuleChange() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-343825847")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-343825847", arrayOf<Any>(this))
            return
        }

        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkContainerDividerVisible()
    }

    /**
     * Empties the text and hides both upload areas for the current scene; the recommendation
     * capsule is not touched.
     */
    fun clearInputContent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "977464612")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("977464612", arrayOf<Any>(this))
            return
        }
        binding.editText.setText("")

        this.getFileUsController()?.hide(this.getScene())
        this.getMediaUsController()?.hide(this.getScene())
        handlePromptTipVisibility(GONE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkContainerDividerVisible()
        checkSendButtonEnable()
    }

    /**
     * Fills the draft on a later pass of the message queue, only while the edit text is still empty.
     */
    fun tryFillDraft(draft: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "238554609")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("238554609", arrayOf<Any>(this, draft))
            return
        }


        // Posting defers the fill to a later pass; the draft and the edit text are both checked at
        // run time, so text typed in between is kept.
        this.post(Runnable {
            if (InstrumentAPI.support(`$surgeonFlag`, "-2133304339")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-2133304339",
                    arrayOf<Any>(draft, this)
                )
                return@Runnable
            }
            if (!draft.isNullOrEmpty() && binding.editText.text.isNullOrEmpty()) {
                this.fastFill(draft)
            }
        })
    }

    /**
     * Resets the view after sending: optionally shows stop, closes any scene plugin, clears and
     * unfocuses the text and hides the keyboard.
     */
    fun afterMsgSent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-213339443")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-213339443", arrayOf<Any>(this))
            return
        }

        if (this.autoShowStopAnswer) {
            binding.btnStopAnswer.visibility = VISIBLE
        }

        // Any scene other than NONE has its plugin closed.
        if (this.viewModel.getStateModel().sceneEnum != InputViewNavBarEnum.NONE) {
            closeScenePlugin()
        }
        binding.editText.setText("")
        // 隐藏键盘
        KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
        // The hint replaces the hidden edit text only in keyboard mode while the keyboard is not
        // shown.
        if (binding.editText.visibility == VISIBLE) {
            binding.editText.visibility = GONE
            if (this.inputMode == InputMode.KEYBOARD && !this.isKeyboardShow) {
                binding.tvHint.visibility = VISIBLE
            }
        }
    }

    /**
     * The head divider follows isPluginContainerEmpty; the bottom divider depends on the scene
     * container having children.
     */
    private fun checkContainerDividerVisible() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1385924120")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1385924120", arrayOf<Any>(this))
            return
        }

        // For promptTipContainer & rvRecommendCapsule
        binding.containerHeadDivider.visibility =
            if (isPluginContainerEmpty()) GONE else VISIBLE


        // For bottom container
        if (binding.sceneContainer.childCount == 0) {
            binding.containerDivider.visibility = GONE
        } else {
            // INVISIBLE keeps the divider's space in the layout while the voice bar is shown.
            binding.containerDivider.visibility = if (this.isVoiceBarShow) INVISIBLE else VISIBLE
        }
    }

    /**
     * Checks media, then files, then the prompt tip, capsule and scene container; the first
     * visible part makes the result false.
     */
    private fun isPluginContainerEmpty(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "1569346213")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1569346213", arrayOf<Any>(this)) as Boolean
        }
        // Comparing with != false treats a null visibility from an existing controller as visible,
        // so the container counts as not empty.
        if (this.getMediaUsController() != null && this.getMediaUsController()?.getVisible(
                this.getScene()
            ) != false
        ) {
            return false
        }
        if (this.getFileUsController() != null && this.getFileUsController()?.getVisible(
                this.getScene()
            ) != false
        ) {
            return false
        }
        return !(binding.promptTipContainer.visibility == VISIBLE ||
                binding.rvRecommendCapsule.visibility == VISIBLE ||
                binding.sceneContainer.childCount != 0)
    }

    /**
     * Shows the recommendation capsule only when it has data and either the keyboard is shown
     * or there is sendable text.
     */
    private fun checkRecommendCapsuleVisible() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1415260847")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1415260847", arrayOf<Any>(this))
            return
        }

        // Both conditions must hold: data present, and either the keyboard shown or sendable text;
        // otherwise the capsule is GONE.
        var show = false
        if (binding.rvRecommendCapsule.hasData()) {
            if (this.isKeyboardShow || hasSendableText()) {
                show = true
            }
        }

        binding.rvRecommendCapsule.visibility = if (show) VISIBLE else GONE
    }

    companion object {
        /**
         * One flag shared by all instances; every method and callback here tests it through
         * InstrumentAPI.support before running its own body.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
