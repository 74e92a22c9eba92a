/*
 * Copies the fields of a ConvEvent from the conversation library into a mutable object whose every
 * property read and write can be redirected to the surgeonFlag hook. The constructor reads each
 * value once through a safe call, so later reassignments on the source event do not show up here,
 * and a null event yields null for every nullable field and false for terminate. attachment is not
 * taken from the event; it starts null and is only filled by assigning it later.
 */
package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvEvent

@Keep
class TYConvEvent constructor(convEvent: ConvEvent?) {
    var eventType: ConvConstants.ConvEventType? = convEvent?.eventType
        set(value) {
            // Each setter hands the value to the hook and skips the assignment when its key is
            // supported; otherwise it stores the value as given, null included.
            if (InstrumentAPI.support(surgeonFlag, "355123054")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "355123054",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            // The hook's result is cast to the nullable enum type, so a null result passes through
            // while a value of another type throws ClassCastException.
            return if (InstrumentAPI.support(surgeonFlag, "750773870")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "750773870",
                    arrayOf(this),
                ) as ConvConstants.ConvEventType?
            } else {
                field
            }
        }

    /**
     * Null when no event was given; otherwise it is the event's statusCode as read at
     * construction.
     */
    var statusCode: Int? = convEvent?.statusCode
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "442856302")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "442856302",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            // Unlike the terminate getter, this cast to Int? lets a null from the hook through.
            return if (InstrumentAPI.support(surgeonFlag, "-198174244")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-198174244",
                    arrayOf(this),
                ) as Int?
            } else {
                field
            }
        }
    var response: String? = convEvent?.response
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "1201680561")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1201680561",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "34968013")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "34968013",
                    arrayOf(this),
                ) as String?
            } else {
                field
            }
        }
    var errorMessage: String? = convEvent?.errorMessage
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "-1621547693")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1621547693",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "1874519787")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1874519787",
                    arrayOf(this),
                ) as String?
            } else {
                field
            }
        }
    var taskId: String? = convEvent?.taskId
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "-1396483694")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1396483694",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "1385428428")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1385428428",
                    arrayOf(this),
                ) as String?
            } else {
                field
            }
        }
    /**
     * taskId and sessionId are separate values copied as they are; nothing here checks that they
     * match or are non-empty.
     */
    var sessionId: String? = convEvent?.sessionId
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "1343724123")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1343724123",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "-2110017669")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-2110017669",
                    arrayOf(this),
                ) as String?
            } else {
                field
            }
        }
    /**
     * Not filled by the constructor even when an event is given, and stays null until assigned.
     */
    var attachment: TYConvAttachment? = null
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "1557363748")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1557363748",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "542483530")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "542483530",
                    arrayOf(this),
                ) as TYConvAttachment?
            } else {
                field
            }
        }

    /**
     * The && short-circuits, so a null event never dereferences convEvent and gives false; an
     * event with terminate true gives true, and one with false gives false.
     */
    var terminate: Boolean = convEvent != null && convEvent.terminate
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "938074675")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "938074675",
                    arrayOf(
                        this,
                        value,
                    ),
                )
            } else {
                field = value
            }
        }
        get() {
            // The cast is to non-null Boolean, so a null from the hook throws instead of becoming
            // false.
            return if (InstrumentAPI.support(surgeonFlag, "-464851527")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-464851527",
                    arrayOf(this),
                ) as Boolean
            } else {
                field
            }
        }

    companion object {
        // Hot-patch hook; when set, calls are dispatched to the installed patch.
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
