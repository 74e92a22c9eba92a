/*
 * Eagerly created singleton that owns one UPipeRecorder. It forwards start, frame, stop and
 * release calls to that recorder, skipping each one if the recorder is null. The recorder is
 * created in the constructor, so each instance built through the public constructor gets its own
 * recorder.
 */
package com.ali.uc.upipe.framework;

import com.renvino.media.record.LLVORecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UPipeNativeRecordManager {

    private UPipeRecorder recorder;

    static {
        ReportUtil.addClassCallTime(1734676590);
    }

    private static UPipeNativeRecordManager instance = new UPipeNativeRecordManager();

    public UPipeNativeRecordManager() {
        recorder = new UPipeRecorder();
    }

    public static UPipeNativeRecordManager getInstance() {
        return instance;
    }

    private void release() {

        if(recorder !=null) {
            recorder.release();
        }
    }

    private void startRecord(String musicFilePath, int videoWidth, int videoHeight, int inputVideoWidth,
                             int inputVideoHeight, String outputPath, float rate, float musicDuration) {
        if (recorder != null) {
            // A rate of -1 is mapped to 1 before forwarding. The long cast truncates
            // musicDuration, so 12.7 becomes 12.
            recorder.startRecord(videoWidth, videoHeight, inputVideoWidth, inputVideoHeight, outputPath, rate == -1 ? 1 : rate,(long) musicDuration,
                    musicFilePath);
        }
    }

    private void encodeTexture(int texture, long ptsNs) {
        if (recorder != null) {
            recorder.encodeTexture(texture, ptsNs);
        }
    }

    private void stopRecord() {
        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    /**
     * Returns null until a recording has been set up, because UPipeRecorder creates its encoder
     * lazily in initRecorder.
     */
    public LLVORecorder getLlvoRecorder() {
        return recorder.getLlvoRecorder();
    }
}
