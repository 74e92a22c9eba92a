/*
 * Records, once per process, where the launch came from: the installer package, the Activity's
 * referrer, the src_ch query parameter and the full launch URI. Later calls are ignored because
 * the map is never reset, and getLaunchReferrerInfo returns null until the first save.
 */
package com.aliyun.biz.buwang

import android.app.Activity

object BuwangColdLaunchReferrer {
    private var launchReferrerInfo: Map<String, String?>? = null

    fun saveLaunchIntentInfo(activity: Activity) {
        if (launchReferrerInfo != null) {
            return
        }

        val data = activity.intent.data
        val callerSrcCh = data?.getQueryParameter("src_ch")

        launchReferrerInfo = mapOf(
            "installPackage" to activity.packageManager.getInstallerPackageName(activity.packageName),
            "callerPackage" to "${activity.referrer}",
            "callerSrcCh" to callerSrcCh,
            "callerUrl" to data?.toString(),
        )
    }

    fun getLaunchReferrerInfo() = launchReferrerInfo
}
