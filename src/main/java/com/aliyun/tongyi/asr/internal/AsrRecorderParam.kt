/*
 * Bundles what the internal recorder needs: an Android context, the recorder config, a coroutine
 * context, and a callback for errors.
 */
package com.aliyun.tongyi.asr.internal

import android.content.Context
import com.aliyun.tongyi.asr.service.AsrRecorderConfig
import kotlin.coroutines.CoroutineContext

internal data class AsrRecorderParam(
    val context: Context,
    val config: AsrRecorderConfig,
    val coroutineContext: CoroutineContext,
    val onRecordError: (Throwable) -> Unit
)
