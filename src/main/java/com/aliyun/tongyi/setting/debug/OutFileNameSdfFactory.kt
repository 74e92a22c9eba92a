/*
 * Creates a new file-name-friendly timestamp formatter, using underscores in place of dashes and
 * colons.
 */
package com.aliyun.tongyi.setting.debug

import java.text.SimpleDateFormat
import java.util.Locale

internal object OutFileNameSdfFactory : () -> SimpleDateFormat {
    override fun invoke() = SimpleDateFormat("yyyy_MM_dd HH_mm_ss", Locale.getDefault())
}
