/*
 * Extends the encoder so that audio comes from the microphone through LLVOAudioRecorder and goes
 * into encodeAudioBuffer. init fixes the audio description values and turns the isVideoOnly flag
 * into a mute setting for the microphone. In music mode no recorder exists, so start and stop only
 * drive the superclass. The encoder starts before the microphone and stops before it.
 */
package com.renvino.media.record;

import com.renvino.media.codec.LLVOEncoder;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.codec.configure.LLVOMediaDesc;

public class LLVORecorder extends LLVOEncoder {
    private boolean mAudioMute;
    private LLVOAudioRecorder mAudioRecorder;

    @Override
    public boolean init(LLVOMediaDesc mediaDesc, LLVOMediaConfig mediaConfig, String outputPath) {
        // The same audio values are written to both the passed description and the config's own
        // description before super.init runs.
        mediaDesc.audioSampleRate = 44100;
        mediaDesc.audioChannelLayout = 1;
        mediaDesc.audioFormat = 1;
        mediaConfig.mediaDesc.audioSampleRate = 44100;
        mediaConfig.mediaDesc.audioChannelLayout = 1;
        mediaConfig.mediaDesc.audioFormat = 1;
        mOutputPath = outputPath;

        // isVideoOnly is taken over here: it is stored as the mute flag and cleared before
        // super.init.
        mAudioMute = mediaConfig.isVideoOnly;
        mediaConfig.isVideoOnly = false;
        if(!super.init(mediaDesc, mediaConfig, outputPath)) {
            return false;
        }
        // Music mode also drops any recorder left from an earlier init.
        if(mediaConfig.musicMode) {
            mAudioRecorder = null;
            return  true;
        }
        // An existing recorder is reused across init calls.
        if(mAudioRecorder == null) {
            mAudioRecorder = new LLVOAudioRecorder();
        }
        // Mute is applied on every init, so a later init replaces the earlier setting.
        mAudioRecorder.setMute(mAudioMute);
        if(!mAudioRecorder.init()) {
            return  false;
        }
        return true;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public boolean start() {
        // If the microphone then fails to start, the encoder stays started and false is returned.
        if(!super.start()) {
            return false;
        }
        if(mAudioRecorder != null) {
            mAudioRecorder.setAudioBufferCallback(mAudioCallback);
            if(!mAudioRecorder.start()) {
                return  false;
            }
        }
        return true;
    }

    @Override
    public boolean stop() {
        // Returns true whatever the superclass or the recorder reports.
        super.stop();
        if(mAudioRecorder != null) {
            mAudioRecorder.stop();
        }
        return true;
    }

    /**
     * Runs on the recorder's read thread and passes the shared buffer on without copying it.
     */
    private LLVOAudioRecorder.IAudioBufferCallback mAudioCallback = new LLVOAudioRecorder.IAudioBufferCallback() {
        @Override
        public void onAudioBuffer(byte[] sample, int size, long pts) {
            encodeAudioBuffer(sample, size, pts);
        }
    };
}
