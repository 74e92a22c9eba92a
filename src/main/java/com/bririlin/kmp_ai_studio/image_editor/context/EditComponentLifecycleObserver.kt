package com.bririlin.kmp_ai_studio.image_editor.context

/**
 * 图像子组件生命周期回调（启动 / 状态变化 / 销毁）。
 */
data class EditComponentLifecycleObserver(
    val onStart: ((componentName: String, imageKey: Any?) -> Unit)? = null,
    val onStateChange: ((componentName: String) -> Unit)? = null,
    val onDestroy: ((componentName: String) -> Unit)? = null,
)
