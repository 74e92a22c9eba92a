/*
 * Classifies files into short lowercase type keys, maps those keys to icon drawables, and supplies
 * MIME-type arrays for file pickers. By name, getFileExt takes the text after the last dot, and
 * getFileTypeByName lowercases it and folds aliases such as docx into doc and csv into excel.
 * getFileDrawableRes then turns the key into an icon. By URI, getFileType asks the application's
 * ContentResolver for the MIME type and maps it, using the extension only for octet-stream and
 * C-family MIME types. getFileTypeOrExt falls back to the raw extension when that yields other.
 * The object holds only constants, so the URI methods need SystemUtils.sApplication set before
 * they are called.
 */
package com.aliyun.tongyi.uikit.util

import android.net.Uri
import android.text.TextUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.uikit.R
import java.util.Locale

/**
 * Stateless holder, so every member can be called from any thread in any order.
 */
object FileTypeUtil {
    /**
     * Keys returned by the classifiers and matched by getFileDrawableRes. Most equal a file
     * extension, but doc, excel, ppt, markdown and other are group names that only the alias or
     * MIME branches produce.
     */
    const val TYPE_PDF = "pdf"
    const val TYPE_DOC = "doc"
    const val TYPE_EPUB = "epub"
    const val TYPE_MOBI = "mobi"
    const val TYPE_TXT = "txt"
    const val TYPE_WAV = "wav"
    const val TYPE_FLAC = "flac"
    const val TYPE_MP3 = "mp3"
    const val TYPE_MP4 = "mp4"
    const val TYPE_M4A = "m4a"
    const val TYPE_MP4A = "mp4a"
    const val TYPE_MOV = "mov"
    const val TYPE_HTML = "html"
    const val TYPE_PAGES = "pages"
    const val TYPE_NUMBERS = "numbers"
    const val TYPE_KEY = "key"
    const val TYPE_JSON = "json"
    const val TYPE_YAML = "yaml"
    const val TYPE_IPYNB = "ipynb"
    const val TYPE_H = "h"
    const val TYPE_C = "c"
    const val TYPE_CPP = "cpp"
    const val TYPE_CC = "cc"
    const val TYPE_HPP = "hpp"
    const val TYPE_PY = "py"
    const val TYPE_JS = "js"
    const val TYPE_TS = "ts"
    const val TYPE_JAVA = "java"
    const val TYPE_SQL = "sql"
    const val TYPE_PHP = "php"
    /**
     * Groups xls, xlsx and csv names, and the matching MIME types, under one key.
     */
    const val TYPE_EXCEL = "excel"
    const val TYPE_PPT = "ppt"
    const val TYPE_MARKDOWN = "markdown"
    const val TYPE_SWIFT = "swift"
    const val TYPE_GO = "go"
    const val TYPE_RS = "rs"
    const val TYPE_KT = "kt"
    const val TYPE_SH = "sh"
    const val TYPE_CS = "cs"
    const val TYPE_LOG = "log"
    /**
     * Fallback key for anything unrecognised; getFileDrawableRes shows the generic icon for it.
     */
    const val TYPE_OTHER = "other"

