/*
 * Receives a security check result, passes state and bitmap to BrareLorStatHelper.o, then on the
 * main thread turns state and code into a true or false onResult.
 */
package com.brarelor

import android.graphics.Bitmap
import com.brarelor.listener.SecurityRequestResultListener
import com.brarelor.stat.BrareLorStatHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecurityCheckResultListener(
    private val bitmap: Bitmap,
    private val isUserCancelled: AtomicBoolean,
    private val onResult: (Boolean) -> Unit,
    private val controller: BrareLorMainViewControllerV2
) : SecurityRequestResultListener {
    override fun onResult(state: Boolean, code: Int) {
        BrareLorStatHelper.o(state, bitmap)
        // A fresh main-dispatcher scope is launched for each result, so the controller and
        // callback calls run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // 用户已取消，不弹失败、不回调
            if (isUserCancelled.get()) return@launch
            // Success needs both a true state and code 0; the other cases record different stat
            // strings, hide the progress dialog and report false.
            if (state && code == 0) {
                onResult(true)
            } else if (code == 0) {
                controller.statSave("审核不通过")
                controller.hideProgressDialog()
                onResult(false)
            } else {
                controller.statSave("保存失败，请重试")
                controller.hideProgressDialog()
                onResult(false)
            }
        }
    }
}
