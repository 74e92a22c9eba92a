/*
 * Builds the JSON text messages for a transcription session: each builder pairs a RequestHeader
 * carrying the SpeechTranscriber namespace and an action name with a payload object, and
 * serializes the pair with fastjson. The caller supplies taskId and messageId, which generateId
 * can produce as random hex strings.
 */
package com.aliyun.tongyi.realtime.transcription

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlin.random.Random

class TranscriptionBuild {
    companion object {
        fun buildStartTranscription(translateResultEnabled: Boolean, sampleRate: Int, format: String,
                                    translateLang: String, taskId: String, messageId: String): String {
            val requestHeader = RequestHeader("SpeechTranscriber", "StartTranscription",
                taskId, messageId)
            // Only format, sample rate, the translation switch and the target language come from
            // the caller; noIntermediateResult and enablePunctuationPrediction are fixed to false
            // and enableInverseTextNormalization to true.
            val startPayload = StartPayload(
                noIntermediateResult = false, translationEnabled = translateResultEnabled, sampleRate = sampleRate,
                enablePunctuationPrediction = false, format = format, enableInverseTextNormalization = true,
                translateLang)
            val startTransRequest = StartTranscriptionRequest(requestHeader, startPayload)
            return JSON.toJSONString(startTransRequest)
        }
        fun buildStopTranscription(taskId: String, messageId: String): String {
            val requestHeader = RequestHeader("SpeechTranscriber", "StopTranscription",
                taskId, messageId)

            // The stop request sends an empty JSON object as its payload.
            val json = JSONObject()
            val stopTransRequest = StopTranscriptionRequest(requestHeader, json)
            return JSON.toJSONString(stopTransRequest)
        }

        fun buildUpdateConfig(taskId: String, messageId: String, time: Long): String {
            val requestHeader = RequestHeader("SpeechTranscriber", "UpdateConfig",
                taskId, messageId)
            return ""
        }

        fun buildPingPong(taskId: String, messageId: String, time: Long): String {
            val requestHeader = RequestHeader("SpeechTranscriber", "UpdateConfig",
                taskId, messageId)
            val payload = PingPayload("time&&{$time}")
            val pingPongRequest = PingPongRequest(requestHeader, payload)
            return JSON.toJSONString(pingPongRequest)
        }

        /**
         * Each of the len characters is drawn independently from the 16 lowercase hex digits, with
         * nextInt(16) giving an index from 0 to 15; the default yields 32 characters, and len 0
         * yields an empty string.
         */
        fun generateId(len: Int = 32): String {
            val chars = "0123456789abcdef"
            val random = Random.Default
            val str = StringBuilder(len)
            for (i in 0 until len) {
                val c  = chars[random.nextInt(16)]
                str.append(c)
            }
            return str.toString()
        }
    }
}
