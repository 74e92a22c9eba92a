/*
 * Builds JSON request bodies, posts them asynchronously through ApiCaller, and turns each
 * CommonResult reply into calls on a callback the caller supplies. Detail requests unwrap the
 * payload. requestInspirationDetail also fills in width, height and ratio from the resolution
 * string via TYInspirationSquareData.adjustDimensions. requestDataDetail instead copies the ratio
 * from the list item. Like requests count as successful only when the reply's data is exactly
 * true. A fixed table maps ratio labels and pixel sizes to numeric ratios; findClosestAspectRatio
 * searches it and getASPECT_RATIO_MAP shares it.
 */
package com.aliyun.tongyi.discovery.square

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.old.DiscoveryConst
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult
import okhttp3.Call
import kotlin.math.abs

object TYInspirationSquareDataHelper {

    /**
     * Each key pairs a ratio label with a pixel size, and each value is width divided by height.
     * The table is filled once in init. getASPECT_RATIO_MAP returns this same mutable instance, so
     * any changes callers make also affect findClosestAspectRatio.
     */
    private val aspectRatioMap = HashMap<Pair<String, String>, Double>()

    const val CHANNEL_AI_VIDEO = "wanxAiVideo"
    const val CHANNEL_AI_PIC = "wanxMellaZo"
    const val ERROR_NULL_DATA = "data is null"

    init {
        aspectRatioMap[Pair("9to16", "720*1280")] = 9.0 / 16.0
        aspectRatioMap[Pair("3to4", "832*1088")] = 3.0 / 4.0
        aspectRatioMap[Pair("1to1", "960*960")] = 1.0 / 1.0
        aspectRatioMap[Pair("4to3", "1088*832")] = 4.0 / 3.0
    }

    /**
     * 主要做宽高的兼容
     */
    fun requestInspirationDetail(
        workId: String?,
        workCode: String?,
        workUid: String? = null,
        callback: ApiCaller.ApiCallback<DiscoveryDetailBean>
    ) {
        val param = JSONObject()
        param["workId"] = workId
        param["workCode"] = workCode
        param["workUid"] = workUid
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_RECOMMEND_DETAIL,
            "POST",
            param.toString(),
            object : ApiCaller.ApiCallback<CommonResult<DiscoveryDetailBean>>() {
                override fun onResponse(response: CommonResult<DiscoveryDetailBean>) {
                    super.onResponse(response)
                    val data = response.data
                    // If data, workExtInfo or resolution is missing, this yields an empty string.
                    // Splitting it gives one element, so the 375 by 375 default branch is used.
                    val resolution = data?.workExtInfo?.resolution ?: "" //分辨率 e.g. 832*1088
                    val ratios = resolution.split("*")
                    val triple = if (ratios.size == 2) {
                        // Each side falls back to 375 on its own, so "832*abc" passes 832 and 375.
                        val currentWidth = ratios[0].toIntOrNull() ?: 375
                        val currentHeight = ratios[1].toIntOrNull() ?: 375
                        TYInspirationSquareData.adjustDimensions(
                            currentWidth,
                            currentHeight
                        )
                    } else {
                        TYInspirationSquareData.adjustDimensions(375, 375)
                    }

                    // adjustDimensions returns a Triple that is read in order as width, height and
                    // ratio.
                    val width = triple.first
                    val height = triple.second
                    val ratio = triple.third
                    // Safe calls set the fields only when data exists. Null data is reported as a
                    // failure with ERROR_NULL_DATA and a null Call.
                    data?.width = width
                    data?.height = height
                    data?.ratio = ratio
                    if (data == null) {
                        callback.onFailure(null, Exception(ERROR_NULL_DATA))
                    } else {
                        callback.onResponse(data)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    callback.onFailure(call, e)
                }
            }
        )
    }

    fun reportInspirationItemLike(
        workId: String,
        likeType: String,
        callback: ApiCaller.ApiCallback<Boolean>
    ) {
        val param = JSONObject()
        param["workId"] = workId
        param["likeType"] = likeType
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_SQUARE_LIKE,
            "POST",
            param.toString(),
            object : ApiCaller.ApiCallback<CommonResult<Boolean>>() {
                override fun onResponse(response: CommonResult<Boolean>?) {
                    // Only an explicit true counts as success. A null response, null data or false
                    // all become a "like failed" failure with a null Call.
                    if (response?.data == true) {
                        callback.onResponse(true)
                    } else {
                        callback.onFailure(null, Exception("like failed"))
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    callback.onFailure(call, e)
                }
            }
        )
    }

