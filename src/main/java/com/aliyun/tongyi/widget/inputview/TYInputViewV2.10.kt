/*
 * Decides which child views of the input bar are shown and whether the send button is enabled,
 * based on private boolean flags, the current InputMode, the scene held by the view model and the
 * contents of the bound views. Each check method computes a result, usually through an is…Visible
 * or get…Condition predicate that takes the view itself, then writes visibility or enabled state.
 * Several checks read state that other checks write: the fast-function button reads editText
 * visibility, the send and stop logic reads btnSend.isEnabled, and the deep-think and
 * deep-research switches hide tvHint, which checkEditTextAndHintVisible may show again. Call order
 * therefore changes the final result.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.util.InputViewCheckHelper
import com.aliyun.tongyi.widget.inputview.widget.DeepResearchGuidePopupWindow
import com.aliyun.ut.tracker.UTTrackerHelper

class TYInputViewV2 @JvmOverloads constructor(
    context: Context
) : FrameLayout(context), ITYInputViewAction {

    /**
     * value carries an integer code per mode; the view starts in VOICE, which hides the edit text,
     * the hint and every mode-dependent switch until the mode changes.
     */
    enum class InputMode(val value: Int) {
        VOICE(1),
        KEYBOARD(2);
    }

    companion object

    private val binding: InputViewNewTyBinding
    private val viewModel = com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel()
    private var inputMode: InputMode = InputMode.VOICE
    private var isVoiceBarShow = false
    private var isAnswering = false
    private var isStopShow = false
    private var isBlock = false
    private var isBottomPanelExpand = false
    private var isKeyboardShow = false
    private var isDeepThinkOpen = false
    private var isDeepResearchOpen = false
    private var mediaUsController: TYMediaUsController? = null
    private var btnFastFunction: ImageView? = null
    private var btnMoreFunction: ImageView? = null
    private var topToolBar: TYInputFieldTopToolBar? = null


    private fun checkTopToolBarVisible() {

        // A null toolbar makes this a no-op. While the voice bar shows, the toolbar becomes
        // INVISIBLE, keeping its space, and only if it is currently VISIBLE; a toolbar that is
        // already GONE stays GONE.
        val targetView = topToolBar ?: return
        if (isVoiceBarShow) {
            //语音条出现时隐藏 topToolBar
            if (targetView.visibility == View.VISIBLE) targetView.visibility = View.INVISIBLE
        } else {
            //插件容器非空时，消除 topToolBar 占用的位置
            val isSceneGone = !isPluginContainerEmpty()
            targetView.visibility = if (isSceneGone) View.GONE else View.VISIBLE
        }
    }

    /**
     * 空态场景，“+”按钮显隐
     * 非空态场景不显示此按钮
     */
    private fun checkBtnMoreFunctionVisible() {

        // A null button makes this a no-op; the scene counts as empty only when sceneContainer has
        // zero children.
        val targetView = btnMoreFunction ?: return
        // 是否是空态场景
        val isNoneScene = binding.sceneContainer.childCount == 0
        targetView.visibility = if (isNoneScene) View.VISIBLE else View.GONE
    }

    private fun checkBtnFastFunctionVisible() {

        // Example: no plugins, no sendable text, not answering, keyboard hidden, editText GONE and
        // bottom panel collapsed gives VISIBLE; any one of these failing gives GONE.
        val isLimitOverTip = isPluginContainerEmpty() && !hasSendableText() && !isAnswering
        var isVisible =
            !isKeyboardShow && isLimitOverTip && !(binding.editText.visibility == View.VISIBLE || isBottomPanelExpand)
        btnFastFunction?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun isDeepThinkSwitchVisible(v: TYInputViewV2): Boolean {

        // Guards run in order and the first match wins; an open deep research hides this switch
        // before any other condition is checked.
        if (v.isDeepResearchOpen) {
            return false
        }
        if (!v.isSupportDeepThink()) {
            return false
        }
        if (v.inputMode == InputMode.VOICE) {
            return false
        }
        if (v.binding.topToolBar.isVisible) {
            return false
        }
        // In the empty scene the switch follows the keyboard only. Example: KEYBOARD mode with the
        // keyboard hidden returns false even when text is present.
        if (v.viewModel.getStateModel().getSceneEnum() == InputViewNavBarEnum.NONE) {
            return v.isKeyboardShow
        }
        if (InputViewNavBarEnum.isDeepThinkSupportScene(v.getScene())) {
            // In supported scenes the switch stays visible after the keyboard closes as long as
            // the edit text holds content.
            return v.isKeyboardShow || v.getEditTextContent().isNotEmpty()
        }
        return false
    }

    private fun checkDeepThinkSwitchVisible() {

        val isVisible = isDeepThinkSwitchVisible(this)
        val isVisibleActual = binding.btnDeepThinkSwitch.visibility == View.VISIBLE
        // Visibility is written only on change, so exposure is reported once for each
        // hidden-to-visible transition, and only when the page name is non-empty.
        if (isVisible != isVisibleActual) {
            binding.btnDeepThinkSwitch.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) getPageName().takeIf { it.isNotEmpty() }?.let { UTTrackerHelper.viewExposureManualReporter(it, "input", "deep_think_exp", null) }
        }
        // Runs on every call, not only on change, so tvHint stays hidden and the highlight follows
        // isDeepThinkOpen.
        if (binding.btnDeepThinkSwitch.visibility == View.VISIBLE) {
            binding.tvHint.visibility = View.GONE
            binding.btnDeepThinkSwitch.setHighlight(isDeepThinkOpen)
        }
    }

    private fun isDeepResearchSwitchVisible(v: TYInputViewV2): Boolean {

        // Same guards as deep think, but this switch requires deep research to be open and shows
        // only in the empty scene while the keyboard is up.
        if (!v.isDeepResearchOpen) {
            return false
        }
        if (v.inputMode == InputMode.VOICE) {
            return false
        }
        if (v.binding.topToolBar.isVisible) {
            return false
        }
        if (v.viewModel.getStateModel().getSceneEnum() == InputViewNavBarEnum.NONE) {
            return v.isKeyboardShow
        }
        return false
    }

    private fun checkDeepResearchSwitchVisible() {

        val isVisible = isDeepResearchSwitchVisible(this)
        val isVisibleActual = binding.btnDeepResearchSwitch.visibility == View.VISIBLE
        if (isVisible != isVisibleActual) {
            binding.btnDeepResearchSwitch.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                // The label comes from the first toolbar item whose code is a deep-research
                // switch; if there is none, the button keeps its current name.
                val btnItem = binding.topToolBar.getItems().find { InputViewNavBarEnum.isDeepResearchSwitch(it.code) }
                if (btnItem != null){
                    binding.btnDeepResearchSwitch.setName(btnItem.text)
                }
                checkShowDeepResearchTipsIfNeed(binding.btnDeepResearchSwitch)
            }
        }
        if (binding.btnDeepResearchSwitch.visibility == View.VISIBLE) {
            binding.tvHint.visibility = View.GONE
            // Always highlighted, because the switch is only visible while deep research is open.
            binding.btnDeepResearchSwitch.setHighlight(true)
        }
    }

    private fun isOnlineSearchSwitchVisible(v: TYInputViewV2): Boolean {

        // Shows only when online search is enabled, in KEYBOARD mode, with binding.topToolBar
        // hidden, in the empty scene and with the keyboard up.
        if (!v.isEnabledOnlineSearch()) {
            return false
        }
        if (v.inputMode == InputMode.VOICE) {
            return false
        }
        if (v.binding.topToolBar.isVisible) {
            return false
        }
        if (v.viewModel.getStateModel().getSceneEnum() == InputViewNavBarEnum.NONE) {
            return v.isKeyboardShow
        }
        return false
    }

    private fun checkOnlineSearchSwitchVisible() {

        val isVisible = isOnlineSearchSwitchVisible(this)
        if (isVisible != (binding.btnOnlineSearch.visibility == View.VISIBLE)) {
            binding.btnOnlineSearch.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 展示 DeepResearch相关引导玩法
     * @param anchorView 引导锚点View
     */
    private fun checkShowDeepResearchTipsIfNeed(anchorView: View) {
        // The guide shows only while GuideSettings still allows it, and the flag is consumed right
        // after it appears.
        if (!GuideSettings.showGuideDeepResearchTips()) return
        postDelayed({
            // After the 250 ms delay, visibility is checked again because the anchor may have been
            // hidden in the meantime; in that case the flag is not consumed, so the guide can
            // still show later.
            if (anchorView.visibility == View.VISIBLE) {
                DeepResearchGuidePopupWindow.show(anchorView.context, anchorView)
                GuideSettings.consumeGuideDeepResearchTips()
            }
        }, 250)
    }

    private fun checkEditTextAndHintVisible() {
        //EditText, TextView(hint)
        if (inputMode == InputMode.VOICE) {
            binding.editText.visibility = View.GONE
            binding.tvHint.visibility = View.GONE
        } else {
            // In KEYBOARD mode, editText shows while the keyboard is up or while text remains;
            // tvHint takes its place otherwise, so exactly one of the two is visible.
            binding.editText.visibility =
                if (isKeyboardShow || getEditTextContent().isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvHint.visibility =
                if (binding.editText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    private fun getSendAndStopCondition(v: TYInputViewV2) : Boolean {

        // A null file or media controller counts as no unsupported files.
        val hasUnsupportedFiles = (v.getFileUsController()?.getVisible(v.getScene()) == true) || (v.getMediaUsController()?.getVisible(v.getScene()) == true)
        // Example: KEYBOARD mode, keyboard hidden, empty text and no visible controllers gives
        // false; VOICE mode outside the empty scene is always false.
        if (v.inputMode == InputMode.KEYBOARD) {
            if (v.isKeyboardShow) {
                return true
            }
            return hasUnsupportedFiles || (v.getEditTextContent().isNotEmpty())
        } else {
            if (v.getScene() == InputViewNavBarEnum.NONE.getCode()) {
                //空态场景
                return hasUnsupportedFiles
            } else {
                //非空态场景
                return false
            }
        }
    }

    private fun _checkBtnSendAndStopVisible() {

        val isSendAndStop = getSendAndStopCondition( this)
        if (isAnswering || isStopShow) {
            val inputConfig = viewModel.getInputConfig()
            // Without an input config, or when it disallows sending, the stop button always
            // replaces send during an answer.
            if (inputConfig != null && inputConfig.allowSendWhenAnswering) {
                // Send replaces stop only when the send condition holds and the button is enabled,
                // so exactly one of btnSend and btnStopAnswerContainer is visible.
                val showSend = isSendAndStop && binding.btnSend.isEnabled
                binding.btnSend.visibility = if(showSend) View.VISIBLE else View.GONE
                binding.btnStopAnswerContainer.visibility = if (showSend) View.GONE else View.VISIBLE
            } else {
                binding.btnSend.visibility = View.GONE
                binding.btnStopAnswerContainer.visibility = View.VISIBLE
            }
        } else {
            binding.btnSend.visibility = if(isSendAndStop) View.VISIBLE else View.GONE
            binding.btnStopAnswerContainer.visibility = View.GONE
        }
    }

    private fun getSendButtonEnableCondition(v: TYInputViewV2): Boolean {

        // A block overrides every other condition and disables sending.
        if (v.isBlock) {
            return false
        }
        if (v.inputMode == InputMode.KEYBOARD) {
            if (v.getScene() == InputViewNavBarEnum.NONE.getCode()) {
                // In the empty scene, text or an attachment in final state is enough to enable
                // sending.
                return v.getEditTextContent().isNotEmpty() || v.hasFinalStateAttachment()
            } else {
                // 场景特判优先判断
                val sceneFormEnable = InputViewCheckHelper.checkSendEnableInSceneForm(
                    v.getScene(),
                    v.getEditTextContent(),
                    v.inputMode,
                    v.getFileUsController()
                )
                // A null result from the scene-form check means the scene has no rule of its own,
                // so non-empty text decides.
                return sceneFormEnable ?: v.getEditTextContent().isNotEmpty()
            }
        } else if (v.inputMode == InputMode.VOICE) {
            // 场景特判优先判断
            val sceneFormEnable = InputViewCheckHelper.checkSendEnableInSceneForm(
                v.getScene(),
                v.getEditTextContent(),
                v.inputMode,
                v.getFileUsController()
            )
            // In VOICE mode without a scene rule, only an attachment in final state enables
            // sending.
            return sceneFormEnable ?: v.hasFinalStateAttachment()
        } else {
            return true
        }
    }

    private fun checkSendButtonEnable() {

        // Enabled state is set first because _checkBtnSendAndStopVisible reads btnSend.isEnabled
        // when choosing between send and stop.
        val isEnable = getSendButtonEnableCondition(this)
        binding.btnSend.isEnabled = isEnable
        _checkBtnSendAndStopVisible()
    }

}