    /**
     * MIME strings as reported by ContentResolver.getType. Groups with _1, _2 suffixes all map to
     * one key in getFileType, so adding a variant means adding it there and in any picker array
     * that should offer it.
     */
    const val MIME_AAC = "audio/aac"
    const val MIME_AIFF = "audio/x-aiff"
    const val MIME_AMR = "audio/amr"
    const val MIME_AVI = "video/avi"
    const val MIME_CSV_1 = "text/csv"
    const val MIME_CSV_2 = "text/comma-separated-values"
    const val MIME_CS = "text/x-csharp"
    const val MIME_C_1 = "application/x-c"
    const val MIME_C_2 = "application/x-cplusplus"
    const val MIME_C_3 = "text/anytext"
    const val MIME_C_4 = "text/x-c++"
    const val MIME_C_5 = "text/x-c++src"
    const val MIME_C_6 = "text/x-chdr"
    const val MIME_C_7 = "text/x-csrc"
    const val MIME_C_8 = "text/x-c"
    const val MIME_C_9 = "text/x-c++hdr"
    const val MIME_DOC = "application/msword"
    const val MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    const val MIME_EPUB = "application/epub+zip"
    const val MIME_FLAC = "audio/flac"
    const val MIME_FLV = "video/x-flv"
    const val MIME_GO = "text/x-go"
    const val MIME_HTML = "text/html"
    const val MIME_IPYNB = "application/x-ipynb+json"
    const val MIME_JAVA_1 = "text/x-java"
    const val MIME_JAVA_2 = "text/x-java-source"
    const val MIME_JAVA_3 = "application/ms-java"
    const val MIME_JAVA_4 = "text/java"
    const val MIME_JSON = "application/json"
    const val MIME_JS_1 = "text/javascript"
    const val MIME_JS_2 = "text/x-javascript"
    const val MIME_JS_3 = "application/javascript"
    const val MIME_KEY_1 = "application/vnd.apple.keynote"
    const val MIME_KEY_2 = "application/pgp-keys"
    const val MIME_KT = "text/x-kotlin"
    const val MIME_LOG = "text/x-log"
    const val MIME_M4A = "audio/x-m4a"
    const val MIME_M4V = "video/x-m4v"
    const val MIME_MARKDOWN = "text/markdown"
    const val MIME_MKV = "video/x-matroska"
    const val MIME_MOBI = "application/x-mobipocket-ebook"
    const val MIME_MOV = "video/quicktime"
    const val MIME_MP3 = "audio/mpeg"
    const val MIME_MP4 = "video/mp4"
    const val MIME_MP4A = "audio/mp4"
    const val MIME_MPEG = "video/mpeg"
    const val MIME_NUMBERS = "application/vnd.apple.numbers"
    const val MIME_OGG = "audio/ogg"
    const val MIME_VIDEO_OGG = "video/ogg"
    const val MIME_PAGES = "application/vnd.apple.pages"
    const val MIME_PDF = "application/pdf"
    const val MIME_PHP = "application/x-httpd-php"
    const val MIME_PPT = "application/vnd.ms-powerpoint"
    const val MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    const val MIME_PY = "text/x-python"
    const val MIME_RMVB = "application/vnd.rn-realmedia"
    const val MIME_RS = "text/x-rust"
    const val MIME_SH_1 = "application/x-sh"
    const val MIME_SH_2 = "application/x-shellscript"
    const val MIME_SH_3 = "text/x-sh"
    const val MIME_SQL_1 = "application/sql"
    const val MIME_SQL_2 = "application/vnd.sqlite3"
    const val MIME_SQL_3 = "application/x-sqlite3"
    const val MIME_SQL_4 = "text/x-sql"
    const val MIME_SQL_5 = "application/x-sql"
    /**
     * Generic binary type; getFileType cannot classify it by MIME and decides by extension through
     * getTypeInMimeTypeStream.
     */
    const val MIME_STREAM = "application/octet-stream"
    const val MIME_SWIFT = "text/x-swift"
    const val MIME_TS_1 = "text/typescript"
    const val MIME_TS_2 = "text/x-typescript"
    const val MIME_TS_3 = "application/typescript"
    const val MIME_TS_4 = "application/x-typescript"
    const val MIME_TS_5 = "video/mp2ts"
    const val MIME_TXT = "text/plain"
    const val MIME_WAV = "audio/wav"
    const val MIME_WAV2 = "audio/x-wav"
    const val MIME_WAVE = "audio/wave"
    const val MIME_WEBM = "video/webm"
    const val MIME_WMA = "audio/wma"
    const val MIME_WMV = "video/x-ms-wmv"
    const val MIME_XLS = "application/vnd.ms-excel"
    const val MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    const val MIME_YAML = "application/yaml"

