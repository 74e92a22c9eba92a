/*
 * Base for speed test plugins: subclasses implement requestSpeedTest and reuse helpers that name
 * the current network type and send a compressed JSON POST to the cloud drive server. syncPost
 * builds the URL from the server host, the given path and a parameter string, then CDParamsService
 * and UcParamExpandUtil rewrite it. It encodes the body and runs the request on the calling
 * thread.
 */
package com.alrivik.feature.clouddrive.download.speed.testspeed

import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.quick.Http
import com.uc.sdk.ulog.ULog
import com.alrivik.business.us.cd.CDParamsService
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.model.UcParamExpandUtil
import com.ucweb.common.util.network.NetworkUtil
import org.json.JSONObject

/**
 * 测速插件的基类，提供了一些公用的方法
 */
abstract class AbsSpeedTestPlugin {
    /**
     * Taken from the runtime class, so logs from each subclass carry that subclass's simple name.
     */
    private val tag = javaClass.simpleName

    /**
     * 发起测速请求，结果通过回调返回
     */
    abstract fun requestSpeedTest(url: String, callback: (JSONObject?) -> Unit)

    /**
     * 当前网络类型的名称
     */
    fun getNetworkType(): String {
        val networkType = NetworkUtil.getCurrentNetworkType()
        // Only the codes 0, 5, 6 and 7 get their own label; every other code returns "others".
        return when (networkType) {
            0 -> "no_network"
            5 -> "wifi"
            6 -> "4g"
            7 -> "5g"
            else -> "others"
        }
    }

    protected fun getTag() = tag

    /**
     * 同步发起post请求
     */
    fun syncPost(path: String, body: JSONObject, callback: (HttpResponse?) -> Unit) {
        val fullUrl = CloudDriveHelper.getServerHost() + path + "?uc_param_str=dtmtutpcsnnnvebipfdnprfr"
        val method = CDParamsService.getInstance().getParam("cloud_drive_download_speed_test", fullUrl)
        val encodeUrl = UcParamExpandUtil.expandUcParam(method, false, true)
        val content = body.toString().toByteArray()

        // An empty result from encodeRequestBody stops the request: the callback gets null and
        // nothing is sent.
        val zippedContent = CloudDriveHelper.encodeRequestBody(content)
        if (zippedContent.isEmpty()) {
            callback.invoke(null)
            ULog.e(tag, "syncPost fail cause body is empty,requestUrl = $encodeUrl ")
            return
        }

        val builder = Http.post(encodeUrl, zippedContent)
        builder.contentType("application/json")
        builder.addHeader("X-U-Content-Encoding", "wg")
        CloudDriveHelper.addRequestHeaders(builder, "" + System.currentTimeMillis())

        // Blocks until the response arrives, so syncPost returns only after the callback has run.
        val response = builder.execute()
        callback.invoke(response)
    }
}
