/*
 * Dispatches method calls from Flutter on the tts_player MethodChannel to TTSProtocolHelper
 * handlers, keyed by method name. The arguments of each call are wrapped as a fastjson JSONObject
 * and must hold a "data" object, or the call is answered false before any dispatch. Two static
 * flags are shared across calls. sPlayerControllerValid is set from outside and gates the
 * float-ball show and hide calls. sFlutterPlayerShowing is written by those calls and read through
 * isFlutterPlayerShowing. An unknown method name is logged and answered false.
 */
package com.alrivik.feature.audio.tts.flutter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.uc.util.base.log.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class TTSMethodChannelHandler implements MethodChannel.MethodCallHandler {

    private static final String TAG = "TTS.Method";

    /**
     * Reads the flag written in onMethodCall: true after hideFloatBall, false after showFloatBall,
     * and false before either arrives.
     */
    public static boolean isFlutterPlayerShowing() {
        return sFlutterPlayerShowing;
    }

    private static boolean sFlutterPlayerShowing = false;
    private static boolean sPlayerControllerValid = false;

    /**
     * Until this is set true, showFloatBall and hideFloatBall answer false without calling their
     * handlers, though they still update sFlutterPlayerShowing.
     */
    public static void setPlayerControllerValid(boolean value) {
        sPlayerControllerValid = value;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        JSONObject jsonObject = new JSONObject((Map) call.arguments());
        // getJSONObject gives null when "data" is missing, which the check below turns into a
        // false result for every method, even ones whose handlers never read data.
        JSONObject data = jsonObject.getJSONObject("data");

        if (data == null) {
            TTSProtocolHelper.handleMethodResult(result, false);
            return;
        }

        switch (method) {
            case OPEN_CONTENT_PAGE:
                TTSProtocolHelper.handleOpenContentPage(result);
                break;
            case PLAY_PREV:
                TTSProtocolHelper.handlePlayPrev(result);
                break;
            case PLAY_NEXT:
                TTSProtocolHelper.handlePlayNext(result);
                break;
            case OPEN_CATEGORY_PAGE:
                TTSProtocolHelper.handleOpenCategoryPage(result);
                break;
            case SHOW_FLOAT_PAGE:
                // The flag is written before the validity check, so it changes even when the call
                // is then answered false.
                sFlutterPlayerShowing = false;
                if (sPlayerControllerValid) {
                    TTSProtocolHelper.handleShowFloatPage(data, result);
                } else {
                    TTSProtocolHelper.handleMethodResult(result, false);
                }
                break;
            case OPEN_HISTORY:
                TTSProtocolHelper.handleOpenHistory(data, result);
                break;
            case GET_VOICE_LIST:
                TTSProtocolHelper.handleGetTTSVoiceList(result);
                break;
            case RESUME:
                TTSProtocolHelper.handleResume(result);
                break;
            case SET_VOICE:
                // Only the voiceId string is passed on; fastjson's getString yields null when the
                // key is absent, and that null reaches handleSetVoice.
                TTSProtocolHelper.handleSetVoice(data.getString("voiceId"), result);
                break;
            case PAUSE:
                TTSProtocolHelper.handlePause(data, result);
                break;
            case GET_HISTORY_LIST:
                TTSProtocolHelper.handleGetHistoryList(data, result);
                break;
            case HIDE_FLOAT_PAGE:
                sFlutterPlayerShowing = true;
                if (sPlayerControllerValid) {
                    TTSProtocolHelper.handleHideFloatPage(data, result);
                } else {
                    TTSProtocolHelper.handleMethodResult(result, false);
                }
                break;
            case STOP:
                TTSProtocolHelper.handleStop(data, result);
                break;
            case SET_STOP_MODE:
                TTSProtocolHelper.handleSetStopMode(data, result);
                break;
            case SET_PLAY_RATE:
                TTSProtocolHelper.handleSetPlayRate(data, result);
                break;
            case EXIT_PLAYER:
                TTSProtocolHelper.exitPlayer(data, result);
                break;
            // Reached by any name with no case here, since matching is exact and case-sensitive.
            default:
                Log.e(TAG, "onMethodCall not found method:" + method);
                TTSProtocolHelper.handleMethodResult(result, false);
                break;
        }
    }

    /**
     * The Dart side must open its channel with this exact string, or no calls reach this handler.
     */
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/tts_player";

    /**
     * These values must equal the method names the Dart side sends. Note that the float-ball
     * constants map to "showFloatBall" and "hideFloatBall".
     */
    private static final String CREATE = "create";
    private static final String OPEN_CONTENT_PAGE = "openContentPage";
    private static final String PLAY_PREV = "playPrev";
    private static final String PLAY_NEXT = "playNext";
    private static final String OPEN_CATEGORY_PAGE = "openCategoryPage";
    private static final String SHOW_FLOAT_PAGE = "showFloatBall";
    private static final String HIDE_FLOAT_PAGE = "hideFloatBall";
    private static final String OPEN_HISTORY = "openHistory";
    private static final String GET_HISTORY_LIST = "getHistoryList";
    private static final String GET_VOICE_LIST = "getVoiceList";
    private static final String RESUME = "resume";
    private static final String SET_VOICE = "setVoice";
    private static final String SET_STOP_MODE = "setStopMode";
    private static final String PAUSE = "pause";
    private static final String STOP = "stop";
    private static final String SET_PLAY_RATE = "setPlayRate";
    private static final String EXIT_PLAYER = "exitPlayer";

}