    /**
     * Extensions that getFileTypeByName returns unchanged as their own key. doc, excel, ppt and
     * markdown are absent because they are reached only through alias branches. yaml is listed
     * here too, but the yml/yaml alias branch matches first.
     */
    private val FILE_EXTENSION_EQUAL_TYPE_SET = setOf(
        TYPE_PDF, TYPE_MOBI, TYPE_EPUB,
        TYPE_TXT,
        TYPE_WAV, TYPE_FLAC, TYPE_MP3,
        TYPE_MP4, TYPE_M4A, TYPE_MP4A, TYPE_MOV,
        TYPE_HTML, TYPE_PAGES, TYPE_NUMBERS, TYPE_KEY, TYPE_JSON, TYPE_YAML,
        TYPE_IPYNB, TYPE_H, TYPE_C, TYPE_CPP, TYPE_CC,
        TYPE_HPP, TYPE_PY, TYPE_JS, TYPE_TS, TYPE_JAVA,
        TYPE_SQL, TYPE_PHP, TYPE_SWIFT, TYPE_GO, TYPE_RS, TYPE_KT, TYPE_SH,
        TYPE_CS, TYPE_LOG
    )

    @JvmStatic
    fun getFileDrawableRes(fileType: String?): Int {
        // Null or empty input skips the lookup and gets the generic icon.
        if (fileType == null || TextUtils.isEmpty(fileType)) return R.drawable.ic_file_other
        // Default kept for keys no branch names, such as other or the literal strings like avi
        // that getFileType returns.
        var fileDrawableRes = R.drawable.ic_file_other
        // Lowercased first so callers may pass either case: "PDF" becomes "pdf" and gets
        // ic_file_pdf.
        when (getFileTypeLowerCase(fileType)) {
            // Apple spreadsheet files share the spreadsheet icon used for excel.
            TYPE_NUMBERS -> {
                fileDrawableRes = R.drawable.ic_file_xls
            }
            TYPE_PDF -> {
                fileDrawableRes = R.drawable.ic_file_pdf
            }
            TYPE_MOBI -> {
                fileDrawableRes = R.drawable.ic_file_mobi
            }
            TYPE_EPUB -> {
                fileDrawableRes = R.drawable.ic_file_epub
            }
            TYPE_TXT -> {
                fileDrawableRes = R.drawable.ic_file_txt
            }
            TYPE_WAV, TYPE_FLAC, TYPE_MP3, TYPE_M4A, TYPE_MP4A -> {
                fileDrawableRes = R.drawable.ic_file_audio
            }
            TYPE_MP4, TYPE_MOV -> {
                fileDrawableRes = R.drawable.ic_file_video
            }
            TYPE_HTML -> {
                fileDrawableRes = R.drawable.ic_file_html
            }
            // Pages, JSON, YAML and notebook files share a single icon.
            TYPE_PAGES, TYPE_JSON, TYPE_YAML, TYPE_IPYNB -> fileDrawableRes = R.drawable.ic_file_pages
            TYPE_KEY -> {
                fileDrawableRes = R.drawable.ic_file_key
            }
            TYPE_MARKDOWN -> {
                fileDrawableRes = R.drawable.ic_file_markdown
            }
            TYPE_DOC -> {
                fileDrawableRes = R.drawable.ic_file_doc
            }
            TYPE_EXCEL -> {
                fileDrawableRes = R.drawable.ic_file_xls
            }
            TYPE_PPT -> {
                fileDrawableRes = R.drawable.ic_file_ppt
            }
            // All source-code and log keys share the code icon.
            TYPE_H, TYPE_C, TYPE_CPP, TYPE_CC, TYPE_HPP, TYPE_PY,
            TYPE_JS, TYPE_TS, TYPE_JAVA, TYPE_SQL, TYPE_PHP,
            TYPE_SWIFT, TYPE_GO, TYPE_RS, TYPE_KT, TYPE_SH,
            TYPE_CS, TYPE_LOG -> {
                fileDrawableRes = R.drawable.ic_file_code
            }
            else -> {}
        }
        // For example, "avi" matches no branch and returns ic_file_other.
        return fileDrawableRes
    }

