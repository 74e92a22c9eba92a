/*
 * Models the options a user can pick when disliking an agent answer, and turns each option's
 * string type into an integer view type for a list. setViewTypeList builds new beans through a
 * fastjson round trip and fills in their view type. setConversationInputType appends a fixed
 * free-text entry with code "other" to the caller's own list.
 */
package com.aliyun.tongyi.beans

import com.alibaba.fastjson.JSON

import java.io.Serializable

class AgentDislikeBean : Serializable {
    var code: String = ""
    var type: String = ""
    var label: String = ""
    var children: ArrayList<AgentDislikeItem>? = null
    var viewType: Int = 0

    // Text items use view type 1, everything else the checkbox layout.
    fun setViewType(type: String?) {
        // "checkbox", null and any unknown type all give 0; only an exact "text" gives 1.
        viewType = if (type == THE_SECOND_VIEW) 1 else 0
    }

    companion object {
        const val THE_FIRST_VIEW = "checkbox"
        const val THE_SECOND_VIEW = "text"
    }

    object AgentDislikeViewTypePack {
        private const val CONVERSATION_INPUT_TYPE_CODE = "other"
        private const val CONVERSATION_INPUT_TYPE_TYPE = AgentDislikeBean.THE_SECOND_VIEW
        private const val CONVERSATION_INPUT_TYPE_LABEL = "您认为更理想的回答是什么？"
        /**
         * Each result is a new object parsed from JSON, so the input beans are left unchanged, and
         * an empty input gives an empty list.
         */
        fun setViewTypeList(originList: List<AgentDislikeBean>): List<AgentDislikeBean> {
            val targetList = ArrayList<AgentDislikeBean>()
            val size = originList.size
            for (i in 0 until size) {
                val string = JSON.toJSONString(originList[i])
                val agentDislikeBean: AgentDislikeBean = JSON.parseObject(string, AgentDislikeBean::class.java)
                agentDislikeBean.setViewType(agentDislikeBean.type)
                targetList.add(agentDislikeBean)
            }
            return targetList
        }

        /**
         * Changes and returns the same list, so calling it twice appends two "other" entries.
         */
        fun setConversationInputType(originList: MutableList<AgentDislikeBean>): List<AgentDislikeBean> {
            val inputType = AgentDislikeBean()
            inputType.code = CONVERSATION_INPUT_TYPE_CODE
            inputType.type = CONVERSATION_INPUT_TYPE_TYPE
            inputType.label = CONVERSATION_INPUT_TYPE_LABEL
            inputType.setViewType(inputType.type)
            originList.add(inputType)
            return originList
        }
    }
}
