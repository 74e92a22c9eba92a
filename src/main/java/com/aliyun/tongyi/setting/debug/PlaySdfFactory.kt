/*
 * Creates a new minutes:seconds formatter in the default locale on each call.
 */
package com.aliyun.tongyi.setting.debug

import java.text.SimpleDateFormat
import java.util.Locale

internal object PlaySdfFactory : () -> SimpleDateFormat {
    override fun invoke() = SimpleDateFormat("mm:ss", Locale.getDefault())
}
