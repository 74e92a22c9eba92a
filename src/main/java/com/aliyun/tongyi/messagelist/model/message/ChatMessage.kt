/*
 * Models one chat message that fastjson maps to and from the server, plus a few local-only fields
 * marked to skip JSON both ways. The content items in contents are raw JSONObjects, and most
 * helpers scan them by the keys contentType, cardCode or pluginCode, or read flags from params.
 * The modifyContents* methods replace contents with a rewritten list and return this, so callers
 * can chain them. toPayloadParams flattens ids and the computed support flags into a string map.
 * toRegenerateMessage builds a new user message for a retry. deepThinkIntentionVisible also writes
 * to shared preferences.
 */
package com.aliyun.tongyi.messagelist.model.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.aliyun.tongyi.hybridfeed.bean.entity.AnswerFeature
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadSourceType
import com.aliyun.tongyi.hybridfeed.bean.entity.PaasItem
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.vh.NativeVoiceChatVH
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.mainchat.util.MainChatModelManager
import java.io.Serializable
import java.util.UUID

class ChatMessage : Serializable {

    /**
     * Each instance draws a fresh random uuid, and JSON skips it both ways, so a deserialized copy
     * of the same message gets a different one. It feeds msgGroupId when msgId is null and is
     * always put into the payload map.
     */
    @JSONField(deserialize = false, serialize = false)
    var uuid: String = UUID.randomUUID().toString()

    /**
     * 是否为历史消息，不会序列化
     */
    @JSONField(deserialize = false, serialize = false)
    var isHistory: Boolean = false
    
    /**
     * 接收状态，不会序列化
     */
    @JSONField(deserialize = false, serialize = false)
    var receivedStatus: String? = null
    
    /**
     * 消息关联的 SSE ID，不会序列化
     */
    @JSONField(deserialize = false, serialize = false)
    var sseId: String? = null

    /**
     * 本地创建时间戳
     */
    @JSONField(deserialize = false, serialize = false)
    val localCreateTime: Long = System.currentTimeMillis()
    
    /**
     * 选择模式下是否隐藏，不会序列化
     */
    @JSONField(deserialize = false, serialize = false)
    var dismissWhenInSelectMode: Boolean = false

    /**
     * msgId and parentMsgId are copied as-is by toRegenerateMessage, except that a clear_retry
     * replaces parentMsgId with the last bot message id.
     */
    var sessionId: String? = null
    var topicId: String? = null
    var msgId: String? = null
    var parentMsgId: String? = null

    var pkgId: Int? = null

    //消息内容体
    var contents: List<JSONObject>? = null

    //参考 ContentType
    var contentType: String? = null

    //参考 SenderType
    var senderType: String? = null

    var createTime: Long? = null

    //是否中断
    var interrupted: Boolean? = null

    // 消息状态
    var msgStatus: String? = null

    //paas
    var paas: List<PaasItem>? = null

    /**
     * Drives showAnswerFooter through action.btnCodes and showAnswerSuggestion through
     * followup.chatSuggest, and is serialized whole into the payload map when non-null.
     */
    var answerFeature: AnswerFeature? = null

    //点赞点踩
    var feedback: String? = null

    //点踩的标签
    var feedbackTag: String? = null

    //重新回答的反馈
    var regenerateFeedback: String? = null

    //对比的消息id
    var comparedMsgId: String? = null

    //消息来源模型
    var contentFrom: String? = null

    //是否可以重新生成
    var canRegenerate: Boolean? = null

    //是否可以反馈
    var canFeedback: Boolean? = null

    //是否可以分享
    var canShare: Boolean? = null

    //是否展示
    var canShow: Boolean = true

    //来源
    var channel: String? = null

    //参数
    var params: JSONObject? = null

    //业务场景
    var bizScene: String? = null

    //子业务场景
    var subBizScene: String? = null

    //业务场景信息
    var bizSceneInfo: JSONObject? = null

    //会话开启状态，false的话视同无效化
    var sessionOpen: Boolean? = null

