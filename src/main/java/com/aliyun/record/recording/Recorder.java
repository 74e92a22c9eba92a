/*
 * Contract for a recorder driven by start, stop and background calls, plus RecordErr, an error
 * kind that carries a fixed code string.
 */
package com.aliyun.record.recording;

public interface Recorder {


    void startRecording();

    void stopRecording();

    void onBackground();

    enum RecordErr{
        UN_AUTH("0001"),
        RECORD_FAIL("0002"),
        BACKGROUND("0003"),
        UNKNOWN("0004");

        private String value;

        RecordErr(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
