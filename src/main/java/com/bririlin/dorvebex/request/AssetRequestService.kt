/*
 * Sends the asset service's edit requests (add folder, copy, move, move tab file) as suspend calls
 * that answer a KtorfitResponse. AssetKtorfitServiceCreator holds one implementation of the
 * interface. Each of its methods hands its path and answer serializer to post, which POSTs through
 * CommonRequestManager.requestJsonString and decodes the text with qkJson.
 */
package com.bririlin.dorvebex.request

import com.bririlin.dorvebex.feature.asset.model.AssetItem
import com.bririlin.dorvebex.feature.asset.request.ApiPath
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.kmp.base.cms.CMSService
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.net.ktorfit.KtorfitResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

/**
 * The cloud switch "cms_use_ktorfit" (off unless set): whether the asset handlers send their
 * requests through the asset service (AssetRequestService) instead of the callback request layer.
 */
fun cmsUseKtorfit(): Boolean = CMSService.getParamBoolean("cms_use_ktorfit", false)

/** The asset service's edit requests, each answering the service's envelope (or the failure). */
interface AssetRequestService {
    suspend fun requestAddFileDir(chid: String, params: Map<String, Any?>): KtorfitResponse<Response<AssetItem>>

    suspend fun requestCopyFile(chid: String, params: Map<String, Any?>, headers: Map<String, String>): KtorfitResponse<Response<AssetItem>>

    suspend fun requestMoveFile(chid: String, params: Map<String, Any?>, headers: Map<String, String>): KtorfitResponse<Response<JsonElement>>

    suspend fun requestMoveTabFile(chid: String, params: Map<String, Any?>, headers: Map<String, String>): KtorfitResponse<Response<JsonElement>>
}

/**
 * Makes the asset service. Its requests go over the app's shared OkHttp client
 * (CommonRequestManager.requestJsonString), to the host of AssetHost.
 */
object AssetKtorfitServiceCreator {
    /**
     * One instance, made on the object's first use and holding no state, so every caller of
     * createService gets the same one.
     */
    private val service = object : AssetRequestService {
        // Only this request builds its own EagleEye-UserData header. Product "p1" and chid "c9"
        // give "product=p1&chid=c9"; a missing product gives "product=&chid=c9".
        override suspend fun requestAddFileDir(chid: String, params: Map<String, Any?>) =
            post(ApiPath.addFileDirPath(), chid, params, mapOf("EagleEye-UserData" to "product=${params["product"] ?: ""}&chid=$chid"), AssetItem.serializer())

        // The copy and move requests send the caller's headers unchanged.
        override suspend fun requestCopyFile(chid: String, params: Map<String, Any?>, headers: Map<String, String>) =
            post(ApiPath.copyPath(), chid, params, headers, AssetItem.serializer())

        override suspend fun requestMoveFile(chid: String, params: Map<String, Any?>, headers: Map<String, String>) =
            post(ApiPath.moveFilePath(), chid, params, headers, JsonElement.serializer())

        override suspend fun requestMoveTabFile(chid: String, params: Map<String, Any?>, headers: Map<String, String>) =
            post(ApiPath.moveTabFilePath(), chid, params, headers, JsonElement.serializer())
    }

    fun createService(): AssetRequestService = service

    private suspend fun <T> post(path: String, chid: String, params: Map<String, Any?>, headers: Map<String, String>,
                                 serializer: KSerializer<T>): KtorfitResponse<Response<T>> = try {
        // The chid goes in the URL as its chid query parameter, and the parameters are posted
        // exactly as given. The call gives up after 25000 ms.
        val text = CommonRequestManager.requestJsonString(CommonRequestManager.getUrl(AssetHost.host, path, chid), params, headers, 25000)
        // Null text (an HTTP error or no body) and empty text both become an Error whose message
        // holds the chid.
        if (text.isNullOrEmpty()) {
            KtorfitResponse.error(Exception("chid: $chid error:$text"))
        } else {
            // The text must be the Response envelope with data of the serializer's type; a decode
            // failure goes to the catch.
            KtorfitResponse.success(qkJson().decodeFromString(Response.serializer(serializer), text))
        }
    } catch (e: Exception) {
        // Network failures, timeouts and decode errors come back as an Error instead of being
        // thrown.
        KtorfitResponse.error(e)
    }
}
