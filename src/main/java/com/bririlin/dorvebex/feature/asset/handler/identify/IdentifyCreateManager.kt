/*
 * Builds a create-identify request, uploads the pictures it refers to, and submits it.
 * buildRequestParams copies an AssetIncreaseTaskRecord's pictures into RequestParams, and
 * applyScene sets type and source for a known scene. requestCreateIdentify wraps each picture that
 * has both image paths in an AssetsPictureRecord and uploads the records in its own lazily created
 * scope. It then copies the resulting URLs back onto the picList items and fills in empty cookies.
 * Finally it serializes the params to a map and hands them to CreateIdentifyInfoApi with the
 * caller's callback.
 */
package com.bririlin.dorvebex.feature.asset.handler.identify

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.kmp_base.catchScope
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.utils.ValueCallback
import com.bririlin.dorvebex.feature.asset.model.IdentifyItem
import com.bririlin.dorvebex.feature.asset.model.IdentifyResult
import com.bririlin.dorvebex.feature.asset.model.RequestParams
import com.bririlin.dorvebex.feature.asset.upload.AssetImageUploadManager
import com.bririlin.dorvebex.feature.asset.upload.AssetIncreaseTaskRecord
import com.bririlin.dorvebex.feature.asset.upload.AssetsPictureRecord
import com.bririlin.dorvebex.request.Response
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

class IdentifyCreateManager {

    /**
     * The catchScope is created on first use only, so an instance that never sends a request never
     * builds one.
     */
    private val scope = lazy { createScope() }

    private fun createScope() = catchScope()

    private fun getScope() = scope.value

    /**
     * 创建识别信息
     */
    fun requestCreateIdentify(
        params: RequestParams?,
        callback: ValueCallback<Response<IdentifyResult>>,
    ) {
        val picList = params?.picList
        // A null params or picList fails at once with -100 "params error", and nothing is
        // uploaded.
        if (picList == null) {
            callback.onReceiveValue(
                Response(code = -100, message = "params error")
            )
            return
        }
        //上传正反面图片
        val imgUploadRecords = mutableListOf<AssetsPictureRecord>()
        val tempMap = mutableMapOf<String, AssetsPictureRecord>()
        for (picItem in picList) {
            // Items missing either path are left out of the upload entirely.
            val imagePath = picItem.imagePath ?: continue
            val secondImagePath = picItem.secondImagePath ?: continue
            // The second image maps to origin and the first to result. buildRequestParams uses the
            // same pairing in reverse, so fields round-trip unchanged.
            val record = AssetsPictureRecord().apply {
                this.originPath = secondImagePath
                this.resultPath = imagePath
                // Only non-empty URLs are copied onto the record, so an empty string is never set.
                picItem.url?.takeIf { it.isNotEmpty() }?.let {
                    resultUrl = picItem.url
                }
                picItem.secondUrl?.takeIf { it.isNotEmpty() }?.let {
                    originUrl = picItem.secondUrl
                }
                this.id = picItem.id
                // The map is keyed by id. With duplicate ids both records are still uploaded, but
                // the later record wins the map entry, so every item with that id receives its
                // URLs.
                tempMap[picItem.id] = this
            }
            imgUploadRecords.add(record)
        }
        getScope().launch {
            val uploadManager = AssetImageUploadManager(imgUploadRecords)
            // URLs are read back from the records only after uploadOss returns.
            uploadManager.uploadOss()
            for (picItem in picList) {
                // Items skipped above have no tempMap entry, so their url and secondUrl are kept
                // as they are.
                tempMap[picItem.id]?.let { uploaded ->
                    picItem.url = uploaded.resultUrl
                    picItem.secondUrl = uploaded.originUrl
                }
                // HttpRequestInfo.cookieUus replaces only a null or empty cookie. A cookie an item
                // already has is kept.
                val cookie = HttpRequestInfo.cookieUus
                if (picItem.cookie.isNullOrEmpty()) {
                    picItem.cookie = cookie
                }
                if (picItem.secondCookie.isNullOrEmpty()) {
                    picItem.secondCookie = cookie
                }
            }
            // Serializes params together with the mutated picList items. A result that is not a
            // JsonObject becomes an empty map.
            val paramsMap = qkJson().encodeToJsonElement(RequestParams.serializer(), params)
                .let { it as? JsonObject }?.toObjectMap() ?: mutableMapOf()
            CreateIdentifyInfoApi.createIdentifyInfo(paramsMap.toMutableMap(), callback)
        }
    }

    companion object {
        fun create(): IdentifyCreateManager = IdentifyCreateManager()

        /**
         * Any other scene, including null, leaves type and source unchanged.
         */
        fun applyScene(scene: String?, requestParams: RequestParams) {
            when (scene) {
                "credentials_scan" -> {
                    requestParams.type = 1
                    requestParams.source = "identify_license"
                }
                "certificate" -> {
                    requestParams.type = 2
                    requestParams.source = "identify_identify"
                }
            }
        }

        /**
         * A null record or null picList returns default RequestParams. Business, category, name
         * and ext are set only when picList exists, and an empty list still sets them with an
         * empty picList.
         */
        fun buildRequestParams(record: AssetIncreaseTaskRecord?): RequestParams {
            val picItemList = mutableListOf<IdentifyItem>()
            val requestParams = RequestParams()
            record?.picList?.let { list ->
                for (pictureRecord in list) {
                    val identifyItem = IdentifyItem()
                    identifyItem.name = pictureRecord.name
                    identifyItem.imagePath = pictureRecord.resultPath
                    identifyItem.secondImagePath = pictureRecord.originPath
                    identifyItem.url = pictureRecord.resultUrl
                    identifyItem.secondUrl = pictureRecord.originUrl
                    identifyItem.cookie = pictureRecord.cookie
                    identifyItem.secondCookie = pictureRecord.secondCookie
                    identifyItem.ext = pictureRecord.ext
                    picItemList.add(identifyItem)
                }
                requestParams.business = 1
                requestParams.category = 2
                requestParams.name = record.fileName
                requestParams.ext = record.ext
                requestParams.picList = picItemList
            }
            return requestParams
        }
    }
}
