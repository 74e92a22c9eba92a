/*
 * Extends ComposeEditorConfig with a reassignable modality config and hint text, each with
 * defaults.
 */
package com.alrivik.brarelor

import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.brarelor.component.aimode.AiModalityConfig

open class BrareLorConfig : ComposeEditorConfig() {
    var modalityConfig: AiModalityConfig = AiModalityConfig()
    var hintText: String = "随时解答问题、陪你聊天~"
}
