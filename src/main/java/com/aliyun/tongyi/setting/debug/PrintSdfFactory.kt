/*
 * Creates a new millisecond-precision timestamp formatter on each call, so no non-thread-safe
 * SimpleDateFormat is shared.
 */
package com.aliyun.tongyi.setting.debug

import java.text.SimpleDateFormat
import java.util.Locale

internal object PrintSdfFactory : () -> SimpleDateFormat {
    override fun invoke() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
}
