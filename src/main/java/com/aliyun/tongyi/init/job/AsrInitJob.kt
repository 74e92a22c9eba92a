/*
 * Init job that starts the speech recognition initializer and ignores its action argument.
 */
package com.aliyun.tongyi.init.job

import com.alibaba.android.initscheduler.IInitJob
import com.aliyun.tongyi.asr.service.AsrInitializer

object AsrInitJob : IInitJob {
    override fun execute(action: String?) {
        AsrInitializer.init()
    }
}
