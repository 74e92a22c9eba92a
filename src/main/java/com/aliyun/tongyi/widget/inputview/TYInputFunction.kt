/*
 * Defines the string keys that identify input-panel functions and upload types, plus helpers that
 * map a key to an icon drawable and a display label and sort keys into groups. Keys are matched by
 * string equality, so callers must pass exactly these values. Both mappers accept unknown keys:
 * icons fall back to the document drawable, and labels fall back to the key itself. The group
 * checks build on each other, and the answering-ban check combines the media, file and chat
 * groups.
 */
package com.aliyun.tongyi.widget.inputview

import com.aliyun.tongyi.R

/**
 * Input功能定义
 */
class TYInputFunction {
    /**
     * Keeping these as compile-time constants in the companion lets callers use them directly as
     * when branches, as the bottom panel does.
     */
    companion object {
        /**
         * 拍照上传文件类型
         */
        const val TYPE_CAMERA: String = "camera"

        /**
         * 图片上传文件类型
         */
        const val TYPE_IMAGE: String = "image"

        /**
         * 文件输入类型
         */
        const val TYPE_FILE: String = "file"

        /**
         * 语音输入类型
         */
        const val TYPE_TRANSCRIBE: String = "transcribe"

        /**
         * 语音对话,模式选择
         */
        const val TYPE_VOICE_CHAT: String = "voiceChat"

        /**
         * 通话，模式选择
         */
        const val TYPE_CHAT: String = "chat"

        /**
         * 视频通话
         */
        const val TYPE_VIDEO_CHAT: String = "videoChat"

        /**
         * 沉浸模式
         */
        const val TYPE_MOOD_CHAT: String = "moodChat"

        /**
         * 翻译模式
         */
        const val TYPE_TRANSLATE: String = "translate"

        /**
         * 速读模式
         */
        const val TYPE_SPEED_READING: String = "speed_reading"

        /**
         * 翻译会议
         */
        const val TYPE_TRANSLATE_MEETING: String = "translate_meeting"

        /**
         * 翻译面对面会议
         */
        const val TYPE_TRANSLATE_FACE_TO_FACE_MEETING: String = "translate_face_to_face_meeting"

        /**
         * 媒体理解功能
         */
        const val TYPE_MEDIA: String = "mediaUnderstanding"

        /**
         * 翻译问答
         */
        const val TYPE_TRANSLATE_QA: String = "translate_qa"

        /**
         * 精美笔记
         */
        const val TYPE_MAGIC_NOTE: String = "magic_note"

        /**
         * 场景图文模式
         */
        const val TYPE_SCENE_IMAGE: String = "scene_image"

        /**
         * 场景文件模式
         */
        const val TYPE_SCENE_FILE: String = "scene_file"

        /**
         * 场景文件和媒体
         */
        const val TYPE_SCENE_FILE_MEDIA: String = "scene_file_and_media"


        /**
         * 语音识别模式.对话翻译
         */
        const val MODE_ASR: String = "asr"

        /**
         * 文本识别模式.字+多语言文本框
         */
        const val MODE_TEXT: String = "text"

        /**
         * ITEM对应的图标资源
         * @param type 功能 [TYInputFunction]
         */
        fun getIconResource(type: String): Int {
            // Several keys share a drawable: camera and media both use the photo-search icon, and
            // video chat and chat share the video-call icon. Keys with no branch, such as
            // scene_image or magic_note, get the document icon.
            return when (type) {
                TYPE_CAMERA, TYPE_MEDIA -> R.drawable.ic_photosearch_line

                TYPE_IMAGE -> R.drawable.ic_picture_line

                TYPE_FILE -> R.drawable.ic_document_line

                TYPE_TRANSCRIBE -> R.drawable.ic_microphone_line

                TYPE_VIDEO_CHAT, TYPE_CHAT -> R.drawable.ic_video_call

                TYPE_VOICE_CHAT -> R.drawable.ic_callup_line

                TYPE_TRANSLATE -> R.drawable.ic_translate_chinese

                // 翻译
                TYPE_TRANSLATE_MEETING -> R.drawable.ic_translate_meeting

                TYPE_TRANSLATE_QA -> R.drawable.ic_translate_normal

                TYPE_MOOD_CHAT -> R.drawable.ic_panel_immersive
                else -> R.drawable.ic_document_line
            }
        }

        /**
         * ITEM对应的名称
         * @param type 功能 [TYInputFunction]
         */
        fun getItemName(type: String): String {
            // Voice chat and chat share one label, as do camera and media. A key with no branch
            // returns itself; for example, "scene_file" is labelled "scene_file".
            return when (type) {
                TYPE_CAMERA -> "拍摄"
                TYPE_IMAGE -> "相册"
                TYPE_FILE -> "文档"
                TYPE_VOICE_CHAT -> "通话"
                TYPE_TRANSCRIBE -> "录音"

                TYPE_TRANSLATE_MEETING -> "实时翻译"

                TYPE_TRANSLATE_QA -> "对话翻译"

                TYPE_TRANSLATE -> "翻译"

                TYPE_CHAT -> "通话"

                TYPE_VIDEO_CHAT -> "视频通话"

                TYPE_MOOD_CHAT -> "沉浸模式"
                TYPE_MEDIA -> "拍摄"
                else -> type
            }
        }

        /**
         * 回答禁止的功能点
         */
        fun isAnsweringBanFunc(itemType: String): Boolean {
            // For example, "image" is banned through the media group and "voiceChat" through the
            // chat group, while "transcribe" and "translate" return false.
            return isMEDIAType(itemType) || itemType == TYPE_FILE || isChatType(itemType)
        }

        fun isMEDIAType(item: String): Boolean {
            return item == TYPE_CAMERA || item == TYPE_IMAGE || item == TYPE_MEDIA
        }

        fun isChatType(item: String): Boolean {
            return item == TYPE_VOICE_CHAT || item == TYPE_VIDEO_CHAT || item == TYPE_CHAT
        }

        /**
         * A null item matches none of the constants and returns false.
         */
        private fun isTranslateType(item: String?): Boolean {
            return item == TYPE_TRANSLATE_QA || item == TYPE_TRANSLATE_MEETING || item == TYPE_TRANSLATE
        }
    }
}
