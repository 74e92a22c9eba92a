package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/**
 * One operation of the image editor's algorithm service, known by its [name]. [processImage] asks
 * the service and gets the answer at once; a generation (a new picture) runs as a task of the
 * service through EditHistory.startGeneration.
 */
abstract class Algorithm<T>(val name: String) {

    /** How long a request may take, and the caller's values sent with it (session, device, user). */
    class Context(val timeout: Long = DEFAULT_TIMEOUT, val customData: Map<String, String> = emptyMap())

    /** The picture an algorithm works on: its encoded bytes, or the address of one the service made. */
    sealed class InputImage {
        class Bytes(val bytes: ByteArray) : InputImage()
        class Url(val url: String) : InputImage()
    }

    /** The operation's own parameters, sent beside the picture. */
    open fun params(): JsonObject = buildJsonObject { }

    @Suppress("UNCHECKED_CAST")
    protected open fun parse(answer: JsonObject): T = AlgorithmEditResult.fromAnswer(answer) as T

    /** Runs the operation on the picture and waits for the service's answer. */
    suspend fun processImage(inputImage: InputImage, context: Context): T =
        parse(AlgorithmService.post(AlgorithmService.PATH_PROCESS, AlgorithmService.requestBody(this, inputImage, context), context.timeout))

    companion object {
        const val DEFAULT_TIMEOUT = 30_000L
    }
}
