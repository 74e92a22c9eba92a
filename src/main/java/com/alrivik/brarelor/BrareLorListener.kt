package com.alrivik.brarelor

import com.alrivik.brarelor.anim.SingleLineAnimListener
import com.alrivik.brarelor.base.editor.ComposeEditorListener

/**
 * AI 编辑器业务总线接口
 */
interface BrareLorListener : ComposeEditorListener, BrareLorFileListener, AiFileStatusChangedListener,
    AiVoiceBarListener, BrareLorVoiceModeListener, AiModalityListener, AiFileSugClickListener,
    AiCameraClickListener, BrareLorStatusListener, SingleLineAnimListener, SingleLineClickListener
