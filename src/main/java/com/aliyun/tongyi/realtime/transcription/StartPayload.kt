package com.aliyun.tongyi.realtime.transcription

import com.alibaba.fastjson.annotation.JSONField

/**
 * Payload of the StartTranscription request: the audio format and which results the server sends
 * back.
 */
data class StartPayload(
    @JSONField(name = "no_intermediate_result")
    val noIntermediateResult: Boolean,
    @JSONField(name = "translation_enabled")
    val translationEnabled: Boolean,
    @JSONField(name = "sample_rate")
    val sampleRate: Int,
    @JSONField(name = "enable_punctuation_prediction")
    val enablePunctuationPrediction: Boolean,
    @JSONField(name = "format")
    val format: String,
    @JSONField(name = "enable_inverse_text_normalization")
    val enableInverseTextNormalization: Boolean,
    @JSONField(name = "translate_languages")
    val translateLanguages: String,
)
