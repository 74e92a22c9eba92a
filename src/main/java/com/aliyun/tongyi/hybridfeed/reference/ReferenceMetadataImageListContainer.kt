/*
 * Holds reference images grouped by source id, read from metadata.multi_load in a card's last
 * content, and finds a group from the id attribute of a tag. updateReference rebuilds the map from
 * scratch on every call, while getReferenceImageList only reads it. Lookups therefore return the
 * images from the latest update, and the linked map keeps the array's entry order.
 */
package com.aliyun.tongyi.hybridfeed.reference

import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.bean.ReferenceImageBean

class ReferenceMetadataImageListContainer {

    private val mutableReferenceMap: MutableMap<String, List<ReferenceImageBean>> = linkedMapOf()
    val referenceMap: Map<String, List<ReferenceImageBean>> get() = mutableReferenceMap

    fun getReferenceImageList(tag:String): List<ReferenceImageBean>? {
        var id : String? = null

        // Takes the first id="..." attribute in the tag. For example, <ref id="s1"> gives s1. With
        // no match the id stays null and the lookup finds nothing.
        Regex("id\\s*=\\s*\"([^\"]+)\"").find(tag)?.let {
            id = it.groupValues[1]
        }

        return mutableReferenceMap[id]
    }

    fun updateReference(data: BaseCardData) {
        // Clearing first means a failed parse or an empty array leaves the map empty instead of
        // holding the previous card's images.
        mutableReferenceMap.clear()
        var array = getMetadataJSONArray(data)
        var imageRefMap : MutableMap<String, List<ReferenceImageBean>>? = null
        try {
            if (array != null && !array.isEmpty()) {
                imageRefMap = array.getReferenceImageList()
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "updateReference error", e)
        }

        if(imageRefMap.isNullOrEmpty())
            return

        mutableReferenceMap.putAll(imageRefMap)
    }

    companion object {
        private const val TAG = "ReferenceMetadataImageListContainer"

        private const val KEY_META_DATA = "metadata"
        private const val KEY_MULTI_LOAD = "multi_load"

        /**
         * 获取 'metadata' 中数据
         */
        private fun getMetadataJSONArray(data: BaseCardData) : JSONArray?{
            var jsonArray: JSONArray? = null

            val content = data.lastOrNullContent()
            content?.getJSONObject(KEY_META_DATA)?.let {
                jsonArray = it.getJSONArray(KEY_MULTI_LOAD)
            }

            return jsonArray
        }

        private fun JSONArray.getReferenceImageList() : MutableMap<String, List<ReferenceImageBean>> {
            val imageReferenceMap : MutableMap<String, List<ReferenceImageBean>> = linkedMapOf()

            val size = this.size
            for (i in 0 until size) {

                val obj = getJSONObject(i)

                //(eg: 重述1)
                val id = obj.getString("source_seq")

                val list = obj.getJSONObject("content").getJSONArray("list").toJavaList(ReferenceImageBean::class.java)
                // A repeated source_seq overwrites the list stored earlier under that id.
                imageReferenceMap[id] = list
            }

            return imageReferenceMap
        }
    }
}
