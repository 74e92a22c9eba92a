/*
 * Builds the user-side ChatMessage for an SSE chat request from a loosely typed JSON payload.
 * assembleSSERequest reads the top-level fields and the nested bizExtInfo object. It turns each
 * input list (reference images, images, videos, files, cards, PPT template) into role "user"
 * content objects. It then uses either the caller's explicit "contents" array or those pieces
 * placed around the text message. Request params are filled with putIfAbsent, so values already in
 * the payload's params win, and session ids and defaults are stamped onto the result. healthData
 * is removed from bizExtInfo before bizExtInfo is merged anywhere else.
 */
package com.aliyun.tongyi.messagelist

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.ifNullOrBlank
import com.aliyun.tongyi.messagelist.model.message.ChatMessage

/**
 * 组装 SSE 请求消息
 */
object ChatDataAssembler {

    /**
     * Returns a new ChatMessage on each call; missing payload fields become null or empty values.
     * topicId may be null and is copied through unchanged.
     */
    fun assembleSSERequest(
        msgToSend: JSONObject,
        sseId: String,
        agentId: String,
        sessionId: String,
        parentMsgId: String,
        topicId: String?
    ): ChatMessage {
        val inputMode = msgToSend.getString("inputMode")
        val inputText = msgToSend.getString("inputText")
        val batchId = msgToSend.getString("batchId")
        val bizExtInfo = msgToSend.getJSONObject("bizExtInfo")
        // These two flags are used below as plain Booleans, while kbSearch and forceUnsearch stay
        // nullable, so an absent flag adds no param at all.
        val deepThink = bizExtInfo?.getBoolean("deep_think").atLeastFalse()
        val deepResearch = bizExtInfo?.getBoolean("deep_research").atLeastFalse()
        val kbSearch = bizExtInfo?.getBoolean("kbSearch")
        val forceUnsearch = bizExtInfo?.getBoolean("forceUnsearch")
        val formParam = msgToSend.getJSONObject("formParam")
        val action = msgToSend.getString("action")
        val sceneLabel = msgToSend.getString("sceneLabel")
        // 优先取消息本身的 userAction，其次取 bizExtInfo 中的，最后默认 "chat"
        val userAction = msgToSend.getString("userAction").ifNullOrBlank {
            bizExtInfo?.getString("userAction").ifNullOrBlank {
                "chat"
            }
        }
        val actionSource = msgToSend.getString("actionSource").atLeastEmpty()
        // Caller-provided params are kept and take priority. Later writes use putIfAbsent, except
        // deepThink, which is forced when deepResearch is on.
        val params = msgToSend.getJSONObject("params") ?: JSONObject()
        val searchType = msgToSend.getString("searchType")
        // This is the default text message; the foodAnalyze and healthData branches below may
        // rewrite its content or ext.
        val userMsg = JSONObject().apply {
            put("role", "user")
            put("contentType", "text")
            put("content", inputText)
            put("__inputMode", inputMode)
            put("ext", JSONObject().apply {
                put("formParam", formParam)
                sceneLabel?.let { scene ->
                    put("sceneLabel", scene)
                }
                searchType?.let { type ->
                    put("searchType", type)
                }
                put("inputMode", inputMode)
                // Prefers chatVoiceTaskId, falls back to chatVoiceRequestId, and is null when
                // neither exists.
                put("asrTaskId", bizExtInfo?.getString("chatVoiceTaskId") ?: bizExtInfo?.getString("chatVoiceRequestId"))
            })
        }

        val foodAnalyze = bizExtInfo?.getJSONObject("foodAnalyze")
        // When foodAnalyze is present, the content becomes analyzePrompt or the fixed fallback.
        // The whole ext is replaced by one holding only the serialized foodAnalyze, so formParam,
        // sceneLabel, searchType, inputMode and asrTaskId are no longer sent.
        if (foodAnalyze != null) {
            userMsg.put(
                "content", bizExtInfo.getString("analyzePrompt").ifNullOrBlank { "饮食记录" })
            userMsg.put("ext", JSONObject().apply {
                put("foodAnalyze", foodAnalyze.toJSONString())
            })
        }

        // 处理健康数据
        val healthData = bizExtInfo?.getString("healthData")
        // This also replaces ext wholesale. If both foodAnalyze and healthData exist, only
        // healthData survives because it runs second.
        if (healthData != null) {
            userMsg.put("ext", JSONObject().apply {
                put("healthData", healthData)
            })
            // Removal happens before bizExtInfo is merged into image ext and params below, so
            // healthData travels only inside the text message's ext.
            bizExtInfo.remove("healthData")
        }

        var pptFeedMessages: List<JSONObject>? = null

        if (msgToSend.getString("action") == "ai_ppt") {
            val selectItems: JSONObject? =
                formParam?.getJSONObject("selectItems")
            val templateId = selectItems?.getString("templateId")
            val templatePoster = selectItems?.getString("templatePoster")
            // Both values must be non-null and non-empty; otherwise no PPT template message is
            // added.
            if (templateId?.isNotEmpty() == true && templatePoster?.isNotEmpty() == true) {
                pptFeedMessages = listOf(JSONObject().apply {
                    put("role", "user")
                    put("contentType", ContentType.APPEND_PPT_SEND_TEMPLATE.type)
                    put("content", templatePoster)
                    put("ext", JSONObject().apply {
                        put("templateId", templateId)
                        put("templatePoster", templatePoster)
                    })
                })
            }
        }

        val cardListArray = msgToSend.getJSONArray("cardList")
        var cardListMessages: List<Any?>? = null
        if (cardListArray != null) {
            // mapNotNull drops non-object entries. Every card gets contentType "card" whatever the
            // item says, and ext is copied only when present.
            cardListMessages = cardListArray.mapNotNull { item ->
                if (item is JSONObject) {
                    JSONObject().apply {
                        put("content", item.getString("content").atLeastEmpty())
                        put("contentType", "card")
                        put(
                            "cardCode",
                            item.getString("cardCode")
                                .atLeastEmpty()
                        )
                        put("role", "user")
                        val ext = item.getJSONObject("ext")
                        if (ext != null)
                            put("ext", ext)
                    }
                } else null
            }
        }

        var contentsMessages: List<Any?>? = null
        val contentsArray = msgToSend.getJSONArray("contents")
        if (contentsArray != null) {
            // Unlike cards, contentType and role come from the item (empty string when missing).
            // cardCode is set only when present, and the item's ext is not copied.
            contentsMessages = contentsArray.mapNotNull { item ->
                if (item is JSONObject) {
                    JSONObject().apply {
                        put("content", item.getString("content").atLeastEmpty())
                        put("contentType", item.getString("contentType").atLeastEmpty())
                        if (item.getString("cardCode") != null)
                            put(
                                "cardCode",
                                item.getString("cardCode")
                                    .atLeastEmpty()
                            )
                        put("role", item.getString("role").atLeastEmpty())
                    }
                } else null
            }
        }

        var referImageMessages: List<Any?>? = null
        val referImageArray = msgToSend.getJSONArray("referImageList")
        if (referImageArray != null) {
            // map rather than mapNotNull: a non-object entry still yields an image message whose
            // content and fields are null. Each input entry therefore produces exactly one
            // message.
            referImageMessages = referImageArray.map { item ->
                val referImage = if (item is JSONObject) item else null
                JSONObject().apply {
                    put("role", "user")
                    put("contentType", "image")
                    put("content", referImage?.getString("imageUrl"))
                    put("showContent", referImage?.getString("thumbnailUrl"))
                    put("ext", JSONObject().apply {
                        put(
                            "imageSource",
                            referImage?.getString("imageSource")
                        )
                        // fastjson getIntValue gives 0 for a missing key, and zero or negative
                        // sizes are omitted. For example, width 0 and height 720 put only height.
                        val width = referImage?.getIntValue("width") ?: 0
                        if (width > 0) {
                            put("width", width)
                        }
                        val height = referImage?.getIntValue("height") ?: 0
                        if (height > 0) {
                            put("height", height)
                        }
                        val aspectRatio = referImage?.getFloatValue("aspectRatio") ?: 0f
                        if (aspectRatio > 0f) {
                            put("aspectRatio", aspectRatio)
                        }
                        val resolution = referImage?.getString("resolution")
                        if (!resolution.isNullOrEmpty())
                            put("resolution", resolution)
                        val maskImage = referImage?.getString("maskImage")
                        if (!maskImage.isNullOrEmpty())
                            put("maskImage", maskImage)
                        val referTaskId = referImage?.getString("referTaskId")
                        if (!referTaskId.isNullOrEmpty())
                            put("referTaskId", referTaskId)
                        val referResourceId =
                            referImage?.getString("referResourceId")
                        if (!referResourceId.isNullOrEmpty()) {
                            put("referResourceId", referResourceId)
                        }
                        val desc = referImage?.getString("imageDesc")
                        if (!desc.isNullOrEmpty()) {
                            put("imageDesc", desc)
                        }
                        val imgToImgSource = referImage?.getString("image_to_image_source")
                        if (!imgToImgSource.isNullOrEmpty()) {
                            put("image_to_image_source", imgToImgSource)
                        }

                        // putAll runs last, so a bizExtInfo key with the same name, such as
                        // "width", overwrites the per-image value. Every bizExtInfo entry is
                        // carried in each image's ext.
                        bizExtInfo?.let {
                            putAll(it)
                        }
                    })
                }
            }
        }

        var imageMessages: List<JSONObject>? = null
        val imageArray = msgToSend.getJSONArray("imageList")
        if (imageArray != null) {
            // Same shape as the reference images but without the mask, task, resource, description
            // and image-to-image fields.
            imageMessages = imageArray.map { item ->
                val image = if (item is JSONObject) item else null
                JSONObject().apply {
                    put("role", "user")
                    put("contentType", "image")
                    put("content", image?.getString("imageUrl"))
                    put("showContent", image?.getString("thumbnailUrl"))
                    put("ext", JSONObject().apply {
                        put("imageSource", image?.getString("imageSource"))
                        val width = image?.getIntValue("width") ?: 0
                        if (width > 0) {
                            put("width", width)
                        }
                        val height = image?.getIntValue("height") ?: 0
                        if (height > 0) {
                            put("height", height)
                        }
                        val aspectRatio = image?.getFloatValue("aspectRatio") ?: 0f
                        if (aspectRatio > 0f) {
                            put("aspectRatio", aspectRatio)
                        }
                        val resolution = image?.getString("resolution")
                        if (!resolution.isNullOrEmpty())
                            put("resolution", resolution)
                        bizExtInfo?.let {
                            putAll(it)
                        }
                    })
                }
            }
        }

        var videoMessages: List<JSONObject>? = null
        val videoArray = msgToSend.getJSONArray("videoList")
        if (videoArray != null) {
            videoMessages = videoArray.map { item ->
                val video = if (item is JSONObject) item else null
                JSONObject().apply {
                    put("role", "user")
                    put("contentType", "video")
                    put("content", video?.getString("videoUrl"))
                    // ext is the raw input object itself, or null for non-object entries, so all
                    // its fields, including videoUrl, are sent again.
                    put("ext", video)
                }
            }
        }

        var fileMessages: List<JSONObject>? = null
        val fileArray = msgToSend.getJSONArray("fileList")
        if (fileArray != null) {
            fileMessages = fileArray.map { item ->
                val file = if (item is JSONObject) item else null
                JSONObject().apply {
                    put("role", "user")
                    put("contentType", "file")
                    put("content", file?.getString("fileUrl"))
                    put("ext", JSONObject().apply {
                        val width = file?.getIntValue("thumbnailWidth") ?: 0
                        if (width > 0) {
                            put("thumbnailWidth", width)
                        }
                        val height = file?.getIntValue("thumbnailHeight") ?: 0
                        if (height > 0) {
                            put("thumbnailHeight", height)
                        }
                        // putAll copies every field of the file item after the positive-size
                        // checks, so the item's own thumbnailWidth and thumbnailHeight, zero
                        // included, end up in ext anyway.
                        file?.let {
                            putAll(it)
                        }
                    })
                }
            }
        }
        // A non-empty "contents" array wins outright, and none of the other built messages,
        // userMsg included, are sent. Otherwise the order is reference images, text, images,
        // videos, PPT template, files, cards. For example, one reference image plus two images
        // gives [refImg, text, img, img].
        val contents: MutableList<Any?>? = if (!contentsMessages.isNullOrEmpty()) {
            contentsMessages.toMutableList()
        } else {
            (emptyList<JSONObject?>() +
                    referImageMessages.orEmpty() +
                    listOf(userMsg) +
                    imageMessages.orEmpty() +
                    videoMessages.orEmpty() +
                    pptFeedMessages.orEmpty() +
                    fileMessages.orEmpty() +
                    cardListMessages.orEmpty()).toMutableList()
        }

        params.putIfAbsent("agentId", agentId)
        params.putIfAbsent("fileUploadBatchId", batchId)
        // deep_think true gives "on" and absent or false gives "auto", unless params already held
        // deepThink.
        params.putIfAbsent("deepThink", if (deepThink) "on" else "auto")
        if (deepResearch) {
            params.putIfAbsent("deepResearch", true)
        }
        // This checks params rather than the local flag, so a deepResearch set by the caller in
        // params also forces deepThink to false. Example: deep_think true and deep_research true
        // put "on" first, then overwrite it with false.
        if (params.getBoolean("deepResearch") == true) {
            params.put("deepThink", false)
        }
        if (kbSearch != null) {
            params.putIfAbsent("kbSearch", kbSearch)
        }
        if (forceUnsearch != null) {
            params.putIfAbsent("forceUnsearch", forceUnsearch)
        }
        // Runs after the specific keys, so bizExtInfo entries only fill gaps. Original names such
        // as deep_think are copied as-is next to the renamed deepThink.
        bizExtInfo?.forEach {
            params.putIfAbsent(it.key, it.value)
        }
        // A chatGuideId nested in cold_launch_info is lifted to top-level params if not already
        // present.
        bizExtInfo?.getJSONObject("cold_launch_info")?.let { coldLaunchInfo ->
            coldLaunchInfo.getString("chatGuideId")?.let { chatGuideId ->
                params.putIfAbsent("chatGuideId", chatGuideId)
            }
        }
        return ChatMessage().apply {
            this.model = ""
            // A missing action defaults to "next"; model is always the empty string and mode is
            // always "chat".
            this.action = action ?: "next"
            this.mode = "chat"
            this.senderType = SenderType.USER.type
            // Local assembly time in epoch milliseconds.
            this.createTime = System.currentTimeMillis()
            this.userAction = userAction
            this.actionSource = actionSource
            // The SSE id doubles as the requestId.
            this.requestId = sseId
            this.sessionId = sessionId
            this.topicId = topicId
            this.sessionType = "text_chat"
            this.parentMsgId = parentMsgId
            this.contents = contents as MutableList<JSONObject>
            this.params = params
        }
    }
}
