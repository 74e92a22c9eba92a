/*
 * Asks for one runtime permission from a suspending call and returns whether it ended up granted.
 * request registers the helper as an activity lifecycle observer once, then suspends until the
 * permission callback answers. A grant resumes with true. A denial shows a guide dialog, where
 * cancel resumes with false. Choosing settings stores the continuation, and the next onStart
 * resumes it with the permission state read at that moment.
 */
package com.aliyun.tongyi.permission

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 权限请求帮助类
 */
class PermissionCompatRefuseHelper(private val param: PermissionCompatRefuseHelperParam) :
    DefaultLifecycleObserver {

    /**
     * Continuation waiting for the user to come back from the settings page. It is set only by the
     * guide dialog's positive button and cleared in onStart.
     */
    private var checkPermissionCallback: Continuation<Boolean>? = null

    private var initialized = false

    suspend fun request() = apply {
        init()
    }.requestInner()

    private fun init() {
        // Keeps repeated request calls from adding the same observer again.
        if (initialized) return
        initialized = true
        param.activity.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        handlePermissionOnStart()
    }

    private fun handlePermissionOnStart() {
        checkPermissionCallback?.resume(PermissionHelper.hasPermission(param.permission))
        // Cleared so that a later onStart, with no request pending, does nothing.
        checkPermissionCallback = null
    }

    private suspend fun requestInner(): Boolean {
        return suspendCoroutine { con ->
            PermissionHelper.requestPermissions(
                param.activity,
                arrayOf(param.permission),
                object : IPermissionRequestCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        con.resume(true)
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        showGuideGoToSettingDialog(con)
                    }
                }
            )
        }
    }

    fun showGuideGoToSettingDialog(con: Continuation<Boolean>) {
        RequestPermissionDialog.tryShow(
            param.activity,
            RequestPermissionDialogParam(
                title = param.guideToSettingDialogConfig.title,
                subTitle = param.guideToSettingDialogConfig.subTitle,
                onClickNegative = {
                    con.resume(false)
                },
                onClickPositive = {
                    checkPermissionCallback = con
                    PermissionHelper.goToSettingPage(param.activity)
                }
            )
        )
    }
}
