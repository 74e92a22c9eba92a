/*
 * Maps feed card content to DinamicX template items and triggers their download. After remote
 * configuration has initialized, init's listener fills a map from the "tongyi_dx" config group,
 * keyed by the config entry keys, and then hands every mapped item to a single lazily created
 * engine. Both getDXCardTemplate overloads build a lookup key from the content type plus a
 * type-specific code. They find a template only if that key matches a config key in the same
 * format.
 */
package com.aliyun.tongyi.hybridfeed

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.dinamicx.DinamicXManager
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.template.download.DXTemplateItem

object HybridFeedDXHelper {
    private const val TAG = "HybridFeedDXHelper"
    private var inited: Boolean = false
    /**
     * The engine is created on the first getEngine call, so downloadAllTemplate is what creates it
     * when init's listener runs.
     */
    private val engineDelegate: Lazy<DinamicXEngine> = lazy {
        DinamicXManager.createEngine()
    }
    fun getEngine(): DinamicXEngine {
        return engineDelegate.value
    }

    /**
     * Filled only by initTemplateByOrange. Entries are added or overwritten but never removed.
     */
    private val card2TemplateMap = mutableMapOf<String, DXTemplateItem>()

    fun getDXCardTemplate(content: JSONObject): DXTemplateItem? {
        val contentType = content.getString("contentType");
        // For a card type the key is the content type, a "|" and the card code, so content type C
        // with card code X looks up "C|X"; types with no branch here use the bare content type.
        val key = if (contentType == ContentType.CARD.type) {
            contentType + "|" + content.getString(ExtParamType.CARD_CODE.type);
        } else if (contentType == ContentType.PLUGIN.type) {
            contentType + "|" + content.getString(ExtParamType.PLUGIN_CODE.type);
        } else if (contentType == ContentType.IMAGE.type) {
            // A missing "ext" object or image source gives a key ending in "|" with nothing after
            // it.
            contentType + "|" + (content.getJSONObject("ext")?.getString("imageSource") ?: "");
        } else {
            contentType
        }
        return card2TemplateMap[key];
    }

    fun getDXCardTemplate(cardData: BaseCardData): DXTemplateItem? {
        val contentType = cardData.contentType
        val key = if (contentType == ContentType.CARD.type) {
            // Unlike the JSON overload, a missing ext param is concatenated as the text "null", so
            // C with no card code looks up "C|null".
            val cardCode = cardData.extParams[ExtParamType.CARD_CODE.type] as String?;
            cardData.contentType + "|" + cardCode
        } else if (contentType == ContentType.PLUGIN.type) {
            val pluginCode = cardData.extParams[ExtParamType.PLUGIN_CODE.type] as String?
            cardData.contentType + "|" + pluginCode
        } else if (contentType == ContentType.IMAGE.type) {
            val imageSource = cardData.extParams[ExtParamType.IMAGE_SOURCE.type] as String?
            cardData.contentType + "|" + imageSource
        } else {
            cardData.contentType
        }
        return card2TemplateMap[key]
    }

    fun init() {
        // The flag is set before the listener ever fires, so later calls return at once even if
        // the configuration has not loaded yet.
        if (inited) return;
        inited = true
        OrangeCenter.addInitListeners { _ ->
            TLogger.debug(
                TAG,
                "init by orange",
            )
            initTemplateByOrange()
            // Runs after the map is filled, so the engine receives every template the
            // configuration defined.
            downloadAllTemplate()
        };

    }

    private fun initTemplateByOrange() {
        val configs = OrangeCenter.getConfigs("tongyi_dx")
        if (configs.isNullOrEmpty()) return;
        // Only the exact string "true" enables templates; any other value leaves the map empty.
        val enable = configs["enable"] == "true";
        if (!enable) return;
        // 先根据环境得出对应的 url 模板
        val urlPrefix = if (EnvModeUtils.isOnlineMode())
            configs["url_prefix_release"]
        else
            configs["url_prefix_pre"];
        // 过滤出真正的 template 配置
        val templates =
            configs.filter { !listOf("enable", "url_prefix_release", "url_prefix_pre").contains(it.key) }
        // 逐个配置 template
        templates.forEach {
            // Each value must be "name,version,schemaVersion". Entries with another number of
            // parts are skipped, and a part that is not a number makes toLong throw.
            val configSegs = it.value.split(",");
            if (configSegs.size != 3) return@forEach;
            val name = configSegs[0];
            val version = configSegs[1].toLong();
            val schemaVersion = configSegs[2].toLong();
            val templateItem = DXTemplateItem();
            templateItem.name = name;
            templateItem.version = version.toLong();
            // With prefix P, name n and schema version 2, the URL becomes "Pn/2/n.zip".
            templateItem.templateUrl = StringBuilder()
                .append(urlPrefix)
                .append(name)
                .append("/")
                .append(schemaVersion)
                .append("/")
                .append(name)
                .append(".zip")
                .toString();
            TLogger.debug(TAG, "initTemplate: ${it.key}, ${templateItem.templateUrl}")
            card2TemplateMap[it.key] = templateItem;
        }
    }

    private fun downloadAllTemplate() {
        // Copies the values into a list, so the engine gets a snapshot of the map.
        val templateItems = card2TemplateMap.values.toList()
        TLogger.debug(
            TAG,
            "downloadAllTemplate: ${JsonUtil.toJson(templateItems)}"
        )
        getEngine().downLoadTemplates(templateItems)
    }

}
