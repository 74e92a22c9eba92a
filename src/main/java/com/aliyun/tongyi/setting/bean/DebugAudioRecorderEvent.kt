/*
 * Data class pairing a CoroutineScope with a ByteArray, whose generated equality compares the
 * array by reference, not contents.
 */
package com.aliyun.tongyi.setting.bean

import kotlinx.coroutines.CoroutineScope

data class DebugAudioRecorderEvent(val scope : CoroutineScope,val readBuffer : ByteArray)
