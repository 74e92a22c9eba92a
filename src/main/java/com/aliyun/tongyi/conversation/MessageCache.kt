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
     * Keyed by agent id and kept in insertion order; nothing here synchronizes access, so callers
     * share one thread.
     */
    private val agentMessages: MutableMap<String, MessageBucket> = LinkedHashMap()

    private val writeExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Copies every field except timeId, which is always stored as 0.
     */
    private fun toCacheBean(v: MsgBeanV2): MsgCacheBean {
        val cacheBean = MsgCacheBean()
        cacheBean.setContentFrom(v.getContentFrom())
        cacheBean.setCanShare(v.isCanShare())
        cacheBean.setMsgId(v.getMsgId())
        cacheBean.setCanFeedback(v.isCanFeedback())
        cacheBean.setCanShow(v.isCanShow())
        cacheBean.setSessionId(v.getSessionId())
        cacheBean.setMsgStatus(v.getMsgStatus())
        cacheBean.setContents(v.getContents())
        cacheBean.setCreateTime(v.getCreateTime())
        cacheBean.setParentMsgId(v.getParentMsgId())
        cacheBean.setCanRegenerate(v.isCanRegenerate())
        cacheBean.setSenderType(v.getSenderType())
        cacheBean.setContentType(v.getContentType())
        cacheBean.setNeedTyping(v.needTyping)
        cacheBean.setChecked(v.isChecked)
        cacheBean.setSessionOpen(v.isSessionOpen())
        cacheBean.setAnswerTime(v.getAnswerTime())
        cacheBean.setSessionWarnNew(v.isSessionWarnNew())
        cacheBean.setState(v.state)
        cacheBean.setTimeId(0L)
        return cacheBean
    }

    /**
     * Null flags read back as true unless explicitly false; a null createTime or timeId becomes 0
     * and a null state becomes -10.
     */
    private fun toMsgBean(v: MsgCacheBean): MsgBeanV2 {
        val msgBean = MsgBeanV2()
        msgBean.setContentFrom(v.getContentFrom())
        msgBean.setCanShare((if (java.lang.Boolean.FALSE == v.getCanShare()) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setMsgId(v.getMsgId())
        msgBean.setCanFeedback((if (java.lang.Boolean.FALSE == v.getCanFeedback()) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setCanShow((if (java.lang.Boolean.FALSE == v.getCanShow()) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setSessionId(v.getSessionId())
        msgBean.setMsgStatus(v.getMsgStatus())
        msgBean.setContents(v.getContents())
        msgBean.setCreateTime(if (v.getCreateTime() == null) 0L else v.getCreateTime())
        msgBean.setParentMsgId(v.getParentMsgId())
        msgBean.setCanRegenerate((if (java.lang.Boolean.FALSE == v.getCanRegenerate()) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE)!!)
        msgBean.setSenderType(v.getSenderType())
        msgBean.setContentType(v.getContentType())
        msgBean.needTyping = v.getNeedTyping()
        msgBean.isChecked = v.isChecked()
        msgBean.setSessionOpen(v.getSessionOpen())
        msgBean.setAnswerTime(v.getAnswerTime())
        msgBean.setSessionWarnNew(v.getSessionWarnNew())
        msgBean.state = if (v.getState() == null) -10 else v.getState()
        msgBean.timeId = if (v.getTimeId() == null) 0L else v.getTimeId()
        return msgBean
    }

    private fun getCacheFile(agentId: String?): File {
        val sAppContext = AppContext.sApplication
        return File(sAppContext.getFilesDir(), "agent_" + agentId + ".txt")
    }

    /**
     * FileOutputStream opens without append, so the file ends up holding this one bean as a single
     * JSON line. Returns false if the file cannot be created or writing throws.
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
     * Deletes and recreates the file, then writes one JSON object per line in list order. Any
     * failed step returns false.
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
        return clear
    }

    fun removeAgentCache(agentId: String?) {
        if (agentId == null || agentId.length <= 0) {
            return
        }
        agentMessages.remove(agentId)
    }

    /**
     * Returns a new list, empty for a blank id or an unknown agent. processMessages only runs when
     * there is at least one message.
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
        // Uses the session id of the oldest cached message, or "" when the id is blank, nothing is
        // cached, or that id is null.
        var sessionId = ""
        if (agentId.length <= 0) {
            return sessionId
        }
        val bucket = agentMessages[agentId]
        if (bucket != null && bucket.messages.isNotEmpty()) {
            val firstSessionId = bucket.messages[0].getSessionId()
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
        // Trimming starts once the bucket passes 20. With 21 messages and the first BOT reply
        // second, two go and 19 remain. With no BOT message at all, the loop empties the bucket,
        // including the message just added.
        if (bucket.messages.size > MAX_CACHE_SIZE) {
            // drop the oldest messages up to and including the first bot reply
            val iter: MutableIterator<MsgCacheBean> = bucket.messages.iterator()
            while (iter.hasNext()) {
                val cache = iter.next()
                iter.remove()
                if ("BOT" == cache.getSenderType()) {
                    break
                }
            }
        }
        agentMessages[agentId] = bucket
    }

    fun replaceMessages(agentId: String, msgList: List<MsgBeanV2>) {
        // An empty list returns here, so the existing cache is kept rather than cleared.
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

    private const val MAX_CACHE_SIZE = 20
}
