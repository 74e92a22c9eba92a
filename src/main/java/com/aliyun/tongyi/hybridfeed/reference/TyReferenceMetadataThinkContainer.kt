/*
 * Parses the med_think entries in the doc list of the card's last content into Markwon node trees,
 * keyed by their position in that list, and resolves reference tags to them. updateReference
 * rebuilds the map that getTyReferenceNode reads, so lookups see only the latest card.
 */
package com.aliyun.tongyi.hybridfeed.reference

import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import io.noties.markwon.Markwon
import org.commonmark.node.Node

/**
 * 思考引用容器
 */
class TyReferenceMetadataThinkContainer : TyReferenceBaseContainer(){

    companion object {
        const val KEY_META_DATA = "metadata"
        const val KEY_DOC_LIST = "ra_doc_list"

        fun getMetaDataDocList(data: BaseCardData): JSONArray? {
            return data.lastOrNullContent()?.getJSONObject(KEY_META_DATA)?.getJSONArray(KEY_DOC_LIST)
        }
    }

    // 思考引用数据集合 <序号，思考节点>
    val tyReferenceMap = mutableMapOf<Int, ThinkNode>()

    fun getTyReferenceNode(tag: String): ThinkNode? {
        // The pattern needs a space after the closing quote: reference="2" followed by a space
        // yields 2.
        val regex = Regex("reference\\s*=\\s*\"([^\"]+)\" ")
        val referenceId = regex.find(tag)?. let {
            it.groupValues[1].toInt()
        }
        return referenceId ?. let {
            // Reference ids are one-based while map keys are zero-based list positions, so
            // reference 2 reads key 1. That key exists only if doc 1 was med_think.
            tyReferenceMap[it - 1]
        }
    }

    fun updateReference(data: BaseCardData, markwon: Markwon) {
        tyReferenceMap.clear()

        val referenceInfoMap = mutableMapOf<Int, Pair<String, String>>() // index to (status, content)
        getMetaDataDocList(data)?.let {
            for (i in 0 until it.size) {
                val doc = it.getJSONObject(i)
                val type = doc.getString("type")
                // Only med_think docs are kept, under their original index i, so keys have gaps
                // wherever docs of other types sit between them.
                if (type == "med_think") {
                    referenceInfoMap[i] = Pair(doc.getString("status"), doc.getString("content"))
                }
            }
        }
        if (referenceInfoMap.isEmpty()) {
            return
        }

        for ((index, pair) in referenceInfoMap) {
            val thinkNodeContent = pair.second
            // The content is parsed into a commonmark Node tree and kept unrendered, together with
            // its status.
            val thinkNode = markwon.parse(thinkNodeContent)
            tyReferenceMap[index] = ThinkNode(
                status = pair.first,
                node = thinkNode,
            )
        }
    }

    class ThinkNode(val status: String, val node: Node)
}
