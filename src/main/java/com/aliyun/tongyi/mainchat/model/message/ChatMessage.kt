/*
 * Models one chat message as fastjson reads it from the server, plus a few local-only fields that
 * the @JSONField flags keep out of JSON in both directions. Most decisions come from scanning the
 * contents list of JSONObjects by their "contentType", "cardCode" and "pluginCode" keys, together
 * with the params object. The modifyContents* methods rewrite contents on this same instance and
 * return this, so a caller can chain them. toPayloadParams gathers the ids and the results of the
 * support* checks into a string map. toRegenerateMessage builds a new user message that reuses
 * this message's contents and a reduced params object.
 */
package com.aliyun.tongyi.mainchat.model.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.aliyun.tongyi.browser.KnowledgeBaseHelper
import com.aliyun.tongyi.hybridfeed.bean.entity.AnswerFeature
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadSourceType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import java.io.Serializable
import java.util.UUID

/**
 * Every server-side field is nullable and starts as null, so a key missing from the JSON leaves it
 * null. The checks below treat a null Boolean differently case by case: some compare with "==
 * false", others with "!= true".
 */
class ChatMessage: Serializable {
    var sessionId: String? = null

    /**
     * 消息类型
     */
    var contentType: String? = null
    var msgId: String? = null
    var parentMsgId: String? = null
    var traceId: String? = null
    var requestId: String? = null

    /**
     * 消息内容列表，JSON 类型
     */
    var contents: List<JSONObject>? = null
    var action: String? = null
    var userAction: String? = null
    var stopReason: String? = null
    var feedback: String? = null
    var feedbackTag: String? = null
    var regenerateFeedback: String? = null
    var senderType: String? = null
    var contentFrom: String? = null

    // 消息状态
    var msgStatus: String? = null

    var actionSource: String? = null

    // access scene
    var bizScene: String? = null
    var subBizScene: String? = null
    var bizSceneInfo:JSONObject?=null

    // 会话类型，如 text_chat 文字会话
    var sessionType : String? = null;

    // 是否支持反馈
    var canFeedback: Boolean? = null

    var errorMsg:String?=null
    var errorCode:String?=null

    // 模型名称
    var model: String?=null

    var mode:String? = null

    var params: JSONObject? = null

    var comparedMsgId: String? = null

    var incremental: Boolean? = null

    var interrupted: Boolean? = null

    var createTime: Long? = null;

    /**
     * 是否可分享
     */
    var canShare: Boolean? = null

    /**
     * 会话是否处于开放状态
     */
    var sessionOpen: Boolean? = null

    /**
     * 是否可重新生成消息
     */
    var canRegenerate: Boolean? = null

    /**
     *  当前消息所属会话是否已标记"新功能"
     */
    var sessionWarnNew: Boolean? = null

    /**
     * 回答功能相关
     */
    var answerFeature: AnswerFeature? = null

    /**
     * AI 生成内容声明
     */
    var aiDisclaimer: Boolean? = null

    /**
     * 会话是否开启分享
     */
    var sessionShare: Boolean? = null

    /**
     * 是否需要展示，默认需要展示
     */
    var canShow: Boolean = true

    var pkgId: Int? = null

    /**
     * Returns the server msgId once it is set. Until then it falls back to the random uuid created
     * with this instance, so a message can be grouped before the server has assigned it an id.
     */
    @JSONField(deserialize = false, serialize = false)
    fun getMsgGroupId(): String {
        return msgId ?: uuid
    }

    /**
     * A new value is generated for every instance, including one built during deserialization. The
     * flags stop a JSON payload from setting it.
     */
    @JSONField(deserialize = false, serialize = false)
    var uuid: String = UUID.randomUUID().toString()

    /**
     * Wall-clock milliseconds at construction, fixed because it is a val. toPayloadParams always
     * sends it as a decimal string.
     */
    @JSONField(deserialize = false, serialize = false)
    val localCreateTime: Long = System.currentTimeMillis()

    @JSONField(deserialize = false, serialize = false)
    var sseId: String? = null

    @JSONField(deserialize = false, serialize = false)
    var isHistory: Boolean = false

    @JSONField(deserialize = false, serialize = false)
    var dismissWhenInSelectMode: Boolean = false

    /**
     * Prints only the number of content elements, not their bodies. When contents is null it
     * prints "null".
     */
    fun debugDescription(): String {
        return "ChatMessage " +
                "senderType: $senderType, " +
                "contentType: $contentType, " +
                "msgStatus: $msgStatus, " +
                "contents: ${contents?.size}, " +
                "canFeedback: $canFeedback, " +
                "msgId: $msgId, " +
                "parentMsgId: $parentMsgId"
    }

