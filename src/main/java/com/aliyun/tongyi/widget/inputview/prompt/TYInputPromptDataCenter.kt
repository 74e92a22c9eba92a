/*
 * Fetches prompt suggestions for the input box from the server and hands them to a callback. Image
 * prompts are requested for each image by posting its URL and are not cached. Every other type
 * goes through the shared prompt config request, whose VIDEO and DOC lists are parsed and kept in
 * promptMap under the type code. A caller of a fixed type that already has a cached non-empty list
 * gets onResult twice: once at once from the cache and once after the refresh.
 */
package com.aliyun.tongyi.widget.inputview.prompt

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.chatcard.bean.ChatPromptModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import okhttp3.Call

object TYInputPromptDataCenter {
    private const val TAG = "TYInputPromptDataCenter"
    /**
     * Holds the last parsed list for each type code. A null value is stored when a response had no
     * list for that code, and the cache check treats that the same as a missing entry.
     */
    private val promptMap: MutableMap<String, ChatPromptModel?> = mutableMapOf()
    /**
     * Only these codes are parsed and cached from each config response. For any other non-image
     * type the key is never written, so a successful refresh ends with onResult(null).
     */
    private val fixedPromptEnumList = listOf(TYInputPromptTypeEnum.VIDEO, TYInputPromptTypeEnum.DOC)

    /**
     * The url is used only for IMAGE; other types ignore it.
     */
    fun getPrompt(type: TYInputPromptTypeEnum, url: String, onResult: (ChatPromptModel?) -> Unit) {
        when (type) {
            TYInputPromptTypeEnum.IMAGE -> getImagePrompt(type, url, onResult)
            else -> getFixedPrompt(type, onResult)
        }
    }

    private fun getFixedPrompt(type: TYInputPromptTypeEnum, onResult: (ChatPromptModel?) -> Unit) {
        // Deliver cached prompts right away, then refresh them from the server
        val promptInfo = promptMap[type.code]
        // An empty cached list is not delivered, so in that case the caller sees only the network
        // result.
        if (!promptInfo?.instructions.isNullOrEmpty()) {
            onResult(promptInfo)
        }

        ApiCaller.getInstance().callApiAsync(TYInputPromptConstants.PROMPT_CONFIG_URL, "POST",
            "{}", object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "onResponse: $response")
                    // When success is not true, no callback fires here, and any cached result
                    // already delivered stays the caller's only answer.
                    if (response?.getBoolean("success") == true) {
                        // Each successful response rewrites every fixed entry, so a code missing
                        // from this response clears its earlier cache.
                        fixedPromptEnumList.forEach { it ->
                            promptMap[it.code] = getFixedPromptResult(response, it.code)
                        }
                        onResult(promptMap[type.code])
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "onFailure: $e")
                    // Reports null even if the cached list was already delivered above.
                    onResult(null)
                }
            })
    }

    private fun getImagePrompt(
        type: TYInputPromptTypeEnum, url: String, onResult: (ChatPromptModel?) -> Unit
    ) {
        val js = JSONObject().apply {
            put("imageUrl", url)
        }

        ApiCaller.getInstance()
            .callApiAsync(TYInputPromptConstants.IMAGE_PROMPT_CONFIG_URL,
                "POST",
                js.toJSONString(),
                object : ApiCaller.ApiCallback<JSONObject>() {
                    override fun onResponse(response: JSONObject?) {
                        super.onResponse(response)
                        TLogger.debug(TAG, "onResponse: $response")
                        // A response without success, or with empty data, triggers no callback at
                        // all.
                        if (response?.getBoolean("success") == true) {
                            val data = response.getJSONObject("data")
                            if (data != null && data.isNotEmpty()) {
                                onResult(safeParseImagePromptResultFromJson(data))
                            }
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        TLogger.debug(TAG, "onFailure: $e")
                        onResult(null)
                    }
                })
    }

    private fun getFixedPromptResult(
        response: JSONObject, promptTypeString: String
    ): ChatPromptModel? {
        val dataJsonObject: JSONArray? =
            response.getJSONObject("data").getJSONArray(promptTypeString)

        // A missing or empty array for this code yields null rather than an empty model.
        if (dataJsonObject.isNullOrEmpty()) return null
        val promptModel = ChatPromptModel()
        val chatPromptList: MutableList<ChatPromptItem> = mutableListOf()
        // Each element maps title to desc and prompt to query, keeping array order. For example,
        // an array of two objects gives a model with two items in that order.
        for (index in 0 until dataJsonObject.size) {
            val jsonModel = dataJsonObject.getJSONObject(index)
            val promptData = ChatPromptItem()
            promptData.desc = jsonModel.getString("title")
            promptData.query = jsonModel.getString("prompt")
            chatPromptList.add(promptData)
        }
        promptModel.instructions = chatPromptList
        return promptModel
    }

    /**
     * Binds the data object onto ChatPromptModel by fastjson field mapping. A binding error is
     * logged and returned as null so that it is not thrown out of the network callback.
     */
    private fun safeParseImagePromptResultFromJson(data: JSONObject): ChatPromptModel? {
        return try {
            data.toJavaObject(ChatPromptModel::class.java)
        } catch (e: Exception) {
            TLogger.debug(TAG, "safeParsePromptResultFromJson error: $e")
            null
        }
    }
}
