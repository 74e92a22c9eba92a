/*
 * Builds parsed markdown nodes for the med_think entries in the metadata document list of a card's
 * last content, and looks them up from reference tags. updateReference clears and refills
 * tyReferenceMap, so it has to run before getTyReferenceNode can find anything. The map is keyed
 * by each entry's zero-based position in the whole document list, and a lookup converts the tag's
 * one-based number to that position.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference

import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import io.noties.markwon.Markwon
import org.commonmark.node.Node

/**
 * @Description:    解析思考容器
 */
class TyReferenceMetadataThinkContainer : TyReferenceBaseContainer() {

    /**
     * Keys can have gaps, because entries of other types keep their positions but are not stored.
     */
    val tyReferenceMap = mutableMapOf<Int, ThinkNode>()

    fun getTyReferenceNode(tag: String): ThinkNode? {
        // The pattern needs a space after the closing quote. For reference="3" followed by a
        // space, the key read is 2, and a tag with no match gives null.
        val regex = Regex("reference\\s*=\\s*\"([^\"]+)\" ")
        val matchResult = regex.find(tag)
        val num = matchResult?.groupValues?.get(1)?.toInt()
        return num?.let {
            tyReferenceMap[it - 1]
        }
    }

    fun updateReference(data: BaseCardData,markwon: Markwon) {
        // Cleared first, so an empty or missing document list leaves no nodes from an earlier
        // card.
        tyReferenceMap.clear()
        val thinkMap : MutableMap<Int, Pair<String,String>> = mutableMapOf()
        getMetaDataDocList(data)?.let {
            if (!it.isEmpty()) {
                // 解析
                for (i in 0 until it.size) {
                    val item = it.getJSONObject(i)
                    if (item.getString("type") == "med_think") {
                        thinkMap[i] = item.getString("status") to item.getString("content")
                    }
                }
            }
        }
        if (thinkMap.isEmpty()) return
        thinkMap.forEach { (index, data) ->
            val status = data.first
            // Each content string is parsed once here, so a lookup returns the ready Node with its
            // status.
            val node = markwon.parse(data.second)
            tyReferenceMap[index] = ThinkNode(status,node)
        }
    }

    /**
     * 内容容器
     */
    class ThinkNode(val status: String, val node: Node)

    companion object {

        const val KEY_META_DATA = "metadata"

        const val KEY_DOC_LIST = "ra_doc_list"

        fun getMetaDataDocList(data: BaseCardData): JSONArray? {
            return data.lastOrNullContent()?.getJSONObject(KEY_META_DATA)?.getJSONArray(KEY_DOC_LIST)
        }
    }
}
