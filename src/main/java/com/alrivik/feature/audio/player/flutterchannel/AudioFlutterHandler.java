/*
 * Bridges a native audio player and a Flutter audio UI over two method channels, both created
 * together by register on one BinaryMessenger. NativeAudioPlayerHandler answers Flutter requests
 * to create, pause, resume, seek, stop and rate-change playback by driving AudioManager or
 * dispatching messages. NativeAudioPlayerObserver relays AudioManager callbacks to that handler,
 * which pushes them to Flutter as JSON-string onStateChange and onProgressChange calls.
 * FlutterAudioPlayerHandler works the other way: native code forwards play, pause, seek and
 * float-ball events to Flutter, while Flutter asks native code to show or hide the system player
 * and the float page. The two handlers share one flag: a successful native create switches later
 * system-player bundles to report use_native_audio_player as true.
 */
package com.alrivik.feature.audio.player.flutterchannel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.audio.AudioNotificationHelper;
import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.AudioStateInfo;
import com.alrivik.feature.audio.model.ApolloAudioFormatBlackList;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.audio.player.OnAudioPlayListener;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AudioFlutterHandler {
    private static final String TAG = AudioFlutterHandler.class.getSimpleName();
    /**
     * Both handlers stay null until register runs, so every forwarding method below checks them
     * and does nothing before registration.
     */
    private NativeAudioPlayerHandler mNativeAudioPlayerHandler;
    private FlutterAudioPlayerHandler mFlutterAudioPlayerHandler;

    private AudioFlutterHandler() {
    }

    /**
     * Lazy-holder singleton: the instance is built when getInstance first touches Holder, and JVM
     * class initialisation makes that build happen once.
     */
    private static class Holder {
        static AudioFlutterHandler sInstance = new AudioFlutterHandler();
    }

    public static AudioFlutterHandler getInstance() {
        return AudioFlutterHandler.Holder.sInstance;
    }

    /**
     * Each call builds a fresh pair and overwrites both fields, so all later forwarding and
     * observer callbacks go to the newest handlers. The native handler is created first, but its
     * create path reads mFlutterAudioPlayerHandler only when a call arrives, and by then this
     * method has set both.
     */
    public void register(BinaryMessenger binaryMessenger) {
        mNativeAudioPlayerHandler = new NativeAudioPlayerHandler(binaryMessenger);
        mFlutterAudioPlayerHandler = new FlutterAudioPlayerHandler(binaryMessenger);
    }

    /**
     * The native side goes first: it sends a manual-stop event and tears down AudioManager, and
     * only then is Flutter told onClose.
     */
    public void onFloatPageDestroy() {
        if (mNativeAudioPlayerHandler != null) {
            mNativeAudioPlayerHandler.onFloatPageDestroy();
        }
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.onFloatPageDestroy();
        }
    }

    /**
     * Unlike onFloatPageDestroy, this only sends onClose to Flutter and leaves the native player
     * and its listener as they are.
     */
    public void onClose() {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.onFloatPageDestroy();
        }
    }

    public void onFloatBallClose() {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.onFloatBallClose();
        }
    }

    public void onFloatBallShowPlayer() {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.onFloatBallShowPlayer();
        }
    }

    /**
     * pause, play, playNext, playPrev and seekTo only relay a command and its source tag to the
     * Flutter channel; none of them touches AudioManager.
     */
    public void pause(String from) {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.pause(from);
        }
    }

    public void play(String from) {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.play(from);
        }
    }

    public void playNext(String from) {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.playNext(from);
        }
    }

    public void playPrev(String from) {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.playPrev(from);
        }
    }

    /**
     * pos is passed on unchanged; the times-1000 scaling applies only to seeks that Flutter sends
     * to the native player.
     */
    public void seekTo(String from, int pos) {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.seekTo(from, pos);
        }
    }

    /**
     * Before register has run the callback is never invoked; once registered, it receives either a
     * parsed AudioState or null.
     */
    public void getState(ValueCallback<AudioState> callback) {
        if (mFlutterAudioPlayerHandler != null) {
            mFlutterAudioPlayerHandler.getState(callback);
        }
    }

    /**
     * Inner rather than static, because handleCreate reads the outer mFlutterAudioPlayerHandler to
     * set its native-player flag.
     */
    public class NativeAudioPlayerHandler implements MethodChannel.MethodCallHandler {
        private static final String FLUTTER_METHOD_AUDIO = "com.elmeza.flutter/method/audio";

        private final MethodChannel mAudioMethodChannel;
        /**
         * A single observer per handler; handleCreate adds it to AudioManager and
         * onFloatPageDestroy removes it.
         */
        private final NativeAudioPlayerObserver mNativeAudioPlayerObserver;

        public NativeAudioPlayerHandler(BinaryMessenger messenger) {
            mAudioMethodChannel = new MethodChannel(messenger, FLUTTER_METHOD_AUDIO);
            // From here on, every call Flutter makes on this channel name arrives at onMethodCall.
            mAudioMethodChannel.setMethodCallHandler(this);
            mNativeAudioPlayerObserver = new NativeAudioPlayerObserver();
        }

        @Override
        public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
            String method = call.method;
            // Arguments are read as a map whose "data" entry holds the real parameters for every
            // method.
            JSONObject param = new JSONObject((Map<String, Object>) call.arguments());
            JSONObject data = param.getJSONObject("data");
            ULog.i(TAG, "onMethodCall:" + method + ", data:" + data);
            // A missing data object fails every method, including pause, resume and stop, which
            // never read it.
            if (data == null) {
                handleMethodResult(result, false);
                return;
            }
            // Names outside the seven constants are answered with a false result rather than
            // notImplemented.
            switch (method) {
                case CREATE:
                    handleCreate(data, result);
                    break;
                case PAUSE:
                    handlePause(result);
                    break;
                case RESUME:
                    handleResume(result);
                    break;
                case SEEK_TO:
                    handleSeekTo(data, result);
                    break;
                case SET_PLAY_RATE:
                    handleSetPlayRate(data, result);
                    break;
                case STOP:
                    handleStop(result);
                    break;
                case GET_PLAYABLE:
                    handleGetPlayable(data, result);
                    break;
                default:
                    ULog.e(TAG, "onMethodCall not found method:" + method);
                    handleMethodResult(result, false);
                    break;
            }
        }

        /**
         * The manual stop is sent before destroy, so it can still read the current fid and
         * duration from AudioManager. The listener is removed before destroy, so this observer
         * forwards nothing the manager reports afterwards.
         */
        public void onFloatPageDestroy() {
            sendManualStop();
            AudioManager.getInstance().removeOnAudioPlayListener(mNativeAudioPlayerObserver);
            AudioManager.getInstance().destroy();
        }

        private static final String CREATE = "create";
        private static final String PAUSE = "pause";
        private static final String RESUME = "resume";
        private static final String SEEK_TO = "seekTo";
        private static final String SET_PLAY_RATE = "setPlayRate";
        private static final String STOP = "stop";
        private static final String GET_PLAYABLE = "getPlayable";

        /**
         * Key names for the payloads sent to Flutter; the payload builders below write the same
         * strings as literals.
         */
        private static final String PARAM_ALBUM_ID = "album_id";
        private static final String PARAM_DURATION = "duration";
        private static final String PARAM_FID = "fid";
        private static final String PARAM_FINISH_REASON = "finish_reason";
        private static final String PARAM_ID = "id";
        private static final String PARAM_PLAYABLE_DURATION = "playable_duration";
        private static final String PARAM_POS = "pos";
        private static final String PARAM_STATE = "state";
        private static final String PARAM_SUBTITLE = "subtitle";
        private static final String PARAM_TITLE = "title";
        private static final String PARAM_URL = "url";

        /**
         * Any exception while reading data or building the bean is caught and answered as false,
         * so a create with no headers object fails too: headers is null and the next line throws.
         */
        private void handleCreate(JSONObject data, MethodChannel.Result result) {
            try {
                String url = data.getString("url");
                JSONObject headers = data.getJSONObject("headers");
                String cookie = headers.getString("Cookie");
                String referer = headers.getString("Referer");
                // The URL is checked only after the headers are read, so an empty url with a
                // missing headers object reaches the catch block, not this branch.
                if (TextUtils.isEmpty(url)) {
                    ULog.e(TAG, "parseCreate url is empty");
                    handleMethodResult(result, false);
                    return;
                }
                AudioPlayBean audioPlayBean = new AudioPlayBean();
                audioPlayBean.setUrl(url);
                // Only non-empty Cookie and Referer values are added, so a request with neither
                // yields an empty header map.
                audioPlayBean.setHeaders(new HashMap<String, String>() {{
                    if (!TextUtils.isEmpty(cookie)) {
                        put(COOKIE, cookie);
                    }
                    if (!TextUtils.isEmpty(referer)) {
                        put(REFERER, referer);
                    }
                }});
                audioPlayBean.setType(data.getInteger("type"));
                // Biz type 100 marks this playback; handleHideSystemPlayer checks the same value,
                // and handleShowSystemPlayer puts it in the notification bundle.
                audioPlayBean.setBizType(100);
                audioPlayBean.setFid(data.getString("fid"));
                audioPlayBean.setNotDirectPlay(data.getBoolean("no_direct_play"));
                audioPlayBean.setTitle(data.getString("title"));
                audioPlayBean.setSubTitle(data.getString("subTitle"));
                audioPlayBean.setInitPosition(data.getInteger("init_play_pos"));
                // The CMS switch defaults to true. pl_type becomes "1" when it is on and "3" when
                // it is off, and the same choice is returned to Flutter as an int.
                boolean enableApollo = CMSServiceUtil.getBooleanParam("cms_audio_enable_apollo", true);
                HashMap<String, String> statData = new HashMap<>();
                statData.put("pl_type", enableApollo ? "1" : "3");
                statData.put("ev_ct", "clouddrive");
                // Keys from extra_stat are copied last, so they override the defaults. For
                // example, extra_stat {"ev_ct":"x"} replaces "clouddrive" with "x".
                JSONObject extraStat = data.getJSONObject("extra_stat");
                if (extraStat != null) {
                    Set<String> keys = extraStat.keySet();
                    if (keys != null && !keys.isEmpty()) {
                        for (String key : keys) {
                            String value = extraStat.getString(key);
                            statData.put(key, value);
                        }
                    }
                }
                audioPlayBean.setStatData(statData);
                // After any successful create, registerSystemPlayer bundles report
                // use_native_audio_player as true; this line is the only place the flag is set.
                mFlutterAudioPlayerHandler.setUseNativeAudioPlayer(true);
                // The listener is added before the create message is sent, so state events from
                // the new playback reach the observer.
                AudioManager.getInstance().addOnAudioPlayListener(mNativeAudioPlayerObserver);
                // Playback is started by a dispatched message carrying the bean, not by a direct
                // AudioManager call.
                MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_AUDIO_CREATE, audioPlayBean);
                ULog.i(TAG, "handleMethodResult: " + "true");
                // The success payload differs from handleMethodResult's: it also carries pl_type.
                JSONObject dataResult = new JSONObject();
                dataResult.put("pl_type", enableApollo ? 1 : 3);
                dataResult.put("result", "true");
                result.success(dataResult);
            } catch (Exception e) {
                ULog.e(TAG, "parseCreate exception", e);
                handleMethodResult(result, false);
            }
        }

        /**
         * Pause and resume always report success, whatever state the player is in.
         */
        private void handlePause(MethodChannel.Result result) {
            AudioManager.getInstance().pause();
            handleMethodResult(result, true);
        }

        private void handleResume(MethodChannel.Result result) {
            AudioManager.getInstance().resume();
            handleMethodResult(result, true);
        }

        /**
         * The incoming pos is scaled by 1000 to the unit of duration and of AudioManager.seekTo.
         * For example, pos 30 becomes 30000 and is rejected when duration is 25000, while 20
         * becomes 20000 and goes through.
         */
        private void handleSeekTo(JSONObject data, MethodChannel.Result result) {
            int pos = data.getInteger("pos");
            // With no state info the duration counts as 0, so only pos 0 passes the check.
            int duration = AudioManager.getInstance().getStateInfo() == null ? 0 : AudioManager.getInstance().getStateInfo().getDuration();
            if (pos < 0 || pos * 1000 > duration) {
                handleMethodResult(result, false);
                return;
            }
            AudioManager.getInstance().seekTo(pos * 1000);
            handleMethodResult(result, true);
        }

        private void handleSetPlayRate(JSONObject data, MethodChannel.Result result) {
            // fastjson's getFloatValue returns 0 when playRate is absent, so a missing rate is
            // passed to setSpeed as 0.
            AudioManager.getInstance().setSpeed(data.getFloatValue("playRate"));
            handleMethodResult(result, true);
        }

        /**
         * The stop goes out as a message. Flutter gets its reply first, then an onStateChange with
         * finish_reason 3, built from whatever state info AudioManager still holds.
         */
        private void handleStop(MethodChannel.Result result) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_AUDIO_STOP);
            handleMethodResult(result, true);
            sendManualStop();
        }

        /**
         * The format string is matched exactly and is case-sensitive. With the CMS switch on, any
         * format not in the blacklist is playable; with it off, only mp3, wav, aac and ogg are. An
         * empty or missing format, or an exception, gives false.
         */
        private void handleGetPlayable(JSONObject data, MethodChannel.Result result) {
            boolean playable = false;
            try {
                String mimeType = data.getString("format");
                boolean enableApollo = CMSServiceUtil.getBooleanParam("cms_audio_enable_apollo", true);
                if (!TextUtils.isEmpty(mimeType)) {
                    if (enableApollo) {
                        playable = !ApolloAudioFormatBlackList.getApolloBlackList().contains(mimeType);
                    } else {
                        playable = new ArrayList<>(Arrays.asList("mp3", "wav", "aac", "ogg")).contains(mimeType);
                    }
                }
            } catch (Exception e) {
                ULog.e(TAG, "handlePlayable exception.", e);
            }
            handleMethodResult(result, playable);
        }

        /**
         * Results always go through success, so Flutter sees a failure as a result value inside
         * {"result": ...}, never as a channel error.
         */
        private void handleMethodResult(MethodChannel.Result result, boolean isSuccess) {
            ULog.i(TAG, "handleMethodResult:" + isSuccess);
            JSONObject dataResult = new JSONObject();
            dataResult.put("result", isSuccess ? "true" : false);
            result.success(dataResult);
        }

        /**
         * The player code in oldState maps to the public state constants as follows: 1 becomes
         * LOADING if prepared, else PREPARING; 2 PLAYING; 3 PAUSING; 4 and 5 both STOP; 6
         * PREPARED; anything else INIT. Only code 4 sets finish_reason 1; for example, code 5
         * sends STOP with finish_reason 0. Elsewhere, 2 marks an error and 3 a manual stop.
         */
        private void onStateChanged(AudioStateInfo stateInfo, int oldState) {
            int finishReason = 0;
            int state;
            // map the player state to the state reported to Flutter
            switch (oldState) {
                case 1:
                    if (stateInfo.isPrepared()) {
                        state = LOADING;
                    } else {
                        state = PREPARING;
                    }
                    break;
                case 2:
                    state = PLAYING;
                    break;
                case 3:
                    state = PAUSING;
                    break;
                case 4:
                    state = AudioFlutterHandler.STOP;
                    finishReason = 1;
                    break;
                case 5:
                    state = AudioFlutterHandler.STOP;
                    break;
                case 6:
                    // Player code 6 maps to PREPARED, whose value is 5, so the numbers Flutter
                    // receives differ from the player's own codes.
                    state = PREPARED;
                    break;
                default:
                    state = INIT;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", state);
            jsonObject.put("finish_reason", finishReason);
            // Negative position, duration and playable duration are clamped to 0. For example, a
            // duration of -1 before metadata loads is sent as 0.
            if (stateInfo != null) {
                int pos = stateInfo.getCurPos();
                int duration = stateInfo.getDuration();
                int playableDuration = stateInfo.getPlayableDuration();
                if (duration < 0) {
                    duration = 0;
                }
                if (playableDuration < 0) {
                    playableDuration = 0;
                }
                if (pos < 0) {
                    pos = 0;
                }
                jsonObject.put("pos", pos);
                jsonObject.put("duration", duration);
                jsonObject.put("playable_duration", playableDuration);
                if (stateInfo.getPlayBean() != null) {
                    jsonObject.put("fid", stateInfo.getPlayBean().getFid());
                }
            }
            ULog.i(TAG, "onStateChange:" + JSON.toJSONString(jsonObject));
            // The payload goes as a JSON string, not a map, so the Flutter side has to decode it.
            mAudioMethodChannel.invokeMethod("onStateChange", JSON.toJSONString(jsonObject));
        }

        /**
         * Events with a negative position or duration, or with no play bean, are dropped.
         * playable_duration is passed on without the clamping that onStateChanged applies.
         */
        private void onProgressChanged(AudioStateInfo stateInfo, int duration, int curPos) {
            if (curPos >= 0 && duration >= 0 && stateInfo != null && stateInfo.getPlayBean() != null) {
                AudioPlayBean playBean = stateInfo.getPlayBean();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pos", curPos);
                jsonObject.put("duration", duration);
                jsonObject.put("playable_duration", stateInfo.getPlayableDuration());
                jsonObject.put("album_id", playBean.getAlbumId());
                jsonObject.put("id", playBean.getId());
                jsonObject.put("subtitle", playBean.getSubTitle());
                jsonObject.put("title", playBean.getTitle());
                jsonObject.put("url", playBean.getUrl());
                mAudioMethodChannel.invokeMethod("onProgressChange", JSON.toJSONString(jsonObject));
            }
        }

        /**
         * Errors are reported as a STOP state with finish_reason 2. Position is omitted, and
         * playable_duration is set equal to the clamped duration.
         */
        private void onError(int what, int extra) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", AudioFlutterHandler.STOP);
            jsonObject.put("finish_reason", 2);
            jsonObject.put("error_what", what);
            jsonObject.put("error_extra", extra);
            final AudioStateInfo stateInfo = AudioManager.getInstance().getStateInfo();
            if (stateInfo != null) {
                int duration = stateInfo.getDuration();
                if (duration < 0) {
                    duration = 0;
                }
                jsonObject.put("duration", duration);
                jsonObject.put("playable_duration", duration);
                if (stateInfo.getPlayBean() != null) {
                    jsonObject.put("fid", stateInfo.getPlayBean().getFid());
                }
            }
            ULog.i(TAG, "onError:" + JSON.toJSONString(jsonObject));
            mAudioMethodChannel.invokeMethod("onStateChange", JSON.toJSONString(jsonObject));
        }

        /**
         * Public so that the outer onFloatPageDestroy path can use it. fid is included only when
         * non-empty, and a negative duration is sent as 0.
         */
        public void sendManualStop() {
            final AudioStateInfo stateInfo = AudioManager.getInstance().getStateInfo();
            String fid = null;
            int duration = 0;
            if (stateInfo != null) {
                duration = stateInfo.getDuration();
                if (stateInfo.getPlayBean() != null && stateInfo.getPlayBean().getFid() != null) {
                    fid = stateInfo.getPlayBean().getFid();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", AudioFlutterHandler.STOP);
            jsonObject.put("finish_reason", 3);
            jsonObject.put("duration", duration >= 0 ? duration : 0);
            if (!TextUtils.isEmpty(fid)) {
                jsonObject.put("fid", fid);
            }
            ULog.i(TAG, "sendManualStop:" + JSON.toJSONString(jsonObject));
            mAudioMethodChannel.invokeMethod("onStateChange", JSON.toJSONString(jsonObject));
        }
    }

    /**
     * The private constructor means only the enclosing code creates it. Each forwarding callback
     * checks the outer native-handler field; destroy, speed and play-bean changes are ignored.
     */
    public class NativeAudioPlayerObserver implements OnAudioPlayListener {
        private NativeAudioPlayerObserver() {
        }

        @Override
        public void onStateChanged(AudioStateInfo stateInfo, int oldState) {
            if (mNativeAudioPlayerHandler != null) {
                mNativeAudioPlayerHandler.onStateChanged(stateInfo, oldState);
            }
        }

        @Override
        public void onAudioPlayerDestroy() {

        }

        @Override
        public void onProgressChanged(AudioStateInfo stateInfo, int duration, int curPos) {
            if (mNativeAudioPlayerHandler != null) {
                mNativeAudioPlayerHandler.onProgressChanged(stateInfo, duration, curPos);
            }
        }

        @Override
        public void onError(final String msg, int what, int extra) {
            if (mNativeAudioPlayerHandler != null) {
                mNativeAudioPlayerHandler.onError(what, extra);
            }
        }

        @Override
        public void onSpeedChanged(AudioStateInfo stateInfo, float speed) {

        }

        @Override
        public void onPlayBeanChange(AudioPlayBean oldPlayBean, AudioPlayBean newPlayBean, int playMode) {

        }
    }

    /**
     * Static, so it holds its own channel and flag; the outer class reaches it only through
     * mFlutterAudioPlayerHandler.
     */
    public static class FlutterAudioPlayerHandler implements MethodChannel.MethodCallHandler {
        private static final String FLUTTER_METHOD_EXTRA = "com.bririlin.flutter/method/qkaudio";

        private static final String ON_GET_STATE = "onGetState";
        private static final String ON_SEEK = "onSeek";
        private static final String ON_PAUSE = "onPause";
        private static final String ON_PLAY = "onPlay";
        private static final String ON_PLAY_NEXT = "onPlayNext";
        private static final String ON_PLAY_PREV = "onPlayPrev";

        private static final String ON_FLOAT_BALL_RESTORE = "onFloatBallRestore";
        private static final String ON_FLOAT_BALL_CLOSE = "onFloatBallClose";
        private static final String ON_CLOSE = "onClose";

        private static final String HIDE_SYSTEM_PLAYER = "unregisterSystemPlayer";
        private static final String SHOW_SYSTEM_PLAYER = "registerSystemPlayer";
        private static final String SHOW_FLOAT_PAGE = "showFloatBall";
        private static final String HIDE_FLOAT_PAGE = "hideFloatBall";
        private static final String UPDATE_FLOAT_PAGE = "updateFloatBall";

        private MethodChannel mMethodChannel;
        /**
         * Copied into every registerSystemPlayer bundle; it starts false and becomes true after a
         * native create.
         */
        private boolean mUseNativeAudioPlayer;

        public void setUseNativeAudioPlayer(boolean value) {
            mUseNativeAudioPlayer = value;
        }

        public FlutterAudioPlayerHandler(BinaryMessenger messenger) {
            mMethodChannel = new MethodChannel(messenger, FLUTTER_METHOD_EXTRA);
            mMethodChannel.setMethodCallHandler(this);
        }

        /**
         * The notifications to Flutter below send an empty JSON object "{}" as their argument and
         * expect no reply.
         */
        public void onFloatBallClose() {
            JSONObject jsonObject = new JSONObject();
            mMethodChannel.invokeMethod(ON_FLOAT_BALL_CLOSE, JSON.toJSONString(jsonObject));
        }

        public void onFloatPageDestroy() {
            JSONObject jsonObject = new JSONObject();
            mMethodChannel.invokeMethod(ON_CLOSE, JSON.toJSONString(jsonObject));
        }

        public void onFloatBallShowPlayer() {
            JSONObject jsonObject = new JSONObject();
            mMethodChannel.invokeMethod(ON_FLOAT_BALL_RESTORE, JSON.toJSONString(jsonObject));
        }

        /**
         * The reply arrives asynchronously. Only a Map reply is parsed; any other reply, an error
         * or notImplemented hands the callback null.
         */
        public void getState(final ValueCallback<AudioState> callback) {
            JSONObject jsonObject = new JSONObject();
            mMethodChannel.invokeMethod(ON_GET_STATE, JSON.toJSONString(jsonObject), new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object o) {
                    AudioState audioState = null;
                    if (o instanceof Map) {
                        // An entry of an unexpected type makes AudioState's casts throw here,
                        // inside the reply handler.
                        audioState = new AudioState((Map<String, Object>) o);
                    }
                    callback.onReceiveValue(audioState);
                }

                @Override
                public void error(String error, @Nullable String s, @Nullable Object o) {
                    Log.e(TAG, "error");
                    callback.onReceiveValue(null);
                }

                @Override
                public void notImplemented() {
                    Log.e(TAG, "notImplemented");
                    callback.onReceiveValue(null);
                }
            });
        }

        /**
         * Each command carries its source tag in "from"; pos is sent without scaling.
         */
        public void seekTo(String from, int pos) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", from);
            jsonObject.put("pos", pos);
            mMethodChannel.invokeMethod(ON_SEEK, JSON.toJSONString(jsonObject));
        }

        public void play(String from) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", from);
            mMethodChannel.invokeMethod(ON_PLAY, JSON.toJSONString(jsonObject));
        }

        public void pause(String from) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", from);
            mMethodChannel.invokeMethod(ON_PAUSE, JSON.toJSONString(jsonObject));
        }

        public void playNext(String from) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", from);
            mMethodChannel.invokeMethod(ON_PLAY_NEXT, JSON.toJSONString(jsonObject));
        }

        public void playPrev(String from) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", from);
            mMethodChannel.invokeMethod(ON_PLAY_PREV, JSON.toJSONString(jsonObject));
        }


        @Override
        public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
            String method = call.method;
            // Same argument layout as the native channel: parameters sit under "data", and a
            // missing data object is answered with false.
            JSONObject param = new JSONObject((Map<String, Object>) call.arguments());
            JSONObject data = param.getJSONObject("data");
            ULog.i(TAG, "onMethodCall:" + method + ", data:" + data);
            if (data == null) {
                handleMethodResult(result, false);
                return;
            }
            switch (call.method) {
                case SHOW_SYSTEM_PLAYER:
                    handleShowSystemPlayer(data, result);
                    break;
                case HIDE_SYSTEM_PLAYER:
                    handleHideSystemPlayer(data, result);
                    break;
                case SHOW_FLOAT_PAGE:
                    handleShowFloatPage(data, result);
                    break;
                case HIDE_FLOAT_PAGE:
                    handleHideFloatPage(data, result);
                    break;
                case UPDATE_FLOAT_PAGE:
                    handleUpdateFloatPage(data, result);
                    break;
            }
        }

        /**
         * The destroy flag travels as the message object, with arg 1. It may be null when the key
         * is absent.
         */
        private void handleHideFloatPage(JSONObject data, MethodChannel.Result result) {
            MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_AUDIO_HIDE_FLOAT_PAGE, 1, data.getBoolean("destroy"));
            handleMethodResult(result, true);
        }

        /**
         * The message object is the array [showCloseEntry, progress, isPlaying], in that order. If
         * any of them is missing, the call fails and no message is sent. handleShowFloatPage uses
         * the same layout with a different message.
         */
        private void handleUpdateFloatPage(JSONObject data, MethodChannel.Result result) {
            Object[] params = new Object[]{
                    data.getBoolean("showCloseEntry"),
                    data.getDouble("progress"),
                    data.getBoolean("isPlaying")
            };
            if (params[0] == null || params[1] == null || params[2] == null) {
                handleMethodResult(result, false);
            } else {
                MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_AUDIO_UPDATE_FLOAT_PAGE, 1, params);
                handleMethodResult(result, true);
            }
        }

        private void handleShowFloatPage(JSONObject data, MethodChannel.Result result) {
            Object[] params = new Object[]{
                    data.getBoolean("showCloseEntry"),
                    data.getDouble("progress"),
                    data.getBoolean("isPlaying")
            };
            if (params[0] == null || params[1] == null || params[2] == null) {
                handleMethodResult(result, false);
            } else {
                MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_AUDIO_SHOW_FLOAT_PAGE, 1, params);
                handleMethodResult(result, true);
            }
        }

        /**
         * Keep-alive is stopped only while the current biz type is 100, the value this bridge
         * sets. Success is reported either way.
         */
        private void handleHideSystemPlayer(JSONObject data, MethodChannel.Result result) {
            Log.d(TAG, "handleHideSystemPlayer() called with: paramObject = [" + data + "], result = [" + result + "]");
            if (AudioNotificationHelper.getCurrentBizType() == 100) {
                AudioNotificationHelper.stopKeepAlive();
            }
            handleMethodResult(result, true);
        }

        /**
         * The getBoolean results are unboxed into primitives, so a missing enablePlayNext,
         * enablePlayPrev or isPlaying throws; the catch block then answers false, and no bundle is
         * built.
         */
        private void handleShowSystemPlayer(JSONObject data, MethodChannel.Result result) {
            Log.d(TAG, "handleShowSystemPlayer() called with: paramObject = [" + data + "], result = [" + result + "]");
            try {
                boolean hasNext = data.getBoolean("enablePlayNext");
                boolean hasPrev = data.getBoolean("enablePlayPrev");
                String title = data.getString("title");
                boolean isPlaying = data.getBoolean("isPlaying");
                String playState = data.getString("playState");
                // The play-start message is sent before the bundle is built, and only when the
                // state string is exactly "prepared".
                if (TextUtils.equals(playState, "prepared")) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ON_UMP_AUDIO_PLAY_START);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("showNextButton", hasNext);
                bundle.putBoolean("showPrevButton", hasPrev);
                bundle.putBoolean("use_native_audio_player", mUseNativeAudioPlayer);
                bundle.putBoolean("isPlaying", isPlaying);
                bundle.putString("title", title);
                bundle.putInt("biz_type", 100);

                // The title is passed both directly and inside the bundle.
                AudioNotificationHelper.checkStartKeepAlive(title, bundle);
                handleMethodResult(result, true);
            } catch (Exception e) {
                ULog.e(TAG, "handleSetLockPlayer exception.", e);
                handleMethodResult(result, false);
            }
        }

        private void handleMethodResult(MethodChannel.Result result, boolean isSuccess) {
            ULog.i(TAG, "handleMethodResult:" + isSuccess);
            JSONObject dataResult = new JSONObject();
            dataResult.put("result", isSuccess ? "true" : false);
            result.success(dataResult);
        }
    }

    /**
     * Built from a getState reply that holds two nested maps, "audio" and "player". Each missing
     * section or key leaves its default: 0, null, or -1 for the play state.
     */
    public static class AudioState {
        private int mDuration;
        private int mPlayState = -1;
        private int mPosition;
        private int mSize;
        private String mFid;
        private String mMimeType;
        private String mUrl;
        private String mTitle;
        private String mPlayMode;
        private String mStopMode;
        private double mPlayRate;
        private long mUpdateAt;

        AudioState(Map<String, Object> state) {
            // audio
            Map<String, Object> audio = (Map<String, Object>) state.get("audio");
            if (audio != null) {
                mFid = (String) audio.get("fid");
                // Values are cast straight to Integer, String and Double, so a key holding a
                // different type throws a ClassCastException rather than defaulting.
                Integer duration = (Integer) audio.get("duration");
                mDuration = duration != null ? duration : 0;
                Integer position = (Integer) audio.get("play_pos");
                mPosition = position != null ? position : 0;
                Integer size = (Integer) audio.get("size");
                mSize = size != null ? size : 0;
                mUrl = (String) audio.get("play_url");
                mTitle = (String) audio.get("title");
                mMimeType = (String) audio.get("mime_type");
                Object updatedAt = audio.get("updated_at");
                // Only a Long value is kept; any other type, an Integer included, leaves 0.
                mUpdateAt = updatedAt instanceof Long ? (Long) updatedAt : 0;
            }
            // player
            Map<String, Object> player = (Map<String, Object>) state.get("player");
            if (player != null) {
                mPlayMode = (String) player.get("playMode");
                Double playRate = (Double) player.get("playRate");
                mPlayRate = playRate != null ? playRate : 0;
                Integer playState = (Integer) player.get("playState");
                mPlayState = playState != null ? playState : -1;
                mStopMode = (String) player.get("stopMode");
            }
        }

        public int getDuration() {
            return mDuration;
        }

        public String getFid() {
            return mFid;
        }

        public String getMimeType() {
            return mMimeType;
        }

        public String getPlayMode() {
            return mPlayMode;
        }

        public double getPlayRate() {
            return mPlayRate;
        }

        public int getPlayState() {
            return mPlayState;
        }

        public int getPosition() {
            return mPosition;
        }

        public int getSize() {
            return mSize;
        }

        public String getStopMode() {
            return mStopMode;
        }

        public String getTitle() {
            return mTitle;
        }

        public long getUpdateAt() {
            return mUpdateAt;
        }

        public String getUrl() {
            return mUrl;
        }

    }

    /**
     * These values are sent to Flutter as "state"; onStateChanged maps the player's own codes onto
     * them.
     */
    public static final int INIT = 0;
    public static final int LOADING = 1;
    public static final int PLAYING = 2;
    public static final int PAUSING = 3;
    public static final int STOP = 4;
    public static final int PREPARED = 5;
    public static final int PREPARING = 6;

    private static final String HEADERS = "headers";
    /**
     * COOKIE and REFERER are used both as the header names read from the request and as the keys
     * of the header map passed to the player.
     */
    private static final String COOKIE = "Cookie";
    private static final String REFERER = "Referer";

    /**
     * Static helpers that talk to Flutter through FlutterManager events instead of the method
     * channels.
     */
    public static class Notifier {
        private static final String TAG = Notifier.class.getSimpleName();
        private static final String FLUTTER_MEDIA_PLAYER_URL = "https://www.app-portal.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/audio_player&qk_params=%7B%22window_mode%22%3A%7B%22anim_mode%22%3A%22bottom%22%7D%2C%22trans_from_bottom%22%3Atrue%7D";

        /**
         * The restore event is sent before the player page is opened through the URL constant.
         */
        public static void onShowMediaPlayer() {
            ULog.i(TAG, "onShowMediaPlayer");
            FlutterManager.getInstance().sendEvent("QKFlutterEvent_Audio_onRestoreFullScreenPlayer", null);
            MsgDispatcher.getInstance()
                    .sendMessageWithObject(MessageDef.MSG_OPEN_FLUTTER_APP, FLUTTER_MEDIA_PLAYER_URL);
        }

        /**
         * Sends only the close event; unlike the outer onFloatPageDestroy, it does not stop or
         * destroy the native player.
         */
        public static void onFloatPageDestroy() {
            ULog.i(TAG, "onFloatPageDestroy");
            FlutterManager.getInstance().sendEvent("QKFlutterEvent_Audio_onClosePlayer", null);
        }
    }
}
