/*
 * Builds a CommentItemLayout for the view model, ignoring id and always passing false.
 */
package com.bririlin.kmp_ai_studio.comment.viewmodel

fun CommentViewModel.createItemLayout(id: String): CommentItemLayout? {
    return CommentItemLayout(false)
}
