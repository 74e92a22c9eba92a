/*
 * Holds a nullable list of DiscoveryItemDetailData and two nullable Boolean flags, and writes
 * hashCode, equals and toString by hand over those three properties. Each of the three methods
 * first forwards to the companion's surgeonFlag when InstrumentAPI.support accepts its id, and
 * casts the forwarded result to the expected return type.
 */
package com.aliyun.tongyi.discovery.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.util.ArrayList

/**
 * @param hasNext true 表示服务器还有下一页
 */
data class DiscoveryItemData(
    var list: ArrayList<DiscoveryItemDetailData>? = null,
    var hasNext: Boolean? = null,
    var isRequestMoreData: Boolean? = null
) {
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Combines the three property hashes with multiplier 31, counting null as 0. For example, list
     * null, hasNext true (1231) and isRequestMoreData null give 31*(31*0+1231)+0 = 38161. All
     * properties are var, so the hash changes after mutation.
     */
    override fun hashCode(): Int {
        val flag = surgeonFlag
        return if (InstrumentAPI.support(
                flag,
                "1738516818"
            )
        ) {
            flag!!.`surgeon$dispatch`(
                "1738516818",
                arrayOf<Any?>(this)
            ) as Int
        } else 31 * (31 * (list?.hashCode() ?: 0) + (hasNext?.hashCode() ?: 0)) + (isRequestMoreData?.hashCode()
            ?: 0)
    }

    /**
     * Identity returns true at once. Otherwise, another DiscoveryItemData is equal only if list
     * (compared element by element through ArrayList.equals), hasNext and isRequestMoreData all
     * match, with two nulls counting as a match.
     */
    override fun equals(other: Any?): Boolean {
        val flag = surgeonFlag
        return if (InstrumentAPI.support(
                flag,
                "1172512667"
            )
        ) {
            flag!!.`surgeon$dispatch`(
                "1172512667",
                arrayOf<Any?>(
                    this,
                    other
                )
            ) as Boolean
        } else if (this === other) {
            true
        } else if (other !is DiscoveryItemData) {
            false
        } else {
            if (list != other.list) {
                return false
            }
            if (hasNext != other.hasNext) {
                return false
            }
            if (isRequestMoreData != other.isRequestMoreData) {
                return false
            }
            true
        }
    }

    override fun toString(): String {
        val flag = surgeonFlag
        return if (InstrumentAPI.support(
                flag,
                "-1195136782"
            )
        ) {
            flag!!.`surgeon$dispatch`(
                "-1195136782",
                arrayOf<Any?>(this)
            ) as String
        } else "DiscoveryItemData(list=$list, hasNext=$hasNext, isRequestMoreData=$isRequestMoreData)"
    }
}
