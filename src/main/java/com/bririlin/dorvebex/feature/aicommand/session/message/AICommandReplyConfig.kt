/*
 * Looks up the reply text and action label shown for an AI command intent, keyed by intent name.
 * Each getItem call reads the CMS multi-data config again and keeps only the entries whose key is
 * whitelisted and whose value decodes into ConfigItem. It falls back to DEFAULT_ITEMS when the
 * config is absent, throws, or leaves nothing usable. Nothing is cached, so every lookup repeats
 * the CMS read and the parse.
 */
package com.bririlin.dorvebex.feature.aicommand.session.message

import com.bririlin.kmp.base.cms.CMSService
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.log.Log
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject

object AICommandReplyConfig {

    private const val CONFIG_KEY = "cms_ai_command_reply_config"
    private const val DEFAULT_REPLY_KEY = "default_reply"

    /**
     * Whitelist applied in parseItems; CMS entries under any other key are dropped silently.
     */
    private val KNOWN_KEYS = setOf(
        "add_watermark",
        "crop_rotate_rectify",
        "extract_text",
        "trans2excel",
        "trans2word",
        "trans2pdf",
        "default_reply",
    )

    private val DEFAULT_ITEMS = mapOf(
        "add_watermark" to ConfigItem("AI 支持自由设置水印", "去设置"),
        "crop_rotate_rectify" to ConfigItem("AI 支持裁剪旋转", "去使用"),
        "extract_text" to ConfigItem("AI 支持提取文字", "去查看"),
        "trans2excel" to ConfigItem("AI 支持转为excel文件", "去查看"),
        "trans2word" to ConfigItem("AI 支持转word文件", "去查看"),
        "trans2pdf" to ConfigItem("AI 支持转为pdf文件", "去查看"),
        "default_reply" to ConfigItem("AI 已完成处理", null),
    )

    // Reads the reply texts from CMS, falling back to the built-in defaults.
    private fun loadItems(): Map<String, ConfigItem> {
        return try {
            // A null config returns the built-in defaults straight from inside the try.
            val multiData = CMSService.getMultiDataConfig(CONFIG_KEY) ?: return DEFAULT_ITEMS
            parseItems(multiData)
        } catch (e: Exception) {
            Log.w("AICommandReply", "parse config error", e)
            DEFAULT_ITEMS
        }
    }

    private fun parseItems(config: JsonObject): Map<String, ConfigItem> {
        val map = LinkedHashMap<String, ConfigItem>()
        for ((key, element) in config) {
            if (key !in KNOWN_KEYS || element !is JsonObject) continue
            try {
                map[key] = qkJson().decodeFromJsonElement(ConfigItem.serializer(), element)
            } catch (e: SerializationException) {
                // A malformed item is logged and skipped, and the other parsed items are kept.
                Log.w("AICommandReply", "item $key parse error", e)
            }
        }
        return if (map.isEmpty()) DEFAULT_ITEMS else map
    }

    fun getItem(key: String): ConfigItem {
        val items = loadItems()
        // CMS items replace the defaults rather than merging with them. If CMS supplies only
        // extract_text, asking for trans2pdf finds nothing, then finds no default_reply, and ends
        // at this fixed item.
        return items[key] ?: items[DEFAULT_REPLY_KEY] ?: ConfigItem("AI 已完成处理")
    }

    fun getItems(): Map<String, ConfigItem> {
        // Returns the built-in map, never the CMS values.
        return DEFAULT_ITEMS
    }
}
