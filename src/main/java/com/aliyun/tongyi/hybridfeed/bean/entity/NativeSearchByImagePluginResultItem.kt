/*
 * Describes one image-search result as five nullable strings: image, entity, link, width and
 * height. Each accessor reads the companion hook once and asks InstrumentAPI.support about its id
 * string. On a yes it returns or applies surgeon$dispatch with this, plus the value for setters;
 * on a no it uses the backing field. Nothing ties the fields together, so each may be null on its
 * own.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import java.io.Serializable

class NativeSearchByImagePluginResultItem: Serializable {
    var img: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1977727981")) {
                return surgeon!!.`surgeon$dispatch`("1977727981", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1696393943")) {
                // After a dispatched set the method returns early, leaving img's backing field as
                // it was.
                surgeon!!.`surgeon$dispatch`("-1696393943", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var entity: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1307530223")) {
                return surgeon!!.`surgeon$dispatch`("1307530223", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "483639247")) {
                surgeon!!.`surgeon$dispatch`("483639247", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var url: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-808559719")) {
                return surgeon!!.`surgeon$dispatch`("-808559719", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2123000573")) {
                surgeon!!.`surgeon$dispatch`("2123000573", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Width and height are stored as strings, so callers must parse them and handle null or
     * non-numeric text themselves.
     */
    var width: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1163577680")) {
                // The dispatched value must be a String or null for this cast to succeed.
                return surgeon!!.`surgeon$dispatch`("-1163577680", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "780197830")) {
                surgeon!!.`surgeon$dispatch`("780197830", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var height: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1206733005")) {
                return surgeon!!.`surgeon$dispatch`("-1206733005", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-149109493")) {
                surgeon!!.`surgeon$dispatch`("-149109493", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * There is one hook for all instances, so setting it changes the behaviour of every existing
     * object of this class.
     */
    companion object {
        // hotpatch hook: when it supports a method id, the call is handed to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
