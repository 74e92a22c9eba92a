/*
 * A suspending hook that completes immediately and returns Unit.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal suspend fun extraAction() = Unit
