/*
 * Answers whether the app for a share platform is on the device by mapping platform value strings
 * to package names and asking PackageManager about each one. Platforms with no mapping return
 * true, so callers treat them as available. DING counts as installed if either of its two package
 * variants is present.
 */
package com.aliyun.tongyi.share.util

import android.content.Context
import com.aliyun.midware.share.bean.SharePlatform

object UmengUtils {


    fun isPlatformAPPInstalled(ctx: Context, platform: String): Boolean {
        // WECHAT and WXCIRCLE map to the same app, as do QQ and QZONE.
        if (platform == SharePlatform.WECHAT.value || platform == SharePlatform.WXCIRCLE.value) {
            return isWeChatInstalled(ctx)
        } else if (platform == SharePlatform.QQ.value || platform == SharePlatform.QZONE.value) {
            return isQQInstalled(ctx)
        } else if (platform == SharePlatform.DING.value) {
            return isDingInstalled(ctx) || isAliDingInstalled(ctx)
        } else if (platform == SharePlatform.WEIBO.value) {
            return isWeiBoInstalled(ctx)
        }

        return true
    }

    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        try {
            // getPackageInfo throws when the package is absent; any exception here is read as not
            // installed, never rethrown.
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun isWeChatInstalled(context: Context): Boolean {
        return isAppInstalled(context, "com.tencent.mm")
    }

    private fun isQQInstalled(context: Context): Boolean {
        return isAppInstalled(context, "com.tencent.mobileqq")
    }

    private fun isDingInstalled(context: Context): Boolean {
        return isAppInstalled(context, "com.alibaba.android.rimet")
    }

    private fun isAliDingInstalled(context: Context): Boolean {
        return isAppInstalled(context, "com.alibaba.android.rimet.aliding")
    }

    private fun isWeiBoInstalled(context: Context): Boolean {
        return isAppInstalled(context, "com.sina.weibo")
    }

}
