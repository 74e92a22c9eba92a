/*
 * Callbacks for recorder state changes, start, stop and recorded data chunks; the data callback
 * returns an int.
 */
package com.aliyun.tongyi.voicechat2;

public interface IMainRecorderCallback {
    void onRecordStateChanged(MainRecorder.RecordState state);

    /**
     * 录音数据回调, callback中不得sleep或者处理过长。
     */
    int onRecorderData(byte[] data, int length, boolean isFinal);

    void onRecorderStop();

    void onRecorderStart();
}
