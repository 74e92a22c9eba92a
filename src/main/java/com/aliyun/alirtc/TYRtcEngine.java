/*
 * Wraps one AliRtcEngine set up to publish local audio, keep local video unpublished and show one
 * remote user's camera video. The expected order of calls is: construct, then registerCallback,
 * then setChannelInfo, then joinRTCChannel, then leaveChannel or destroy. registerCallback
 * installs every SDK listener and enables the audio frame observer, routing track events, SEI
 * messages, join results and errors to the three callback objects. Audio and video frames are
 * copied into the callback interface's own frame types and forwarded. The remote SurfaceView is
 * made once in the constructor and bound or unbound on the main thread whenever the remote track
 * set changes.
 */
package com.aliyun.alirtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.aliyun.alirtc.callback.IRTCEventCallback;
import com.aliyun.alirtc.callback.IRTCExternalCallback;
import com.aliyun.alirtc.callback.IRTCTrackCallback;
import com.aliyun.tongyi.kit.utils.TLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TYRtcEngine {
    /**
     * Obtained in the constructor; every method except setAudioConfig dereferences it without a
     * null check.
     */
    private AliRtcEngine _engine;
    private AliRtcAuthInfo _channelInfo;
    private String[] gslb;
    /**
     * The one remote user whose audio and video joinRTCChannel subscribes to explicitly.
     */
    private String _remote_uid;
    /**
     * Created in the constructor and attached to the remote camera track by the remote-track
     * notify handler.
     */
    public SurfaceView _remoteView;
    private IRTCTrackCallback _trackCallback;
    private IRTCEventCallback _event_callback;
    private IRTCExternalCallback _external_callback;
    /**
     * Chooses the audio source the frame observer taps: processed captured audio at 16000 Hz when
     * true, remote user audio when false.
     */
    private boolean isEnableRtcAes = false;

    public TYRtcEngine(Context context, boolean enableRtcAes) {
        _engine = AliRtcEngine.getInstance(context.getApplicationContext(), "{\"user_specified_texture_decode\":\"TRUE\",\"user_specified_codec_type\":\"CODEC_TYPE_HARDWARE_ENCODER_HARDWARE_DECODER\"}");
        // Leaves any channel the returned engine may already be in, so the settings below start
        // from no active session.
        _engine.leaveChannel();
        _engine.publishLocalAudioStream(true);
        // 禁止推送本地视频流
        _engine.publishLocalVideoStream(false);
        // Automatic subscription to remote audio and video is off, so remote media arrives only
        // through the explicit subscribe in joinRTCChannel.
        _engine.setDefaultSubscribeAllRemoteAudioStreams(false);
        _engine.setDefaultSubscribeAllRemoteVideoStreams(false);
        _engine.muteAllRemoteAudioPlaying(false);
        // The interactive live profile with the interactive role lets this client both publish and
        // subscribe.
        _engine.setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive);
        _engine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive);
        _engine.setAudioProfile(AliRtcEngine.AliRtcAudioProfile.AliRtcEngineHighQualityMode, AliRtcEngine.AliRtcAudioScenario.AliRtcSceneMusicMode);
        _engine.setAudioOnlyMode(false);
        // Only stored here; it takes effect when registerCallback calls setAudioConfig.
        isEnableRtcAes = enableRtcAes;
        // Turns on data channel publishing and subscribing, which onDataChannelMessage relies on.
        JSONObject param = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("enablePubDataChannel", true);
        data.put("enableSubDataChannel", true);
        param.put("data", data);
        TLogger.debug("TYRTCEngine", "param 1 : " + param.toJSONString());
        _engine.setParameter(param.toJSONString());
        
        // A second, separate setParameter call carries the "net" option enabling the low-latency
        // channel mode.
        JSONObject netParams = new JSONObject();
        JSONObject net = new JSONObject();
        net.put("enable_ai_low_latency_channel_mode", true);
        netParams.put("net", net);
        TLogger.debug("TYRTCEngine", "netParams 2 : " + netParams.toJSONString());
        _engine.setParameter(netParams.toJSONString());
        // 创建一个远端视频播放的view
        _remoteView = _engine.createRenderSurfaceView(context);
        // Z-order on top with media overlay makes the video surface draw above the window's other
        // views.
        _remoteView.setZOrderOnTop(true);
        _remoteView.setZOrderMediaOverlay(true);
    }


    /**
     * Needs registerCallback first, since it logs through _trackCallback; joinRTCChannel later
     * reads the auth info, gslb and _remote_uid stored here.
     */
    public void setChannelInfo(String appId, String channelId, String userId, String nonce, long timestamp, String token, String[] gslb, String remoteUid) {
        this._remote_uid = remoteUid;
        this.gslb = gslb;
        _channelInfo = new AliRtcAuthInfo();
        _channelInfo.setAppId(appId);
        _channelInfo.setChannelId(channelId);
        _channelInfo.setUserId(userId);
        _channelInfo.setTimestamp(timestamp);
        _channelInfo.setNonce(nonce);
        _channelInfo.setToken(token);

        _trackCallback.onConvEventTrackCallback(Log.DEBUG, "[RTC] setChannelinfo: " + _channelInfo.toString());
    }

    /**
     * Enables one audio source on the frame observer. With true, a 16000 Hz config selects
     * processed captured audio, which reaches onProcessCapturedAudioFrame and then
     * RTCPublishAudioFrameCallback. With false, the config's default sample rate is used for
     * remote user audio, which reaches onRemoteUserAudioFrame and then RTCAudioFrameCallback.
     * Nothing happens if _engine is null.
     */
    public void setAudioConfig(boolean enableRtcAes) {
        isEnableRtcAes = enableRtcAes;
        AliRtcEngine.AliRtcAudioFrameObserverConfig config = new AliRtcEngine.AliRtcAudioFrameObserverConfig();
        if(isEnableRtcAes) {
            config.sampleRate = AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_16000;
            if (_engine != null) {
                _engine.enableAudioFrameObserver(true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceProcessCaptured, config);
            }
        } else {
            if (_engine != null) {
                _engine.enableAudioFrameObserver(true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceRemoteUser, config);
            }
        }
    }

    /**
     * If any callback is null it returns at once, so no listener is installed and setAudioConfig
     * is not called. Otherwise the notify handler, audio observer, video observer and event
     * listener are all registered on _engine.
     */
    public void registerCallback(IRTCTrackCallback track, IRTCEventCallback event, IRTCExternalCallback external_callback) {
        if (track == null || event == null || external_callback == null) {
            return;
        }

        _trackCallback = track;
        _event_callback = event;
        _external_callback = external_callback;
        // The view binding touches the SurfaceView, so it is posted to the main looper rather than
        // run on whatever thread delivers the notify.
        Handler local_handler = new Handler(Looper.getMainLooper());
        // 监听callback
        _engine.setRtcEngineNotify(new AliRtcEngineNotify() {
            @Override
            public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
                super.onRemoteTrackAvailableNotify(uid, aliRtcAudioTrack, aliRtcVideoTrack);
                _trackCallback.onConvEventTrackCallback(Log.DEBUG, "[RTC] 触发回调 onRemoteUserOnLineNotify uid=" + uid + ",aliRtcAudioTrack=" + aliRtcAudioTrack + ",aliRtcVideoTrack=" + aliRtcVideoTrack);
                local_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A Camera or Both video track binds _remoteView to the user's camera
                        // track. Any other value, including no video, unbinds it by passing a null
                        // canvas.
                        if (aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera || aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                            AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
                            aliRtcVideoCanvas.view = _remoteView;
                            _engine.setRemoteViewConfig(aliRtcVideoCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        } else {
                            _engine.setRemoteViewConfig(null, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        }
                    }
                });
            }

            @Override
            public void onFirstVideoFrameReceived(String uid, AliRtcEngine.AliRtcVideoTrack track, int frames) {
                super.onFirstVideoFrameReceived(uid, track, frames);
                _trackCallback.onConvEventTrackCallback(Log.DEBUG, "[RTC] 触发回调 onFirstVideoFrameReceived timecost=" + frames);
                _external_callback.RTCFirstFrameCallback(frames);
            }

            @Override
            public void onMediaExtensionMsgReceived(String uid, int streamId, byte[] data) {
                super.onMediaExtensionMsgReceived(uid, streamId, data);
                // The payload is Base64 text. The decoded bytes are read little-endian: bytes 0–7
                // hold pts1, bytes 8–15 hold pts2, byte 16 holds the version and byte 17 holds the
                // animation status.
                ByteBuffer dataBuffer = ByteBuffer.wrap(Base64.decode(data, Base64.DEFAULT));
                dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int capacity = dataBuffer.capacity();
                // Fewer than 16 decoded bytes is logged and dropped without any SEI callback.
                if (capacity < 16) {
                    _trackCallback.onConvEventTrackCallback(Log.DEBUG, "[RTC] onMediaExtensionMsgReceived: message too short, cap = " + capacity);
                    return;
                }
                long pts1 = dataBuffer.getLong();
                long pts2 = dataBuffer.getLong();

                // -1 marks fields that are absent. For example, a 17-byte message still leaves
                // both as -1, because the two bytes are read only when at least 18 are present.
                byte versionNum = -1, animation_status = -1;
                if (capacity >= 18) {
                    // Absolute gets leave the buffer position untouched; after the two getLong
                    // calls it sits at 16 anyway.
                    versionNum = dataBuffer.get(16);
                    animation_status = dataBuffer.get(17);
                }
                
                _trackCallback.onConvEventTrackCallback(Log.DEBUG, "[RTC] onMediaExtensionMsgReceived: " + pts1 + ", " + pts2 + ", cap = " + dataBuffer.capacity() + ", versionNum: " + versionNum + ", animation_status "+ animation_status);
                                                                                                                            
                // Capacity is passed along so the receiver can tell whether versionNum and
                // animation_status are real or the -1 defaults.
                _event_callback.RTCSEICallback(capacity, pts1, pts2, versionNum, animation_status);
            }

            @Override
            public void onDataChannelMessage(String s, AliRtcEngine.AliRtcDataChannelMsg aliRtcDataChannelMsg) {
                super.onDataChannelMessage(s, aliRtcDataChannelMsg);
                // Null messages and payloads shorter than two longs (16 bytes) are ignored.
                if (aliRtcDataChannelMsg == null || aliRtcDataChannelMsg.data == null || aliRtcDataChannelMsg.data.length < 16) {
                    return;
                }
                ByteBuffer data = ByteBuffer.wrap(aliRtcDataChannelMsg.data);
                data.order(ByteOrder.LITTLE_ENDIAN);
                data.getLong();
                data.getLong();
            }
        });

        // Enables the observer source matching the stored AES flag before the frame observer
        // itself is registered below.
        setAudioConfig(isEnableRtcAes);

        // 音频帧回调
        _engine.registerAudioFrameObserver(new AliRtcEngine.AliRtcAudioFrameObserver() {
            // Every hook returns false. Only the processed-captured and remote-user hooks forward
            // frames, matching the two sources setAudioConfig can enable.
            @Override
            public boolean onCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }

            @Override
            public boolean onPlaybackAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }

            @Override
            public boolean onMixedAllAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }

            @Override
            public boolean onProcessCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                // Copies the SDK frame field by field into the callback's frame type and hands it
                // to the publish-side callback.
                IRTCExternalCallback.RTCAudioFrame frame = new IRTCExternalCallback.RTCAudioFrame();
                frame.dataPtr = aliRtcAudioFrame.dataPtr;
                frame.data = aliRtcAudioFrame.data;
                frame.numSamples = aliRtcAudioFrame.numSamples;
                frame.bytesPerSample = aliRtcAudioFrame.bytesPerSample;
                frame.numChannels = aliRtcAudioFrame.numChannels;
                frame.samplesPerSec = aliRtcAudioFrame.samplesPerSec;
                frame.sampleRate = aliRtcAudioFrame.sampleRate;
                _external_callback.RTCPublishAudioFrameCallback(frame);
                return false;
            }

            @Override
            public boolean onRemoteUserAudioFrame(String s, AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                // Same mapping as the captured-frame hook, but the frame goes to
                // RTCAudioFrameCallback and the remote uid is not passed on.
                IRTCExternalCallback.RTCAudioFrame frame = new IRTCExternalCallback.RTCAudioFrame();
                frame.dataPtr = aliRtcAudioFrame.dataPtr;
                frame.data = aliRtcAudioFrame.data;
                frame.numSamples = aliRtcAudioFrame.numSamples;
                frame.bytesPerSample = aliRtcAudioFrame.bytesPerSample;
                frame.numChannels = aliRtcAudioFrame.numChannels;
                frame.samplesPerSec = aliRtcAudioFrame.samplesPerSec;
                frame.sampleRate = aliRtcAudioFrame.sampleRate;
                _external_callback.RTCAudioFrameCallback(frame);
                return false;
            }

            @Override
            public boolean onPublishAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }
        });

        // 视频帧回调
        _engine.registerVideoSampleObserver(new AliRtcEngine.AliRtcVideoObserver() {
            @Override
            public boolean onRemoteVideoSample(String uid, AliRtcEngine.AliRtcVideoSourceType sourceType, AliRtcEngine.AliRtcVideoSample video) {
                // Every remote video sample is copied into an RTCVideoFrame and forwarded before
                // the base class's return value is used.
                IRTCExternalCallback.RTCVideoFrame frame = new IRTCExternalCallback.RTCVideoFrame();
                frame.data = video.data;
                frame.dataFrameY = video.dataFrameY;
                frame.dataFrameU = video.dataFrameU;
                frame.dataFrameV = video.dataFrameV;
                frame.strideY = video.strideY;
                frame.strideU = video.strideU;
                frame.strideV = video.strideV;
                frame.width = video.width;
                frame.height = video.height;
                frame.format = video.format;
                frame.matrix = video.matrix;
                frame.rotate = video.rotate;
                frame.extraData = video.extraData;
                frame.glContex = video.glContex;
                _external_callback.RTCVideoFrameCallback(frame);
                return super.onRemoteVideoSample(uid, sourceType, video);
            }
        });

        // RTC 入会结果及异常回调
        _engine.setRtcEngineEventListener(new AliRtcEngineEventListener() {
            @Override
            public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
                super.onJoinChannelResult(result, channel, userId, elapsed);
                _trackCallback.onConvEventTrackCallback(Log.DEBUG, "[RTC] RTC入会结果 result=" + result + ",channel=" + channel + ",userId=" + userId + ",elapsed=" + elapsed);
                // A zero result means success; any other code is reported as an error tagged
                // "onJoinChannelResult".
                if (result != 0) {
                    _event_callback.RTCErrorCallback("onJoinChannelResult", result);
                }
            }

            @Override
            public void onConnectionStatusChange(AliRtcEngine.AliRtcConnectionStatus status, AliRtcEngine.AliRtcConnectionStatusChangeReason reason) {
                super.onConnectionStatusChange(status, reason);
                // Only the Failed status is reported, carrying the change reason's numeric value.
                // Other status changes are passed to the base class only.
                if (status == AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusFailed) {
                    _event_callback.RTCErrorCallback("AliRtcConnectionStatusFailed", reason.getValue());
                }
            }

            @Override
            public void OnLocalDeviceException(AliRtcEngine.AliRtcEngineLocalDeviceType deviceType, AliRtcEngine.AliRtcEngineLocalDeviceExceptionType exceptionType, String message) {
                super.OnLocalDeviceException(deviceType, exceptionType, message);
                // Every local device exception is reported, using the exception type's numeric
                // value as the code.
                _event_callback.RTCErrorCallback("LocalDeviceException", exceptionType.getValue());
            }
        });
    }

    /**
     * Equivalent to returning _remoteView; null only if the view was never created.
     */
    public SurfaceView getView() {
        if (_remoteView != null) {
            return _remoteView;
        }

        return null;
    }

    /**
     * Returns true only when joinChannel returns 0. It returns false when setChannelInfo was never
     * called or the call fails. The asynchronous outcome arrives later through
     * onJoinChannelResult.
     */
    public Boolean joinRTCChannel() {
        if (_channelInfo != null) {
            JSONObject channelInfoObj = new JSONObject();
            // The auth JSON is built by concatenation from _channelInfo. Only gslb[0] is used, so
            // gslb must hold at least one entry.
            String text = "{\n" +
                    "  \"appid\" : \"" + _channelInfo.appId + "\",\n" +
                    "  \"channelid\" : \"" + _channelInfo.channelId + "\",\n"+
                    "  \"userid\" : \"" + _channelInfo.userId + "\",\n" +
                    "  \"token\" : \"" + _channelInfo.token + "\",\n" +
                    "  \"timestamp\" : " + _channelInfo.timestamp + ",\n" +
                    "  \"gslb\" : [\n" +
                    "    \"" + gslb[0] + "\"\n" +
                    "  ],\n" +
                    "  \"nonce\" : \"" + _channelInfo.nonce + "\"\n" +
                    "}";
            // NO_WRAP keeps the Base64 token on one line.
            String textb64 = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
            // Subscribes to both tracks of _remote_uid before joining, since default subscription
            // was turned off in the constructor.
            _engine.subscribeRemoteMediaStream(_remote_uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth, true, true);
            // The user id serves as both the user id and the display name.
            int joinChannelResult = _engine.joinChannel(textb64, _channelInfo.channelId, _channelInfo.userId, _channelInfo.userId);
            _trackCallback.onConvEventTrackCallback(Log.DEBUG, "[RTC] joinChannelResult:" + joinChannelResult);
            if (joinChannelResult == 0) {
                return true;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Returns the SDK's result code unchanged.
     */
    public int leaveChannel() {
        return _engine.leaveChannel();
    }

    /*
     *@param on true 远端声音静音 反之打开远端声音播放
     */
    public void setAudioMute(boolean on) {
        _engine.muteAllRemoteAudioPlaying(on);
    }

    public int setPlayoutVolume(int volume) {
        return _engine.setPlayoutVolume(volume);
    }

    /**
     * The engine must not be used after this; TYRtcManager drops its reference right after calling
     * it.
     */
    public void destroy() {
        _engine.destroy();
    }
}
