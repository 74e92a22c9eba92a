// Stand-in for the RTC engine SDK's AliRtcEngine (com.alivc.rtc), which no registry serves: a plain
// engine with only the members the app calls. It is no media engine: nothing is captured, sent,
// received or played. It keeps the settings it is given (observers, listeners, camera direction,
// external audio streams) and answers as the SDK does for a device with no media server reachable:
// joinChannel accepts the request and then reports, on the engine's callback thread, a failed join
// (JOIN_RESULT_NO_SERVER) to the event listener; no remote peer ever appears, so the notify and the
// frame observers are never called. Sending while outside a channel fails with ERR_NOT_IN_CHANNEL.
package com.alivc.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Ignores the context and extras of getInstance, and of joinChannel uses only the channel and
 * user, echoed back with an elapsed time of 0; the failed join goes only to the listener set
 * before the call. Preview, publish, subscribe, mute, profile, encoder and view calls do nothing
 * and return 0, and createRenderSurfaceView gives a plain SurfaceView that nothing draws into.
 * External audio stream ids count up from 1 and are never reused, and removing an unknown id still
 * returns 0. After destroy, a later getInstance builds a fresh engine with its own callback
 * thread.
 */
public class AliRtcEngine {
    /** The join result reported when no media server answers (every join here). */
    public static final int JOIN_RESULT_NO_SERVER = -1;
    /** The result of a send or push: the engine is in no channel. */
    public static final int ERR_NOT_IN_CHANNEL = -2;
    /** The result of any call on a destroyed engine. */
    public static final int ERR_DESTROYED = -3;

