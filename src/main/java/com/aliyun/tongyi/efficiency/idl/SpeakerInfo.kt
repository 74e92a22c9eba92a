/*
 * Speaker details; the text fields default to empty and time defaults to 0.
 */
package com.aliyun.tongyi.efficiency.idl

data class SpeakerInfo(
    var name: String = "",
    var avatar: String = "",
    var uid: String = "",
    var time: Long = 0L
)
