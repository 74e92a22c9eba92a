/*
 * A no-argument callback whose invocation does nothing and returns Unit.
 */
package com.aliyun.tongyi.efficiency.activity

/**
 * 【生成】返回Unit
 */
internal object FloatingIconNoOpAction : () -> Unit {
    override fun invoke() {}
}
