/*
 * Implements a chat input bar on a FrameLayout that restyles itself for an immersive (dark) or
 * default theme. It expands or collapses its background when plugin content, the keyboard or
 * sendable text appear. Typing passes through a TextWatcher that caps the text at 50000
 * characters, refreshes send-button state, notifies the listener on blank input and reports
 * line-count changes after layout. Prompt suggestions are shown only when the media or file
 * controller is visible for the current scene, and prompt clicks go to tracking. The shared flags
 * isBlock, isAnswering, isRecording, isKeyboardShow and isBottomPanelExpand drive the button
 * colors and the watermark.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.util.InputViewCheckHelper
import com.aliyun.ut.tracker.UTTrackerHelper

class TYInputViewV2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ITYInputViewAction {
    /**
     * Must be assigned before initTheme or any other method that reads binding runs; reading a
     * lateinit property earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: InputViewNewTyBinding
    private val viewModel = TYInputFieldViewModel()
    private var listener: InputListener? = null
    private var btnToggleVoice: ImageView? = null
    private var btnMoreFunction: ImageView? = null
    private var btnFastFunction: ImageView? = null
    private var isBlock = false
    private var isAnswering = false
    private var isRecording = false
    /**
     * Null means the applied state is unknown, so the next call to setBackgroundExpand with true
     * or false always reapplies drawables and margins, even if the value matches the earlier one.
     */
    private var isBackgroundExpand: Boolean? = null
    /**
     * The line count last reported to the listener, compared against the new count to flag whether
     * it changed.
     */
    private var inputLineCount = 0
    private var inputTextWatcher: TextWatcher? = null
    private var isKeyboardShow = false
    private var isBottomPanelExpand: Boolean = false
    private var mediaUsController: TYMediaUsController? = null
    private var fileUsController: TYFileUsController? = null

    enum class InputMode(val value: Int) {
        VOICE(1),
        KEYBOARD(2)
    }

    private fun initTheme() {
        // Clearing the cached state forces updateContainerBackground to reapply backgrounds for
        // the current theme; without it, a theme change with the same expand state would keep the
        // old theme's drawables.
        setBackgroundExpand(null)
        updateContainerBackground()
        binding.tvHint.setTextColor(ContextCompat.getColor(context,if(isImmersive()) R.color.white_50 else R.color.text_disabled))
        binding.editText.setHintTextColor(ContextCompat.getColor(context,if(isImmersive()) R.color.white_50 else R.color.text_disabled))
        binding.editText.setTextColor(ContextCompat.getColor(context,if(isImmersive()) R.color.white else R.color.text_primary))
        updateBtnPressToSpeakColor()

        val iconTint =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    if (isImmersive()) R.color.white else R.color.text_primary
                )
            )
        btnMoreFunction?.setImageResource(if(isImmersive())  R.drawable.bg_input_btn_toggle_more_panel_dark else R.drawable.bg_input_btn_toggle_more_panel)
        btnToggleVoice?.setImageResource(if(isImmersive())  R.drawable.bg_input_btn_toggle_voice_keyboard_dark else R.drawable.bg_input_btn_toggle_voice_keyboard)

        btnToggleVoice?.imageTintList = iconTint
        btnFastFunction?.imageTintList = iconTint
        btnMoreFunction?.imageTintList = iconTint
        binding.btnStopAnswer.imageTintList = iconTint
    }

    private fun updateContainerBackground() {
        // Expands when any one holds: plugin content is present, the keyboard is up, or there is
        // sendable text.
        val shouldExpand = !isPluginContainerEmpty() || isKeyboardShow || hasSendableText()
        setBackgroundExpand(shouldExpand)
    }

    private fun setBackgroundExpand(expand: Boolean?) {
        if (expand == null) {
            isBackgroundExpand = null
            return
        }
        // Skips redundant resource and margin updates when the state has not changed.
        if (isBackgroundExpand == expand) {
            return
        }
        isBackgroundExpand = expand

        // Both themes follow the same layout. When expanded, the outer container carries the
        // background, the toolbar backgrounds are cleared, the toolbar margins are zeroed and the
        // container's top margin is 8dp. When collapsed, the toolbar carries its own capsule with
        // 12dp side and 6dp vertical margins, and the container's top margin is 2dp.
        if (isImmersive()){
            if (expand) {
                binding.backgroundContainer.setBackgroundResource(R.drawable.bg_input_bar_agent_active)
                binding.mainToolBarBackground.setBackgroundResource(0)
                binding.mainToolBar.setBackgroundResource(0)
                binding.mainToolBar.updateMargin(0, 0, 0, 0)
                binding.voiceBar.updateMargin(bottom = 0)
                binding.backgroundContainer.updateMargin(top = UiKitUtils.dp2px(context, 8f))

            } else {
                binding.backgroundContainer.setBackgroundResource(0)
                binding.mainToolBarBackground.setBackgroundResource(R.drawable.bg_input_bar_agent_inactive)
                binding.mainToolBar.setBackgroundResource(R.drawable.bg_input_bar_agent_inactive)
                binding.mainToolBar.updateMargin(
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f),
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f)
                )
                binding.voiceBar.updateMargin(bottom = UiKitUtils.dp2px(context, 6f))
                binding.backgroundContainer.updateMargin( top = UiKitUtils.dp2px(context, 2f))
            }
        }else{

            if (expand) {
                binding.backgroundContainer.setBackgroundResource(R.drawable.bg_translate_dialog_v2)
                binding.mainToolBarBackground.setBackgroundResource(0)
                binding.mainToolBar.setBackgroundResource(0)
                binding.mainToolBar.updateMargin(0, 0, 0, 0)
                binding.voiceBar.updateMargin(bottom = 0)
                binding.backgroundContainer.updateMargin(top = UiKitUtils.dp2px(context, 8f))
            } else {
                binding.backgroundContainer.setBackgroundResource(0)
                binding.mainToolBarBackground.setBackgroundResource(R.drawable.bg_radius_18_background_input_line_parting)
                binding.mainToolBar.setBackgroundResource(R.drawable.bg_radius_18_background_capsule)
                binding.mainToolBar.updateMargin(
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f),
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f)
                )
                binding.voiceBar.updateMargin(bottom = UiKitUtils.dp2px(context, 6f))
                binding.backgroundContainer.updateMargin( top = UiKitUtils.dp2px(context, 2f))
            }
        }
    }

    private fun updateBtnPressToSpeakColor() {
        val sceneCheck = InputViewCheckHelper.checkSendEnableInSceneForm(
            getScene(),
            getEditTextContent(),
            InputMode.VOICE,
            getFileUsController()
        )
        // A null result from the scene check is treated as allowed.
        val canSceneSend = sceneCheck ?: true
        // While an answer is in progress, sending is blocked unless the config explicitly allows
        // it; a null config counts as not allowed.
        val isSendDisabled = isAnswering && viewModel.inputConfig?.allowSendWhenAnswering != true
        // Example: isAnswering true with allowSendWhenAnswering null gives isSendDisabled true, so
        // the button takes the disabled hint color whatever the other flags are.
        val isEnable = !isBlock && !isSendDisabled && !isRecording && canSceneSend
        binding.btnPressToSpeak.setTextColor(if(isEnable) ContextCompat.getColor(context, if(isImmersive()) R.color.white else R.color.text_primary) else ContextCompat.getColor(context, if(isImmersive()) R.color.tyinput_text_hint_color else R.color.text_disabled))
    }

    private fun initTextWatcher() {
        inputTextWatcher = object: TextWatcher {
            // Holds the text length before the current edit, clamped to 50000, for use by
            // onTextChanged.
            var hasInputCnt: Int = 0;
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val ss = if (s.isNullOrEmpty()) "" else s
                hasInputCnt = if (ss.length > 50000) 50000 else ss.length
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inputText = binding.editText.text
                // Worked example: with 49990 chars before the edit, pasting 20 chars at start 100
                // with before 0 gives n = 10. Since 10 ≤ 20, n becomes 110 and chars 110 to 120
                // are removed, so only the first 10 inserted chars are kept.
                if (inputText.length > 50000) {
                    showToast(R.string.main_input_max_input_count)
                    // number of newly inserted characters that still fit into the limit
                    var n = 50000 - hasInputCnt + before
                    if(n > count) return

                    n += start
                    inputText.replace(n, start + count, "")
                }
            }

            override fun afterTextChanged(inputText: Editable?) {
                checkSendButtonEnable()
                // Whitespace-only text also counts as blank and triggers clearInput.
                if(inputText.isNullOrBlank()){
                    listener?.clearInput()
                }
                // Posting defers the read until the view has laid out the new text, so lineCount
                // reflects it. Empty text is reported as 0 lines rather than the edit text's own
                // count.
                this@TYInputViewV2.post {
                    val curLineCount = if (inputText.isNullOrEmpty()) {
                        0
                    } else {
                        binding.editText.lineCount
                    }
                    listener?.afterTextChanged(
                        curLineCount,
                        inputLineCount != curLineCount
                    )

                    // Stored after reporting, so the next edit compares against this value.
                    inputLineCount = curLineCount
                }
            }

        }
    }

    /**
     * IMAGE prompts are reported directly through the UT tracker with an SPM built from the page
     * header. All other types go through the listener with the session ID; DOC is reported as
     * "file" and any other type by its code.
     */
    private fun handlePromptSpmClick(tyipte: TYInputPromptTypeEnum, prompt: ChatPromptItem, pos: Int) {
        if (tyipte == TYInputPromptTypeEnum.IMAGE) {
            val ut = mapOf("c1" to prompt.command)
            UTTrackerHelper.viewClickReporterSpm(
                "${getPageSpmCntHeader()}.photo_sug_click.0",
                pageName = getPageName(),
                controlName = "photo_sug_click",
                args = ut
            )
        } else {
            listener?.reportClickNeedSessionId(
                "recommendPromptClk", mapOf(
                    "c2" to prompt.desc,
                    "c3" to "input_box",
                    "prompt_pos" to pos.toString(),
                    "prompt_type" to if (tyipte == TYInputPromptTypeEnum.DOC) "file" else tyipte.code
                )
            )
        }
    }

    /**
     * Returns without touching the tip or buttons when the controller for this prompt type is not
     * visible in the current scene.
     */
    private fun onPromptSetDataCallback(tyipte: TYInputPromptTypeEnum) {
        if (!checkCurrentUsContainerVisible(tyipte)) {
            return
        }

        handlePromptTipVisibility(View.VISIBLE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkContainerDividerVisible()
    }

    private fun checkCurrentUsContainerVisible(tyipte: TYInputPromptTypeEnum): Boolean {
        return when (tyipte) {
            // Comparing with true makes a null controller count as not visible; types other than
            // IMAGE, VIDEO and DOC are never visible.
            TYInputPromptTypeEnum.IMAGE, TYInputPromptTypeEnum.VIDEO -> getMediaUsController()?.getVisible(getScene()) == true
            TYInputPromptTypeEnum.DOC -> getFileUsController()?.getVisible(getScene()) == true
            else -> false
        }
    }

    /**
     * 校验 AI 水印
     */
    public fun checkAIWaterVisibility() {
        // The watermark shows only when the keyboard is hidden, the bottom panel is collapsed and
        // the plugin container is empty; any open panel hides it.
        val isAllPanelClosed = !isKeyboardShow && !isBottomPanelExpand && isPluginContainerEmpty()
        binding.tvAiWaterMark.visibility = if (isAllPanelClosed) View.VISIBLE else View.GONE
    }
}
