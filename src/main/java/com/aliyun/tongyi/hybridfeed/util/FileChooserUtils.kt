/*
 * Maps a file type name to its icon resource, falling back to the generic icon for null, empty or
 * unrecognized types.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.chatfeeds.R

import java.util.Locale

object FileChooserUtils {
    /**
     * These are the names the lowercased input is compared against. TYPE_OTHER has no case of its
     * own and reaches the generic icon through the fallback.
     */
    const val TYPE_DOC = "doc"
    const val TYPE_DOCX = "docx"
    const val TYPE_PDF = "pdf"
    const val TYPE_TXT = "txt"
    const val TYPE_EPUB = "epub"
    const val TYPE_HTML = "html"
    const val TYPE_MOBI = "mobi"
    const val TYPE_EXCEL = "excel"
    const val TYPE_MARKDOWN = "markdown"
    const val TYPE_OTHER = "other"

    fun getFileDrawableRes(fileType: String?): Int {
        if (fileType.isNullOrEmpty()) {
            return R.drawable.ic_file_other
        }
        // Lowercasing with the default locale makes "PDF" and "pdf" pick the same icon. doc and
        // docx share one icon, and excel uses the xls icon.
        return when (fileType.lowercase(Locale.getDefault())) {
            TYPE_DOC, TYPE_DOCX -> R.drawable.ic_file_doc
            TYPE_PDF -> R.drawable.ic_file_pdf
            TYPE_TXT -> R.drawable.ic_file_txt
            TYPE_EPUB -> R.drawable.ic_file_epub
            TYPE_HTML -> R.drawable.ic_file_html
            TYPE_MOBI -> R.drawable.ic_file_mobi
            TYPE_EXCEL -> R.drawable.ic_file_xls
            TYPE_MARKDOWN -> R.drawable.ic_file_markdown
            else -> R.drawable.ic_file_other
        }
    }
}