    @JSONField(deserialize = false, serialize = false)
    var receivedStatus: String? = null

    /**
     * 是否无需回复（H5 卡片或语音通话卡片）
     */
    @JSONField(deserialize = false, serialize = false)
    fun isNoReply(): Boolean {
        // An H5 card counts as no-reply without looking at its contents. Otherwise any element
        // whose cardCode is "voice_chat" qualifies, and null contents gives false.
        if (isH5Card()) {
            return true
        }
        return contents?.any { it.getString("cardCode") == "voice_chat" } ?: false
    }

    @JSONField(deserialize = false, serialize = false)
    fun isInputByASR(): Boolean {
        // True when any content element carries "__inputMode" = "asr". Null or empty contents
        // gives false.
        return contents?.any { it.getString("__inputMode") == "asr" } ?: false
    }

    /**
     * 是否是 H5 卡片
     */
    @JSONField(deserialize = false, serialize = false)
    fun isH5Card(): Boolean {
        return contentType == "h5card"
    }

    @JSONField(deserialize = false, serialize = false)
    fun isDeepResearch(): Boolean {
        // Checks the camelCase and the snake_case key in params, then each element's "ext" object.
        // The "== true" comparisons treat absent keys and a null ext as false.
        if (params?.getBoolean("deepResearch") == true) {
            return true
        }

        if (params?.getBoolean("deep_research") == true) {
            return true
        }

        return contents?.any {
            it.getJSONObject("ext")?.getBoolean("deepResearch") == true }
                    ?: false
    }

    /**
     * 是否是长耗时的任务（深度研究或部分 AI 生成插件）
     */
    @JSONField(deserialize = false, serialize = false)
    fun isLongTask(): Boolean {
        // Deep research counts first. Otherwise only the two listed plugin codes qualify, which
        // are a subset of those in isAiGenVideoOrImage.
        if (isDeepResearch()) {
            return true
        }

        return contents?.any {
            setOf(
                PluginCodeType.WANX_VIDEO_GEN.type,
                PluginCodeType.WANX_QUARK.type
            ).contains(it.getString("pluginCode")) } ?: false
    }

    @JSONField(deserialize = false, serialize = false)
    fun isFoodOrHealthCard(): Boolean {
        return contents?.any {
            listOf("tongyi-plugin-health-food", "tongyi-plugin-health-food-analyze").contains(it.getString("cardCode"))
        } ?: false
    }

    @JSONField(deserialize = false, serialize = false)
    fun isAiGenVideoOrImage(): Boolean {
        // True if any element uses one of the five listed plugin codes. supportCopy and
        // supportGeneratePodcast use this check to block a message.
        return contents?.any {
            listOf(
                PluginCodeType.WANX_VIDEO_GEN.type,
                PluginCodeType.WANX_VIDEO_EFFECT.type,
                PluginCodeType.WANX_QUARK.type,
                PluginCodeType.WANX_RETOUCH.type,
                PluginCodeType.WANX_TEXT_TO_IMAGE.type
            ).contains(it.getString("pluginCode"))
        } ?: false
    }

    /**
     * The if-expression yields contents when a "think" element exists, and the elvis keeps that
     * list. Otherwise it yields null, so the elvis filters out reference-link elements. For
     * example, [reference_link, text] becomes [text], while [think, reference_link] stays
     * unchanged. Null contents stays null.
     */
    fun modifyContentsIfNotDeepThink(): ChatMessage {
        // 含 think 信息时保持不变，否则删除联网检索引用信息
        contents = if (contents?.any { it.getString("contentType") == "think" } == true) {
            contents
        } else {
            null
        } ?: contents?.filter { it.getString("contentType") != ContentType.REFERENCE_LINK.type }
        return this
    }

    /**
     * Any element that is not a "save_speed_reading" card stays visible. For such a card,
     * "content" must be a JSON string: the card is hidden when that string is missing or its
     * taskType equals the net-source code. A parse failure keeps the card visible.
     */
    private fun isSpeedReadingCardVisible(json: JSONObject): Boolean {
        if (json.getString("cardCode") != "save_speed_reading") {
            return true
        }

        return try {
            val content = json.getString("content")
            content != null && JSON.parseObject(content).getString("taskType") != NativeSpeedReadSourceType.NET_SOURCE.code
        } catch (e: Exception) {
            true
        }
    }

