package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// Suspends until the flow emits a non-empty session id and returns it.
internal suspend fun Flow<String>.firstNonEmpty() =
    SessionIdFlow(this).first()
