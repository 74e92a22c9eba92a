/*
 * Requests the marketing popup once per instance. needLoad is cleared after the first request, so
 * later calls return immediately.
 */
package com.aliyun.tongyi.marketing

import androidx.fragment.app.FragmentActivity

class MarketingControl {

    private var needLoad = true

    fun loadMarketing(activity: FragmentActivity) {
        if (!needLoad) {
            return
        }
        MarketingDialogHelper.asyncGetMarketingPopWindow(activity)
        needLoad = false
    }
}
