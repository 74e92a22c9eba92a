/*
 * Groups the per-scene form configs, one nullable property per scene. copy builds a new config and
 * copies each scene through its own copy, leaving null ones null.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model

import com.aliyun.tongyi.widget.inputview.scene.data.model.param.AIImageToImageRetouchParam
import java.io.Serializable

// 输入框各场景表单的配置，属性名即后台下发的 key
class InputFormConfig : Serializable {
    var smart_writing: SmartWritingConfig? = null
    var ai_drawing: AIDrawingConfig? = null
    var aiPpt: AIPPTConfig? = null
    var translate: TranslateConfig? = null
    var ai_video: AIVideoConfig? = null
    var deepThinking: DeepThinkingConfig? = null
    var deep_think_switch: DeepThinkSwitchConfig? = null
    var deep_research_switch: DeepResearchSwitchConfig? = null
    var health_management: HealthManagementConfig? = null
    var personal_podcast: PodcastConfig? = null
    var aiRetouch: AIRetouchConfig? = null
    var aiImageToImageRetouchParam: AIImageToImageRetouchParam? = null

    fun copy(): InputFormConfig {
        return InputFormConfig().let {
            it.smart_writing = smart_writing?.copy()
            it.ai_drawing = ai_drawing?.copy()
            it.aiPpt = aiPpt?.copy()
            it.translate = translate?.copy()
            it.ai_video = ai_video?.copy()
            it.deepThinking = deepThinking?.copy()
            it.deep_think_switch = deep_think_switch?.copy()
            it.deep_research_switch = deep_research_switch?.copy()
            it.health_management = health_management?.copy()
            it.personal_podcast = personal_podcast?.copy()
            it.aiRetouch = aiRetouch?.copy()
            // Unlike the rest, this is assigned rather than copied, so the copy and this config
            // share the same retouch param object and a change through either shows in both.
            it.aiImageToImageRetouchParam = aiImageToImageRetouchParam
            it
        }
    }
}
