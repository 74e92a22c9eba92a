/*
 * Sorts files into a small set of type keys such as "doc" or "pdf" and maps those keys to icon
 * drawables. A key comes either from the extension in a file name or from the MIME type that the
 * application's content resolver reports for a Uri. The same key strings serve classification and
 * icon lookup, so a key from either getFileType overload can go straight into getFileDrawableRes
 * (full icons) or getFileSimpleDrawableRes (reduced icon set). Two arrays list the MIME types
 * offered when selecting files, a general one and a translation one without spreadsheets.
 */
package com.aliyun.tongyi.kit.utils

import android.net.Uri
import android.text.TextUtils
import com.aliyun.tongyi.common.R
import java.util.Locale

/**
 * 文件类型工具类
 */
object FileTypeUtil {

    /**
     * Type keys returned by classification; both getFileType overloads fold docx into TYPE_DOC, so
     * TYPE_DOCX is only matched by the icon lookups.
     */
    private const val TYPE_DOC = "doc"
    private const val TYPE_DOCX = "docx"
    private const val TYPE_PDF = "pdf"
    private const val TYPE_HTML = "html"
    private const val TYPE_TXT = "txt"
    private const val TYPE_EPUB = "epub"
    private const val TYPE_MOBI = "mobi"
    private const val TYPE_EXCEL = "excel"
    private const val TYPE_MARKDOWN = "markdown"
    private const val TYPE_OTHER = "other"

    private const val MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    private const val MIME_DOC = "application/msword"
    private const val MIME_PDF = "application/pdf"
    private const val MIME_HTML = "text/html"
    private const val MIME_TXT = "text/plain"
    private const val MIME_MARKDOWN = "text/markdown"
    private const val MIME_EPUB = "application/epub+zip"
    /**
     * This is the generic binary MIME type, so on its own it cannot identify a mobi file.
     */
    private const val MIME_MOBI = "application/octet-stream"
    private const val MIME_MOBI2 = "application/x-mobipocket-ebook"

    private const val MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    private const val MIME_XLS = "application/vnd.ms-excel"


    /**
     * Classifies by extension regardless of case, for example "Report.XLSX" gives "xlsx" and then
     * TYPE_EXCEL; "htm" also maps to TYPE_HTML, "md" maps to the key "markdown", and a missing or
     * unknown extension gives TYPE_OTHER.
     */
    @Suppress("SpellCheckingInspection")
    private fun getFileType(fileName: String?): String {
        val ext = getFileExt(fileName)
        return if (ext.isEmpty()) {
            TYPE_OTHER
        } else when (ext.lowercase(Locale.getDefault())) {
            "docx", "doc" -> TYPE_DOC
            "pdf" -> TYPE_PDF
            "htm", "html" -> TYPE_HTML
            "txt" -> TYPE_TXT
            "md" -> TYPE_MARKDOWN
            "epub" -> TYPE_EPUB
            "mobi" -> TYPE_MOBI
            "xlsx", "xls" -> TYPE_EXCEL
            else -> TYPE_OTHER
        }
    }

    /**
     * 获取文件后缀
     *
     * @param nameOrUrl 文件名或url
     * @return 文件后缀名
     */
    fun getFileExt(nameOrUrl: String?): String {
        if (!nameOrUrl.isNullOrEmpty()) {
            val index = nameOrUrl.lastIndexOf('.')
            // A dot at index 0 (".gitignore") or at the end ("file.") yields "". For a URL
            // everything after the last dot is returned, so "a.pdf?x=1" gives "pdf?x=1" and then
            // TYPE_OTHER.
            if (index > 0 && index < nameOrUrl.length - 1) {
                return nameOrUrl.substring(index + 1)
            }
        }
        return ""
    }

    /**
     * 根据文件名获取文件drawable资源id
     *
     * @param fileName 文件名
     * @return drawable资源id
     */
    fun getFileDrawableResFromName(fileName: String): Int {
        // Classifies the name first, then looks up the full icon for the resulting key.
        return getFileDrawableRes(getFileType(fileName))
    }

    /**
     * 根据类型获取drawable资源id
     *
     * @param fileType 类型
     * @return drawable资源id
     */
    @JvmStatic
    fun getFileDrawableRes(fileType: String?): Int {
        if (fileType.isNullOrEmpty()) {
            return R.drawable.ic_file_other
        }
        // Lowercasing lets callers pass keys such as "PDF"; the markdown key is "markdown", so
        // "md" falls through to the other icon.
        val resId: Int = when (getFileTypeLowerCase(fileType)) {
            TYPE_DOCX, TYPE_DOC -> R.drawable.ic_file_doc
            TYPE_PDF -> R.drawable.ic_file_pdf
            TYPE_HTML ->  R.drawable.ic_file_html
            TYPE_TXT -> R.drawable.ic_file_txt
            TYPE_MARKDOWN ->  R.drawable.ic_file_markdown
            TYPE_EPUB -> R.drawable.ic_file_epub
            TYPE_MOBI -> R.drawable.ic_file_mobi
            TYPE_EXCEL -> R.drawable.ic_file_xls
            else -> R.drawable.ic_file_other
        }
        return resId
    }

