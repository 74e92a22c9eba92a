/*
 * Holds one streamed message card. The stream callbacks store the latest lifecycle status, close
 * time or error in payloadParams, and keep the received JSON chunks in contents. The incremental
 * flag decides whether chunks pile up or only the newest is kept. Comparison has three tiers, each
 * building on the one before: identity fields, then chunks, then payloadParams. equals uses the
 * strictest tier, and clone gives a card with its own maps and chunk list.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType.TYPE_ON_CLOSED
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType.TYPE_ON_FAILURE
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType.TYPE_ON_MESSAGE
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType.TYPE_ON_OPEN
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType.MSG_LAST_STATUS
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.mutableMapDeepCopy
import com.aliyun.tongyi.hybridfeed.util.safeLastOrNull
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import com.aliyun.tongyi.kit.utils.TLogger

import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList

open class DynamicCardData(
    senderType: String,             //发送者/拥有者, 未知/用户发的/大模型发出的/智能体发出的
    contentType: String,///内容类型：文本/markdown/html/json/图片/其它/
    renderType: String,///渲染类型：文本/markdown/html/json/图片/其它
    groupId: String,///所属分组
    extParams: Map<String,String> = mapOf(),//自定义业务参数，排查时用
    payloadParams: ConcurrentMap<String, String> = ConcurrentHashMap(),//有效负载内容
    val msgId: String,
        var incremental:Boolean = false // 内容是否增加
    ):BaseCardData(senderType, contentType, renderType, groupId, extParams, payloadParams) 
    ,DynamicCardDataCallback,Cloneable{
        /**
         * Copy-on-write, so clone and the comparisons iterate a snapshot while callbacks keep
         * appending.
         */
        var contents:CopyOnWriteArrayList<JSONObject> = CopyOnWriteArrayList()
        companion object{
            const val TAG = "DynamicCardData"
        }

    override fun onOpen(timestamp: Long) {
        payloadParams[MSG_LAST_STATUS.type] = TYPE_ON_OPEN.type
    }

    /**
     * With incremental true, the chunk is appended in both branches, whatever otherIncremental is.
     * With incremental false, the list is cleared first, so it holds only this chunk.
     */
    override fun onMessage(msg: JSONObject,otherIncremental:Boolean) {     
        TLogger.info(TAG, "onMessage : $msgId : $incremental -> $otherIncremental")      
        payloadParams[MSG_LAST_STATUS.type] = TYPE_ON_MESSAGE.type
        if (incremental && !otherIncremental) {
            contents.add(msg)
        } else {
            if(!incremental){
                contents.clear()               
            }
            contents.add(msg)
        }
    }

    /**
     * The closing chunk is appended even on a non-incremental card, so such a card can then hold
     * two chunks.
     */
    override fun onClosed(msg: JSONObject,timestamp: Long) {
        payloadParams[MSG_LAST_STATUS.type] = TYPE_ON_CLOSED.type
        payloadParams["close_time"] = timestamp.toString()
        contents.add(msg)
    }

    /**
     * Contents stay as they were; only the status and error fields change.
     */
    override fun onFailure(errorCode: String, errorMsg: String) {
        payloadParams[MSG_LAST_STATUS.type] = TYPE_ON_FAILURE.type
        payloadParams["error_code"] = errorCode
        payloadParams["error_msg"] = errorMsg
    }

    /**
     * The new list holds the same JSONObject instances, so editing a chunk shows in both cards;
     * only adding or removing chunks is independent.
     */
    override fun clone(): DynamicCardData {
        val cloned = DynamicCardData(senderType, contentType, renderType, groupId, extParams.deepCopy(), payloadParams.mutableMapDeepCopy().toConcurrentHashMap(), msgId=msgId, incremental=incremental)
            val l = CopyOnWriteArrayList<JSONObject>()
            for (c in this.contents) {
                l.add(c)
            }
            cloned.contents = l     
        return cloned
    }

    /**
     * Hashes exactly the fields areItemsTheSame compares, so equal cards always hash alike;
     * groupId, chunks and payloadParams are left out.
     */
    override fun hashCode(): Int {
        return Objects.hash(senderType, contentType, renderType,extParams,msgId)
    }

    override fun equals(other: Any?): Boolean {        
        return other is DynamicCardData && areAllThingsTheSame(other)
    }

    override fun areItemsTheSame(other: BaseCardData): Boolean {      
        return other is DynamicCardData 
                && other.contentType==contentType 
                && other.renderType==renderType 
                && other.senderType==senderType 
                && other.extParams==extParams 
                && (other).msgId == msgId
    }

    /**
     * Uses this card's incremental flag: an incremental card compares every chunk, a
     * non-incremental one only the last, so [a, b] and [c, b] count as the same.
     */
    override fun areContentsTheSame(other: BaseCardData): Boolean {
        var same = false
        if(other is DynamicCardData){
            if(areItemsTheSame(other)){
                same = if(incremental){
                     other.contents == contents
                }else{
                    other.contents.safeLastOrNull() == contents.safeLastOrNull()
                }
            }
        }
        TLogger.info(TAG, "areContentsTheSame : $same")
        return same
    }

    override fun areAllThingsTheSame(other: BaseCardData): Boolean {
        var same = other is DynamicCardData &&
        areContentsTheSame(other) &&
        other.payloadParams == payloadParams
        TLogger.info(TAG, "areAllThingsTheSame : $same")
        return same
    }
    
}
