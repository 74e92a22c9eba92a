/*
 * Decides whether an input command is an AI answer whose params JSON names the lecture scene as
 * its entry.
 */
package com.alrivik.chat_native.input.handler

import com.alrivik.chat_native.InputCommandParams
import com.alrivik.chat_native.input.tools.data.AiToolScene
import org.json.JSONObject

/**
 * 判断 AI 回答指令的 entry 是否为讲解场景
 */
object AiLectureCompatHelper {
    private const val LECTURE_SCENE = "aitoolscene_lecture"
    private fun parseEntry(json: String?): String? {
        if (json.isNullOrEmpty()) return null
        // Malformed JSON yields null instead of throwing, so such a command is not treated as a
        // lecture.
        return runCatching {
            val obj = JSONObject(json)
            if (obj.has("entry")) obj.getString("entry") else null
        }.getOrNull()
    }

    fun isLectureCommand(inputCommand: InputCommandParams): Boolean {
        // The scene is checked first, so JSON is parsed only for AI answer commands.
        if (inputCommand.toolScene() != AiToolScene.AI_ANSWER.value) return false
        val entry = parseEntry(inputCommand.paramsJson())
        return entry == LECTURE_SCENE
    }
}
