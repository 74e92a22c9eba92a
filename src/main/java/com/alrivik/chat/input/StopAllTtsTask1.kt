/*
 * Calls ChatTTSManager.stopAll to halt speech output when run.
 */
package com.alrivik.chat.input

import com.bririlin.kmp.base.tts.ChatTTSManager

class StopAllTtsTask1() {
    suspend fun run() {
        ChatTTSManager.stopAll()
    }
}
