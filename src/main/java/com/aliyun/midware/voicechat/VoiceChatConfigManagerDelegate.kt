/*
 * Holds one process-wide flag for the phone tutor card; clear() sets it back to false.
 */
package com.aliyun.midware.voicechat

object VoiceChatConfigManagerDelegate {
    var isEnablePhoneTutorCard = false

    fun clear() {
        isEnablePhoneTutorCard = false
    }
}
