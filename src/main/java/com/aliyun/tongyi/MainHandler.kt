/*
 * Registered as a route, it shows the album permission dialog on behalf of other modules. Whatever
 * the user picks, the result goes back through the action callback. The right button tries to open
 * this app's system settings page and reports true only if that activity starts. The left button
 * reports false, and so does a failure to show the dialog.
 */
package com.aliyun.tongyi

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.iproviders.IMainHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.permission.AlbumPermissionDialog
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog

/**
 * Other modules find this IMainHandler implementation by the path "/main/mainHandler".
 */
@Route(name = "主工程回调", path = "/main/mainHandler")
class MainHandler : IMainHandler {
    override fun init(context: Context?) {
    }

    override fun showAlbumPermissionDialog(
        ac: FragmentActivity, action: (Boolean) -> Unit
    ) {
        val dialog = AlbumPermissionDialog(ac, object : TYGeneralCommonDialog.DialogListener() {
            override fun buttonRClick(di: DialogInterface?) {
                try {
                    // The inner try turns a failed startActivity into action(false). The outer
                    // finally dismisses the dialog whether or not the settings page opened.
                    try {
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // Builds a "package:" URI with this app's package name, so the
                            // settings screen opens on this app's details.
                            data = Uri.fromParts("package", ac.packageName, null)
                        }
                        ac.startActivity(intent)
                        // True means only that the settings screen was launched, not that
                        // permission was granted.
                        action(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        action(false)
                    }
                } finally {
                    di?.dismiss()
                }
            }

            override fun buttonLClick(di: DialogInterface?) {
                // The left button reports false before dismissing, without opening settings.
                action(false)
                di?.dismiss()
            }
        })
        dialog.setTitleAlign(Gravity.CENTER)
        // If show() throws, the error is logged and action reports false.
        try {
            dialog.show(ac.supportFragmentManager, "AlbumPermissionDialog")
        } catch (t: Exception) {
            TLogger.debug("showAlbumPermissionDialog", t.message)
            action(false)
        }
    }

}