    /**
     * Name-only classification with no ContentResolver query. "Report.DOCX" gives ext "DOCX",
     * lowercased to "docx", and the result is TYPE_DOC. "archive.gz" is not in the set and gives
     * TYPE_OTHER.
     */
    fun getFileTypeByName(fileName: String?): String {
        val fileExtType = getFileExt(fileName)
        // Names without a usable extension, such as no dot or a trailing dot, are other.
        if (fileExtType.isEmpty()) return TYPE_OTHER
        val fileType = fileExtType.lowercase(Locale.getDefault())
        return when (fileType) {
            "doc", "docx" -> TYPE_DOC
            "html", "htm" -> TYPE_HTML
            "md" -> TYPE_MARKDOWN
            "xlsx", "xls", "csv" -> TYPE_EXCEL
            "yml", "yaml" -> TYPE_YAML
            "ppt", "pptx" -> TYPE_PPT
            else -> {
                // Remaining extensions pass through only if listed, so every result is a known
                // key.
                if (FILE_EXTENSION_EQUAL_TYPE_SET.contains(fileType)) {
                    fileType
                } else {
                    TYPE_OTHER
                }
            }
        }
    }

    /**
     * 获取文件拓展名，默认最后一个.后面的字符
     */
    @JvmStatic
    fun getFileExt(nameOrUrl: String?): String {
        // Null or empty gives an empty string, which callers treat as having no extension.
        if (nameOrUrl.isNullOrEmpty()) {
            return ""
        }

        // lastIndexOf keeps only the final segment: "a.b.pdf" gives "pdf".
        val endIndex = nameOrUrl.lastIndexOf('.')
        // Index 0 or below covers both no dot (-1) and a leading-dot name like ".gitignore". An
        // index on the last character covers "file.". Both give "". Case is kept, and query
        // strings are not stripped, so "x.pdf?v=1" gives "pdf?v=1".
        return if (endIndex <= 0 || endIndex >= nameOrUrl.length - 1) {
            ""
        } else nameOrUrl.substring(endIndex + 1)
    }

    /**
     * Shortcut from a file name straight to its icon, going through the name-based classifier.
     */
    fun getFileDrawableResFromName(fileName: String): Int {
        return getFileDrawableRes(getFileTypeByName(fileName))
    }

    /**
     * Null gives an empty string rather than null, so the result can be shown directly.
     */
    fun getFileTypeUpperCase(fileType: String?): String {
        return fileType?.uppercase(Locale.getDefault()) ?: ""
    }

    private fun getFileTypeLowerCase(fileType: String): String {
        return fileType.lowercase(Locale.getDefault())
    }

    @JvmStatic
    fun getFileMIMEType(uri: Uri?): String {
        // Reads the resolver from the application object, which must already be initialised.
        val cr = SystemUtils.sApplication.contentResolver
        // A null uri, or a provider that returns no type, gives "".
        val mime = uri?.let { cr.getType(it) }
        return mime ?: ""
    }

    @JvmStatic
    fun getFileTypeOrExt(name: String?, uri: Uri?): String {
        // Prefers the MIME-based key and returns the name's own extension when that key is other.
        // For example, an unknown MIME with "notes.xyz" gives "xyz", while a name without an
        // extension stays other. The extension keeps its original case.
        val type = getFileType(name, uri)
        return when (type) {
            TYPE_OTHER -> {
                val ext = getFileExt(name)
                ext.ifEmpty { TYPE_OTHER }
            }
            else -> {
                type
            }
        }
    }

