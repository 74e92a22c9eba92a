package com.alrivik.base.aec

import com.alrivik.bundle.AbsSplitLoader
import com.uc.sdk.ulog.ULog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The echo canceller's split ("aec"): its module, AECModule, is made once the split is on the class
 * path; loadSplitModule answers whether it is.
 */
object AECModuleLoader : AbsSplitLoader<Any>() {
    private const val TAG = "AECModuleLoader"

    override fun getModuleName(): String = "aec"

    override fun getModuleImplClass(): String = "com.alrivik.base.aec.AECModule"

    override fun initModuleSuccess() {
        ULog.i(TAG, "aec module loaded")
    }

    override fun getModuleEmptyImpl(): Any? = null

    suspend fun loadSplitModule(isUrgent: Boolean): Boolean = suspendCoroutine { cont ->
        installModule(object : ResultCallback {
            override fun onSuccess() = cont.resume(true)

            override fun onFail(error: Int, msg: String?) {
                ULog.w(TAG, "urgent=$isUrgent: $msg")
                cont.resume(false)
            }
        })
    }
}
