package com.aliyun.tongyi.chatcard

/**
 * intent的result，提示词Key
 */
const val RESULT_OUTPUT_PROMPT: String = "output_prompt"

/**
 * intent的result，提示词类型Key
 */
const val RESULT_OUTPUT_PROMPT_TYPE: String = "output_prompt_type"

/**
 * These four strings are the values stored under RESULT_OUTPUT_PROMPT_TYPE. The receiver sees only
 * the value, so a constant can be renamed freely, but its string must stay unchanged.
 */
const val RESULT_OUTPUT_PROMPT_TYPE_IMAGE_SEDNBTN: String = "image_sendbtn"

const val RESULT_OUTPUT_PROMPT_TYPE_IMAGE_RECOMMENDSEDN: String = "image_recommendsend"

const val RESULT_OUTPUT_PROMPT_TYPE_VIDEO_SEDNBTN: String = "video_sendbtn"

const val RESULT_OUTPUT_PROMPT_TYPE_VIDEO_RECOMMENDSEDN: String = "video_recommendsend"

/**
 * intent的result，媒体地址
 */
const val RESULT_OUTPUT_URL: String = "output_url"

/**
 * intent的result，缩略图
 */
const val RESULT_OUTPUT_THUMB_URL: String = "output_thumb_url"

/**
 * intent的result，文档uri
 */
const val RESULT_OUTPUT_URI: String = "output_uri"

/**
 * intent的result，mimetype
 */
const val RESULT_OUTPUT_MIME_TYPE: String = "output_mime_type"
