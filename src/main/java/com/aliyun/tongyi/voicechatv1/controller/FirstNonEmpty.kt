/*
 * Suspends until the upstream emits a non-empty string, then returns it.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal suspend fun Flow<String>.firstNonEmpty() = NonEmptyStringFlow(this).first()
