/*
 * Holds a set of nullable string values for one record, each kept in its own backing field, and
 * routes every property read and write through one shared hook. Each getter and setter first
 * copies the shared surgeonFlag into a local and asks InstrumentAPI.support whether that hook
 * handles the accessor's string id. If it does, the call goes to the hook's surgeon$dispatch and
 * the field is not touched; only when support returns false does the accessor use the plain
 * backing field. The class is Serializable, so the backing fields go with each instance while the
 * companion hook is shared by all instances.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * UT分析Bean
 */
class UTAnalysisBean:Serializable {

    // 背景图片
    var bannerUrl: String ?= ""
        set(value) {
            // The shared hook is read into a local once, so the support check and the dispatch
            // below use the same reference even if surgeonFlag is replaced between them.
            val surgeon = surgeonFlag
            // Each accessor has its own id, and the setter and getter of one property use
            // different ids, so a hook may take over one direction and not the other.
            if (InstrumentAPI.support(surgeon, "-97949414")) {
                // When dispatched, the hook gets this instance and the new value, and the backing
                // field keeps its old value; the !! throws NullPointerException if surgeon is null
                // at this point.
                surgeon!!.`surgeon$dispatch`("-97949414", this, value)
            } else {
                // The value, null included, is stored as given with no checks. For example, after
                // bannerUrl = "a.png" with neither id taken by the hook, the getter's fallback
                // returns "a.png".
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1030065372")) {
                // The hook's result is cast to String?, so a null result passes through, while a
                // result of any other type throws ClassCastException here.
                return surgeon!!.`surgeon$dispatch`("1030065372", this) as String?
            } else {
                // Until a setter stores something, this returns the initial empty string, not
                // null.
                return field
            }
        }
    // 背景主题
    var bgThemeColor: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2053727106")) {
                // If the hook takes this setter id but not the getter id, the write goes to the
                // hook and a later read still returns the old field value, such as the initial
                // empty string.
                surgeon!!.`surgeon$dispatch`("2053727106", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-777869604")) {
                return surgeon!!.`surgeon$dispatch`("-777869604", this) as String?
            } else {
                return field
            }
        }

    // 行为
    var behavior: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // The id string is the only thing passed to support that tells this accessor apart
            // from the others, so a block copied without changing its id would be handled like the
            // one it was copied from.
            if (InstrumentAPI.support(surgeon, "1303036239")) {
                surgeon!!.`surgeon$dispatch`("1303036239", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "38237551")) {
                return surgeon!!.`surgeon$dispatch`("38237551", this) as String?
            } else {
                return field
            }
        }

    // 类型
    var showType: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Same check-then-dispatch pattern as above; the value handed to the hook is the raw
            // argument, null included.
            if (InstrumentAPI.support(surgeon, "1063678186")) {
                surgeon!!.`surgeon$dispatch`("1063678186", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "584705652")) {
                return surgeon!!.`surgeon$dispatch`("584705652", this) as String?
            } else {
                return field
            }
        }

    // 分享模式
    var shareMode: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1840916741")) {
                surgeon!!.`surgeon$dispatch`("-1840916741", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "419651291")) {
                return surgeon!!.`surgeon$dispatch`("419651291", this) as String?
            } else {
                return field
            }
        }

    // 安卓androidUrl
    var androidUrl: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // The URL is stored as a plain string; neither path checks its format or scheme.
            if (InstrumentAPI.support(surgeon, "1022910305")) {
                surgeon!!.`surgeon$dispatch`("1022910305", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1284415459")) {
                return surgeon!!.`surgeon$dispatch`("-1284415459", this) as String?
            } else {
                return field
            }
        }

    // ios iosUrl
    var iOSUrl: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Kept apart from androidUrl: each has its own field and ids, so setting one never
            // changes the other.
            if (InstrumentAPI.support(surgeon, "1320059903")) {
                surgeon!!.`surgeon$dispatch`("1320059903", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1888700863")) {
                return surgeon!!.`surgeon$dispatch`("1888700863", this) as String?
            } else {
                return field
            }
        }

    // 弹窗标题
    var dialogTitle: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Whatever the caller passes is stored or dispatched as is; an empty title is a valid
            // value here.
            if (InstrumentAPI.support(surgeon, "1639487597")) {
                surgeon!!.`surgeon$dispatch`("1639487597", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "958362665")) {
                return surgeon!!.`surgeon$dispatch`("958362665", this) as String?
            } else {
                return field
            }
        }

    // 弹窗内容
    var dialogContent: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-2106557588")) {
                surgeon!!.`surgeon$dispatch`("-2106557588", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            // On the fallback path this returns null only if null was stored, since the initial
            // value is the empty string.
            if (InstrumentAPI.support(surgeon, "-1393147318")) {
                return surgeon!!.`surgeon$dispatch`("-1393147318", this) as String?
            } else {
                return field
            }
        }

    // 按钮标题
    var buttonTitle: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Same dispatch-or-field rule; the field changes only when support returns false for
            // this setter id.
            if (InstrumentAPI.support(surgeon, "885576151")) {
                surgeon!!.`surgeon$dispatch`("885576151", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1144167041")) {
                return surgeon!!.`surgeon$dispatch`("-1144167041", this) as String?
            } else {
                return field
            }
        }

    // 图片url
    var imageUrl: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Stored unchanged; nothing here loads or checks the image address.
            if (InstrumentAPI.support(surgeon, "-1352606003")) {
                surgeon!!.`surgeon$dispatch`("-1352606003", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "783855665")) {
                return surgeon!!.`surgeon$dispatch`("783855665", this) as String?
            } else {
                return field
            }
        }

    // 昵称
    var nickName: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // The nickname is kept as given, with no trimming or length limit on either path.
            if (InstrumentAPI.support(surgeon, "63919251")) {
                surgeon!!.`surgeon$dispatch`("63919251", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-278828629")) {
                return surgeon!!.`surgeon$dispatch`("-278828629", this) as String?
            } else {
                return field
            }
        }

    // 头像
    var avatar: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Like the other string fields, the avatar value is replaced wholesale on each set;
            // there is no merging with the old value.
            if (InstrumentAPI.support(surgeon, "-991077080")) {
                surgeon!!.`surgeon$dispatch`("-991077080", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1510987914")) {
                return surgeon!!.`surgeon$dispatch`("-1510987914", this) as String?
            } else {
                return field
            }
        }

    // 渠道号
    var ch: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Like most properties here it starts as the empty string, so reading it cannot tell
            // "never set" from "set to empty".
            if (InstrumentAPI.support(surgeon, "-452037988")) {
                surgeon!!.`surgeon$dispatch`("-452037988", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-254300798")) {
                return surgeon!!.`surgeon$dispatch`("-254300798", this) as String?
            } else {
                return field
            }
        }

    // 分享码
    var shareCode: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Setting this does not touch any other field; each property is independent.
            if (InstrumentAPI.support(surgeon, "1751307505")) {
                surgeon!!.`surgeon$dispatch`("1751307505", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1089718821")) {
                return surgeon!!.`surgeon$dispatch`("1089718821", this) as String?
            } else {
                return field
            }
        }

    // 业务码
    var businessCode: String ?= ""
        set(value) {
            val surgeon = surgeonFlag
            // Same pattern: the local copy of the hook is checked against this setter's id before
            // the field is written.
            if (InstrumentAPI.support(surgeon, "355105716")) {
                surgeon!!.`surgeon$dispatch`("355105716", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-417021846")) {
                return surgeon!!.`surgeon$dispatch`("-417021846", this) as String?
            } else {
                return field
            }
        }

    // 按钮取色-主题色
    var buttonThemeColor: String ?= null
        set(value) {
            // Unlike the properties above, this one starts as null, so a read before any set
            // returns null on the fallback path.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "500148725")) {
                surgeon!!.`surgeon$dispatch`("500148725", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1577954313")) {
                return surgeon!!.`surgeon$dispatch`("1577954313", this) as String?
            } else {
                return field
            }
        }

    // 按钮文字颜色
    var buttonTextColor: String ?= null
        set(value) {
            // Also starts as null, so callers reading the two button colors must handle null as
            // well as empty strings.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1365075129")) {
                surgeon!!.`surgeon$dispatch`("1365075129", this, value)
            } else {
                field = value
            }
        }
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1281869917")) {
                return surgeon!!.`surgeon$dispatch`("1281869917", this) as String?
            } else {
                return field
            }
        }

    /**
     * The hook lives in the companion object, so one reference is shared by every instance; it
     * starts null and, being private, can only be set from inside this class.
     */
    companion object {
        /**
         * Static state is not written by Java serialization, and the transient mark also keeps
         * this hook out of each instance's serialized form.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null

    }
}
