/*
 * Reports a failure by printing its message to standard output.
 */
package com.aliyun.tongyi.setting.debug

internal object IoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        print(throwable.message)
    }
}