    /**
     * 过滤掉来源为网络链接的速读卡片
     */
    fun modifyContentsIfSpeedReadByUrl(): ChatMessage {
        // Filtering keeps the order of the remaining elements, and null contents stays null.
        contents = contents?.filter { isSpeedReadingCardVisible(it) }
        return this
    }

    fun modifyContentsIfPPT(): ChatMessage {
        // params.get returns an untyped value, so only a real Boolean true matches here, not the
        // string "true". The presence check keeps repeated calls from appending a second card.
        // With null contents, plus yields null and nothing is appended.
        if (params?.get("showPptGenerateButton") == true) {
            val contentsContainPptCard = contents?.any { it.getString("cardCode") == "tongyi-plugin-ai-ppt" } ?: false
            if (!contentsContainPptCard) {
                val appendPptCard = JSONObject().apply {
                    put("cardCode", "tongyi-plugin-ai-ppt")
                    put("contentType", "card")
                    put("role", "assistant")
                }
                contents = contents?.plus(appendPptCard)
            }
        }
        return this
    }

    /**
     * Merges two or more image elements into one multi-image element placed where the first image
     * was. For example, [text, imgA, imgB] gets the merged element inserted at index 1, giving
     * [text, multi, imgA, imgB]. The filter then leaves [text, multi]. The merged element's
     * content and showContent arrays follow image order, and ext comes from the first image. With
     * zero or one image, contents is left unchanged.
     */
    fun modifyContentsIfMultiImage(): ChatMessage {
        // 过滤出所有图片消息
        val imageJsons = contents?.filter { it.getString("contentType") == "image" }
        // Elvis binds tighter than ">", so this reads (count ?: 0) > 1.
        if (imageJsons?.count() ?: 0 > 1) {
            val contentArray = JSONArray()
            imageJsons?.map{ it.getString("content") }?.forEach { contentArray.add(it) }
            val showContentArray = JSONArray()
            imageJsons?.map{ it.getString("showContent") }?.forEach { showContentArray.add(it) }
            val multiImage = JSONObject().apply {
                put("role", "user")
                put("contentType", ContentType.MULTI_IMAGE.type)
                put("content", contentArray)
                put("showContent", showContentArray)
                put("ext", imageJsons?.firstOrNull()?.getJSONObject("ext"))
            }
            val index = contents?.indexOfFirst { it.getString("contentType") == "image" } ?: -1
            contents = if (index >= 0) {
                contents?.toMutableList()?.apply { add(index, multiImage) }
            } else {
                contents?.plus(multiImage)
            }
            contents = contents?.filter { it.getString("contentType") != "image" }
        }
        return this
    }

    /**
     * 是否可展示
     */
    fun filterCanShow(): Boolean {
        // A message is hidden only when canShow is false and neither exception applies. For the
        // card exception, only the first content element's cardCode is checked.
        if (canShow) {
            return true
        }

        // 语音、视频通话场景的消息始终展示
        if (bizScene == "voice_chat" || bizScene == "video_chat" ) {
            return true;
        }

        if (contentType == "card") {
            val cardCode = contents?.firstOrNull()?.getString("cardCode")
            if (cardCode == "first_cold_guide") {
                return true;
            }
        }
        return false
    }

    /**
     * 是否展示回答底部按钮
     */
    private fun showAnswerFooter(): Boolean {
        // A null sessionOpen is treated as open. The footer also needs a non-empty btnCodes list,
        // and any null along that chain gives false.
        if (sessionOpen == false) {
            return false
        }
        return answerFeature?.action?.btnCodes?.isNotEmpty() ?: false
    }

    /**
     * 是否支持反馈
     */
    fun supportCanFeedback(): Boolean {
        // canFeedback must be exactly true. The final "== false" makes null contents return false,
        // while an empty list returns true, because any is false on an empty list.
        if (sessionOpen == false) {
            return false
        }
        if (canFeedback != true) {
            return false
        }
        return contents?.any {
            listOf(
                "record_profile",           // 语音速记
                "translation_profile",      // 语音翻译
                "record_info",              // 语音速记
                "ainote_info",              // AI 笔记
                "ainote_profile",           // AI 笔记
                "smart_writing_profile",    // 智能写作
                "smart_writing_info",       // 智能写作
                "tongyi-plugin-doc-translate"
            ).contains(it.getString("cardCode"))
        } == false
    }

