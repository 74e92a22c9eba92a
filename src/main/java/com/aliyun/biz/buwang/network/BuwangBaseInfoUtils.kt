/*
 * Builds the nested sections of the trace payload. Each getter wraps its section under one
 * top-level key so traceLog can merge the results with map plus. Values come from app, screen,
 * network and device utilities, and several fields are fixed constants or empty strings.
 * getDeviceInfo must run off the main thread, which traceLog ensures by calling it on
 * Dispatchers.Default.
 */
package com.aliyun.biz.buwang.network

import android.content.Context
import androidx.annotation.WorkerThread
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.aliyun.biz.buwang.BuwangColdLaunchReferrer
import com.aliyun.biz.buwang.OAIDUtil
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.ut.DeviceUtils

object BuwangBaseInfoUtils {

    /**
     * ver and pver both take AppUtils.getAppVersion(). ut_session_id is passed without a default,
     * so unlike the top-level utSessionId it may be null.
     */
    fun getPackageInfo(context: Context): Map<String, Any> {
        return mapOf(
            "packageInfo" to mapOf(
                "appKey" to "YOUR_APP_KEY",
                "pkg" to context.packageName,
                "ver" to AppUtils.getAppVersion(),
                "lang" to "zh-cn",
                "bseq" to "",
                "ch" to "tongyi@store",
                "ut_session_id" to DeviceUtils.getUtSid(),
                "bid" to "",
                "btype" to "",
                "bmode" to "",
                "pver" to AppUtils.getAppVersion(),
                "sver" to "",
                "aid" to "",
                "cid" to "",
                "flag" to ""
            )
        )
    }

    /**
     * "deviceInfo": {
     *     "fr": "android",
     *     "utdid": "",
     *     "screenSize": "1080x1980",
     *     "ip": "x.x.x.x",
     *     "ua": "",
     *     "imei": "",
     *     "oaid": "",
     *     "umid_token": "",
     *     "android_id": "",
     *     "model": "",
     *     "sysVer": 123,
     *     "buildId": "",
     *     "hardwareId": "",
     *     "release": "8.0.0",
     *     "brand": "Xiaomi"
     *   },
     */
    @WorkerThread
    fun getDeviceInfo(context: Context): Map<String, Any> {
        // screenSize joins the real width and height with "x", e.g. 1080 and 2400 give
        // "1080x2400". The @WorkerThread annotation requires callers to stay off the main thread.
        return mapOf(
            "deviceInfo" to mapOf(
                "fr" to "android",
                "utdid" to DeviceUtils.getUtdid(),
                "screenSize" to "${ScreenUtils.getRealScreenWidth(context)}x${
                    ScreenUtils.getScreenRealHeight(
                        context
                    )
                }",
                "ip" to NetworkUtil.getIPAddress(),
                "ua" to System.getProperty("http.agent"),
                "imei" to "",
                "oaid" to OAIDUtil.getOAIDSync(),
                "umid_token" to AppUtils.getUMid(),
                "android_id" to "",
                "model" to Build.getMODEL(),
                "sysVer" to SystemUtils.getSystemVersion(),
                "buildId" to android.os.Build.ID,
                "hardwareId" to "",
                "release" to Build.VERSION.getRELEASE(),
                "brand" to Build.getBRAND(),
            )
        )
    }

    /**
     *
     * "sdkInfo": {
     *     "ver": "1.0",
     *     "type": "android"
     *   },
     */
    fun getSdkInfo(): Map<String, Any> {
        // Fixed values that do not depend on the device or context.
        return mapOf(
            "sdkInfo" to mapOf(
                "ver" to "1.0",
                "type" to "android",
            )
        )
    }

    fun getReferrerInfo(context: Context): Map<String, Any> {
        // A null referrer becomes an empty map, so referrerInfo always holds at least the two time
        // fields. Those fields are merged last and overwrite referrer keys with the same names.
        val referrerMap = BuwangColdLaunchReferrer.getLaunchReferrerInfo() ?: emptyMap()
        return mapOf("referrerInfo" to referrerMap + mapOf(
            "firstInstallTime" to (AppUtils.getFirstInstallTime(context) / 1000), // 首次安装时间
            "lastUpdateTime" to (AppUtils.getLastUpdateTime(context) / 1000)  // 最近一次更新时间
        ))
    }
}
