package com.aliyun.tongyi.setting.debug

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 初始化 StateFlow
 */
val InitialStateFlow: (() -> MutableStateFlow<State>) = {
    MutableStateFlow(
        State()
    )
}
