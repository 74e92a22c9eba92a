/*
 * Receives the result of URL parsing: on success it shows a toast and sends the parsed contents,
 * and on failure it shows an error toast and sends the original URL as plain text.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class UrlParseCallback(
    private val fragment: ConversationFragment,
    private val force: Boolean,
    private val url: String
) : UrlParse.UrlParseResult {
    override fun parseSuccess(contentList: List<Content>) {
        fragment.activity?.let {
            KAliyunUI.showToast(
                it, it.getString(R.string.conversation_url_analysis_success),
                KAliyunUI.ToastType.SUCCESS
            )
        }
        ConversationFragment.sendContentsOf(fragment, contentList, force)
    }

    override fun parseFail() {
        fragment.activity?.let {
            KAliyunUI.showToast(
                it, it.getString(R.string.conversation_url_analysis_error),
                KAliyunUI.ToastType.EXCEPTION
            )
        }
        // On failure the raw url is sent with the same force flag, so the user's message still
        // goes out.
        ConversationFragment.sendTextMessageOf(fragment, url, force)
    }

}
