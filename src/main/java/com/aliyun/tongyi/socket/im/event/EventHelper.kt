/*
 * Maps an incoming socket message body to an event object. Only the platform message type with a
 * known subType produces an event.
 */
package com.aliyun.tongyi.socket.im.event

import com.aliyun.tongyi.socket.im.mode.BodyModel

object EventHelper {

    const val MESSAGE_TYPE_MSG = "msgPlatform"
    const val MESSAGE_SUB_TYPE_DIALOGUE = "dialogue"
    const val MESSAGE_SUB_TYPE_CREATIONS = "creations"

    /**
     * Returns null for any other messageType, including null, and for any unknown or null subType.
     * The event is built empty, so none of the model's fields are copied into it.
     */
    fun buildEvent(model: BodyModel): Any? {
        if (model.messageType == MESSAGE_TYPE_MSG) {
            return when (model.subType) {
                MESSAGE_SUB_TYPE_CREATIONS -> {
                    CreationEvent()
                }
                MESSAGE_SUB_TYPE_DIALOGUE -> {
                    DialogueEvent()
                }
                else -> {
                    null
                }
            }
        } else {
            return null
        }
    }
}
