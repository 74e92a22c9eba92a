/*
 * Turns a JSON page of inspiration-square works into a list of display items plus paging state.
 * parseJSONObject reads the page fields, builds one TYInspirationSquareItem per entry in "works",
 * and skips entries without a usable preview or video address. For each entry it parses the "W*H"
 * resolution and snaps it through adjustDimensions to one of six fixed aspect ratios.
 */
package com.aliyun.tongyi.widget.square

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import kotlin.math.abs

data class TYInspirationSquareData(val list: ArrayList<TYInspirationSquareItem>, var nextIndex: Int, var hasNext: Boolean) {

    /**
     * parseJSONObject leaves requestIndex, curPage and isCache at their defaults.
     */
    var requestIndex = 0

    var curPage = 0

    var isCache: Boolean? = null

    companion object {
        /**
         * 若（原图片宽高比例大于定义的最接近的宽高比例） 则僵原图片宽高的比例转变为最接近的那个标准比例值（较短的边定宽，较长的边定高）
         * 若（原图片宽高比例小于定义的最接近的宽高比例） 则同上
         */
        fun adjustDimensions(width: Int, height: Int): Triple<Int, Int, Float> {
            // Ratios are width divided by height; the same values appear as the top-level RATIO_
            // constants, but this list does not use them.
            val aspectRatios = listOf(1.333f, 1.166f, 1.0f, 0.857f, 0.837f, 0.75f)

            val ratio = width.toFloat() / height

            // The list is never empty, so the fallback is not reached; on a tie the earlier entry
            // wins.
            val closestRatio = aspectRatios.minByOrNull { abs(ratio - it) } ?: ratio

            // Only one side changes and the other is kept, so the result is never smaller than the
            // input. For example, 1080x1920 (0.5625) snaps to 0.75 and gives 1080x1440, while
            // 1920x1080 (1.777) snaps to 1.333 and gives 1439x1080.
            return when {
                // 原图更窄 -> 固定宽度, 根据比例调整高度
                ratio < closestRatio -> {
                    // toInt truncates, so the new side can be one pixel short of the exact ratio.
                    val newHeight = (width.toFloat() / closestRatio).toInt()
                    Triple(width, newHeight, closestRatio)
                }
                // 原图更宽 -> 固定高度, 根据比例调整宽度
                ratio > closestRatio -> {
                    Triple((height.toFloat() * closestRatio).toInt(), height, closestRatio)
                }
                // 保持不变
                else -> {
                    Triple(width, height, closestRatio)
                }
            }
        }

        fun parseJSONObject(jsonObject: JSONObject, fromSource: String? = null): TYInspirationSquareData {
            // 获取data结构体数据
            val nextIndex = jsonObject.getInteger("nextIndex") ?: 0
            // "hasMore" is read only when "hasNext" is absent.
            val hasNext = jsonObject.getBoolean("hasNext") ?: jsonObject.getBoolean("hasMore") ?: false
            val jsonArray = jsonObject.getJSONArray("works")
            val list = ArrayList<TYInspirationSquareItem>()
            for (i in 0 until jsonArray.size) {
                val itemJSONObject = jsonArray.getJSONObject(i)
                val workType = itemJSONObject.getString("workType") ?: ""
                val workDivision = itemJSONObject.getString("workDivision") ?: ""
                val workCode = itemJSONObject.getString("workCode") ?: ""
                val workId = itemJSONObject.getString("workId") ?: ""
                val workUid = itemJSONObject.getString("workUid") ?: ""
                val detailAddress = itemJSONObject.getString("detailAddress") ?: ""
                val makeActionAddress = itemJSONObject.getString("makeActionAddress") ?: ""
                val makeSameEnabled = itemJSONObject.getBoolean("makeSameEnabled") ?: false
                val workModule = itemJSONObject.getString("workModule") ?: ""
                // Any workType other than "video" or "picture" maps to NONE, but the entry is
                // still kept.
                val type = if ("video" == workType) TYInspirationSquareItem.Type.VIDEO else if ("picture" == workType) TYInspirationSquareItem.Type.IMAGE else TYInspirationSquareItem.Type.NONE
                val tags = ArrayList<String>()
                val likeNum = itemJSONObject.getInteger("likeNum") ?: 0
                val preImageUrl = itemJSONObject.getString("workPreviewPath") ?: ""
                val avatarUrl = itemJSONObject.getJSONObject("author")?.getString("avatarUrl") ?: ""
                val nickName = itemJSONObject.getJSONObject("author")?.getString("nick") ?: ""
                val imageUrl = itemJSONObject.getJSONObject("workResult")?.getString("url") ?: ""
                val resolution = itemJSONObject.getJSONObject("workExtInfo")?.getString("resolution") ?: ""
                val jsonTagsArray = itemJSONObject.getJSONObject("workExtInfo")?.getJSONArray("tag")
                jsonTagsArray?.let {
                    for (j in 0 until jsonTagsArray.size) {
                        tags.add(jsonTagsArray.getString(j))
                    }
                }
                val likeFlag = itemJSONObject.getBoolean("likeFlag") ?: false

                //分辨率(长款比)
                var resolutionWidth = 0
                var resolutionHeight = 0
                var imageRatio: Float
                // For "1024*768", 1024/768 is about 1.3334, which is just above 1.333, so the
                // width becomes 768*1.333, truncated to 1023.
                val splitArray = resolution.split("*")
                if (splitArray.size == 2) {
                    // A non-numeric part falls back to 375 on that side only.
                    resolutionWidth = splitArray[0].toIntOrNull() ?: 375
                    resolutionHeight = splitArray[1].toIntOrNull() ?: 375
                    val resTriple = adjustDimensions(resolutionWidth, resolutionHeight)
                    resolutionWidth = resTriple.first
                    resolutionHeight = resTriple.second
                    imageRatio = resTriple.third
                } else {
                    // Without exactly two parts, the item gets a 375x375 square with ratio 1.0.
                    val resTriple = adjustDimensions(375, 375)
                    resolutionWidth = resTriple.first
                    resolutionHeight = resTriple.second
                    imageRatio = resTriple.third
                }

                // 跳过无预览图或无视频地址的视频条目
                if (TextUtils.isEmpty(preImageUrl) || (TextUtils.isEmpty(imageUrl) && type == TYInspirationSquareItem.Type.VIDEO)) {
                    continue
                }
                list.add(TYInspirationSquareItem(type, preImageUrl, imageUrl, tags, avatarUrl, nickName, likeNum, resolutionWidth, resolutionHeight, imageRatio, workId,
                                                 workUid, workCode, workDivision, detailAddress, likeFlag, makeActionAddress, makeSameEnabled, workModule, fromSource))
            }
            return TYInspirationSquareData(list, nextIndex, hasNext)
        }
    }
}

/**
 * These match the literals in adjustDimensions; changing a constant does not change the snapping.
 */
const val RATIO_1_1 = 1.0f
const val RATIO_3_4 = 0.750f
const val RATIO_4_3 = 1.333f
const val RATIO_330_396 = 0.837f

const val RATIO_6_7 = 0.857f
const val RATIO_7_6 = 1.166f
