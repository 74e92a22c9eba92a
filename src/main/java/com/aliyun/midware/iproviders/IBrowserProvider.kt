package com.aliyun.midware.iproviders

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * What the browser module offers the other modules: the web pages' local storage and the
 * application-authorization page.
 */
interface IBrowserProvider : IProvider {

    /** The value the web pages stored under key in the storage of the given type. */
    fun getLocalStorage(type: String, key: String): String?

    fun routerToApplicationAuth(activity: Activity)

    companion object {

        // Looks up the implementation through ARouter by its interface type.
        @JvmStatic
        fun getInstance(): IBrowserProvider {
            return ARouter.getInstance().navigation(IBrowserProvider::class.java)
        }
    }
}
