package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.kit.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 提供主线程协程作用域。
 * @return 主线程协程作用域
 */
internal val mainScope: CoroutineScope
        get() = CoroutineUtils.createMainScope("MainVoiceChatV2Activity")
