/*
 * Helpers for feed cards: shallow copies of card lists and string maps, dp/sp to pixel conversion,
 * and filters that drop cards flagged in their payload parameters. Copies and filters always
 * return new collections, so callers can change the result without touching the source list or
 * map. The pixel helpers all delegate to UiKitUtils.
 */
package com.aliyun.tongyi.hybridfeed.util

import android.content.Context

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.vh.NativeVoiceChatVH
import com.aliyun.tongyi.kit.utils.UiKitUtils

import java.util.concurrent.ConcurrentHashMap

/**
 * 深拷贝 List<BaseCardData>：每个元素单独 clone，而不是对整个列表递归。
 */
fun List<BaseCardData>.deepCopy(): List<BaseCardData> = this.map { it.clone() }
/**
 * Rebuilds the map entry by entry; the strings themselves are shared, which is harmless because
 * String is immutable.
 */
fun Map<String, String>.deepCopy(): Map<String, String> {
    return this.map { it.key to it.value }.toMap()
}
/**
 * The result is a separate map, so later writes to it or to the source are not seen by the other.
 */
fun Map<String, String>.toConcurrentHashMap(): ConcurrentHashMap<String, String> {
    val concurrentMap = ConcurrentHashMap<String, String>()
    this.forEach { (key, value) ->
        concurrentMap[key] = value
    }
    return concurrentMap
}

/**
 * Only the map is copied; keys and values are the same objects as in the source, and an empty
 * input gives a fresh empty map rather than the input itself.
 */
fun <K, V> mutableMapDeepCopy(thisMap: MutableMap<K, V>): MutableMap<K, V> {
    if (thisMap.isEmpty()) {
        return mutableMapOf()
    }
    val copiedList = thisMap.map { (key, value) ->
        key to value
    }
    // toMap on a pair list keeps insertion order, so iteration order matches the source.
    return copiedList.toMap().toMutableMap()
}
// Its own JVM name: as a static it has the same signature as mutableMapDeepCopy(thisMap).
@JvmName("mutableMapDeepCopyOf")
fun <K, V> MutableMap<K, V>.mutableMapDeepCopy(): MutableMap<K, V> = mutableMapDeepCopy(this)
fun Int.dp2px(context: Context) = UiKitUtils.dp2px(context, this)
fun Float.dp2px(context: Context) = UiKitUtils.dp2px(context, this)
// The same conversion in the form that takes the value as its first argument; own JVM names, as
// the receiver forms above have the same static signatures.
@JvmName("dp2pxOf")
fun dp2px(value: Int, context: Context) = UiKitUtils.dp2px(context, value)
@JvmName("dp2pxOf")
fun dp2px(value: Float, context: Context) = UiKitUtils.dp2px(context, value)
/**
 * The Int form converts to Float first, so both receivers reach the same Float overload.
 */
fun Int.sp2px(context: Context) = UiKitUtils.sp2px(context, this.toFloat())
fun Float.sp2px(context: Context) = UiKitUtils.sp2px(context, this)
fun List<BaseCardData>.filterDeleted(): List<BaseCardData> {
    // Only the exact string "true" removes a card; a missing key, "false" or "TRUE" keeps it.
    return this.filter { it.payloadParams[PayloadParamType.IS_DELETED.type] != "true" }
}
fun List<BaseCardData>.filterGone(): List<BaseCardData> {
    // A card is dropped if either the gone flag or the hide flag is exactly "true".
    return this.filter { it.payloadParams[PayloadParamType.IS_GONE.type] != "true" }.filter {
        it.payloadParams[PayloadParamType.IS_HIDE.type] != "true"
    }
}

// 是否是语音对话卡片（合并成二合一卡片前）
fun BaseCardData.isVoiceChatBeforeMergeCard(): Boolean {
    // The casts assume string values; a non-string value in either key throws ClassCastException.
    val bizScene = extParams[ExtParamType.BIZ_SCENE.type] as String?
    val bizSceneInfo = extParams[ExtParamType.BIZ_SCENE_INFO.type] as String?
    val bizSceneInfoJson = JSON.parseObject(bizSceneInfo)
    // If bizSceneInfo cannot be parsed into an object the id stays null, and the function returns
    // false.
    val bizSceneId = bizSceneInfoJson?.let { json ->
        json.getString("id")
    }
    return NativeVoiceChatVH.isVoiceChatBizScene(bizScene) && !bizSceneId.isNullOrEmpty()
}

// 目前不做过滤，原样返回列表
fun List<BaseCardData>.fliterShortMarkdown() : List<BaseCardData> {
    return this
}
