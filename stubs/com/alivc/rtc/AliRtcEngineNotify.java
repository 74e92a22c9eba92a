// Stand-in for the RTC engine SDK's AliRtcEngineNotify (com.alivc.rtc): the remote side's events
// (tracks, first frame, SEI and data channel messages). The stand-in engine has no remote peer, so
// it never calls these; subclasses override what they need.
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack,
                                             AliRtcEngine.AliRtcVideoTrack videoTrack) {
    }

    public void onFirstVideoFrameReceived(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int timeCost) {
    }

    public void onMediaExtensionMsgReceived(String uid, int payloadType, byte[] message) {
    }

    public void onDataChannelMessage(String uid, AliRtcEngine.AliRtcDataChannelMsg msg) {
    }
}
