/*
 * Passes the string in a shared Ref.ObjectRef to the fragment's applyCreationCount.
 */
package com.aliyun.tongyi.mine.fragment

import kotlin.jvm.internal.Ref

/**
 * 应用加载的值
 */
class ApplyValueRunnable(private val fragment: PersonalCenterFragment, private val ref: Ref.ObjectRef<String>) : Runnable {
    override fun run() {
        // ref.element is read when the runnable executes, so it sees the latest stored value.
        fragment.applyCreationCount(ref.element)
    }
}
