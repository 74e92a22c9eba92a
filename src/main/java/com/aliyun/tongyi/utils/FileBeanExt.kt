/*
 * Classifies attached files by kind and by parse state through extension properties. Kind checks
 * trust fileType first, then mimeType, then the content resolver's type for the uri. A file is
 * finished once it is parsed with a url, failed by status, or cancelled; the list helpers apply
 * these checks to every file.
 */
package com.aliyun.tongyi.utils

import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.widget.inputunderstand.TYInputUnderstandType
import kotlin.text.startsWith

/**
 * A non-empty fileType decides alone, even when mimeType says video; with neither, a null uri or
 * unknown type gives false.
 */
val FileBean.isVideo: Boolean
    get() = when {
        !fileType.isNullOrEmpty() -> fileType == TYInputUnderstandType.VIDEO.type
        !mimeType.isNullOrEmpty() -> this.mimeType?.startsWith("video/") == true
        else -> uri?.let { SystemUtils.sApplication.contentResolver.getType(it) }?.startsWith("video/") == true
    }

val FileBean.isImage: Boolean
    get() = when {
        !fileType.isNullOrEmpty() -> fileType == TYInputUnderstandType.IMAGE.type
        !mimeType.isNullOrEmpty() -> this.mimeType?.startsWith("image/") == true
        else -> uri?.let { SystemUtils.sApplication.contentResolver.getType(it) }?.startsWith("image/") == true
    }

val FileBean.isDocument: Boolean
    get() = fileType == TYInputUnderstandType.DOCUMENT.type

/**
 * A success status without a url does not count, and neither does a cancelled file.
 */
val FileBean.isParseSuccess: Boolean
    get() = this.isCancel.not() && this.status == "parse_success" && !this.url.isNullOrEmpty()

/**
 * A null or unknown status counts as not failed, so such a file stays unfinished unless cancelled.
 */
val FileBean.isFail: Boolean
    get() = when(this.status) {
        "parse_success" -> false
        "parse_fail" -> true
        "not_support" -> true
        "record_fail" -> true
        "upload_fail" -> true
        else -> false
    }

val FileBean.isFinish: Boolean
    get() = isParseSuccess || isFail || isCancel

/**
 * A null list gives false, but an empty list gives true.
 */
val List<FileBean>?.isAllVideo: Boolean
    get() = this?.all { it.isVideo } == true

val List<FileBean>?.isAllImage: Boolean
    get() = this?.all { it.isImage } == true

val List<FileBean>?.isAllFinish: Boolean
    get() = this?.all { it.isFinish } == true

val List<FileBean>?.isAllParseSuccess: Boolean
    get() = this?.all { it.isParseSuccess } == true

val List<FileBean>?.hasSuccess: Boolean
    get() = this?.any { it.status == "parse_success" } == true

/**
 * Given [failed, success], this returns the success; given [pending, success], it returns null
 * because the pending file stops the scan.
 */
fun List<FileBean>?.findFirstSuccessWhenAheadAllFinish(): FileBean? {
    if (this == null) {
        return null
    }
    for (bean in this) {
        if (bean.isParseSuccess) {
            return bean
        } else if (bean.isFinish) {
            continue
        } else {
            break
        }
    }
    return null
}
