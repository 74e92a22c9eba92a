/*
 * No-op recorder callback; every method ignores its input, and subclasses can override only the
 * callbacks they need.
 */
package com.aliyun.tongyi.voicechat2

open class DefaultMainRecorderCallback() : IMainRecorderCallback {
    /**
     * Ignores the buffer, length and first-pack flag, always returning 0.
     */
    override fun onRecorderData(data: ByteArray?, len: Int, first_pack: Boolean): Int {
        return 0
    }

    override fun onRecordStateChanged(state: MainRecorder.RecordState?) {
    }

    override fun onRecorderStart() {
    }

    override fun onRecorderStop() {
    }
}
