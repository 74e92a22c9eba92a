/*
 * Holds a single string constant for the activity-stopped lifecycle message.
 */
package com.aliyun.tongyi.constant

class MessageConst {
    companion object {
        /**
         * activity on stop
         */
        const val MESSAGE_LIFECYCLE_ACTIVITY_STOPPED =
            "message_lifecycle_activity_stopped"
    }
}
