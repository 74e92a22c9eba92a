/*
 * Wraps a card's core, extension and payload parameters together with its typed content, and
 * derives hashes, flags, message id and card type once when built. Connection callbacks are passed
 * straight through to the content object. The comparison methods build on each other: type first,
 * then content, then payload. Clone makes a new instance from copies of each part.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.orFalse
import java.util.Objects

open class NewBaseCardData<T : IContentData> : Cloneable, DynamicCardDataCallback {

    /**
     * Each callback method passes its arguments unchanged to selfData, so the content object
     * receives every event.
     */
    override fun onClosed(msg: JSONObject, value: Long) {
        selfData.onClosed(msg, value)
    }

    override fun onFailure(
        errorCode: String, errorMsg: String
    ) {
        selfData.onFailure(errorCode, errorMsg)
    }

    override fun onMessage(msg: JSONObject, isDisplay: Boolean) {
        selfData.onMessage(msg, isDisplay)
    }

    override fun onOpen(value: Long) {
        selfData.onOpen(value)
    }

    companion object {
        const val TAG = "BaseCardData"
    }

    /**
     * 核心字段
     */
    val coreParams: CoreParams

    /**
     * 扩展字段
     */
    val extParams: ExtParams

    /**
     * 预留字段
     */
    val payloadParams: PayloadParams

    /**
     * 实际内容
     */
    val selfData: T


    /**
     * coreParams的 hash 值
     */
    val coreHash: Int

    /**
     * coreParams 和 extParams 组装的hash值
     */
    val combinedHash: Int

    /**
     * 卡片 id
     */
    val msgId: String?

    /**
     * 卡片是否需要增量数据
     */
    val incremental: Boolean

    /**
     * 卡片是否静态数据
     */
    val isStatic: Boolean

    /**
     * 卡片种类
     */
    val cardType: CardType


    /**
     * 卡片额外信息
     */
    var extraInfo: String? = null

    /**
     * All derived fields are computed once here and are never recomputed afterwards.
     */
    constructor(coreParams: CoreParams, extParams: ExtParams, payloadParams: PayloadParams, selfData: T) {
        this.coreParams = coreParams
        this.extParams = extParams
        this.payloadParams = payloadParams
        this.selfData = selfData
        // The CoreParams data-class hashCode makes cards with equal core values get equal
        // coreHash.
        this.coreHash = coreParams.hashCode()
        // The hash changes if either the core or the extension params hash changes.
        this.combinedHash = Objects.hash(coreParams, extParams)
        this.msgId = this.extParams.msgId
        this.incremental = this.extParams.incremental.orFalse()
        this.isStatic = this.extParams.isStatic.orFalse()
        // This runs last, so every field assigned above is already set when the mapper reads this.
        this.cardType = CardTypeMapper.mapCardType(this)
    }

    /**
     * 判断两个卡片数据是否一致
     */
    fun isSameCard(other: NewBaseCardData<*>): Boolean {
        // Passes only when the card types match, the contents match by the content's own
        // comparison, and the payloads are equal.
        return hasSameContents(other)
                && hasSamePayload(other)
                && hasSameContents(other)

    }

    /**
     * 判断卡片种类和实际内容是否相同
     */
    fun hasSameContents(other: NewBaseCardData<*>): Boolean {
        // Content is compared only when the types match, using selfData's areContentsTheSame.
        return this.hasSameType(other) && this.selfData.areContentsTheSame(other.selfData)
    }

    /**
     * 判断 payloadParams 是否相同
     */
    fun hasSamePayload(other: NewBaseCardData<*>): Boolean {
        // Compares with PayloadParams' own equals.
        return this.payloadParams == other.payloadParams
    }

    fun hasSameType(other: NewBaseCardData<*>): Boolean {
        return this.cardType  == other.cardType
    }

    public override fun clone(): NewBaseCardData<T> {
        // The result is always a plain NewBaseCardData, even when called on a subclass, and
        // extraInfo is not carried over, so it starts as null.
        return NewBaseCardData<T>(this.coreParams.copy(), this.extParams.copy(), this.payloadParams.copy(), selfData.copy() as T)
    }


    // 用于更好的调试，提供类似于 toString 的描述
    fun describe(): String {
        // If building the text throws, for example from a toString, the fixed fallback string is
        // returned instead.
        return runCatching {
            "${this.javaClass.simpleName} coreParams: $coreParams, extParams: $extParams, payloadParams: $payloadParams selfData: $selfData"
        }.getOrElse { "debugDescription error" }
    }
}
