/*
 * Chooses the FromType that tracking calls report for the current launch. It combines the
 * first-install check from PackageUtil with a deep-link flag kept in memory.
 */
package com.aliyun.biz.buwang

import android.content.Context
import com.efs.sdk.base.core.util.PackageUtil

object LaunchUtil {
    /**
     * This is process-wide and never cleared here. Once it is marked, every later
     * non-first-install check returns PULL.
     */
    private var isLaunchFromDeepLink = false
    fun markDeepLinkLaunch() {
        isLaunchFromDeepLink = true
    }

    // 判断App启动类型
    fun launchFromType(context: Context?): BuwangTrackerHelper.FromType? {
        // First install takes precedence, so a deep-link launch of a fresh install still reports
        // ACTIVATE.
        return if (PackageUtil.isFirstInstall(context)) {
            // 判断是否是首次安装
            BuwangTrackerHelper.FromType.ACTIVATE
        } else {
            if (isLaunchFromDeepLink) {
                BuwangTrackerHelper.FromType.PULL
            } else {
                null // 说明不是以上两种情况
            }
        }
    }
}
