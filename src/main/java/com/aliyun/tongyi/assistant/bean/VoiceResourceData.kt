/*
 * Holds one voice work record as nine immutable constructor values that can be Java-serialized; as
 * a data class, equals, hashCode and copy all work over those nine fields.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

data class VoiceResourceData(val workStatus: Long,
                             val workCode:String,
                             val workType:String,
                             val workSource:String,
                             val id:Long,
                             val workAudioURL:String,
                             val  workPreviewPath:String,
                             val probableSeconds:Long,
                             val workRate:Long):Serializable {
}
