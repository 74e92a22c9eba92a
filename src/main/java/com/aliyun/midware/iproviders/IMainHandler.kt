/*
 * Declares an ARouter provider that shows an album permission dialog and reports a Boolean to its
 * callback; getInstance looks the implementation up through ARouter navigation.
 */
package com.aliyun.midware.iproviders

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

interface IMainHandler : IProvider {

    fun showAlbumPermissionDialog(fragmentActivity: FragmentActivity, action: (Boolean) -> Unit)

    companion object {

        @JvmStatic
        fun getInstance(): IMainHandler {
            return ARouter.getInstance().navigation(IMainHandler::class.java)
        }
    }

}
