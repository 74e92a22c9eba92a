/*
 * Holds one feed card's identity fields and the list of JSON frames it receives from a message
 * stream. The stream callbacks onOpen, onMessage, onClosed and onFailure write a status into
 * payloadParams, and onMessage and onClosed also append to or replace the frame list under LOCK.
 * The read helpers take the same lock and turn any exception into null, empty or false. getContent
 * and getContent2 build the display text from those frames, either joined or from the last frame
 * only. clone, the areXxxTheSame checks and mergeId are used to compare, copy and merge cards.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.contentOfContent
import com.aliyun.tongyi.hybridfeed.util.contentOrEmpty
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.mutableMapDeepCopy
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import com.aliyun.tongyi.kit.utils.TLogger
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 卡片的base数据结构，后续hybridfeed相关的都应该继承这个
 *                         msgId             incremental         payload
 *                         sendType          jsonarray : H5字段
 *                         contentType       contentBlock      metadata
 *                         cardId
 *                         groupId(自定义区分相同的卡片)
 *                         extParams(业务自定义的一些参数)
 *                         payloadParams(传输的参数)
 * Description : 卡片的基础模型，继承支持Copy
 */
open class BaseCardData(senderType: String,
                        contentType: String,
                        renderType: String,
                        groupId: String,
                        extParams: Map<String, String> = emptyMap(),
                        payloadParams: ConcurrentMap<String, String> = ConcurrentHashMap()
) : Cloneable, DynamicCardDataCallback {

    companion object {
        const val TAG = "BaseCardData"
    }

    // 发送者
    val senderType: String

    // 消息类型
    val contentType: String

    // 渲染类型
    val renderType: String

    //groupId
    val groupId: String

    // 扩展信息，用于渲染时的控制
    var extParams: Map<String, String>

    //上层自己添加的字段
    var parentGroupId: String? = null

    // 点击，发送的参数信息，用于唯一识别
    var payloadParams: ConcurrentMap<String, String>

    /**
     * Property initializers and init blocks run in declaration order, so this block runs before
     * the initializers below it; cardType is mapped last, after every field it may read has been
     * set.
     */
    init {
        this.senderType = senderType
        this.contentType = contentType
        this.renderType = renderType
        this.groupId = groupId
        this.extParams = extParams
        this.payloadParams = payloadParams
    }


    // 是否是固定的
    val isStatic = extParams["isStatic"] == "true"

    // id
    val cardId: Int = Objects.hash(senderType, contentType, renderType, extParams, groupId)

    // 锁
    val LOCK = Object()

    // 当前聚合节点的数据集合
    protected var contents = CopyOnWriteArrayList<JSONObject>()

    // 消息Id
    val msgId = extParams["msgId"]

    // 是否是增量卡片
    val incremental = extParams["incremental"] == "true"

    // 卡片类型，在其余字段初始化之后再映射
    var cardType: CardType = CardTypeMapper.map(this)

    // clone一个对象
    public override fun clone(): BaseCardData {
        // The constructor recomputes cardId, isStatic, msgId and incremental from the copied maps.
        // cardType is overwritten below because it is a var and may have been changed after
        // construction.
        val newCardData = BaseCardData(
            senderType = this@BaseCardData.senderType,
            contentType = this@BaseCardData.contentType,
            renderType = this@BaseCardData.renderType,
            groupId = this@BaseCardData.groupId,
            extParams = extParams.deepCopy(),
            payloadParams = mutableMapDeepCopy(payloadParams).toConcurrentHashMap()
        )

        // Only the list is copied under LOCK; the JSONObject frames themselves are shared by
        // reference with the clone.
        val copyOnWriteArrayList = CopyOnWriteArrayList<JSONObject>()
        synchronized(LOCK) {
            contents.forEach {
                copyOnWriteArrayList.add(it)
            }
        }
        newCardData.contents = copyOnWriteArrayList

        newCardData.parentGroupId = parentGroupId

        newCardData.cardType = cardType

        return newCardData
    }

    // 判断两个item是否相同
    fun areItemsTheSame(other: BaseCardData): Boolean {
        // Identity is judged by cardType alone, so two cards with different groupId or msgId but
        // the same cardType count as the same item.
        if (cardType != other.cardType) {
            return false
        }
        return true
    }

    // 判断内容是否相同
    open fun areContentsTheSame(other: BaseCardData): Boolean {
        if (!areItemsTheSame(other)) {
            return false
        }
        // Incremental cards compare every frame with equals. Other cards compare only their last
        // frames, so two empty lists give null == null and count as equal.
        val areAllContentTheSame = synchronized(LOCK) {
            if (incremental) {
                // 增量卡片才需要判断整个列表
                // 判断列表是否相同
                other.contents == this.contents
            } else {
                //判断最后一个元素是否相同
                other.contents.lastOrNull() == this.contents.lastOrNull()
            }
        }
        TLogger.info(TAG, "areContentsTheSame : $areAllContentTheSame")
        return areAllContentTheSame

    }

    // 判断所有内容是否相同
    open fun areAllThingsTheSame(other: BaseCardData): Boolean {
        // payloadParams also holds the stream status, so a card that moved from onOpen to
        // onMessage differs here even when its frames match.
        if (!areContentsTheSame(other) || other.payloadParams != payloadParams) {
            return false
        }
        return true
    }

    // DEBUG用
    fun debugDescription(): String {
        return try {
            "${this.javaClass.simpleName} " +
                    "senderType: $senderType, " +
                    "contentType: $contentType, " +
                    "cardId: $cardId, " +
                    "groupId: $groupId, " +
                    "extParams: $extParams, " +
                    "payloadParams: $payloadParams"
        } catch (throwable: Throwable) {
            "debugDescription error"
        }
    }

    override fun onOpen(timestamp: Long) {
        // Only the status is recorded; the frame list and the timestamp are left untouched.
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_OPEN.type
    }

    // 当消息推送
    override fun onMessage(msg: JSONObject, incremental: Boolean) {
        // Two flags are logged: the card's own incremental flag and the per-message flag that
        // decides whether to append or replace.
        TLogger.info(TAG, "onMessage : $msgId : ${this.incremental} -> $incremental")
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_MESSAGE.type
        // A non-incremental message clears the list first, so after onMessage(A,false) then
        // onMessage(B,false) the list is [B].
        synchronized(LOCK) {
            if (!incremental) {
                contents.clear()
            }
            contents.add(msg)
        }
    }

    // 当消息接收完成
    override fun onClosed(msg: JSONObject, timestamp: Long) {
        // The closing frame is appended whatever the incremental flag is. With the list [B],
        // onClosed(C) gives [B, C], so every "last frame" read now sees C.
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_CLOSED.type
        payloadParams["close_time"] = timestamp.toString()

        synchronized(LOCK) {
            contents.add(msg)
        }
    }


    // 当消息接收失败
    override fun onFailure(errorCode: String, errorMsg: String) {
        // A failure records the error code and message as strings; no frame is added.
        payloadParams[PayloadParamType.MSG_LAST_STATUS.type] = MessageType.TYPE_ON_FAILURE.type
        payloadParams["error_code"] = errorCode
        payloadParams["error_msg"] = errorMsg
    }


////////////////////////////////////////// toolkit ///////////////////////////////////

    open fun lastOrNullContent(predicate: ((JSONObject) -> Boolean)? = null): JSONObject? {
        // With a predicate, the last matching frame is returned; if none matches, the plain last
        // frame is returned instead. Any exception yields null.
        return synchronized(LOCK) {
            try {
                predicate?.let {
                    contents.findLast(predicate) ?: contents.lastOrNull()
                } ?: run {
                    contents.lastOrNull()
                }
            } catch (_: Throwable) {
                null
            }
        }
    }

    open fun firstOrNullContent(): JSONObject? {
        return synchronized(LOCK) {
            try {
                contents.firstOrNull()
            } catch (_: Throwable) {
                null
            }
        }
    }

    /**
     * getOrNull returns null for an index outside 0 until size, including negative indexes.
     */
    open fun getOrNullContent(index: Int): JSONObject? {
        return synchronized(LOCK) {
            try {
                contents.getOrNull(index)
            } catch (_: Throwable) {
                null
            }
        }
    }

    /**
     * An exception thrown by transform partway through discards the partial results and returns an
     * empty list.
     */
    open fun <R> mapContent(transform: (JSONObject) -> R): List<R> {
        return synchronized(LOCK) {
            try {
                contents.map(transform)
            } catch (_: Throwable) {
                emptyList<R>()
            }
        }
    }

    open fun anyContent(predicate: (JSONObject) -> Boolean): Boolean {
        return synchronized(LOCK) {
            try {
                contents.any(predicate)
            } catch (_: Throwable) {
                false
            }
        }
    }

    /**
     * The action runs while LOCK is held. If it throws, the remaining frames are skipped without
     * any error reaching the caller.
     */
    open fun forEachContent(action: (JSONObject) -> Unit) {
        synchronized(LOCK) {
            try {
                contents.forEach(action)
            } catch (_: Throwable) {
            }
        }
    }

    // 合并用的id
    fun mergeId(): Int {
        // 如果是静态卡片，特殊化处理
        if (isStatic) return cardId
        // Unlike cardId, this leaves out groupId and every ext param except the ID one. Cards that
        // differ only in groupId therefore share a merge id, unless the card is static, which
        // returns cardId instead.
        return Objects.hash(
            senderType,
            contentType,
            renderType,
            extParams[ExtParamType.ID.type]
        )
    }

    /**
     * 如果 incremental==true, 则拼接所有的content内容
     * 如果 incremental==false, 则返回最后一份结果
     */
    open fun getContent(): String {
        return if (incremental) {
            // For an incremental card, if the last frame says incremental "false", that frame
            // alone is taken as the full text. Otherwise the "content" of every frame is joined:
            // frames "He" and "llo" give "Hello", and a frame without "content" adds "".
            val incrementalValue = lastOrNullContent()?.getString("incremental")
            return if (incrementalValue == "false") {
                this.lastOrNullContent().contentOrEmpty()
            } else {
                var allContent = ""
                forEachContent {
                    val contentChunk  = it.getString("content")
                    allContent += contentChunk ?: ""
                }
                allContent
            }
        } else {
            this.lastOrNullContent().contentOrEmpty()
        }
    }

    /**
     * 元数据的处理，返回第一个metadata
     */
    open fun getMetaData(): JSONObject? {
        // Every frame is scanned, but only the earliest frame that carries a "metadata" object is
        // returned, or null if none does.
        val metas = ArrayList<JSONObject>()
        forEachContent {
            val contentValue = it.getJSONObject("metadata")
            if (null != contentValue) metas.add(contentValue)
        }
        return metas.firstOrNull()
    }

    /**
     * 获取最后一个包含该字段的帧中String类型的数据
     */
    fun getFirstInnerString(name: String): String? {
        // The value comes from the latest frame where the field reads as a non-null string. When
        // no frame has it, the fallback to the last frame still yields null.
        return try {
            this.lastOrNullContent {
                it.getString(name) != null
            }?.getString(name)
        } catch (_: Exception) {
            null
        }
    }


    /**
     * content2：增量时拼接所有contentOfContent，否则返回最后一份
     */
    fun getContent2(): String {
        // Follows the same branching as getContent, but reads each frame through contentOfContent
        // and joins the pieces with a StringBuilder.
        return if (incremental) {
            val incrementalValue = lastOrNullContent()?.getString("incremental")
            if (incrementalValue != "false") {
                val sb = StringBuilder()
                forEachContent {
                    sb.append(it.contentOfContent())
                }
                sb.toString()
            } else {
                lastOrNullContent()?.let {
                    it.contentOfContent()
                } ?: ""
            }
        } else {
            lastOrNullContent()?.let {
                it.contentOfContent()
            } ?: ""
        }
    }
}