    private static AliRtcEngine instance;

    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AliRtcEngine-callback");
        t.setDaemon(true);
        return t;
    });
    private final Set<Integer> externalAudioStreams = new HashSet<>();
    private int nextExternalAudioStreamId = 1;
    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private AliRtcAudioFrameObserver audioFrameObserver;
    private AliRtcVideoObserver videoObserver;
    private AliRtcAudioVolumeObserver audioVolumeObserver;
    private AliRtcCameraDirection cameraDirection = AliRtcCameraDirection.CAMERA_FRONT;
    private boolean destroyed;

    protected AliRtcEngine() {
    }

    /** One engine at a time, as the SDK gives: the same instance until it is destroyed. */
    public static synchronized AliRtcEngine getInstance(Context context, String extras) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public synchronized int joinChannel(String token, String channelId, String userId, String userName) {
        if (destroyed) {
            return ERR_DESTROYED;
        }
        final AliRtcEngineEventListener listener = eventListener;
        if (listener != null) {
            callbackThread.execute(() -> listener.onJoinChannelResult(JOIN_RESULT_NO_SERVER, channelId, userId, 0));
        }
        return 0;
    }

    /** No join succeeds here, so there is never a channel to leave: nothing to report. */
    public synchronized int leaveChannel() {
        return destroyed ? ERR_DESTROYED : 0;
    }

    public synchronized void destroy() {
        destroyed = true;
        externalAudioStreams.clear();
        eventListener = null;
        engineNotify = null;
        audioFrameObserver = null;
        videoObserver = null;
        audioVolumeObserver = null;
        callbackThread.shutdown();
        synchronized (AliRtcEngine.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public synchronized void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public synchronized void setRtcEngineNotify(AliRtcEngineNotify notify) {
        engineNotify = notify;
    }

    public synchronized void registerAudioFrameObserver(AliRtcAudioFrameObserver observer) {
        audioFrameObserver = observer;
    }

    public synchronized void registerVideoSampleObserver(AliRtcVideoObserver observer) {
        videoObserver = observer;
    }

    public synchronized void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
        audioVolumeObserver = observer;
    }

    public int enableAudioFrameObserver(boolean enable, AliRtcAudioSource source, AliRtcAudioFrameObserverConfig config) {
        return destroyed ? ERR_DESTROYED : 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) {
        return destroyed ? ERR_DESTROYED : 0;
    }

    public synchronized int addExternalAudioStream(AliRtcExternalAudioStreamConfig config) {
        if (destroyed) {
            return ERR_DESTROYED;
        }
        int id = nextExternalAudioStreamId++;
        externalAudioStreams.add(id);
        return id;
    }

    public synchronized int removeExternalAudioStream(int streamId) {
        externalAudioStreams.remove(streamId);
        return 0;
    }

    /** The engine is never in a channel, so pushed audio, data and SEI messages go nowhere. */
    public int pushExternalAudioStreamRawData(int streamId, AliRtcAudioFrame frame) {
        return ERR_NOT_IN_CHANNEL;
    }

    public int sendDataChannelMsg(AliRtcDataChannelMsg msg) {
        return ERR_NOT_IN_CHANNEL;
    }

    public int sendMediaExtensionMsg(byte[] message, int repeatCount, int delay, boolean isKeyFrame) {
        return ERR_NOT_IN_CHANNEL;
    }

    public int publishLocalAudioStream(boolean enable) {
        return 0;
    }

    public int publishLocalVideoStream(boolean enable) {
        return 0;
    }

    public int setDefaultSubscribeAllRemoteAudioStreams(boolean sub) {
        return 0;
    }

    public int setDefaultSubscribeAllRemoteVideoStreams(boolean sub) {
        return 0;
    }

    public int subscribeRemoteMediaStream(String uid, AliRtcVideoTrack videoTrack, boolean subVideo, boolean subAudio) {
        return 0;
    }

    public int muteAllRemoteAudioPlaying(boolean mute) {
        return 0;
    }

    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        return 0;
    }

    public int muteLocalCamera(boolean mute, AliRtcVideoTrack track) {
        return 0;
    }

    public int setPlayoutVolume(int volume) {
        return 0;
    }

    public int setChannelProfile(AliRTCSdkChannelProfile profile) {
        return 0;
    }

    public int setClientRole(AliRTCSdkClientRole role) {
        return 0;
    }

    public int setAudioProfile(AliRtcAudioProfile profile, AliRtcAudioScenario scenario) {
        return 0;
    }

    public int setAudioOnlyMode(boolean audioOnly) {
        return 0;
    }

    public int setParameter(String param) {
        return 0;
    }

    public SurfaceView createRenderSurfaceView(Context context) {
        return new SurfaceView(context);
    }

    public int setRemoteViewConfig(AliRtcVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        return 0;
    }

    public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public synchronized int setCameraCapturerConfiguration(AliEngineCameraCapturerConfiguration config) {
        if (config != null && config.cameraDirection != null) {
            cameraDirection = config.cameraDirection;
        }
        return 0;
    }

    public int setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config) {
        return 0;
    }

    public synchronized int switchCamera() {
        cameraDirection = cameraDirection == AliRtcCameraDirection.CAMERA_FRONT
                ? AliRtcCameraDirection.CAMERA_REAR : AliRtcCameraDirection.CAMERA_FRONT;
        return 0;
    }

    public synchronized AliRtcCameraDirection getCurrentCameraDirection() {
        return cameraDirection;
    }

    public enum AliRTCSdkChannelProfile { AliRTCSdkCommunication, AliRTCSdkInteractiveLive }

    public enum AliRTCSdkClientRole { AliRTCSdkInteractive, AliRTCSdkLive }

    public enum AliRtcAudioProfile { AliRtcEngineLowQualityMode, AliRtcEngineHighQualityMode, AliRtcEngineStereoHighQualityMode }

    public enum AliRtcAudioScenario { AliRtcSceneDefaultMode, AliRtcSceneMusicMode }

    public enum AliRtcAudioSampleRate {
        AliRtcAudioSampleRate_8000, AliRtcAudioSampleRate_16000, AliRtcAudioSampleRate_24000,
        AliRtcAudioSampleRate_32000, AliRtcAudioSampleRate_44100, AliRtcAudioSampleRate_48000
    }

    public enum AliRtcAudioNumChannel { AliRtcMonoAudio, AliRtcStereoAudio }

    public enum AliRtcAudioSource { AliRtcAudioSourceProcessCaptured, AliRtcAudioSourcePlayback, AliRtcAudioSourceRemoteUser }

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth }

    public enum AliRtcVideoSourceType { AliRtcVideosourceCameraType, AliRtcVideosourceScreenShareType }

    public enum AliRtcVideoFormat {
        AliRtcVideoFormatUNKNOW, AliRtcVideoFormatBGRA, AliRtcVideoFormatI420, AliRtcVideoFormatNV21, AliRtcVideoFormatNV12;

        /** The format at the given index; an index out of range gives the unknown format. */
        public static AliRtcVideoFormat fromNativeIndex(int index) {
            AliRtcVideoFormat[] all = values();
            return index >= 0 && index < all.length ? all[index] : AliRtcVideoFormatUNKNOW;
        }
    }

    public enum AliRtcConnectionStatus { AliRtcConnectionStatusDisconnected, AliRtcConnectionStatusConnecting, AliRtcConnectionStatusConnected, AliRtcConnectionStatusFailed }

    public enum AliRtcConnectionStatusChangeReason {
        AliRtcConnectionChangedDummyReason(0), AliRtcConnectionChangedNetworkInterrupted(1);

        private final int value;

        AliRtcConnectionStatusChangeReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcEngineLocalDeviceType { AliRtcEngineLocalDeviceTypeMic, AliRtcEngineLocalDeviceTypeSpeaker, AliRtcEngineLocalDeviceTypeCamera }

    public enum AliRtcEngineLocalDeviceExceptionType {
        AliRtcEngineLocalDeviceExceptionTypeUnknown(0), AliRtcEngineLocalDeviceExceptionTypeMicOpenFail(1);

        private final int value;

        AliRtcEngineLocalDeviceExceptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcDataMsgType { AliEngineDataMsgCustom }

    public enum AliRtcMuteLocalAudioMode { AliRtcMuteAudioModeDefault }

    public enum AliRtcCameraDirection { CAMERA_REAR, CAMERA_FRONT }

    public enum AliRtcCaptureOutputPreference { ALIRTC_CAPTURER_OUTPUT_PREFERENCE_AUTO, ALIRTC_CAPTURER_OUTPUT_PREFERENCE_PREVIEW }

    public enum AliRtcVideoEncoderFrameRate {
        AliRtcVideoEncoderFrameRate_FPS_15(15), AliRtcVideoEncoderFrameRate_FPS_30(30);

        public final int value;

        AliRtcVideoEncoderFrameRate(int value) {
            this.value = value;
        }
    }

    public static class AliRtcAudioFrame {
        public long dataPtr;
        public byte[] data;
        public int numSamples;
        public int bytesPerSample;
        public int numChannels;
        public int samplesPerSec;
        public int sampleRate;
    }

    public static class AliRtcAudioFrameObserverConfig {
        public AliRtcAudioSampleRate sampleRate = AliRtcAudioSampleRate.AliRtcAudioSampleRate_48000;
        public AliRtcAudioNumChannel channels = AliRtcAudioNumChannel.AliRtcMonoAudio;
    }

    public interface AliRtcAudioFrameObserver {
        boolean onCapturedAudioFrame(AliRtcAudioFrame frame);

        boolean onProcessCapturedAudioFrame(AliRtcAudioFrame frame);

        boolean onPublishAudioFrame(AliRtcAudioFrame frame);

        boolean onPlaybackAudioFrame(AliRtcAudioFrame frame);

        boolean onMixedAllAudioFrame(AliRtcAudioFrame frame);

        boolean onRemoteUserAudioFrame(String uid, AliRtcAudioFrame frame);
    }

    public static class AliRtcVideoSample {
        public byte[] data;
        public long dataFrameY;
        public long dataFrameU;
        public long dataFrameV;
        public int strideY;
        public int strideU;
        public int strideV;
        public int width;
        public int height;
        public AliRtcVideoFormat format;
        public float[] matrix;
        public int rotate;
        public long extraData;
        public long glContex;
        public long pictureId;
    }

    public static class AliRtcVideoEncodedData {
        public byte[] data;
        public long pictureId;
        public int frameType;
        public int width;
        public int height;
        public int format;
    }

    public abstract static class AliRtcVideoObserver {
        public boolean onRemoteVideoSample(String uid, AliRtcVideoSourceType sourceType, AliRtcVideoSample sample) {
            return false;
        }
    }

    public static class AliRtcAudioVolume {
        public String mUserId;
        public int mVolume;
    }

    public abstract static class AliRtcAudioVolumeObserver {
        public void onAudioVolume(List<AliRtcAudioVolume> speakers, int totalVolume) {
        }
    }

    public static class AliRtcDataChannelMsg {
        public AliRtcDataMsgType type;
        public byte[] data;
    }

    public static class AliRtcVideoCanvas {
        public View view;
    }

    public static class AliRtcExternalAudioStreamConfig {
        public int channels;
        public int sampleRate;
        public int playoutVolume;
        public int publishVolume;
    }

    public static class AliEngineCameraCapturerConfiguration {
        public AliRtcCameraDirection cameraDirection;
        public AliRtcCaptureOutputPreference preference;
        public int fps;
    }

    public static class AliRtcVideoDimensions {
        public int width;
        public int height;

        public AliRtcVideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class AliRtcVideoEncoderConfiguration {
        public AliRtcVideoDimensions dimensions;
        public int frameRate;
    }

    public static class AliRtcStats {
    }
}
