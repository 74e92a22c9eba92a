/*
 * Builds a history page (previous offset, next offset and a list of entries) from a JSON string
 * using org.json, while the fastjson annotations map the same three keys for fastjson. A missing
 * key leaves its field null. Each non-null array element is re-serialised and handed to
 * MellaZoHistoryData.parseJson. Any exception while parsing makes the whole result null rather
 * than a partial object.
 */
package com.alrivik.feature.mellazo2.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import org.json.JSONObject

@Keep
class MellaZoHistoryPageWrapper {

    /**
     * pre_offset
     */
    @JSONField(name = "pre_offset")
    var preOffset: Long? = null
        get() = field
        set(preOffset) {
            field = preOffset
        }

    /**
     * next_offset
     */
    @JSONField(name = "next_offset")
    var nextOffset: Long? = null
        get() = field
        set(nextOffset) {
            field = nextOffset
        }

    /**
     * list
     */
    @JSONField(name = "list")
    var list: MutableList<MellaZoHistoryData?>? = null
        get() = field
        set(list) {
            field = list
        }

    companion object {
        @JvmStatic
        fun jsonStrToObj(jsonStr: String): MellaZoHistoryPageWrapper? {
            // Static entry point for Java callers; it returns exactly what parseJson gives.
            return parseJson(jsonStr)
        }

        fun parseJson(jsonStr: String): MellaZoHistoryPageWrapper? {
            try {
                val jsonObject = JSONObject(jsonStr)
                return MellaZoHistoryPageWrapper().apply {
                    // has is true even for an explicit JSON null, and getLong then throws, so such
                    // a value makes the whole parse return null.
                    preOffset = if (jsonObject.has("pre_offset")) jsonObject.getLong("pre_offset") else null

                    nextOffset = if (jsonObject.has("next_offset")) jsonObject.getLong("next_offset") else null

                    list = if (jsonObject.has("list")) {
                        val jsonArray = jsonObject.getJSONArray("list")
                        val dataList = ArrayList<MellaZoHistoryData?>(jsonArray.length())
                        for(i in 0 until jsonArray.length()){
                            // null entries are kept as null items
                            if(!jsonArray.isNull(i)){
                                // Each element must be a JSON object; a number or string here
                                // throws and ends the parse.
                                val dataJson = jsonArray.getJSONObject(i).toString()
                                dataList.add(MellaZoHistoryData.parseJson(dataJson))
                            } else {
                                dataList.add(null)
                            }
                        }
                        dataList
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                // Malformed input and bad element types both end here, so callers only ever see
                // null on failure.
                return null
            }
        }
        
    }

}
