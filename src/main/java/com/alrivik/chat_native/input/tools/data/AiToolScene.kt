package com.alrivik.chat_native.input.tools.data

/** The scene an AI tool of the input bar opens (value: the scene's name in the tool's config and commands). */
enum class AiToolScene(val value: String) {
    AI_ANSWER("aitoolscene_answer"),
    AI_CALL("aitoolscene_call"),
    AI_VIDEO_CALL("aitoolscene_video_call"),
    AI_VIDEO("aitoolscene_video"),
    AI_RECORDING("aitoolscene_recording"),
    AI_GEN_VIDEO("aitoolscene_gen_video");
}
