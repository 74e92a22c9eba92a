/*
 * Holds at most one TYRtcEngine for the process behind a lazily created singleton. initRTC builds
 * and wires a new engine, releaseRtc drops it and optionally destroys it. All other methods
 * forward to the engine and do nothing while none exists. Only initRTC and releaseRtc are
 * synchronized.
 */
package com.aliyun.alirtc;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.alirtc.callback.IRTCEventCallback;
import com.aliyun.alirtc.callback.IRTCExternalCallback;
import com.aliyun.alirtc.callback.IRTCTrackCallback;

/**
 * RTC管理的单实例
 */

public class TYRtcManager {

    private TYRtcEngine rtcEngine;

    /**
     * The holder class is initialized on the first getInstance call, so class initialization makes
     * creation lazy and thread-safe.
     */
    private static class AudioRtcConversationHolder {
        private static final TYRtcManager INSTANCE = new TYRtcManager();
    }

    private TYRtcManager() {
    }

    public final static TYRtcManager getInstance() {
        return AudioRtcConversationHolder.INSTANCE;
    }

    /**
     * Each call builds a new engine and replaces the stored one, then unmutes remote audio and
     * sets playout volume to 100.
     */
    public synchronized void initRTC(Context context,
                                     IRTCTrackCallback trackCallback,
                                     IRTCEventCallback eventCallback,
                                     IRTCExternalCallback externalCallback,
                                     boolean enableRtcAes) {
        rtcEngine = new TYRtcEngine(context, enableRtcAes);
        rtcEngine.registerCallback(trackCallback, eventCallback, externalCallback);
        rtcEngine.setAudioMute(false);
        rtcEngine.setPlayoutVolume(100);
    }

    public void changeEnableRtcAes(boolean enableRtcAes) {
        if (rtcEngine != null) {
            rtcEngine.setAudioConfig(enableRtcAes);
        }
    }

    /**
     * Must follow initRTC and precede joinRtcChannel, since the engine needs registered callbacks
     * and joining reads this info.
     */
    public void setRtcChannelInfo(String appId, String channelId, String userId, String nonce, long timestamp,
                                  String token, String[] gslb, String remoteUid) {
        if (rtcEngine != null) {
            rtcEngine.setChannelInfo(appId, channelId, userId, nonce, timestamp, token, gslb, remoteUid);
            System.out.println("RTC setChannelInfo");
        }
    }

    /**
     * The join result is discarded; failures reach the event callback through the engine's
     * listener.
     */
    public void joinRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.joinRTCChannel();
        }
    }

    public void leaveRTCChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    public void setRtcSampleRate(int rate) {
    }

    public SurfaceView getSurfaceView() {
        if (rtcEngine != null) {
            return rtcEngine.getView();
        }
        return null;
    }

    public void setPlayoutVolume(int volume){
        if (rtcEngine != null) {
            rtcEngine.setPlayoutVolume(volume);
        }
    }

    /**
     * With isDestroy false only the reference is cleared and the SDK engine stays alive; with true
     * it is destroyed first.
     */
    public synchronized void releaseRtc(boolean isDestroy) {
        if (rtcEngine != null) {
            if (isDestroy) {
                rtcEngine.destroy();
            }
            rtcEngine = null;
        }
    }

    public void setAudioMute(boolean mute) {
        if (rtcEngine != null) {
            rtcEngine.setAudioMute(mute);
        }
    }
}
