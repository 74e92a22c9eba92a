package com.alrivik.aiuploader.fileupload.entity

/**
 * The object storage's answer to an uploaded file; AIOSSInfo maps each to the file it answers.
 */
class NewAIOssCallbackResponse