    // ai生成声明
    var aiDisclaimer: Boolean? = null

    var errorCode: String? = null

    var errorMsg: String? = null

    // 是否增量
    var incremental: Boolean? = null

    var sessionShare: Boolean? = null

    var sessionWarnNew: Boolean? = null
    var stopReason: String? = null
    var traceId: String? = null
    var model: String? = null
    /**
     * action, mode, userAction, actionSource and sessionType are the request-side fields that
     * toRegenerateMessage fills for an outgoing retry.
     */
    var action: String? = null
    var mode: String? = null
    var userAction: String? = null
    var actionSource: String? = null
    var sessionType: String? = null
    var requestId: String? = null

    /**
     * Logs only the number of content items, not their text; null contents prints as null.
     */
    fun debugDescription(): String {
        return "ChatMessage senderType: $senderType, contentType: $contentType, msgStatus: $msgStatus, contents: ${contents?.count()}, canFeedback: ${canFeedback}, msgId: ${msgId}, parentMsgId: ${parentMsgId}"
    }

    /**
     * Falls back to the uuid when the server id is missing, so the group key stays non-null but
     * only lasts as long as this instance.
     */
    @get:JSONField(deserialize = false, serialize = false)//二端都不处理
    val msgGroupId: String
        get() = msgId ?: uuid

    @JSONField(deserialize = false, serialize = false)
    fun isNoReply(): Boolean {
        // An H5 card counts as no-reply before contents are looked at.
        if (isH5Card()) {
            return true
        }

        // True if any item is a voice_chat card; null contents gives false.
        return contents?.any { item ->
                item.getString("cardCode") == "voice_chat"
            } ?: false
    }

    @JSONField(deserialize = false, serialize = false)
    fun isInputByASR(): Boolean {
        // An item tagged with __inputMode "asr" marks the whole message as voice input.
        return contents?.any { item ->
                item.getString("__inputMode") == "asr"
            } ?: false
    }

    //是否为嵌入H5
    @JSONField(deserialize = false, serialize = false)
    fun isH5Card(): Boolean {
        return contentType == "h5card"
    }

    @JSONField(deserialize = false, serialize = false)
    fun isAiWriteMultiResult(): Boolean {
        return contents?.any { item ->
                listOf(PluginCodeType.AI_WRITE_MULTI_RESULTS.type).contains(item.getString("pluginCode"))
            } ?: false
    }

    @JSONField(deserialize = false, serialize = false)
    fun isDeepResearch(): Boolean {
        // The flag is checked under both the camelCase and the snake_case key, and either one
        // being true is enough. A missing key yields null, which == true treats as false.
        if(params?.getBoolean("deepResearch") == true){
            return true
        }
        if(params?.getBoolean("deep_research") == true){
            return true
        }
        // Otherwise any content item whose ext object holds deepResearch true qualifies.
        return contents?.any {
            val ext = it.getJSONObject("ext")
            ext?.getBoolean("deepResearch") ?: false
        } ?: false
    }

    //长任务
    @JSONField(deserialize = false, serialize = false)
    fun isLongTask(): Boolean {
        // Long tasks are deep research plus the video-generation and quark plugins.
        if(isDeepResearch()){
            return true
        }
        return contents?.any { item ->
            setOf(PluginCodeType.WANX_VIDEO_GEN.type, PluginCodeType.WANX_QUARK.type).contains(item.getString("pluginCode"))
        } ?: false
    }

    //消息不支持copy
    @JSONField(deserialize = false, serialize = false)
    fun isFoodOrHealthCard(): Boolean {
        return contents?.any { item ->
                listOf("tongyi-plugin-health-food", "tongyi-plugin-health-food-analyze").contains(item.getString("cardCode"))
            } ?: false
    }

