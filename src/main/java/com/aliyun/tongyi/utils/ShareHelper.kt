/*
 * Builds the JSON payload for sharing chat messages. It copies the type, msgId and sessionId of
 * each selected item into a ShareBean message list, attaches agent info when one is given, and
 * serializes the result with fastjson.
 */
package com.aliyun.tongyi.utils

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.beans.ShareBean
import com.aliyun.tongyi.event.bean.ShareParamsMessageItem
import com.aliyun.tongyi.kit.utils.TLogger

import java.util.ArrayList

object ShareHelper {
    val TAG: String = "ShareHelper"

    fun obtainNeedSharedMsgV2(sourceData: ArrayList<ShareParamsMessageItem>, agentInfo: ShareBean.AgentInfo?): String {
        val shareBean = ShareBean()
        // With a null agentInfo, the bean keeps whatever agentInfo it was constructed with.
        agentInfo?.let {
            shareBean.agentInfo = it
        }
        val list = ArrayList<ShareBean.ShareMsgItem>()
        // Source order is kept, and an empty source produces an empty messageList.
        sourceData.forEach {
            val item = ShareBean.ShareMsgItem()
            item.type = it.type
            item.msgId = it.msgId
            item.sessionId = it.sessionId
            list.add(item)
        }

        shareBean.messageList = list
        var result: String
        // If serialization throws, the exception is logged and the method returns an empty string
        // instead of propagating it.
        try {
            result = JSON.toJSONString(shareBean)
        } catch (single: Exception) {
            TLogger.error(TAG, "obtainCheckedMsgV2-EventMessageItem: ${single.message}")
            result = ""
        }
        TLogger.debug(TAG, "obtainNeedSharedMsgV2-result: $result")
        return result
    }
}
