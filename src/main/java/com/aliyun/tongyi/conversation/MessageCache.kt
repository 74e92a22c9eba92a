/*
 * Keeps an in-memory, per-agent list of recent chat messages, turning each MsgBeanV2 into a
 * MsgCacheBean when it is stored and back into a MsgBeanV2 when it is read. addMessage and
 * replaceMessages fill an agent's bucket, getMessages rebuilds the beans and runs them through
 * SessionContext.processMessages, and getSessionId2 reads the session id of the oldest stored
 * message. All buckets live in one map shared by every caller of the object. The private writers
 * store beans as one JSON line each in a file named after the agent in the app files directory.
 */
package com.aliyun.tongyi.conversation

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.MsgCacheBean
import com.aliyun.tongyi.kit.utils.AppContext
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object MessageCache {

    /**
     * Keyed by agent id; a bucket is created on the first add or replace for that agent and reused
     * after that.
     */
    private val agentMessages: MutableMap<String, MessageBucket> = LinkedHashMap()

    /**
     * A single worker thread, so tasks submitted to it run one at a time in submission order.
     */
    private val writeExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * timeId is always reset to 0, so a stored message never keeps its original timeId.
     */
    private fun toCacheBean(v: MsgBeanV2): MsgCacheBean {
        val cacheBean = MsgCacheBean()
        cacheBean.contentFrom = v.getContentFrom()
        cacheBean.canShare = v.isCanShare()
        cacheBean.msgId = v.getMsgId()
        cacheBean.canFeedback = v.isCanFeedback()
        cacheBean.canShow = v.isCanShow()
        cacheBean.sessionId = v.getSessionId()
        cacheBean.msgStatus = v.getMsgStatus()
        cacheBean.contents = v.getContents()
        cacheBean.createTime = v.getCreateTime()
        cacheBean.parentMsgId = v.getParentMsgId()
        cacheBean.canRegenerate = v.isCanRegenerate()
        cacheBean.senderType = v.getSenderType()
        cacheBean.contentType = v.getContentType()
        cacheBean.needTyping = v.needTyping
        cacheBean.isChecked = v.isChecked
        cacheBean.sessionOpen = v.isSessionOpen()
        cacheBean.answerTime = v.getAnswerTime()
        cacheBean.sessionWarnNew = v.isSessionWarnNew()
        cacheBean.state = v.state
        cacheBean.timeId = 0L
        return cacheBean
    }

    /**
     * Fills in defaults for missing values: any flag that is not explicitly FALSE (null included)
     * becomes TRUE, a null createTime or timeId becomes 0, and a null state becomes -10.
     */
    private fun toMsgBean(v: MsgCacheBean): MsgBeanV2 {
        val msgBean = MsgBeanV2()
        msgBean.setContentFrom(v.contentFrom)
        msgBean.setCanShare((if (java.lang.Boolean.FALSE == v.canShare) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setMsgId(v.msgId)
        msgBean.setCanFeedback((if (java.lang.Boolean.FALSE == v.canFeedback) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setCanShow((if (java.lang.Boolean.FALSE == v.canShow) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setSessionId(v.sessionId)
        msgBean.setMsgStatus(v.msgStatus)
        msgBean.setContents(v.contents)
        msgBean.setCreateTime(if (v.createTime == null) 0L else v.createTime!!)
        msgBean.setParentMsgId(v.parentMsgId)
        msgBean.setCanRegenerate((if (java.lang.Boolean.FALSE == v.canRegenerate) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setSenderType(v.senderType)
        msgBean.setContentType(v.contentType)
        msgBean.needTyping = v.needTyping
        msgBean.isChecked = v.isChecked
        msgBean.setSessionOpen(v.sessionOpen)
        msgBean.setAnswerTime(v.answerTime)
        msgBean.setSessionWarnNew(v.sessionWarnNew)
        msgBean.state = if (v.state == null) -10 else v.state!!
        msgBean.timeId = if (v.timeId == null) 0L else v.timeId!!
        return msgBean
    }

    private fun getCacheFile(agentId: String?): File {
        val sAppContext = AppContext.sApplication
        // Kotlin string concatenation turns a null agentId into the text null, so agent "a1" maps
        // to agent_a1.txt and null maps to agent_null.txt.
        return File(sAppContext.getFilesDir(), "agent_" + agentId + ".txt")
    }

    /**
     * FileOutputStream opens without append, so the file is truncated and afterwards holds only
     * this one bean's line. Returns false if the file cannot be created or if any step throws.
     */
    private fun writeBean(agentId: String?, bean: MsgCacheBean?): Boolean {
        var writer: BufferedWriter? = null
        try {
            val cacheFile = getCacheFile(agentId)
            var clear = true
            if (!cacheFile.exists()) {
                clear = cacheFile.createNewFile()
            }
            if (!clear) {
                return false
            }
            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(cacheFile)))
            writer.write(JSON.toJSONString(bean))
            writer.newLine()
            return true
        } catch (e: Exception) {
            return false
        } finally {
            writer?.close()
        }
    }

    /**
     * Deletes and recreates the file so it ends up holding exactly the given list, one JSON line
     * per bean, in list order.
     */
    private fun writeBeans(agentId: String?, beans: List<MsgCacheBean?>): Boolean {
        var writer: BufferedWriter? = null
        var clear: Boolean
        try {
            val cacheFile = getCacheFile(agentId)
            var delete = true
            if (cacheFile.exists()) {
                delete = cacheFile.delete()
            }
            if (!delete) {
                return false
            }
            clear = cacheFile.createNewFile()
            if (!clear) {
                return false
            }
            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(cacheFile)))
            for (bean in beans) {
                writer.write(JSON.toJSONString(bean))
                writer.newLine()
            }
        } catch (e: Exception) {
            return false
        } finally {
            writer?.close()
        }
        // Only true can reach this point, because every false result returns earlier.
        return clear
    }

    /**
     * Drops only the in-memory bucket and leaves any agent file on disk. Null or empty ids are
     * ignored.
     */
    fun removeAgentCache(agentId: String?) {
        if (agentId == null || agentId.length <= 0) {
            return
        }
        agentMessages.remove(agentId)
    }

    /**
     * Returns a new list, which is empty when the id is empty or the agent has no messages;
     * processMessages runs only when there is something to process.
     */
    fun getMessages(agentId: String): List<MsgBeanV2> {
        val result = mutableListOf<MsgBeanV2>()
        if (agentId.isEmpty()) return result

        val bucket = agentMessages[agentId]
        if (bucket != null && !bucket.messages.isEmpty()) {
            val cacheList = bucket.messages
            for (cache in cacheList) {
                result.add(toMsgBean(cache))
            }
            SessionContext.processMessages(result)
        }

        return result
    }

    //判断会话id
    fun getSessionId2(agentId: String): String {
        var sessionId = ""
        if (agentId.length <= 0) {
            return sessionId
        }
        val bucket = agentMessages[agentId]
        if (bucket != null && bucket.messages.isNotEmpty()) {
            // Index 0 is the oldest message still kept, because trimming in addMessage removes
            // from the front. The result is an empty string when there is no bucket or the id is
            // null.
            val firstSessionId = bucket.messages[0].sessionId
            if (firstSessionId != null) {
                sessionId = firstSessionId
            }
        }
        return sessionId
    }


    fun addMessage(agentId: String, msgBean: MsgBeanV2) {
        if (agentId.isEmpty()) return
        val bucket = agentMessages[agentId] ?: MessageBucket()
        bucket.messages.add(toCacheBean(msgBean))
        // Example: a bucket of 20 alternating USER/BOT messages grows to 21, so the loop removes
        // the USER message and then the BOT message, leaving 19. If there is no BOT message, every
        // entry is removed, including the new one.
        if (bucket.messages.size > MAX_CACHE_SIZE) {
            // drop the oldest messages up to and including the first bot reply
            val iter: MutableIterator<MsgCacheBean> = bucket.messages.iterator()
            while (iter.hasNext()) {
                val cache = iter.next()
                iter.remove()
                if ("BOT" == cache.senderType) {
                    break
                }
            }
        }
        // Writing the bucket back is what stores a newly created bucket; for an existing bucket it
        // only reassigns the same object.
        agentMessages[agentId] = bucket
    }

    fun replaceMessages(agentId: String, msgList: List<MsgBeanV2>) {
        // An empty list returns before clearing, so the old messages stay. No size cap is applied
        // here, so a bucket can hold more than MAX_CACHE_SIZE entries.
        if (msgList.isEmpty()) return
        if (agentId.isEmpty()) return
        val bucket = agentMessages[agentId] ?: MessageBucket()
        bucket.messages.clear()
        for (msgBeanV2 in msgList) {
            bucket.messages.add(toCacheBean(msgBeanV2))
        }
        agentMessages[agentId] = bucket
    }

    interface CacheListener {
        fun getMessage(msgList: List<MsgBeanV2>)
    }

    class MessageBucket {
        val messages: MutableList<MsgCacheBean> = java.util.ArrayList()
    }

    /**
     * addMessage starts trimming once a bucket goes above 20 entries.
     */
    private const val MAX_CACHE_SIZE = 20
}
