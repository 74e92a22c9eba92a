/*
 * Init job that enables the share file provider component and then initializes the push library.
 */
package com.aliyun.tongyi.init.job

import com.alibaba.android.initscheduler.IInitJob
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.setComponentEnabled
import com.aliyun.tongyi.share.ShareFileProvider
import com.aliyun.umpush.util.PushHelper

class UMengInitJob : IInitJob {
    val TAG = UMengInitJob::class.java.simpleName
    override fun execute(action: String?) {
        TLogger.debug(TAG, "execute UMengInitJob..." + Thread.currentThread().name)
        val context = AppContext.get()
        // The provider is switched on at run time, before any push setup.
        context.setComponentEnabled(ShareFileProvider::class.java,true)
        // UMInit runs before init on the same helper instance, in this fixed order.
        PushHelper.instance.UMInit(context)
        PushHelper.instance.init(context)
    }
}
