package com.aliyun.tongyi.utils

/**
 * 快捷开发选项，可传入表达式
 */
fun onDevelop(block: () -> Unit) {
    // The block runs only when DeveloperUtil.enable() is true; otherwise it is never evaluated.
    if (DeveloperUtil.enable()) {
        block()
    }
}