    @JvmStatic
    fun getFileType(name: String?, uri: Uri?): String {
        // Queries the resolver on every call, so the result depends on the provider behind the
        // uri.
        val cr = SystemUtils.sApplication.contentResolver
        val mime = uri?.let { cr.getType(it) }
        // The extension is computed once and compared case-sensitively in the helper branches
        // below.
        val ext = getFileExt(name)
        // An empty or null MIME yields other even when the name has a known extension. The
        // name-based path is getFileTypeByName.
        return if (TextUtils.isEmpty(mime)) {
            TYPE_OTHER
        } else {

            when (mime) {
                MIME_PDF -> TYPE_PDF
                // The mobi MIME is accepted only with an exact lowercase "mobi" extension:
                // "BOOK.MOBI" gives "MOBI" and thus other.
                MIME_MOBI -> {
                    if (ext == TYPE_MOBI) {
                        TYPE_MOBI
                    } else {
                        TYPE_OTHER
                    }
                }
                MIME_EPUB -> TYPE_EPUB
                MIME_TXT -> TYPE_TXT
                MIME_WAV, MIME_WAV2, MIME_WAVE -> TYPE_WAV
                MIME_FLAC -> TYPE_FLAC
                MIME_MP3 -> TYPE_MP3
                MIME_DOC, MIME_DOCX -> TYPE_DOC
                MIME_XLS, MIME_CSV_1, MIME_CSV_2, MIME_XLSX -> TYPE_EXCEL
                MIME_PPT, MIME_PPTX -> TYPE_PPT
                MIME_MARKDOWN -> TYPE_MARKDOWN
                // Octet-stream carries no format, so the extension decides.
                MIME_STREAM -> getTypeInMimeTypeStream(ext)
                // All C-family MIME types defer to the extension to pick c, cc, cpp, hpp or h.
                // "main.cpp" gives cpp, while "main.cxx" gives other.
                MIME_C_1, MIME_C_2, MIME_C_3, MIME_C_4, MIME_C_5, MIME_C_6, MIME_C_7, MIME_C_8, MIME_C_9 -> getTypeInMimeTypeC(ext)
                MIME_PY -> TYPE_PY
                MIME_JS_1, MIME_JS_2, MIME_JS_3 -> TYPE_JS
                MIME_TS_1, MIME_TS_2, MIME_TS_3, MIME_TS_4, MIME_TS_5 -> TYPE_TS
                MIME_JAVA_1, MIME_JAVA_2, MIME_JAVA_3, MIME_JAVA_4 -> TYPE_JAVA
                MIME_SH_1, MIME_SH_2, MIME_SH_3 -> TYPE_SH
                MIME_SQL_1, MIME_SQL_2, MIME_SQL_3, MIME_SQL_4, MIME_SQL_5 -> TYPE_SQL
                MIME_PHP -> TYPE_PHP
                MIME_SWIFT -> TYPE_SWIFT
                MIME_GO -> TYPE_GO
                MIME_RS -> TYPE_RS
                MIME_KT -> TYPE_KT
                MIME_CS -> TYPE_CS
                MIME_LOG -> TYPE_LOG
                MIME_HTML -> TYPE_HTML
                MIME_PAGES -> TYPE_PAGES
                MIME_NUMBERS -> TYPE_NUMBERS
                MIME_KEY_1, MIME_KEY_2 -> TYPE_KEY
                MIME_JSON -> TYPE_JSON
                MIME_YAML -> TYPE_YAML
                MIME_IPYNB -> TYPE_IPYNB
                MIME_MOV -> TYPE_MOV
                MIME_MP4A -> TYPE_MP4A
                MIME_MP4 -> TYPE_MP4
                MIME_M4A -> TYPE_M4A
                // These media formats have no TYPE constant and return literal strings.
                // getFileDrawableRes has no branch for them, so they show the generic icon.
                MIME_AVI -> "avi"
                MIME_FLV -> "flv"
                MIME_M4V -> "m4v"
                MIME_RMVB -> "rmvb"
                MIME_MKV -> "mkv"
                MIME_WEBM -> "webm"
                MIME_WMV -> "wmv"
                MIME_AAC -> "aac"
                MIME_AIFF -> "aiff"
                MIME_AMR -> "amr"
                MIME_OGG, MIME_VIDEO_OGG -> "ogg"
                MIME_WMA -> "wma"
                MIME_MPEG -> "mpeg"
                else -> {
                    // Any MIME not listed above, including the audio constants MIME_WMA's
                    // neighbours not matched, falls to other.
                    TYPE_OTHER
                }
            }
        }
    }