    /**
     * Detail request for a square item, tagged with source "square" and the item's workDivision.
     * Unlike requestInspirationDetail, it does not recompute width or height.
     */
    fun requestDataDetail(item: TYSquareItem, callback: TYInspirationSquareDetailCallback) {
        val param = JSONObject().apply {
            this["workCode"] = item.workCode
            this["source"] = "square"
            this["workDivision"] = item.detailBean.workDivision
            this["workId"] = item.workId
        }
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_RECOMMEND_DETAIL,
            "POST",
            param.toString(),
            object : ApiCaller.ApiCallback<CommonResult<DiscoveryDetailBean>>() {
                override fun onResponse(response: CommonResult<DiscoveryDetailBean>) {
                    super.onResponse(response)
                    val detailBean = response.data
                    if (detailBean == null) {
                        callback.onFailure()
                    } else {
                        // The ratio in the response is replaced by the ratio already held on the
                        // list item.
                        detailBean.ratio = item.detailBean.ratio
                        callback.onSuccess(detailBean)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    // Transport errors pass isNetworkError as true, while null data above uses the
                    // default false, so callers can tell the two cases apart.
                    callback.onFailure(true)
                }
            }
        )
    }

    /**
     * Reports a like for a square item using workId, workDivision, workCode, source "square" and
     * likeType. A rejected like and a transport error both call the same onFailure with no
     * details.
     */
    fun reportSquareItemLike(
        item: TYSquareItem,
        likeType: String,
        callback: TYInspirationSquareLikeCallback
    ) {
        val param = JSONObject().apply {
            this["workId"] = item.workId
            this["workDivision"] = item.detailBean.workDivision
            this["workCode"] = item.workCode
            this["source"] = "square"
            this["likeType"] = likeType
        }

        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_SQUARE_LIKE,
            "POST",
            param.toString(),
            object : ApiCaller.ApiCallback<CommonResult<Boolean>>() {
                override fun onResponse(response: CommonResult<Boolean>?) {
                    if (response?.data == true) {
                        callback.onSuccess()
                    } else {
                        callback.onFailure()
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    callback.onFailure()
                }
            }
        )
    }

    /**
     * Banner version: it posts id, code and likeType to the banner-like endpoint and uses the same
     * rule that only true counts as success.
     */
    fun reportSquareBannerLike(
        item: BannerBean,
        likeType: String,
        callback: TYInspirationSquareLikeCallback
    ) {
        val param = JSONObject().apply {
            this["id"] = item.id
            this["code"] = item.code
            this["likeType"] = likeType
        }

        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_AGENT_LIST_BANNER_LIKE,
            "POST",
            param.toString(),
            object : ApiCaller.ApiCallback<CommonResult<Boolean>>() {
                override fun onResponse(response: CommonResult<Boolean>?) {
                    if (response?.data == true) {
                        callback.onSuccess()
                    } else {
                        callback.onFailure()
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    callback.onFailure()
                }
            }
        )
    }

    /**
     * Returns the label (for IMAGE) or the pixel size (for other types) of the table entry whose
     * ratio is nearest to width divided by height. For example, 1080 by 1920 gives 0.5625, which
     * matches 9to16 exactly, so IMAGE yields "9to16" and other types yield "720*1280".
     */
    private fun findClosestAspectRatio(width: Int, height: Int, type: TYSquareItem.Type): String {
        val targetRatio = width.toDouble() / height.toDouble()
        var closestKey = "1to1"
        var smallestDifference = Double.MAX_VALUE

        for ((key, value) in aspectRatioMap) {
            val difference = abs(targetRatio - value)
            // The strict comparison keeps the first entry seen when two are tied, and HashMap
            // iteration order is not fixed. A zero height makes every difference infinite or NaN,
            // so none is smaller and the default "1to1" is returned.
            if (difference < smallestDifference) {
                smallestDifference = difference
                closestKey = if (type == TYSquareItem.Type.IMAGE) key.first else key.second
            }
        }
        return closestKey
    }

    fun getASPECT_RATIO_MAP(): HashMap<Pair<String, String>, Double> {
        return aspectRatioMap
    }

    interface TYInspirationSquareDataCallback {
        fun onSuccess(data: TYInspirationSquareData)
        fun onFailure()
    }

    interface TYInspirationSquareDetailCallback {
        fun onSuccess(detailBean: DiscoveryDetailBean)
        /**
         * The flag defaults to false; in this object, only transport errors pass true.
         */
        fun onFailure(isNetworkError: Boolean = false)
    }

    interface TYInspirationSquareLikeCallback {
        fun onSuccess()
        fun onFailure()
    }
}
