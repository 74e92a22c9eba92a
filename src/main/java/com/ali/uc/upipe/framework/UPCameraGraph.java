package com.ali.uc.upipe.framework;

import com.google.common.base.Preconditions;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * A graph executor for the camera pipeline, with effect and recording controls.
 */
public class UPCameraGraph extends Graph {

    // Graph handle
    private long engineHandle;

    static {
        ReportUtil.addClassCallTime(1390989515);
    }

    /** Instantiates a new graph. */
    public UPCameraGraph(String enginePath) {
        this.engineHandle = nativeCreateGraphEnginePath(enginePath);
        // Shares the engine handle with the inherited field so both refer to the same native
        // graph.
        nativeGraphHandle = this.engineHandle;
    }

    /** 
     * Add an effect to the render graph.
    */
    public void addEffect(String effect) {
        nativeAddEffect(engineHandle, effect);
    }

    /**
     * Remove an effect from the render graph.
     * @param effect effect path.
     */
    public void removeEffect(String effect) {
        nativeRemoveEffect(engineHandle, effect);
    }

    /**
     * Set the background music.
     * @param musicPath music path.
     * @param duration music duration.
     */
    public void setBackgroundMusic(String musicPath, float duration) {
        nativeSetBackgroundMusic(engineHandle, musicPath, duration);
    }

    /**
     * Set the engine params.
     * @param key param name.
     * @param value param value
     */
    public void setEngineParam(String key, String value) {
        nativeSetEngineParam(engineHandle, key, value);
    }

    /**
     * Set the recording speed.
     * @param speed recording speed.
     */
    public void setRecordSpeed(float speed) {
        nativeSetRecordSpeed(engineHandle, speed);
    }

    /**
     * Start recording.
     * @param outVideoWidth output pixel width.
     * @param outVideoHeight output pixel height.
     * @param outPutFile output file path.
     */
    public void startRecord(int outVideoWidth, int outVideoHeight, String outPutFile) {
        nativeStartRecord(engineHandle, outVideoWidth, outVideoHeight, outPutFile);
    }

    /**
     * Stop recording.
     */
    public void stopRecord() {
        nativeStopRecord(engineHandle);
    }

    /**
     * Takes ownership of the packet: it is released on both paths, so callers must not use it
     * afterwards. Synchronized so the running check and the send or buffering happen as one step.
     */
    @Override
    public synchronized void sendPacket(String streamName, Packet packet, long timestamp) {
        // A zero handle is rejected before any native call.
        Preconditions.h0(
                engineHandle != 0, "Invalid context, tearDown() might have been called.");
        // Buffers a copy because the original is released right after.
        if (!graphRunning) {
            // Not running yet: buffer a copy of the packet.
            addPacketToBuffer(streamName, packet.copy(), timestamp);
            packet.release();
        } else {
            nativeMovePacketToInputStream(
                    engineHandle, streamName, packet.getNativeHandle(), timestamp);
            packet.release();
        }
    }
}
