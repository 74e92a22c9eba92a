/*
 * Contract for views that render Markdown through Markwon, either replacing it whole or appending
 * chunks.
 */
package com.aliyun.tongyi.infra.view

import io.noties.markwon.Markwon

interface IMarkwonView {
    fun setMarkwon(markwon: Markwon)
    fun setData(markdownStr: String)
    fun appendData(clipedMarkdownStr: String)
}