    //生成图片、视频的消息不支持copy
    @JSONField(deserialize = false, serialize = false)
    fun isAiGenVideoOrImage(): Boolean {
        // Any one item from the image or video generation plugins is enough to mark the message.
        return contents?.any { item ->
                listOf(PluginCodeType.WANX_VIDEO_GEN.type,
                    PluginCodeType.WANX_VIDEO_EFFECT.type,
                    PluginCodeType.WANX_QUARK.type,
                    PluginCodeType.WANX_RETOUCH.type,
                    PluginCodeType.WANX_TEXT_TO_IMAGE.type,
                    PluginCodeType.WANX_IMAGE_TO_IMAGE.type).contains(item.getString("pluginCode"))
            } ?: false
    }


    /**
     * Reference-link items are kept only when some item has contentType think. Example: [text,
     * reference_link] becomes [text], while [think, text, reference_link] stays unchanged. Null
     * contents stays null.
     */
    fun modifyContentsIfNotDeepThink(): ChatMessage {
        if (contents?.any { item ->
                item.getString("contentType") == "think"
            } != true) {
            contents = contents?.filter { it.getString("contentType") != ContentType.REFERENCE_LINK.type }
        }
        return this
    }

    /**
     * Every item that is not a save_speed_reading card stays visible. Such a card is hidden when
     * its content string is missing or its parsed taskType equals the NET_SOURCE code. A parse
     * error keeps it visible.
     */
    private fun isSpeedReadingCardVisible(json: JSONObject): Boolean {
        if (json.getString("cardCode") != "save_speed_reading") {
            return true
        }
        try {
            val content = json.getString("content")
            if (content == null) {
                return false
            }
            val contentJson = JSON.parseObject(content)
            return contentJson.getString("taskType") != NativeSpeedReadSourceType.NET_SOURCE.code
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Keeps only the items that isSpeedReadingCardVisible accepts, which removes speed-reading
     * cards built from a web source.
     */
    fun modifyContentsIfSpeedReadByUrl(): ChatMessage {
        contents = contents?.filter { item ->
            isSpeedReadingCardVisible(item)
        }
        return this
    }

    fun modifyContentsIfPPT(): ChatMessage {
        // get returns the raw value, so only a Boolean true matches here; a string "true" does
        // not.
        if (params?.get("showPptGenerateButton") == true) {
            // The PPT card is appended only when none exists yet, so repeated calls do not
            // duplicate it. With null contents, plus is skipped and no card is added.
            if (contents?.any { item ->
                    item.getString("cardCode") == "tongyi-plugin-ai-ppt"
                } != true) {
                val card = JSONObject().apply {
                    put("cardCode", "tongyi-plugin-ai-ppt")
                    put("contentType", "card")
                    put("role", "assistant")
                }
                contents = contents?.plus(card)
            }
        }
        return this
    }

    //将所有存在的contentType="image" 组装到一起；
    fun modifyContentsIfMultiImage(): ChatMessage {
        // Collapses two or more image items into one merged node. Example: [text, img, img, text,
        // img] becomes [text, merged, text], with the node at the first image's slot. Its content
        // and showContent arrays follow the original image order, and it takes only the first
        // image's ext.
        val image =
            contents?.filter { it.getString("contentType") == "image" }

        // Elvis binds tighter than >, so this reads (size ?: 0) > 1 and leaves a single image
        // untouched.
        if (image?.size ?: 0 > 1) {
            val content = JSONArray()
            image?.forEach {
                content.add(it.getString("content"))
            }
            val showContent = JSONArray()
            image?.forEach {
                showContent.add(it.getString("showContent"))
            }
            val single = JSONObject()
            single.put("role", "user")
            single.put("contentType", ContentType.MULTI_IMAGE.type)
            single.put("content", content)
            single.put("showContent", showContent)
            val ext = image?.firstOrNull()?.getJSONObject("ext")
            single.put("ext", ext)
            val targetIndex = this.contents?.indexOfFirst { it.getString("contentType") == "image" } ?: -1
            if (targetIndex >= 0) {
                // Insert the merged node at the position of the first image
                val newContents = this.contents?.toMutableList()
                newContents?.add(targetIndex, single)
                this.contents = newContents
            } else {
                // Append the merged node at the end
                this.contents = this.contents?.plus(single)
            }
            // Removes the original image items after the insert. The merged node survives only
            // because its contentType comes from ContentType.MULTI_IMAGE rather than the literal
            // "image".
            this.contents = this.contents?.filter { it.getString("contentType") != "image" }
        }
        return this
    }


    //将所有存在的contentType="file" 组装到一起；
    fun modifyContentsIfMultiFile(): ChatMessage {
        // Does the same merge for file items. Each entry in the merged array is the file's ext
        // object, or a new empty one, with the file's content string put under the key content.
        val files =
            contents?.filter { it.getString("contentType") == "file" }
        if (files?.size ?: 0 > 1) {
            val content = JSONArray()
            files?.forEach {
                val _content = it.getString("content")
                val ext = it.getJSONObject("ext") ?: JSONObject()
                ext.put("content",_content)
                content.add(ext)
            }
            val single = JSONObject()
            single.put("role", "user")
            single.put("contentType", ContentType.MULTI_FILE.type)
            single.put("content", content)
            val targetIndex = this.contents?.indexOfFirst { it.getString("contentType") == "file" } ?: -1
            if (targetIndex >= 0) {
                // Insert the merged node at the position of the first file
                val newContents = this.contents?.toMutableList()
                newContents?.add(targetIndex, single)
                this.contents = newContents
            } else {
                // Append the merged node at the end
                this.contents = this.contents?.plus(single)
            }
            // Drops the original file items once the merged node sits at the first file's
            // position.
            this.contents = this.contents?.filter { it.getString("contentType") != "file" }
        }
        return this
    }


    // senderType="user"的消息，将最后一个contentType="text"的内容放置到底部
    fun modifyContentsToBottomSenderText(): ChatMessage {
        // Only user messages are reordered. A single item, null contents or no text item returns
        // unchanged, and so does a text that is already last.
        if (senderType != SenderType.USER.type) return this
        if (contents?.size == 1) return this
        val indexOfText = contents?.indexOfLast { it.getString("contentType") == "text" } ?: -1
        if (indexOfText == -1) return this
        if (indexOfText == contents?.size?.minus(1)) return this
        val mutableList = contents?.toMutableList() // 获取可变集合
        // Moves the last text item to the end. Example: [text, image, file] becomes [image, file,
        // text].
        mutableList?.apply { add(removeAt(indexOfText)) }
        contents = mutableList
        return this
    }

    //是否可见
    fun filterCanShow() = canShow
            || NativeVoiceChatVH.isVoiceChatBizScene(bizScene)
            || (contentType == "card" && contents?.firstOrNull()?.getString("cardCode") == "first_cold_guide")

    /**
     * A null sessionOpen counts as open; only an explicit false hides the footer. The footer also
     * needs at least one button code and is never shown for multi-result AI writing.
     */
    private fun showAnswerFooter(): Boolean {
        if (sessionOpen == false) return false //已关闭
        if (isAiWriteMultiResult()) return false
        if (answerFeature?.action?.btnCodes?.isNotEmpty() == true) return true
        return false
    }

    /**
     * Needs canFeedback to be exactly true. Any item carrying one of the listed record,
     * translation, note or writing card codes disables feedback, while null contents passes
     * because the null result is != true.
     */
    fun supportCanFeedback(): Boolean {
        if(sessionOpen == false) return false
        if(canFeedback != true) return false

        return contents?.any { item ->
            listOf("record_profile",
                "translation_profile",
                "record_info",
                "ainote_info",
                "ainote_profile",
                "smart_writing_profile",
                "smart_writing_info",
                "tongyi-plugin-doc-translate",
            ).contains(item.getString("cardCode"))
        } != true
    }


    /**
     * Only bot messages qualify, and never deep research. At least one item must be text or
     * text2image.
     */
    fun supportTTS() = senderType == SenderType.BOT.type
            && contents != null
            && !isDeepResearch()
            && contents?.any { it ->
        listOf("text", "text2image").contains(it.getString("contentType"))
    } ?: false


    /**
     * Decided by the first item's contentType, then by the plugin and food-card checks. Null or
     * empty contents cannot be copied.
     */
    fun supportCopy(): Boolean {
        val firstItem = contents?.firstOrNull() ?: return false
        val first = firstItem.getString("contentType")
        if(first == "html"
            || first == "text2image"
            || first == ContentType.VIDEO.type){
            return false
        }
        if(isAiGenVideoOrImage()) return false
        if(isFoodOrHealthCard()) return false
        return true
    }

    /**
     * Needs canShare to be exactly true, and a single disqualifying item blocks sharing. The
     * record checks look only at the first and last items.
     */
    fun supportShare(): Boolean {
        if(contents == null) return false
        if(canShare != true) return false
        // Unlike isDeepResearch, this checks only the camelCase key, through getBooleanValue.
        if(params?.getBooleanValue("deepResearch") == true) return false
        val uncertain = contents?.any { item ->
            listOf("immerse_topic_recommed",//过滤头图推荐卡片
                "first_cold_guide",//冷引导 pin
                "tongyi_plugin_health_food",
                "tongyi_plugin_health_food_analyze",
                "personal_podcast",//过滤播客
            ).contains(item.getString("cardCode"))
                || listOf("personal_podcast", "multi_ai_write_type").contains(
                item.getString(
                    "pluginCode"
                )
            )
                    || item.getString("contentType") == "html"
        } ?: false

        if(uncertain) return false

        //过滤健康饮食卡片、record卡片
        val first = contents?.firstOrNull()
        if(first?.getString("cardCode") == "record_profile") return false
        val last = contents?.lastOrNull()
        if(last?.getString("cardCode") == "record_info") return false
        if(isFoodOrHealthCard()) return false
        return true
    }


    /**
     * Needs canShare to be true and no html, card or plugin items. An empty list passes.
     */
    fun supportAiNote(): Boolean {
        if(contents == null) return false
        if(canShare != true) return false
        return contents?.any { item ->
            listOf("html", "card", "plugin").contains(item.getString("contentType"))
        } != true
    }

    /**
     * Applies the same tests as supportCopy: first item type, generated media and food cards.
     */
    fun supportGeneratePodcast(): Boolean {
        val firstItem = contents?.firstOrNull() ?: return false
        val first = firstItem.getString("contentType")
        if(first == "html" || first == "text2image" || first == ContentType.VIDEO.type) return false
        if(isAiGenVideoOrImage()) return false
        if(isFoodOrHealthCard()) return false
        return true
    }

    /**
     * A missing followup or chatSuggest counts as false, and a closed session always hides
     * suggestions.
     */
    fun showAnswerSuggestion(): Boolean {
        if(sessionOpen == false) return false
        return answerFeature?.followup?.chatSuggest ?: false
    }
    
    

    /**
     * 深度思考意图提示
     * 如果deepThink值为certain，将deepThinkVer和本地保存的版本号作比较。
     * 如果两者不同，则展示deepthink提示，并将本地保存的版本号更新为deepThinkVer。
     */
    fun deepThinkIntentionVisible(): Boolean {
        // The version is saved synchronously when the prompt fires, so each deepThinkVer shows the
        // prompt at most once. Example: cached "1", params deepThink "certain" with deepThinkVer
        // "2" stores "2" and returns true, and the next call returns false.
        val cacheVer = SharedPreferencesUtils.getString("deep_think_ver")
        val dspVer = params?.getString("deepThinkVer")
        val deepThink = params?.getString("deepThink")
        if(deepThink != null && dspVer != null && deepThink == "certain" && dspVer != cacheVer) {
            SharedPreferencesUtils.setStringSync("deep_think_ver", dspVer)
            return true
        }
        return false
    }

    /**
     * Returns a new user message that reuses this message's msgId and the same contents list
     * instance. Action defaults to "next" and userAction to "retry", and model is set to an empty
     * string.
     */
    fun toRegenerateMessage(userAction: String?, preAnswerId: String?, lastBotMessageId: String? = ""): ChatMessage {
        val message = ChatMessage()
        message.model = ""
        message.action = this.action ?: "next"
        message.mode = "chat"
        message.senderType = SenderType.USER.type

        message.userAction = userAction ?: "retry"
        message.actionSource = this.actionSource

        message.sessionId = this.sessionId
        message.topicId = this.topicId
        message.sessionType = "text_chat"

        message.msgId = this.msgId
        message.parentMsgId = if(userAction == "clear_retry") lastBotMessageId else this.parentMsgId
        message.contents = this.contents

        // Params are rebuilt from a filtered copy of the original, with preAnswerId put in even
        // when it is null.
        message.params = this.buildRegenerateMessageParams(this.params ?: JSONObject()).apply {
            this["preAnswerId"] = preAnswerId
        }
        return message
    }

    /**
     * 构建重新生成消息的参数
     *  @param param 原始消息参数
     *  @return 最新生成的消息参数
     */
    private fun buildRegenerateMessageParams(param : JSONObject): JSONObject{
        // Keeps only agentId, deepResearch and deepThink in a new JSONObject and leaves the
        // original params untouched, so the snake_case deep_research key is dropped.
        val jsonObject = JSONObject(param.filter {
            setOf("agentId", "deepResearch", "deepThink").contains(it.key)
        })
        
        // 模型可展示时，使用用户选择的模型作为 specifiedModel
        MainChatModelManager.chatModel?.let { chatModel ->
            if(chatModel.canShow){
                // specifiedModel is added only when the current chat model can be shown and a
                // picked model name exists.
                MainChatModelManager.pickedModel?.modelName?.let { modelName ->
                    jsonObject["specifiedModel"] = modelName
                }
            } 
        }
        
        return jsonObject
    }

    /**
     * 转payload参数
     */
    fun toPayloadParams(): Map<String, String> {
        // Null fields are left out of the map. The create time, the footer and suggestion flags,
        // the six support flags and the uuid are always present, with booleans written as "true"
        // or "false".
        val map = mutableMapOf<String, String>()
        sessionId?.let { map[PayloadParamType.SESSION_ID.type] = it }
        msgId?.let { map[PayloadParamType.MESSAGE_ID.type] = it }
        parentMsgId?.let { map[PayloadParamType.PARENT_MESSAGE_ID.type] = it }
        contentType?.let { map[PayloadParamType.MSG_CONTENT_TYPE.type] = it }
        contentFrom?.let { map[PayloadParamType.MSG_CONTENT_FROM.type] = it }
        feedback?.let { map[PayloadParamType.MSG_FEEDBACK_STATUS.type] = it }
        msgStatus?.let { map[PayloadParamType.MSG_TOTAL_STATUS.type] = it }

        map[PayloadParamType.LOCAL_CREATE_TIME.type] = localCreateTime.toString()
        map[PayloadParamType.SHOW_ANSWER_FOOTER.type] = showAnswerFooter().toString()
        map[PayloadParamType.SHOW_ANSWER_SUGGESTION.type] = showAnswerSuggestion().toString()
        answerFeature?.let { it ->
            map[PayloadParamType.ANSWER_FEATURE.type] = JsonUtil.toJson(it)
        }

        map[PayloadParamType.MSG_SUPPORT_COPY.type]     = supportCopy().toString()
        map[PayloadParamType.MSG_SUPPORT_FEEDBACK.type] = supportCanFeedback().toString()
        map[PayloadParamType.MSG_SUPPORT_SHARE.type]    = supportShare().toString()
        map[PayloadParamType.MSG_SUPPORT_TTS.type]      = supportTTS().toString()
        map[PayloadParamType.MSG_SUPPORT_AI_NOTE.type]  = supportAiNote().toString()
        map[PayloadParamType.MSG_SUPPORT_GENERATE_PODCAST.type]  = supportGeneratePodcast().toString()   // 生成播客
        map[PayloadParamType.UUID.type] = uuid

        return map
    }

}