    /**
     * MIME 为 application/octet-stream 时按后缀判断类型
     */
    private fun getTypeInMimeTypeStream(ext: String): String {
        // ext arrives unlowercased from getFileExt, so "DATA.YAML" matches nothing and yields
        // other. "yml" folds into the yaml key.
        return when (ext) {
            TYPE_NUMBERS -> {
                TYPE_NUMBERS
            }
            TYPE_IPYNB -> {
                TYPE_IPYNB
            }
            TYPE_YAML, "yml" -> {
                TYPE_YAML
            }
            TYPE_PAGES -> {
                TYPE_PAGES
            }
            TYPE_MOBI -> {
                TYPE_MOBI
            }
            TYPE_CS -> {
                // The explicit return exits the function with the same value the when expression
                // would produce.
                return  TYPE_CS
            }
            TYPE_KT -> {
                return TYPE_KT
            }
            TYPE_RS -> {
                return TYPE_RS
            }
            TYPE_SWIFT -> {
                return TYPE_SWIFT
            }
            TYPE_GO -> {
                return TYPE_GO
            }
            TYPE_LOG -> {
                return TYPE_LOG
            }
            TYPE_PHP -> {
                return TYPE_PHP
            }
            else -> {
                TYPE_OTHER
            }
        }
    }

    /**
     * Matches the extension exactly against the five C-family keys. Any other extension, or a
     * different case, gives other.
     */
    private fun getTypeInMimeTypeC(ext: String): String {
        return when (ext) {
            TYPE_C -> {
                TYPE_C
            }
            TYPE_CC -> {
                TYPE_CC
            }
            TYPE_CPP -> {
                TYPE_CPP
            }
            TYPE_HPP -> {
                TYPE_HPP
            }
            TYPE_H -> {
                TYPE_H
            }
            else -> {
                TYPE_OTHER
            }
        }
    }

    /** getSupportSelectMime() read as a property. */
    val supportSelectMime: Array<String>
        @JvmName("supportSelectMimeArray") get() = getSupportSelectMime()

    /** getSupportSelectMainChatAndInputMime() read as a property. */
    val supportSelectMainChatAndInputMime: Array<String>
        /**
         * Same pattern as above: the renamed getter delegates to the function and returns a fresh
         * array.
         */
        @JvmName("supportSelectMainChatAndInputMimeArray") get() = getSupportSelectMainChatAndInputMime()

    /** getTranslateSupportSelectMime() read as a property. */
    val translateSupportSelectMime: Array<String>
        /**
         * Same pattern: the renamed getter builds a fresh array on each read.
         */
        @JvmName("translateSupportSelectMimeArray") get() = getTranslateSupportSelectMime()

    /**
     * Document picker list. It includes octet-stream so files whose provider reports only a
     * generic type stay selectable. getFileType then classifies those by extension.
     */
    fun getSupportSelectMime(): Array<String> {
        return arrayOf(
            MIME_DOC, //doc
            MIME_DOCX, //docx
            MIME_PDF, //pdf
            MIME_HTML, //html
            MIME_MARKDOWN, //md
            MIME_EPUB, //epub
            MIME_MOBI, //mobi
            MIME_XLS, //xls
            MIME_XLSX, //xlsx
            MIME_TXT, //txt
            MIME_STREAM
        )
    }

    /**
     * Superset of getSupportSelectMime that adds spreadsheet, presentation, Apple, data and
     * source-code MIME types. Every entry has a branch in getFileType.
     */
    fun getSupportSelectMainChatAndInputMime(): Array<String> {
        return arrayOf(
            MIME_DOC, //doc
            MIME_DOCX, //docx
            MIME_PDF, //pdf
            MIME_HTML, //html
            MIME_MARKDOWN, //md
            MIME_EPUB, //epub
            MIME_MOBI, //mobi
            MIME_XLS, //xls
            MIME_XLSX, //xlsx
            MIME_TXT, //txt
            MIME_STREAM,
            MIME_CSV_1, //csv
            MIME_CSV_2, //csv
            MIME_PPT, //ppt
            MIME_PPTX, //pptx
            MIME_PAGES, //pages
            MIME_NUMBERS, //numbers
            MIME_KEY_1, //key
            MIME_KEY_2, //key
            MIME_JSON, //json
            MIME_YAML, //yaml
            MIME_IPYNB, //ipynb
            MIME_C_1, MIME_C_2, MIME_C_3, MIME_C_4, MIME_C_5, MIME_C_6, MIME_C_7, MIME_C_8, MIME_C_9,
            //c cc cpp hpp
            MIME_PY, //py
            MIME_JS_1, MIME_JS_2, MIME_JS_3,//js
            MIME_TS_1, //ts
            MIME_TS_2,
            MIME_TS_3,
            MIME_TS_4,
            MIME_TS_5,
            MIME_JAVA_1 ,MIME_JAVA_2, MIME_JAVA_3, MIME_JAVA_4, //java
            MIME_SQL_1, MIME_SQL_2, MIME_SQL_3, MIME_SQL_4, MIME_SQL_5, //sql
            MIME_PHP, //php
            MIME_SWIFT, //swift
            MIME_GO, //go
            MIME_RS, //rs
            MIME_KT, //kt
            MIME_SH_1, MIME_SH_2, MIME_SH_3, //sh
            MIME_CS, //cs
            MIME_LOG //log
        )
    }

