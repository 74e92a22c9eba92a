package com.bririlin.kmp_ai_studio.comment.viewmodel

/**
 * The comment page's view model, as its layout extension (createItemLayout) receives it. No comment page
 * of this version builds one, and the extension reads none of its members, so it holds nothing yet.
 */
class CommentViewModel
