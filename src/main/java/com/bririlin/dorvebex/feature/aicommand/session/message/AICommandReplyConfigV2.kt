/*
 * Looks up the assistant reply texts for AI command intents, adding a sub-text field and dedicated
 * loading and cancel replies. Every public getter except getItems calls loadItems, which reads the
 * CMS multi-data config under CONFIG_KEY and hands it to parseItems. parseItems keeps only
 * whitelisted keys whose value is a JSON object that decodes into ConfigItemV2. A missing config,
 * any exception, or an empty parse result yields DEFAULT_ITEMS as a whole. No result is cached, so
 * each getter repeats the CMS read and parse.
 */
package com.bririlin.dorvebex.feature.aicommand.session.message

import com.bririlin.kmp.base.cms.CMSService
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.log.ULog
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject

object AICommandReplyConfigV2 {

    private const val CONFIG_KEY = "cms_ai_command_reply_config_v2"
    private const val DEFAULT_REPLY_KEY = "default_reply"
    private const val LOADING_REPLY_KEY = "loading_reply"
    private const val CANCEL_REPLY_KEY = "cancel_reply"

    /**
     * Keys accepted from CMS; any other key in the config object is skipped, including intents
     * that are not listed here.
     */
    private val KNOWN_KEYS = setOf(
        "add_watermark",
        "crop_rotate_rectify",
        "extract_text",
        "trans2excel",
        "trans2word",
        "trans2pdf",
        "a3_to_a4",
        "default_reply",
        "loading_reply",
        "cancel_reply",
    )

    /**
     * Used in full only when CMS gives nothing usable. getItems returns this map directly instead
     * of the CMS values.
     */
    private val DEFAULT_ITEMS = mapOf(
        "add_watermark" to ConfigItemV2(
            text = "AI 已支持添加水印",
            actionText = "去添加",
            subText = null,
        ),
        "crop_rotate_rectify" to ConfigItemV2(
            text = "AI 已支持裁剪旋转",
            actionText = "去调整",
            subText = null,
        ),
        "extract_text" to ConfigItemV2(
            text = "AI 已支持提取文字",
            actionText = "去查看",
            subText = null,
        ),
        "trans2excel" to ConfigItemV2(
            text = "AI 已支持转为 Excel",
            actionText = "去查看",
            subText = null,
        ),
        "trans2word" to ConfigItemV2(
            text = "AI 已支持转为 Word",
            actionText = "去查看",
            subText = null,
        ),
        "trans2pdf" to ConfigItemV2(
            text = "AI 已支持转为 PDF",
            actionText = "去查看",
            subText = null,
        ),
        "a3_to_a4" to ConfigItemV2(
            text = "AI 已处理完成",
            actionText = null,
            subText = "当前未识别到A3版式",
        ),
        "default_reply" to ConfigItemV2(
            text = "AI 已处理完成",
            actionText = null,
            subText = null,
        ),
        "loading_reply" to ConfigItemV2(
            text = "正在处理中...",
            actionText = null,
            subText = null,
        ),
        "cancel_reply" to ConfigItemV2(
            text = "AI 已取消处理",
            actionText = null,
            subText = null,
        ),
    )

    // Reads the reply texts from CMS, falling back to the built-in defaults.
    private fun loadItems(): Map<String, ConfigItemV2> {
        return try {
            val multiData = CMSService.getMultiDataConfig(CONFIG_KEY) ?: return DEFAULT_ITEMS
            parseItems(multiData)
        } catch (e: Exception) {
            ULog.w("AICommandReplyV2", "parse config error", e)
            DEFAULT_ITEMS
        }
    }

    private fun parseItems(config: JsonObject): Map<String, ConfigItemV2> {
        val map = LinkedHashMap<String, ConfigItemV2>()
        for ((key, element) in config) {
            if (key !in KNOWN_KEYS || element !is JsonObject) continue
            try {
                // Only this decode is guarded here; a failure in the CMS read itself is caught in
                // loadItems.
                map[key] = qkJson().decodeFromJsonElement(ConfigItemV2.serializer(), element)
            } catch (e: SerializationException) {
                // A bad entry is logged and dropped, and the rest of the parsed entries survive.
                ULog.w("AICommandReplyV2", "item $key parse error", e)
            }
        }
        // CMS entries replace the defaults rather than merging with them. If CMS holds only
        // loading_reply, then getCancelReply finds no cancel_reply and returns its hard-coded
        // item, and getItem("trans2pdf") falls through to the fixed text.
        return if (map.isEmpty()) DEFAULT_ITEMS else map
    }

    fun getItem(key: String): ConfigItemV2 {
        val items = loadItems()
        // Unknown or missing keys resolve first to default_reply from whichever map loadItems
        // produced, and only then to a fixed item without action or sub text.
        return items[key] ?: items[DEFAULT_REPLY_KEY] ?: ConfigItemV2(text = "AI 已完成处理")
    }

    fun getItems(): Map<String, ConfigItemV2> {
        return DEFAULT_ITEMS
    }

    /**
     * Each of these three getters builds a fixed item with the same text as its default entry, for
     * use when a CMS map lacks that key.
     */
    fun getDefaultReply(): ConfigItemV2 {
        return loadItems()[DEFAULT_REPLY_KEY] ?: ConfigItemV2(text = "AI 已处理完成")
    }

    fun getLoadingReply(): ConfigItemV2 {
        return loadItems()[LOADING_REPLY_KEY] ?: ConfigItemV2(text = "正在处理中...")
    }

    fun getCancelReply(): ConfigItemV2 {
        return loadItems()[CANCEL_REPLY_KEY] ?: ConfigItemV2(text = "AI 已取消处理")
    }
}
