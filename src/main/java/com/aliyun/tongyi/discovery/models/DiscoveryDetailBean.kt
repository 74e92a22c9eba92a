package com.aliyun.tongyi.discovery.models

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.RecommendTraceBean
import java.io.Serializable

class DiscoveryDetailBean : Serializable {

    var sessionId: String? = null

    // 排序算法下发字段
    var algorithmEmbeddingData: RecommendTraceBean? = null
    var fromDetail: Boolean? = null
    var gmtCreate: String? = null
    var collectNum: Int? = null
    var channelId: Int? = null
    var itemId: String? = null
    var itemType: Int? = null
    var status: Int? = null
    var tab: String? = null
    // 作品ID
    var workId: String? = null
    // 作品预览图
    var workPreviewPath: String? = null
    // 作品名称
    var workName: String? = null
    var workResult: WorkResult? = null
    // 作品详情（含 taskInput 等）
    var workDetail: WorkDetail? = null
    // 扩展信息
    var workExtInfo: WorkExtInfo? = null
    // 跳转地址
    var jumpAddress: String? = null
    // 作者
    var author: Author? = null
    var makeSameEnabled: Boolean? = null
    var likeFlag: Boolean? = null

    // 打点字段
    var reCoId: String? = null
    var tracePkg: String? = null

    var likeNum: Int? = null
    var useNum: Int? = null

    var workUid: String? = null

    var title: String? = null
    var workType: String? = null
    var squareJumpAddress: String? = null
    var detailAddress: String? = null
    var makeActionAddress: String? = null
    var workDivision: String? = null
    var workDivisionName: String? = null
    var ownerFlag: Boolean? = null
    var workModule: String? = null
    var workIcon: String? = null
    var workSource: String? = null
    var publishTime: Long? = null
    /**
     * Width and height default to 375 each, and ratio defaults to 1. No shown code keeps ratio in
     * step with width and height.
     */
    var width: Int = 375
    var height: Int = 375
    var workCode: String? = null
    var ratio: Float = 1f
    var workParentId: String? = null

    val isVideo: Boolean
        get() {
            return "video" == workType
        }

    // 是否是Ai生视频的类型
    val isAiVideo: Boolean
        get() {
            return workDivision == "text_to_video" || workDivision == "image_to_video"
        }

    // 是否是Ai生图的类型
    val isAiImage: Boolean
        get() {
            return workDivision == "text_to_image_v2" || workDivision == "text_to_image_lite_v2" || workDivision == "text_to_image"
        }

    val isImage: Boolean
        get() {
            return "picture" == workType
        }
    val isAgent: Boolean
        get() {
            return "text" == workType
        }

    // 视频、图片或文本类型
    val isSupportType: Boolean
        get() {
            return isVideo || isImage || isAgent
        }

    /**
     * Unlike the other URL getters this never returns null: with no preview path and no result URL
     * it yields an empty string.
     */
    val cover: String
        get() = workPreviewPath ?: workResult?.url ?: ""

    // 详情中使用图片内容的url（图片类型优先用图片地址，否则使用封面）
    fun getDetailCoverUrl(): String? {
        // Only image works prefer the result URL. Video and text works, and images without a
        // result URL, use workPreviewPath, which may be null.
        if (isImage) {
            workResult?.url?.let { return it }
        }
        return workPreviewPath
    }

    /**
     * A null status counts as not normal, the same as any value other than 1.
     */
    val isNormal: Boolean
        get() = status == 1

    /**
     * Returns null only when all three sources are null.
     */
    val detailUrlWithFallback: String?
        get() {
            // 优先使用 workResult.url
            workResult?.url?.let { return it }
            // 其次兜底使用 workPreviewPath
            workPreviewPath?.let { return it }
            // 最后再用 workDetail.image.url
            return workDetail?.image?.url
        }

    

    /**
     * Null arguments, passed explicitly or not, still fall back to the square defaults.
     */
    fun toDoSameData(
        sourceFrom: String? = SOURCE_FROM_SQUARE,
        sourceType: String? = SOURCE_TYPE_CURATED
    ): JSONObject {
        val taskInput = workDetail?.taskInput
        val params = JSONObject()
        params["inputText"] = taskInput?.prompt ?: ""
        // Only the first model id is sent. A null or empty list gives an empty string.
        params["style"] = taskInput?.modelIds?.firstOrNull() ?: ""
        params["workDivision"] = workDivision ?: ""
        params["makeActionAddress"] = makeActionAddress ?: ""
        // False when taskInput or generationMode is null.
        params["imaginative"] = taskInput?.generationMode == "imaginative"
        params["ratio"] = ratio
        // Unlike the fields above, workType is stored as is and may be null.
        params["workType"] = workType
        params["source_from"] = sourceFrom ?: SOURCE_FROM_SQUARE
        params["source_type"] = sourceType ?: SOURCE_TYPE_CURATED
        // Example: base "a" and tail "b" give frameImg {head:"a", tail:"b"}. Base alone gives img
        // "a". A tail without a base adds nothing.
        if (isVideo) {
            val fileUrl = taskInput?.baseImage ?: ""
            val lastFrameUrl = taskInput?.tailImage ?: ""
            if (fileUrl.isNotEmpty() && lastFrameUrl.isNotEmpty()) {
                val frameImg = JSONObject()
                frameImg["head"] = fileUrl
                frameImg["tail"] = lastFrameUrl
                params["frameImg"] = frameImg
            } else if (fileUrl.isNotEmpty()) {
                params["img"] = fileUrl
            }
        }
        return params
    }

    companion object {
        /**
         * 同款来源枚举
         */
        const val SOURCE_FROM_DETAIL = "discovery_detail" // 作品详情
        const val SOURCE_FROM_SQUARE = "square_publish" // 发现页发布列表

        /**
         * 同款来源类型枚举
         */
        const val SOURCE_TYPE_CURATED = "square" // 精选
        const val SOURCE_TYPE_CAPSULE = "capsule" // 胶囊流

        const val SCENE_PICTURE_CAPSULE = "picture_capsule"
        const val SCENE_VIDEO_CAPSULE = "video_capsule"
        const val SCENE_CURATED = "square"

    }
}
