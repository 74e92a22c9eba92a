/*
 * Turns an inspiration-list response into a TYInspirationSquareData page. It drops works that have
 * no preview path, and videos that have no result URL. Each remaining DiscoveryDetailBean has its
 * resolution snapped to the nearest of six aspect ratios and cropped. The cropped size and ratio
 * are written back onto the bean before it is wrapped in a TYSquareItem.
 */
package com.aliyun.tongyi.discovery.square

import android.text.TextUtils
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import kotlin.math.abs

data class TYInspirationSquareData(
    var list: MutableList<TYSquareItem>,
    var nextIndex: Int,
    var hasNext: Boolean
) {
    /**
     * These body properties are not constructor parameters, so data-class equals, hashCode,
     * toString and copy ignore them.
     */
    @Transient
    var bannerSize: Int = 0
    @Transient
    var curPage: Int = 0 //当前曝光的item
    @Transient
    var isAppend: Boolean = false
    @Transient
    var isUpdateBanner = false
    @Transient
    var requestIndex: Int = 0
    @Transient
    var sessionId: String? = null
    @Transient
    var isCache: Boolean? = false
    companion object {
        /**
         * Keeps one side and crops the other to the nearest listed ratio; e.g. 400x300 gives
         * 1.3333 > 1.333, so width becomes (300*1.333).toInt() = 399, returning (399, 300, 1.333).
         */
        fun adjustDimensions(w: Int, h: Int): Triple<Int, Int, Float> {
            val ratios = listOf(1.333f, 1.166f, 1.0f, 0.857f, 0.837f, 0.75f)
            val ratio = w.toFloat() / h.toFloat()

            val closestRatio = ratios.minByOrNull { abs(ratio - it) } ?: ratio

            return when {
                ratio < closestRatio -> {
                    // 裁剪高度
                    val newHeight = (w / closestRatio).toInt()
                    Triple(w, newHeight, closestRatio)
                }
                ratio > closestRatio -> {
                    // 裁剪宽度
                    val newWidth = (h * closestRatio).toInt()
                    Triple(newWidth, h, closestRatio)
                }
                else -> Triple(w, h, closestRatio) // 比例已经一致，不需要裁剪
            }
        }
        fun parseJSONObject(listData: InspirationListData, fromSource: String? = null): TYInspirationSquareData {
            val nextIndex = listData.nextIndex ?: 0
            // hasNext falls back to hasMore, then to false.
            val hasNext = listData.hasNext ?: listData.hasMore ?: false
            val sessionId = listData.sessionId
            val workList = listData.works ?: mutableListOf()
            val list = mutableListOf<TYSquareItem>()

            workList.forEach { item ->
                if (TextUtils.isEmpty(item.workPreviewPath) || (TextUtils.isEmpty(item.workResult?.url) && item.workType == "video")) {
                    return@forEach
                }
                list.add(parseDetailBeanToList(item, fromSource))
            }
            val data = TYInspirationSquareData(
                list,
                nextIndex,
                hasNext
            )
            data.sessionId = sessionId
            return data
        }
        fun parseDetailBeanToList(item: DiscoveryDetailBean, fromSource: String? = null): TYSquareItem {
            // Resolution is read as "W*H"; a non-numeric side defaults to 375, and a missing value
            // or wrong part count gives 375x375, ratio 1.0.
            val triple = item.workExtInfo?.resolution?.split("*")?.let {
                when (it.size) {
                    2 -> {
                        val w = it[0].toIntOrNull() ?: 375
                        val h = it[1].toIntOrNull() ?: 375
                        adjustDimensions(w, h)
                    }
                    else -> adjustDimensions(375, 375)
                }
            } ?: adjustDimensions(375, 375)

            val w  = triple.first
            val h  = triple.second
            val ratio  = triple.third
            // Any other or null workType maps to NONE.
            val type =  when (item.workType) {
                    "picture" -> TYSquareItem.Type.IMAGE
                    "video" -> TYSquareItem.Type.VIDEO
                    "text" -> TYSquareItem.Type.AGENT
                    else -> TYSquareItem.Type.NONE
                }
            // The input bean is mutated in place, so callers holding it see the cropped size.
            item.width = w
            item.height = h
            item.ratio = ratio
            return TYSquareItem(
                type,
                item.workId ?: "",
                item.workCode ?: "",
                fromSource,
                item
            )
        }
    }
}

/**
 * These values match the ratios list in adjustDimensions.
 */
const val RATIO_330_396 = 0.837f
const val RATIO_1_1 = 1.0f
const val RATIO_4_3 = 1.333f
const val RATIO_3_4 = 0.75f
const val RATIO_7_6 = 1.166f
const val RATIO_6_7 = 0.857f
