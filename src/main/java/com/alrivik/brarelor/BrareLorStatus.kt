package com.alrivik.brarelor

/**
 * The AI editor's input line: one line, or grown to several (IBrareLorAbility.changeMultiLineStatus).
 */
enum class BrareLorStatus {
    SINGLE_LINE,
    MULTI_LINE
}