    fun supportTTS(): Boolean {
        // Only bot messages qualify. Elvis binds tighter than "&&", so a text or text2image
        // element is required and deep research then vetoes.
        if (senderType != SenderType.BOT.type) {
            return false
        }
        return contents?.any {
            listOf(
                "text",
                "text2image"
            ).contains(it.getString("contentType"))
        } ?: false && !isDeepResearch()
    }

    fun supportCopy(): Boolean {
        // Only the first element's contentType is checked against the excluded types. For every
        // other type, a matching AI-generation or food card anywhere in contents still blocks
        // copying. Null or empty contents gives false.
        val firstContent = contents?.firstOrNull() ?: return false
        return when (firstContent.getString("contentType")) {
            "html", "text2image", ContentType.VIDEO.type -> false
            else -> !(isAiGenVideoOrImage() || isFoodOrHealthCard())
        }
    }

    /**
     * The checks run in order: null contents, canShare not exactly true, a blocking element, the
     * deepResearch flag, record cards at either end, then food cards. The first match returns
     * false.
     */
    fun supportShare(): Boolean {
        if (contents == null) {
            return false
        }
        if (canShare != true) {
            return false
        }
        // An element blocks sharing if its cardCode is listed, its contentType is "html", or its
        // pluginCode is "personal_podcast".
        val listNotSupportShare = contents?.any { it ->
            val contentType = it.getString("contentType")
            val pluginCode = it.getString("pluginCode")
            val cardCode = it.getString("cardCode")
            listOf(
                "immerse_topic_recommed",
                "first_cold_guide",
                "tongyi_plugin_health_food",
                "tongyi_plugin_health_food_analyze",
                "personal_podcast",
                // 高德地图不允许分享
                "gaode_mcp_card",
                // 夸克不允许分享
                "quark_sc_card"
            ).contains(cardCode) ||
            contentType == "html" ||
            listOf(
                "personal_podcast",
            ).contains(pluginCode)
        } ?: false

        if (listNotSupportShare) {
            return false
        }

        // getBooleanValue treats a missing key as false. Only the camelCase key is read here,
        // unlike isDeepResearch, which also reads the snake_case key and each element's ext.
        if (params?.getBooleanValue("deepResearch") == true) {
            return false
        }

        val firstCardCode = contents?.firstOrNull()?.getString("cardCode")
        val lastCardCode = contents?.lastOrNull()?.getString("cardCode")
        // Only positions are checked: a "record_profile" card first or a "record_info" card last.
        if (firstCardCode == "record_profile" || lastCardCode == "record_info") {
            return false
        }

        return !isFoodOrHealthCard()
    }

    /**
     * Shares the canShare gate with supportShare. An empty list passes, but a single html, card or
     * plugin element anywhere blocks it.
     */
    fun supportAiNote(): Boolean {
        if (contents == null) {
            return false
        }
        if (canShare != true) {
            return false
        }
        return !(contents?.any { listOf(
            "html", "card", "plugin"
        ).contains(it.getString("contentType"))
        } ?: false)
    }

    fun supportGeneratePodcast(): Boolean {
        // Uses the same rule as supportCopy: the first element's type, then the AI-generation and
        // food checks across all contents.
        val firstContent = contents?.firstOrNull() ?: return false
        return when (firstContent.getString("contentType")) {
            "html", "text2image", ContentType.VIDEO.type -> false
            else -> !(isAiGenVideoOrImage() || isFoodOrHealthCard())
        }
    }

    /**
     * 追问
     */
    fun showAnswerSuggestion(): Boolean {
        // A null sessionOpen counts as open. A missing answerFeature or followup gives false.
        if (sessionOpen == false) {
            return false
        }
        return answerFeature?.followup?.chatSuggest ?: false
    }

    /**
     * 是否展示深度思考按钮
     */
    fun deepThinkIntentionVisible(): Boolean {
        // Visible only when deepThink is exactly "certain", deepThinkVer is present, and
        // deepThinkVer differs from the value stored under "deep_think_ver". A changed version
        // therefore shows the button again.
        val needShowHistoryVer = SharedPreferencesUtils.getString("deep_think_ver")
        val curVer = params?.getString("deepThinkVer")
        val deepThink = params?.getString("deepThink")
        return deepThink != null && curVer != null && deepThink == "certain" && curVer != needShowHistoryVer
    }

