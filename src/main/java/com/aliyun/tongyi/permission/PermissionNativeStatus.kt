/*
 * Posts the notification permission state to the server, tagged as an app start or as a return
 * from the background.
 */
package com.aliyun.tongyi.permission

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.NativeStatusBean
import com.aliyun.tongyi.beans.StatusData
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.uikit.permission.PermissionHelper

/**
 * 用户未授权状态上报
 */
object PermissionNativeStatus {

    /**
     * Stays false until the first upload. The first call therefore reports start, and later calls
     * report switch.
     */
    private var appStartAction = false

    fun uploadNativeStatus() {
        //1.start:app启动
        //2.switch:从后台切回前台调用
        val isGranted = PermissionHelper.hasNotificationPermission()
        val statusData = StatusData(if (isGranted) "authorized" else "notAuthorized")
        val nativeStatusBean = NativeStatusBean(if (appStartAction) "switch" else "start", statusData)
        // The call is sent asynchronously with an empty callback, so the response is ignored.
        ApiCaller.getInstance().callApiAsync(
            PermissionConst.URL_UPLOAD_NATIVE_STATUS, "POST", JSON.toJSONString(nativeStatusBean),
            object : ApiCaller.ApiCallback<JSONObject?>() {})
        appStartAction = true
    }
}
