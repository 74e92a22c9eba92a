/*
 * Handles clicks on the cover view. For agent entries, it navigates to the bean's jump address
 * through the router. When that address is missing, it shows a warning snack bar about bad data
 * instead.
 */
package com.aliyun.tongyi.discovery.old

import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$renderCover$1` internal constructor(private val detailBean: DiscoveryDetailBean, private val activity: DiscoveryDetailActivity) : Function1<View, Unit> {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun invoke(view: View) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-98198434")) {
            surgeon!!.`surgeon$dispatch`("-98198434", arrayOf(this, view))
        } else {
            // For non-agent entries, a click has no effect.
            if (detailBean.isAgent) {
                val jumpAddress = detailBean.jumpAddress
                // Both null and an empty string count as missing, so the router only ever receives
                // a non-empty address.
                if (jumpAddress.isNullOrEmpty()) {
                    KAliyunUI.showSnackBar(activity,"数据异常", KAliyunUI.ToastType.WARNING)
                } else {
                    RouterUtils.routerNavigator(activity, jumpAddress)
                }
            }
        }
    }
}