    /**
     *  new ChatMessage for request regenerate message
     */
    fun toRegenerateMessage(
        userAction: String?,
        parentMsgId: String
    ): ChatMessage {
        // The new message copies no msgId, so its getMsgGroupId returns its own new uuid. It
        // shares the same contents list object with this message. action and userAction fall back
        // to "next" and "retry" when absent.
        val chatMessage = ChatMessage()
        chatMessage.model = ""
        chatMessage.action = action ?: "next"
        chatMessage.mode = "chat"
        chatMessage.senderType = SenderType.USER.type
        chatMessage.userAction = userAction ?: "retry"
        chatMessage.actionSource = actionSource
        chatMessage.sessionId = sessionId
        chatMessage.sessionType = "text_chat"
        chatMessage.parentMsgId = parentMsgId
        chatMessage.contents = contents
        chatMessage.params = buildRegenerateMessageParams(params ?: JSONObject())
        return chatMessage
    }

    /**
     * Keeps only agentId, deepResearch and deepThink. For example, {agentId, deepThink, foo}
     * becomes {agentId, deepThink}. If photoSolveV2 or foodAnalyze is present, it returns early
     * without knowledge-base keys, even though neither of those keys is copied itself.
     */
    private fun buildRegenerateMessageParams(param: JSONObject): JSONObject {
        val regeneratedParamKeys = setOf("agentId", "deepResearch", "deepThink")
        val params = param.entries.filter { regeneratedParamKeys.contains(it.key) }.associate { it.key to it.value }
        // 图像类会话不携带知识库参数
        if (param.containsKey("photoSolveV2") || param.containsKey("foodAnalyze")) {
            return JSONObject(params)
        }
        // When the knowledge base is enabled, kbSearch and forceUnsearch are added as Booleans
        // converted with toBoolean. forceUnsearch takes its value from
        // getKnowledgeForceSearchEnable.
        return if (KnowledgeBaseHelper.getKnowledgeBaseEnable().toBoolean()) {
            JSONObject(
                params
                + mapOf(
                    "kbSearch" to KnowledgeBaseHelper.getKnowledgeSearchEnable().toBoolean(),
                    "forceUnsearch" to KnowledgeBaseHelper.getKnowledgeForceSearchEnable().toBoolean(),
                )
            )
        } else {
            JSONObject(params)
        }
    }

    /**
     * Null string fields are left out of the map. The local create time, every Boolean check as
     * "true" or "false", and the uuid are always present. answerFeature is serialized with
     * JsonUtil only when it is set.
     */
    fun toPayloadParams(): Map<String, String> {
        val outputParams : MutableMap<String, String> = mutableMapOf()
        sessionId?.let { outputParams[PayloadParamType.SESSION_ID.type] = it }
        msgId?.let { outputParams[PayloadParamType.MESSAGE_ID.type] = it }
        parentMsgId?.let { outputParams[PayloadParamType.PARENT_MESSAGE_ID.type] = it }
        contentType?.let { outputParams[PayloadParamType.MSG_CONTENT_TYPE.type] = it }
        contentFrom?.let { outputParams[PayloadParamType.MSG_CONTENT_FROM.type] = it }
        feedback?.let { outputParams[PayloadParamType.MSG_FEEDBACK_STATUS.type] = it }
        msgStatus?.let { outputParams[PayloadParamType.MSG_TOTAL_STATUS.type] = it }
        outputParams[PayloadParamType.LOCAL_CREATE_TIME.type] = "$localCreateTime"
        outputParams[PayloadParamType.SHOW_ANSWER_FOOTER.type] = showAnswerFooter().toString()
        outputParams[PayloadParamType.SHOW_ANSWER_SUGGESTION.type] = showAnswerSuggestion().toString()
        answerFeature?.let {
            outputParams[PayloadParamType.ANSWER_FEATURE.type] = JsonUtil.toJson(it)
        }
        outputParams[PayloadParamType.MSG_SUPPORT_COPY.type] = supportCopy().toString()
        outputParams[PayloadParamType.MSG_SUPPORT_FEEDBACK.type] = supportCanFeedback().toString()
        outputParams[PayloadParamType.MSG_SUPPORT_SHARE.type] = supportShare().toString()
        outputParams[PayloadParamType.MSG_SUPPORT_TTS.type] = supportTTS().toString()
        outputParams[PayloadParamType.MSG_SUPPORT_AI_NOTE.type] = supportAiNote().toString()
        outputParams[PayloadParamType.MSG_SUPPORT_GENERATE_PODCAST.type] = supportGeneratePodcast().toString()
        outputParams[PayloadParamType.UUID.type] = uuid
        return outputParams
    }
}
