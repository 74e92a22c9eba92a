/*
 * Opens the current app's listing in the device's app store, choosing the store from the phone
 * brand. startMarketDetails maps the lowercased brand to a store package. Huawei and Honor go to a
 * separate explicit-action intent; every other brand gets an ACTION_VIEW intent whose package and
 * URI scheme depend on that store. Both paths add FLAG_ACTIVITY_NEW_TASK, post startActivity to
 * the main looper, and show a failure snack bar when they catch an exception.
 */
package com.aliyun.tongyi.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class MarketUtil {
    companion object {
        fun startMarketDetails(context: Context) {
            try {
                val packageName = context.packageName
                var intent = Intent(Intent.ACTION_VIEW)
                // Lowercased so the brand cases match however the device capitalises its brand, so
                // "Redmi" and "xiaomi" both reach the Xiaomi store.
                var marketPkgName = getPhoneBrand().lowercase()
                when (marketPkgName) {
                    "xiaomi", "redmi" -> marketPkgName = "com.xiaomi.market"
                    "huawei" -> {
                        // Huawei and Honor return here, so neither the install check nor the URI
                        // mapping below runs for them.
                        toHuaWeiMarketDetails(context, packageName)
                        return
                    }
                    "honor" -> {
                        toHuaWeiMarketDetails(context, packageName)
                        return
                    }
                    "samsung" -> marketPkgName = "com.sec.android.app.samsungapps"
                    "smartisan" -> marketPkgName = "com.smartisanos.appstore"
                    "vivo" -> marketPkgName = "com.bbk.appstore"
                    "oppo" -> marketPkgName = "com.oppo.market"
                    "zuk" -> marketPkgName = "com.lenovo.leos.appstore"
                    "coolpad" -> marketPkgName = "com.yulong.android.coolmart"
                    "meizu" -> marketPkgName = "com.meizu.mstore"
                    "lenovo" -> marketPkgName = "com.lenovo.leos.appstore"
                    "gionee" -> marketPkgName = "com.gionee.aora.market"
                    "360" -> marketPkgName = "com.qihoo.appstore"
                    else -> marketPkgName = "com.android.vending"
                }
                // When the chosen store is not installed, only a snack bar is shown: the intent
                // then has no explicit package, and the code below still sets its data and starts
                // it.
                if (isPackageInstalled(context, marketPkgName)) {
                    intent.setPackage(marketPkgName)
                } else {
                    KAliyunUI.showSnackBar(
                        context,
                        context.getString(R.string.not_install_app_market),
                        KAliyunUI.ToastType.EXCEPTION
                    )
                }
                when (marketPkgName) {
                    "com.xiaomi.market" -> intent.data =
                        Uri.parse("market://details?id=" + packageName)
                    "com.smartisanos.appstore" -> intent.data =
                        Uri.parse("market://details?id=" + packageName)
                    "com.bbk.appstore" -> intent.data =
                        Uri.parse("market://details?id=" + packageName)
                    "com.oppo.market" -> intent.data =
                        Uri.parse("market://details?id=" + packageName)
                    "com.lenovo.leos.appstore" -> intent.data =
                        Uri.parse("market://details?id=" + packageName)
                    "com.yulong.android.coolmart" -> intent.data =
                        Uri.parse("coolmart://details?id=" + packageName)
                    "com.meizu.mstore" -> intent.data =
                        Uri.parse("market://details?id=" + packageName)
                    "com.sec.android.app.samsungapps" -> intent.data =
                        Uri.parse("samsungapps://ProductDetail/" + packageName)
                    "com.gionee.aora.market" -> intent.data =
                        Uri.parse("market://details?id=" + packageName)
                    "com.qihoo.appstore" -> intent.data =
                        Uri.parse("qihooappstore://details?id=" + packageName)
                    else -> intent.data = Uri.parse("market://details?id=" + packageName)
                }
                // Android needs a new task to start an activity from a context that is not an
                // Activity, and this method accepts any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MainLooper.runOnUiThread { context.startActivity(intent) }
            } catch (e: Exception) {
                KAliyunUI.showSnackBar(
                    context,
                    context.getString(R.string.nav_app_market_fail),
                    KAliyunUI.ToastType.EXCEPTION
                )
            }
        }

        /**
         * Targets the Huawei store by explicit package and passes the app's package name in the
         * APP_PACKAGENAME extra rather than in a URI. startMarketDetails ignores the Boolean
         * result.
         */
        private fun toHuaWeiMarketDetails(context: Context, pkgname: String): Boolean {
            try {
                val intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
                intent.setPackage("com.huawei.appmarket")
                intent.putExtra("APP_PACKAGENAME", pkgname)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MainLooper.runOnUiThread { context.startActivity(intent) }
                return true
            } catch (e: Exception) {
                KAliyunUI.showSnackBar(
                    context,
                    context.getString(R.string.nav_app_market_fail),
                    KAliyunUI.ToastType.EXCEPTION
                )
            }
            return false
        }

        /**
         * Brand is read through the Build wrapper imported from the security SDK package, not
         * android.os.Build.
         */
        private fun getPhoneBrand() = Build.getBRAND()

        /**
         * Installation is judged by whether PackageManager.getPackageInfo succeeds. A null name,
         * or any exception such as NameNotFoundException for a missing package, yields false.
         */
        private fun isPackageInstalled(context: Context, packageName: String?): Boolean {
            if (packageName == null) {
                return false
            }
            return try {
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
