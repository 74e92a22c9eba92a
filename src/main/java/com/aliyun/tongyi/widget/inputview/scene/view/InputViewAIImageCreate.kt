/*
 * Builds the AI image-creation panel of the chat input from the cached AI drawing config in
 * InputViewSceneDataCenter. On construction it fills the style button list, the ratio popup and
 * the auto-polishing checkbox, reports an exposure event, and then sets the input placeholder
 * through the listener's input view. Toggling the checkbox reports a click and writes the new
 * state back into the config object. Tracking events use an spm made of the host page's spm header
 * plus ".tool_form.0".
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutInputViewAiImageCreateBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.ut.tracker.UTTrackerHelper

import kotlin.jvm.JvmOverloads

/**
 * 描述 输入框AI绘图配置内容
 */
class InputViewAIImageCreate @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
  val param: String? = null,
  val listener: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyle) {

  // AI图片生成器气泡窗口尺寸
  private val PREF_KEY_AI_IMAGE_POPUP_WINDOW_SIZE = "pref_key_ai_image_popup_window_size"

  /**
   * Inflated with attachToParent true, so the layout's children become children of this
   * LinearLayout. It is declared above init, so it is ready before init runs.
   */
  private val binding: LayoutInputViewAiImageCreateBinding =
    LayoutInputViewAiImageCreateBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    initView()
    updateHint()
  }

  /**
   * 设置输入框提示内容
   */
  private fun updateHint() {
    val aiDrawingConfig = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
    // A missing cache gives empty placeholder text, but the voice hint is still set. With a null
    // listener, no placeholder is set at all.
    val placeholder = aiDrawingConfig?.placeholder ?: ""
    listener?.getInputView()?.setPlaceHolder(
      TYChatInputPlaceholder(
        placeholder,
        // 按住说出图片描述
        "按住说出图片描述",
        TYChatInputPlaceholder.Priority.normal
      )
    )
  }

  private fun initView() {
    buildStyleButtonList()
    buildRatioButton()
    buildInspirationButton()
    handleExposureSpm()
  }

  private fun buildStyleButtonList() {
    val aiDrawingConfig = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
    // Despite the variable name, this looks up the "style" item. A missing config or item hands
    // the button list an empty list.
    val ratioData = aiDrawingConfig?.items?.find { it.code == "style" }
    val data = ratioData?.items ?: emptyList()
    binding.imageButtonList.setButtonData(data)
  }

  private fun buildRatioButton() {
    val aiDrawingConfig = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
    val ratioData = aiDrawingConfig?.items?.find { it.code == "ratio" }
    // The popup is configured only when a "ratio" item exists, keyed by the AI_IMAGE nav code and
    // this view's pref key.
    ratioData?.let { binding.pbvRatio.setPopupData(it, InputViewNavBarEnum.AI_IMAGE.code, PREF_KEY_AI_IMAGE_POPUP_WINDOW_SIZE) }
  }

  private fun buildInspirationButton() {
    // The config is read once and captured by the checkbox callback, so later toggles write into
    // this same object.
    val aiDrawingConfig = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
    binding.scbInspiration.setText(resources.getString(R.string.auto_polishing))
    binding.scbInspiration.setCheckboxDrawable(ContextCompat.getDrawable(context, R.drawable.selector_input_scene_check_box_common))
    binding.scbInspiration.setOnCheckedChangeListener { isChecked ->
      handleSwitchSpmClick(isChecked)
      // Checked means polishing is on, so checked true calls setNoInspire(false).
      aiDrawingConfig?.setNoInspire(isChecked.not())
    }
  }

  private fun handleInfoSpmClick() {
    UTTrackerHelper.viewClickReporterSpm(((context as? SpmHost)?.getPageSpmCntHeader() ?: "") + ".tool_form.0", (context as? SpmHost)?.getPageName() ?: "", "draw_ins_ques_clk",null)
  }

  private fun handleSwitchSpmClick(isOpen : Boolean) {
    // c1 is "open" or "close". If the context is not an SpmHost, the spm becomes just
    // ".tool_form.0" and the page name is empty.
    UTTrackerHelper.viewClickReporterSpm(((context as? SpmHost)?.getPageSpmCntHeader() ?: "") + ".tool_form.0", (context as? SpmHost)?.getPageName() ?: "", "draw_ins_switch_clk",mapOf(Pair("c1", if (isOpen) "open" else "close")))
  }

  private fun handleExposureSpm() {
    UTTrackerHelper.viewExposureManualReporterSpm(((context as? SpmHost)?.getPageSpmCntHeader() ?: "") + ".tool_form.0", (context as? SpmHost)?.getPageName() ?: "", "main_agent_picture_form_exp",null,false)
  }
}
