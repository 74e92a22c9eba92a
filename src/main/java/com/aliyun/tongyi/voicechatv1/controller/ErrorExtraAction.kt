/*
 * Error action whose invocation does nothing, for errors that need no extra step.
 */
package com.aliyun.tongyi.voicechatv1.controller

class ErrorExtraAction : ErrorActionInterface {
    override suspend operator fun invoke() {
        // 无额外操作
    }
}
