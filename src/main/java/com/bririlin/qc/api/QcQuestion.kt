package com.bririlin.qc.api

/** A question of a chat turn as the qc session sends it: its text, and the files it refers to. */
data class QcQuestion(
    val text: String,
    val fileIds: List<String> = emptyList(),
)
