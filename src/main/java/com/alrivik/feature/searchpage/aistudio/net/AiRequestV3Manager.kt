/*
 * Sends JSON POST requests to the AI studio host and hands the result to an optional listener,
 * always re-posted through ThreadManager.post. Each call makes a fresh chid and adds it to the
 * body, the URL and every listener callback. Before the body is serialized, the caller's params
 * object is filled with common device and account fields and a signed token. Outcomes take four
 * routes: transport error, non-200 status, a 200 body whose code is not 0 or that lacks data, and
 * success with the data object.
 */
package com.alrivik.feature.searchpage.aistudio.net

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.HttpSimpleCallback
import com.uc.base.net.unet.quick.Http
import com.uc.encrypt.EncryptHelper
import com.uc.sdk.cms.CMSService
import com.alrivik.base.system.SystemInfo
import com.alrivik.business.stat.UUIDProvider
import com.alrivik.config.SoftInfo
import com.alrivik.feature.account.AccountManager
import com.alrivik.model.UcParamExpandUtil
import com.ucweb.common.util.string.Md5Utils
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.thread.ThreadManager
import java.util.UUID

class AiRequestV3Manager {

    companion object {
        private const val defaultHost = "https://ai-studio.example"
        private const val testHost = "http://ai-studio-test.example"
        private const val debugEnabled = false

        const val SOCKET_TIMEOUT = 25000
        const val CONNECTION_TIMEOUT = 15000
    }

    fun getHost(): String {
        // The host comes from the CMS config key, with defaultHost as the fallback; the !! throws
        // if the config still returns null.
        return CMSService.getInstance().getParamConfig("cms_ai_studio_host", defaultHost)!!
    }

    fun requestAsync(
        path: String,
        params: JSONObject,
        socket_timeout: Int = SOCKET_TIMEOUT,
        listener: AiRequestV3Listener?
    ) {
        // A UUID string has 36 characters; dropping its 4 hyphens leaves a 32-character hex id.
        val chid = UUID.randomUUID().toString().replace("-", "")
        // This must run before toJSONString so that the common fields and the token are
        // serialized. It writes into the caller's params object.
        addCommonParams(params, chid)
        var paramString = params.toJSONString()
        val url = buildUrl(path, chid)
        Http.post(url, paramString.toByteArray(), "application/json")
            .connectTimeout(CONNECTION_TIMEOUT)
            .readTimeout(socket_timeout)
            .enqueue(object : HttpSimpleCallback() {
                override fun onFailure(request: HttpRequest, e: HttpException) {
                    ThreadManager.post {
                        notifyFailure(listener, e, chid)
                    }
                }

                override fun onResponse(request: HttpRequest, response: HttpResponse) {
                    if (response.statusCode() != 200) {
                        ThreadManager.post {
                            notifyHttpFailure(listener, response, chid)
                        }
                        return
                    }

                    var code = -1
                    // runCatching swallows any parse failure, including a missing code, where
                    // unboxing the null Integer throws. Such cases fall through to the business
                    // failure below. If parsing fails before the assignment, code stays -1. A body
                    // with code 0 but no data is reported as a business failure with code 0.
                    kotlin.runCatching {
                        val respJson = JSON.parseObject(response.string())
                        code = respJson.getInteger("code")
                        val string = respJson.getString("msg")
                        val data = respJson.getJSONObject("data")
                        if (code == 0 && data != null) {
                            ThreadManager.post {
                                notifySuccess(listener, data, chid)
                            }
                            // This is a non-local return out of onResponse, so the
                            // business-failure post below is skipped.
                            return
                        }
                    }
                    ThreadManager.post {
                        notifyBusinessFailure(listener, code, chid)
                    }
                }
            })
    }

    private fun notifyFailure(
        listener: AiRequestV3Listener?,
        e: HttpException,
        chid: String
    ) {
        // A transport failure has no business code or extra text, so it sends 0 and an empty
        // string.
        listener?.onFailed(e.errorCode(), e.message, 0, "", chid)
    }

    private fun notifyHttpFailure(
        listener: AiRequestV3Listener?,
        response: HttpResponse,
        chid: String
    ) {
        listener?.onFailed(response.statusCode(), response.error().message ?: "", 0, "", chid)
    }

    private fun notifyBusinessFailure(
        listener: AiRequestV3Listener?,
        code: Int,
        chid: String
    ) {
        // The request did reach the server, so the HTTP status slot gets 200 and the server's code
        // goes in the business-code slot.
        listener?.onFailed(200, "", code, "", chid)
    }

    private fun notifySuccess(
        listener: AiRequestV3Listener?,
        data: JSONObject,
        chid: String
    ) {
        listener?.onSuccess(data, chid)
    }

    fun buildUrl(path: String, chid: String): String {
        val host = getHost()
        // Adding chid starts the query string, which lets the next line append its parameter with
        // a literal "&".
        val newUrl = URLUtil.addParam("${host}${path}", "chid", chid)
        return UcParamExpandUtil.expandUCParam(
            "$newUrl&uc_param_str=utkpcglblilsgpgigsosntfrvesvchlodndslnmeodpr"
        )
    }

    private fun addCommonParams(jsonObject: JSONObject, chid: String) {
        // Each common field is added only when its source returns a non-null value.
        SystemInfo.getVersionName()?.let {
            jsonObject.put("ve", it)
        }
        SoftInfo.getSubVersion()?.let {
            jsonObject.put("sv", it)
        }
        UUIDProvider.getUuid()?.let {
            jsonObject.put("ut", it)
        }
        AccountManager.getInstance().createKpsWg()?.let {
            jsonObject.put("kp", it)
        }

        //渠道id
        jsonObject.put("cg", SoftInfo.getChGroup() ?: null).also {
            // The key is dropped when there is no channel group, so the body never carries a null
            // cg.
            if (SoftInfo.getChGroup() == null) jsonObject.remove("cg")
        }
        jsonObject.put("chid", chid)// uuid
        jsonObject.put("platform", "mobile")
        //生成token：时间戳_product_uuid_版本号_android_qwen_chid，加密后取MD5
        val now = System.currentTimeMillis()
        jsonObject.put("timestamp", now)
        // A product set by the caller is kept. Otherwise "ai_studio" is written back, so the body
        // and the token use the same value.
        var product = jsonObject.getString("product")
        if (TextUtils.isEmpty(product)) {
            product = "ai_studio"
            jsonObject["product"] = product
        }
        // The token input reuses the same now and chid that go into the body, joined by
        // underscores, for example "<now>_ai_studio_<uuid>_<version>_android_qwen_<chid>".
        val sb =
            "${now}_${product}_${UUIDProvider.getUuid()}_${SoftInfo.getVersionName()}_android_qwen_${chid}"

        // The joined string is encrypted with the external key, and the MD5 of the result becomes
        // the token.
        val encryptToken = Md5Utils.getMd5(
            EncryptHelper.encryptByExternalKey(
                sb
            )
        )
        jsonObject.put("token", encryptToken)
    }
}
