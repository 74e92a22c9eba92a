package com.alrivik.brarelor

import com.alrivik.brarelor.base.editor.EditorTextChangedListener

/**
 * AI编辑器内容监听器
 */
interface BrareLorContentListener : EditorTextChangedListener, AiFileStatusChangedListener