    /**
     * Same lookup with the reduced icon set: markdown, epub and mobi have no dedicated simple icon
     * and get ic_file_other_simple.
     */
    @JvmStatic
    fun getFileSimpleDrawableRes(fileType: String?): Int {
        if (fileType.isNullOrEmpty()) {
            return R.drawable.ic_file_other_simple
        }
        val resId = when (getFileTypeLowerCase(fileType)) {
            TYPE_DOCX, TYPE_DOC -> R.drawable.ic_file_doc_simple
            TYPE_PDF -> R.drawable.ic_file_pdf_simple
            TYPE_HTML -> R.drawable.ic_file_html_simple
            TYPE_TXT -> R.drawable.ic_file_txt_simple
            TYPE_EXCEL -> R.drawable.ic_file_xls_simple
            else -> R.drawable.ic_file_other_simple
        }
        return resId
    }

    /**
     * 将文件类型字符串统一转换为小写
     *
     * @param fileType 文件类型
     * @return 文件类型
     */
    private fun getFileTypeLowerCase(fileType: String): String {
        return fileType.lowercase(Locale.getDefault())
    }

    /**
     * 将文件类型字符串统一转换为大写
     *
     * @param fileType 文件类型
     * @return 文件类型
     */
    fun getFileTypeUpperCase(fileType: String?): String {
        // A null input returns an empty string rather than null.
        return fileType?.uppercase(Locale.getDefault()) ?: ""
    }

    /**
     * 获取文件类型，不支持的格式，返回other
     *
     * @return 类型
     */
    @JvmStatic
    @Suppress("SpellCheckingInspection")
    fun getFileType(name: String?, uri: Uri): String {
        // Only the reported MIME type decides the result, and it must equal one of the constants
        // exactly; a null, empty or unlisted type gives TYPE_OTHER. The name is consulted only for
        // the two mobi MIME types.
        val type = SystemUtils.sApplication.contentResolver.getType(uri)
        if (TextUtils.isEmpty(type)) {
            return TYPE_OTHER
        }
        var targetType = TYPE_OTHER
        when (type) {
            MIME_DOC, MIME_DOCX -> {
                targetType = TYPE_DOC
            }
            MIME_PDF -> {
                targetType = TYPE_PDF
            }
            MIME_HTML -> {
                targetType = TYPE_HTML
            }
            MIME_TXT -> {
                targetType = TYPE_TXT
            }
            MIME_MARKDOWN -> {
                targetType = TYPE_MARKDOWN
            }
            MIME_EPUB -> {
                targetType = TYPE_EPUB
            }
            MIME_MOBI, MIME_MOBI2 -> {
                // 该类型无法确定实际格式，仅按文件名后缀识别mobi
                targetType = if (name?.endsWith(".mobi") == true) {
                    TYPE_MOBI
                } else {
                    TYPE_OTHER
                }
            }
            MIME_XLSX, MIME_XLS -> {
                targetType = TYPE_EXCEL
            }
        }
        return targetType
    }

    @Suppress("SpellCheckingInspection")
    fun getSupportSelectMime(): Array<String> {
        // Includes the generic binary type MIME_MOBI, so the selection can admit arbitrary binary
        // files; getFileType(name, uri) reports those as TYPE_OTHER unless the name ends in
        // ".mobi".
        return arrayOf(
            MIME_DOC,
            MIME_DOCX,
            MIME_PDF,
            MIME_HTML,
            MIME_MARKDOWN,
            MIME_EPUB,
            MIME_MOBI,
            MIME_MOBI2,
            MIME_XLS,
            MIME_XLSX,
            MIME_TXT
        )
    }

    @Suppress("SpellCheckingInspection")
    fun getTranslateSupportSelectMime(): Array<String> {
        // Same list as getSupportSelectMime minus the two spreadsheet types, so Excel files are
        // not offered for translation.
        return arrayOf(
            MIME_DOC, MIME_DOCX, MIME_PDF, MIME_HTML,
            MIME_MARKDOWN, MIME_EPUB, MIME_MOBI, MIME_MOBI2,
            MIME_TXT
        )
    }
}
