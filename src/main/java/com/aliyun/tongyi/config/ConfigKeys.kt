package com.aliyun.tongyi.config

import com.aliyun.tongyi.init.ApplicationConst

object ConfigKeys {
    /** Same preference as the Application reads before it starts the SDKs. */
    @JvmField
    val PRIVATE_STATEMENT_CONFIRM: String = ApplicationConst.PRIVATE_STATEMENT_CONFIRM
}
