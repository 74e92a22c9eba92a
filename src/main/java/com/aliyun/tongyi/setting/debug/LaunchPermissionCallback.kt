/*
 * Opens DebugAudioDataCollectActivity from the given context once permissions are granted; a
 * denial only falls through to the interface's default handling.
 */
package com.aliyun.tongyi.setting.debug

import android.content.Context
import android.content.Intent
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback

internal class LaunchPermissionCallback(val context: Context): IPermissionRequestCallback {
    override fun onDenied(
        permissions: List<String>,
        never: Boolean
    ) {
        super.onDenied(permissions, never)
    }

    override fun onGranted(
        permissions: List<String>,
        all: Boolean
    ) {
        // The all flag is not checked, so a partial grant still opens the screen.
        val intent = Intent(context, DebugAudioDataCollectActivity::class.java)
        context.startActivity(intent)
    }
}