    /**
     * Audio picker list. It also contains the mp4 and quicktime video types, which getFileType
     * maps to TYPE_MP4 and TYPE_MOV.
     */
    fun getSupportSelectAudioMime(): Array<String> {
        return arrayOf(
            MIME_WAV, //wav
            MIME_WAV2,
            MIME_WAVE,
            MIME_FLAC, //flac
            MIME_MP3, //mp3
            MIME_MP4, //mp4
            MIME_M4A, //m4a
            MIME_MP4A,
            MIME_MOV, //mov
        )
    }

    /**
     * Annotation exposes the check as a static method to Java callers.
     */
    @JvmStatic
    fun isExtSupportSpeedRead(name: String?): Boolean {
        // Lowercases with Locale.ROOT, unlike getFileTypeByName, so the match does not depend on
        // the device locale. "Call.M4A" gives "m4a" and returns true. "a.mp4a" returns false
        // because mp4a is not listed. A null or extensionless name gives "" and returns false.
        return arrayListOf(
            TYPE_MP3,
            TYPE_WAV,
            TYPE_M4A,
            "wma",
            "aac",
            "amr",
            TYPE_FLAC,
            "aiff",
            "ogg",
            TYPE_MP4,
            "wmv",
            "m4v",
            "flv",
            "rmvb",
            TYPE_MOV,
            "mkv",
            "webm",
            "avi",
            "mpeg"
        ).contains(getFileExt(name).lowercase(Locale.ROOT))
    }

    /**
     * Audio half of the formats accepted by isExtSupportSpeedRead, expressed as MIME types. The
     * audio form of ogg lives here.
     */
    fun getSupportSpeedReadAudioMime(): Array<String> {
        return arrayOf(
            MIME_MP3, //mp3
            MIME_WAV, //wav
            MIME_M4A, //m4a
            MIME_WMA, //wma
            MIME_AAC, //aac
            MIME_AMR, //amr
            MIME_FLAC, //flac
            MIME_AIFF, //aiff
            MIME_OGG, //ogg
        )
    }

    /**
     * Video half of those formats; the video form of ogg lives here.
     */
    fun getSupportSpeedReadVideoMime(): Array<String> {
        return arrayOf(
            MIME_MP4, //mp4
            MIME_WMV, //wmv
            MIME_M4V, //m4v
            MIME_FLV, //flv
            MIME_RMVB, //rmvb
            MIME_MOV, //mov
            MIME_MKV, //mkv
            MIME_WEBM, // webm
            MIME_AVI, // avi
            MIME_MPEG, //mpeg
            MIME_VIDEO_OGG //ogg
        )
    }

    /**
     * Same as getSupportSelectMime without the xls and xlsx types.
     */
    fun getTranslateSupportSelectMime(): Array<String> {
        return arrayOf(
            MIME_DOC, //doc
            MIME_DOCX, //docx
            MIME_PDF, //pdf
            MIME_HTML, //html
            MIME_MARKDOWN, //md
            MIME_EPUB, //epub
            MIME_MOBI, //mobi
            MIME_TXT, //txt
            MIME_STREAM
        )
    }
}
