package com.aliyun.midware.mainchat.code

import android.app.Activity
import android.content.Context
import android.view.Window
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node

/**
 * Builds the code card's data from a fenced code block and its fenced markdown from a code text.
 */
object CodeHelper {
    private val supportPreviewCodeLanguage = listOf("html")

    /**
     * A fenced block gives its card data under the holder's id; any other node gives null. Only the
     * languages the preview page runs can be previewed.
     */
    fun buildCardBodyData(node: Node, id: Int, title: String? = null): CardBodyData? {
        if (node !is FencedCodeBlock) {
            return null
        }
        val language = node.info ?: ""
        val status = if (language in supportPreviewCodeLanguage) {
            CodePreviewStatus.Preview
        } else {
            CodePreviewStatus.NotSupportPreview
        }
        return CardBodyData(id, title ?: "", language, node.literal ?: "", status)
    }

    /** Tells the user the code is still being written, so it can't be previewed yet. */
    fun codeNotReadyTips(window: Window, context: Context) {
        if (context !is Activity) {
            return
        }
        AliyunSnackbar(context, window, context.getString(R.string.code_not_ready_tips)).show()
    }

    /** Puts the code on the clipboard and tells the user it was copied. */
    fun codeCopy(window: Window, context: Context, codeContent: String) {
        Clipboard(context).copyTextQuietly("code", codeContent)
        if (context is Activity) {
            AliyunSnackbar(context, window, context.getString(R.string.msg_copy_done)).show()
        }
    }

    /** Wraps the code in a fence tagged with its language; a null language gives a bare fence. */
    fun buildCodeContent(inputCodeLanguage: String?, codeContent: String?): String {
        return "```${inputCodeLanguage ?: ""}\n${codeContent ?: ""}\n```"
    }
}
