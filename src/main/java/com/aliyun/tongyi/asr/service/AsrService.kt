/*
 * Factory that wraps the given AsrKitParam in a new AsrKit and returns it as IAsrKit.
 */
package com.aliyun.tongyi.asr.service

import com.aliyun.tongyi.asr.internal.AsrKit

object AsrService {
    fun createAsrKit(param: AsrKitParam): IAsrKit {
        return AsrKit(param)
    }
}
