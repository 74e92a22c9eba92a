/*
 * Builds the training-record scene panel with two button lists filled from the cached health
 * form's training_record items, the "type" group and the "exercise_situation" group, plus a
 * record-template switch and a fixed placeholder sent to the input view. Tapping a type button
 * stores that button's placeholder in placeholderStr and resets the switch. While the switch is
 * on, placeholderStr is written into the input view through fastFill. The type-button callback and
 * the switch callback share placeholderStr. In init, the binding is inflated first, then the
 * lists, the hint and the switch are set up, in that order.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.aliyun.tongyi.databinding.LayoutInputViewTrainingRecordBinding
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneTrainingRecordTypeButtonAdapter
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class InputViewTrainingRecord @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    val param: String? = null,
    val listener: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutInputViewTrainingRecordBinding
    /**
     * Holds the last tapped type button's placeholder. It stays empty until a tap, so turning the
     * switch on before any tap fills an empty string.
     */
    private var placeholderStr: String = ""

    init {
        binding =
            LayoutInputViewTrainingRecordBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
        updateHint()
        buildRecordTemplateButton()
    }

    private fun updateHint() {
        // Both placeholder texts are fixed and do not depend on any cached config.
        listener?.inputView?.setPlaceHolder(
            TYChatInputPlaceholder(
                "\u8f93\u5165\u8fd0\u52a8\u60c5\u51b5",
                "\u6309\u4f4f\u8bf4\u51fa\u8fd0\u52a8\u60c5\u51b5",
                TYChatInputPlaceholder.Priority.normal
            )
        )
    }

    private fun initView() {
        buildTypeButtonList()

        buildAthleticConditionsButtonList()
    }

    private fun buildTypeButtonList() {
        TLogger.debug("tydev", "buildTypeButtonList()....")
        binding.titleScene.updateTitle("类型")
        val healthFormCache = InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()
        // A missing cache, training_record, items list or "type" entry yields an empty list.
        val type =
            healthFormCache?.training_record?.items?.find { it.code == "type" }?.items ?: emptyList()
        binding.sceneButtonList.setButtonData(
            type,
            object : InputViewSceneTrainingRecordTypeButtonAdapter.OnButtonClickListener {
                override fun onButtonClick(button: InputFormBaseItem, position: Int) {
                    TLogger.debug("tydev", "onButtonClick: ${button.placeholder}")
                    // A null placeholder is stored as an empty string.
                    placeholderStr = button.placeholder ?: ""
                    resetSwitchBut()
                }
            })
    }

    private fun resetSwitchBut() {
        // Turns the template switch off whenever the type changes. updatePlaceholderStr then fills
        // the input only if the switch still reports on.
        binding.recordTemplate.updateSwitchState(false)
        updatePlaceholderStr()
    }

    private fun updatePlaceholderStr() {
        // The input is filled only while the switch is on.
        if (binding.recordTemplate.getVibrationSwitchState()) {
            listener?.inputView?.fastFill(placeholderStr)
        }
    }

    private fun buildAthleticConditionsButtonList() {
        binding.titleRequire.updateTitle("运动情况")
        val healthFormCache = InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()
        // Uses the same empty-list fallback as the type list, keyed on "exercise_situation".
        val type = healthFormCache?.training_record?.items?.find { it.code == "exercise_situation" }?.items ?: emptyList()
        binding.requireButtonList.setButtonData(type)
    }

    private fun buildRecordTemplateButton() {
        // The switch starts off. Only turning it on fills the input; turning it off does nothing
        // to the text.
        binding.recordTemplate.setSwitchSelectorConfig(false) { _, selector ->
            if(selector){
                updatePlaceholderStr()
            }
        }
    }

}
