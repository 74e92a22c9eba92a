/*
 * Base for container sub-pages: leaves observeData, initView and initData empty and requires
 * subclasses to implement onPreload.
 */
package com.aliyun.tongyi

import androidx.viewbinding.ViewBinding
import com.aliyun.tongyi.base.TYBaseVMFragment
import com.aliyun.tongyi.base.TYBaseViewModel

abstract class MainConversationSubPageFragment<VM : TYBaseViewModel, B : ViewBinding> :
    TYBaseVMFragment<VM, B>() {
    abstract fun onPreload()

    override fun observeData() {}

    override fun initView() {}

    override fun initData() {}
}
