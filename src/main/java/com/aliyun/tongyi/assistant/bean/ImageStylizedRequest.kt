/*
 * Carries an ossUrl, a helperId and a style, all nullable and settable, with hand-written
 * data-class behaviour: component functions for destructuring, copy, and value-based equals,
 * hashCode and toString. Each method first checks InstrumentAPI for its id string and, if
 * supported, returns the cast result of surgeon$dispatch instead of running its own body. Because
 * equals and hashCode read the mutable fields, changing a field after the object is placed in a
 * hash-based set or map leaves it filed under its old hash.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * All three parameters default to null, so ImageStylizedRequest() builds an empty request and any
 * subset can be passed by name.
 */
class ImageStylizedRequest(
    private var ossUrl: String? = null,
    private var helperId: String? = null,
    private var style: String? = null
) : Serializable {
    fun getOssUrl(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "554209135")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("554209135", arrayOf<Any>(this)) as String?
        }
        return ossUrl
    }

    fun setOssUrl(ossUrl: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1394478001")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1394478001", arrayOf<Any?>(this, ossUrl))
            return
        }
        this.ossUrl = ossUrl
    }

    fun getHelperId(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "496493944")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("496493944", arrayOf<Any>(this)) as String?
        }
        return helperId
    }

    fun setHelperId(helperId: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1670884762")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1670884762", arrayOf<Any?>(this, helperId))
            return
        }
        this.helperId = helperId
    }

    fun getStyle(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-599619912")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-599619912", arrayOf<Any>(this)) as String?
        }
        return style
    }

    fun setStyle(style: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1083019454")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1083019454", arrayOf<Any?>(this, style))
            return
        }
        this.style = style
    }

    /**
     * component1 to component3 return ossUrl, helperId and style in constructor order, which is
     * what val (url, id, style) = request unpacks into; reordering them changes the meaning of
     * every destructuring use.
     */
    operator fun component1(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1851656849")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1851656849", arrayOf<Any>(this)) as String?
        }
        return ossUrl
    }

    operator fun component2(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "2063007762")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2063007762", arrayOf<Any>(this)) as String?
        }
        return helperId
    }

    operator fun component3(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-2020608621")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-2020608621", arrayOf<Any>(this)) as String?
        }
        return style
    }

    /**
     * Defaults are read from this instance at call time, so copy(style = s) returns a new object
     * with the same ossUrl and helperId and only style replaced, leaving the original unchanged.
     */
    fun copy(
        ossUrl: String? = this.ossUrl,
        helperId: String? = this.helperId,
        style: String? = this.style
    ): ImageStylizedRequest {
        if (InstrumentAPI.support(`$surgeonFlag`, "370863709")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "370863709",
                arrayOf<Any?>(this, ossUrl, helperId, style)
            ) as ImageStylizedRequest
        }
        return ImageStylizedRequest(ossUrl, helperId, style)
    }

    /**
     * Equal only to another ImageStylizedRequest whose three fields all match by String equality,
     * with null matching null; null or any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1189494012")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1189494012", arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ImageStylizedRequest) {
            return false
        }
        if (ossUrl != other.ossUrl) {
            return false
        }
        if (helperId != other.helperId) {
            return false
        }
        if (style != other.style) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "250887867")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("250887867", arrayOf<Any>(this)) as Int
        }
        // Folds the field hashes with the multiplier 31, counting null as 0; for ossUrl = null,
        // helperId = null, style = "a" the steps give 0, then 0, then 0 * 31 + 97 = 97. Int
        // arithmetic wraps on overflow without error.
        var result = ossUrl?.hashCode() ?: 0
        result = result * 31 + (helperId?.hashCode() ?: 0)
        result = result * 31 + (style?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1402899799")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1402899799", arrayOf<Any>(this)) as String
        }
        // Null fields appear as the text null in the output.
        return "ImageStylizedRequest(ossUrl=$ossUrl, helperId=$helperId, style=$style)"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
