/*
 * Open speech-recognition callback with empty default hooks, so subclasses override only the
 * events they handle.
 */
package com.aliyun.midware.nui

import com.alibaba.idst.nui.AsrResult

open class AsrCallback {
    open fun onResult(taskId: String, content: String, asrResult: AsrResult) {
    }

    open fun onPartialResult(taskId: String, content: String) {
    }

    open fun onASRError() {
    }
}
