/*
 * Supplies a no-argument callback whose invocation has no effect at all.
 */
package com.aliyun.tongyi.efficiency.activity

/**
 * 【校验】检查音频权限时使用的空回调
 */
@Suppress
internal object CheckAudioPermissionAction : () -> Unit {
    override fun invoke() {
    }
}
