/*
 * Checks whether the app behind a share platform constant is installed by looking up its package
 * names through PackageManager. The DING constant counts as installed if either of its two
 * packages is present, and any unrecognised platform, null included, is treated as installed.
 */
package com.aliyun.tongyi.utils

import android.content.Context
import com.aliyun.tongyi.share.api.ShareServiceParams

object UmengUtils {

    fun isPlatformAPPInstalled(ctx: Context, platform: String?): Boolean {
        val ret: Boolean = when {
            (platform == ShareServiceParams.SHARE_WECHAT) || (platform == ShareServiceParams.SHARE_WXCIRCLE) -> isWeChatInstalled(
                ctx
            )

            (platform == ShareServiceParams.SHARE_QQ) || (platform == ShareServiceParams.SHARE_QZONE) -> isQQInstalled(
                ctx
            )

            (platform == ShareServiceParams.SHARE_DING) -> (isDingInstalled(ctx) || isAliDingInstalled(
                ctx
            ))

            (platform == ShareServiceParams.SHARE_WEIBO) -> isWeiBoInstalled(ctx)
            else -> true
        }
        return ret
    }

    private fun isAppInstalled(context: Context, packageName: String?): Boolean {
        val packageManager = context.packageManager
        return try {
            // getPackageInfo throws when the package is absent, and a null name fails on the !!
            // operator. Both exceptions are caught, so either case returns false.
            packageManager.getPackageInfo(packageName!!, 0)
            true
        } catch (e: Exception) {
            false
        }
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
