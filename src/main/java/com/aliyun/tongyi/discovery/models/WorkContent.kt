/*
 * Holds one generated work item as nullable properties that all start as null, and can be written
 * with Java serialization. Each accessor calls InstrumentAPI.support with the companion hook and
 * an ID string. When the hook supports that ID, the call is forwarded to surgeon$dispatch;
 * otherwise the backing field is used, the same way TaskInput works. Reads and writes need no
 * order, and a property never set reads null. Nested Author, MessageContent and Params values are
 * held by reference, so serializing the whole object succeeds only if those types are serializable
 * too.
 */
package com.aliyun.tongyi.discovery.models

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * Built empty through the implicit no-argument constructor and filled through setters. No property
 * validates or normalizes what it is given.
 */
class WorkContent : Serializable{
    var author: Author? = null
        get() {
            // A supported hook answers instead of the field. Its result must be an Author or null,
            // or the cast throws ClassCastException, and the !! throws NullPointerException if the
            // hook is null on this branch.
            return if (InstrumentAPI.support(`$surgeonFlag`, "-549407006")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-549407006", arrayOf<Any?>(this)) as Author?
            } else field
        }
        set(`val`) {
            // When the hook accepts the write, the field stays as it was. For example, author
            // assigned while this ID is supported still reads back null through the plain getter
            // if nothing was stored before.
            if (InstrumentAPI.support(`$surgeonFlag`, "2084760310")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("2084760310", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * This flag, the other can... flags and interrupted are all nullable Booleans. Null stands
     * apart from false, and callers must choose how to treat it.
     */
    var aiDisclaimer: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "607954089")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("607954089", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-171144275")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-171144275", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var canFeedback: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-125959389")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-125959389", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "818919131")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("818919131", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var canRegenerate: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "1779872864")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1779872864", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "255189054")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("255189054", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var canShare: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "1987820317")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1987820317", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-441505351")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-441505351", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var canShow: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-581023317")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-581023317", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-683369645")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-683369645", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var contentFrom: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-218308728")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-218308728", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-477587218")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-477587218", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Plain text with no set of allowed values enforced here; any string is stored as given.
     */
    var contentType: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-466882792")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-466882792", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "406551390")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("406551390", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * The cast is unchecked because of erasure: only the List type is verified, so elements of the
     * wrong type surface only where they are read as MessageContent.
     */
    var contents: List<MessageContent>? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "1399705874")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1399705874", arrayOf<Any?>(this)) as List<MessageContent>?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-48336134")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-48336134", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Boxed Long?, so a dispatched answer must be a java.lang.Long or null. An Integer answer
     * throws ClassCastException even for a small number such as 5.
     */
    var createTime: Long? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "1217869679")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1217869679", arrayOf<Any?>(this)) as Long?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "509199257")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("509199257", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var interrupted: Boolean? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "1456539254")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1456539254", arrayOf<Any?>(this)) as Boolean?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1663230488")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1663230488", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * A plain string. Nothing here checks that it is unique or ties it to the parentMsgId of
     * another instance.
     */
    var msgId: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1636735679")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1636735679", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1002798251")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1002798251", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var msgStatus: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-1443499752")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-1443499752", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "530943070")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("530943070", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var params: Params? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "625558060")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("625558060", arrayOf<Any?>(this)) as Params?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "594863574")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("594863574", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Set independently of msgId; the code keeps no link or consistency between the two.
     */
    var parentMsgId: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "551406647")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("551406647", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1908752927")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1908752927", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    var senderType: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-517970272")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-517970272", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-987092674")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-987092674", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }
    /**
     * Separate from TaskInput.sessionId; no code here copies one into the other.
     */
    var sessionId: String? = null
        get() {
            return if (InstrumentAPI.support(`$surgeonFlag`, "-498825834")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-498825834", arrayOf<Any?>(this)) as String?
            } else field
        }
        set(`val`) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-248936544")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-248936544", arrayOf(this, `val`))
            } else {
                field = `val`
            }
        }

    /**
     * Shared by every WorkContent, but it is a different hook from TaskInput's, so each class can
     * be redirected on its own. Being static, it is not part of any instance's serialized form.
     */
    companion object {
        // Hot-patch hook, set from outside; accessors it supports are dispatched to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
