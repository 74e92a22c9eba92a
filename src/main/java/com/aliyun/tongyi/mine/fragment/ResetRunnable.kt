/*
 * Passes the string "0" to the fragment's applyCreationCount.
 */
package com.aliyun.tongyi.mine.fragment

/**
 * 重置创作数量的Runnable
 */
class ResetRunnable(private val fragment: PersonalCenterFragment) : Runnable {
    override fun run() {
        fragment.applyCreationCount("0")
    }
}
