/*
 * Holds a feed card whose JSON content is fixed at construction, extending BaseCardData with
 * copying, hashing and three nested comparisons. Every method first asks InstrumentAPI.support
 * whether its string id is handled for the shared companion surgeonFlag. If it is, the method
 * passes the receiver and any argument to surgeonFlag's surgeon$dispatch and returns that result
 * instead of running its own body. Otherwise areItemsTheSame checks the identifying fields,
 * areContentsTheSame adds contentField, areAllThingsTheSame adds payloadParams, and equals reuses
 * the widest check.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.mutableMapDeepCopy
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * groupId goes to the base class, but no comparison or hash here reads it, so cards that differ
 * only in groupId count as equal.
 */
class StaticCardData @JvmOverloads constructor(
    senderType: String,
    contentType: String,
    renderType: String,
    groupId: String,
    extParams: Map<String, String> = emptyMap(),
    payloadParams: ConcurrentMap<String, String> = ConcurrentHashMap(),
    private val contentField: JSONObject? = null
) : BaseCardData(senderType,contentType, renderType,groupId,extParams, payloadParams){

    /**
     * Returns the object passed at construction, or null when none was passed; callers get that
     * same reference, not a copy.
     */
    fun getContent(): JSONObject? {
        val p: Array<Any> = arrayOf(this)
        val support = InstrumentAPI.support(surgeonFlag, "-793276510")
        if (support) {
            return surgeonFlag?.`surgeon$dispatch`("-793276510", p) as JSONObject?
        }
        return contentField
    }

    override fun clone(): StaticCardData {
        val p: Array<Any> = arrayOf(this)
        val support = InstrumentAPI.support(surgeonFlag, "-546807398")
        if (support) {
            return surgeonFlag?.`surgeon$dispatch`("-546807398", p) as StaticCardData
        }
        // extParams and payloadParams are deep-copied, with the payload copy turned back into a
        // ConcurrentHashMap to match the constructor type, and contentField goes through
        // JSONObject.clone, so editing the clone's maps leaves this card's maps untouched.
        return StaticCardData(
                senderType,
                contentType,
                renderType,
                groupId,
                extParams.deepCopy(),
                payloadParams.mutableMapDeepCopy().toConcurrentHashMap(),
                contentField?.clone())
    }

    override fun equals(other: Any?): Boolean {
        val p: Array<Any?> = arrayOf(this, other)
        val supported = InstrumentAPI.support(surgeonFlag, "1003179494")
        if (supported) {
            return surgeonFlag?.`surgeon$dispatch`("1003179494", p) as Boolean
        }
        // Null and any other type, including other BaseCardData subclasses, are unequal.
        if (other !is StaticCardData){
            return false
        }
        return areAllThingsTheSame(other)
    }

    override fun hashCode(): Int {
        val p: Array<Any> = arrayOf(this)
        val supported = InstrumentAPI.support(surgeonFlag, "814468509")
        if (supported) {
            return surgeonFlag?.`surgeon$dispatch`("814468509", p) as Int
        }
        // Covers only some of what equals compares: payloadParams and groupId are left out, so
        // cards that differ only there share a hash, and a null contentField is hashed as an empty
        // string.
        return Objects.hash(
                senderType,
                contentType,
                renderType,
                extParams,
                contentField?.toJSONString() ?: "")
    }

    override fun areItemsTheSame(other: BaseCardData): Boolean {
        val p: Array<Any?> = arrayOf(this, other)
        val supported = InstrumentAPI.support(surgeonFlag, "-1166636023")
        if (supported) {
            return surgeonFlag?.`surgeon$dispatch`("-1166636023", p) as Boolean
        }
        if (other !is StaticCardData){
            return false
        }
        // Example: two cards with equal sender, content and render types and equal extParams but
        // different contentField give true here and false in areContentsTheSame.
        return other.contentType == contentType
                && other.renderType == renderType
                && other.senderType == senderType
                && other.extParams == extParams

    }

    override fun areContentsTheSame(other: BaseCardData): Boolean {
        val p: Array<Any?> = arrayOf(this, other)
        val supported = InstrumentAPI.support(surgeonFlag, "-1582319193")
        if (supported) {
            return surgeonFlag?.`surgeon$dispatch`("-1582319193", p) as Boolean
        }
        if (other !is StaticCardData){
            return false
        }
        // Content is compared only once the items match; contentField uses JSONObject equality,
        // and two null fields count as equal.
        return areItemsTheSame(other) && other.contentField == contentField
    }

    override fun areAllThingsTheSame(other: BaseCardData): Boolean {
        val p: Array<Any?> = arrayOf(this, other)
        val supported = InstrumentAPI.support(surgeonFlag, "-1898035517")
        if (supported) {
            return surgeonFlag?.`surgeon$dispatch`("-1898035517", p) as Boolean
        }
        if (other !is StaticCardData){
            return false
        }
        // This is the widest check, with everything from areContentsTheSame plus equality of the
        // payloadParams maps; equals depends on it.
        return areContentsTheSame(other) && other.payloadParams == payloadParams
    }

    companion object {
        /**
         * Static, so one value is shared by every StaticCardData, and each method reads it on
         * every call to decide whether to dispatch.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
