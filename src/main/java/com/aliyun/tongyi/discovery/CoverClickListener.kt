/*
 * Handles a click on the detail page's cover. Only agent entries react: they open their jump
 * address through the router, or show a warning snackbar when the address is missing.
 */
package com.aliyun.tongyi.discovery

import android.view.View
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class CoverClickListener(
    private val detailBean: DiscoveryDetailBean,
    private val activity: DiscoveryDetailActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (detailBean.isAgent) {
            //agent
            val jumpUrl: String? = detailBean.jumpAddress
            // Null and empty addresses both show the warning, so the router only gets a non-empty
            // string.
            if (jumpUrl.isNullOrEmpty()) {
                KAliyunUI.showSnackBar(activity, "数据异常", KAliyunUI.ToastType.WARNING)
            } else {
                RouterUtils.routerNavigator(activity, jumpUrl)
            }
        }
    }
}
