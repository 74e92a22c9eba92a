package com.alrivik.feature.audio.tts.flutter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.AudioStateInfo;
import com.alrivik.feature.audio.player.AudioManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/**
 * The audio channels' shared steps towards the Flutter page: its replies and events go out on the
 * main thread. The TTS player page's commands act on the app's player (AudioManager) and the novel
 * piece it plays (reader type READER_TYPE_NOVEL_TTS): pause, resume, stop, rate, a stop timer and
 * exit. The novel's own pages (content, catalogue, history) and its chapters before and after are
 * the novel reader's, which this build does not hold: with no novel being read aloud, those
 * commands answer false.
 */
public final class TTSProtocolHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** setStopMode's mode that stops the reading after "time" minutes; any other mode cancels the timer. */
    private static final int STOP_MODE_TIMER = 1;
    private static final Runnable STOP_BY_TIMER = () -> AudioManager.getInstance().pause();

    private TTSProtocolHelper() {
    }

    /** Runs it now on the main thread, or posts it there from another thread. */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void handleMethodResult(MethodChannel.Result result, Object value) {
        runInMainThread(() -> result.success(value));
    }

    /** The novel piece the player holds now, or null. */
    private static AudioPlayBean novelPiece() {
        AudioStateInfo info = AudioManager.getInstance().getStateInfo();
        AudioPlayBean bean = info == null ? null : info.getPlayBean();
        return bean != null && bean.getReaderType() == AudioPlayBean.READER_TYPE_NOVEL_TTS ? bean : null;
    }

    public static void handleOpenContentPage(MethodChannel.Result result) {
        handleMethodResult(result, false);
    }

    public static void handleOpenCategoryPage(MethodChannel.Result result) {
        handleMethodResult(result, false);
    }

    public static void handleOpenHistory(JSONObject data, MethodChannel.Result result) {
        handleMethodResult(result, false);
    }

    public static void handleGetHistoryList(JSONObject data, MethodChannel.Result result) {
        handleMethodResult(result, new ArrayList<>());
    }

    public static void handlePlayPrev(MethodChannel.Result result) {
        handleMethodResult(result, false);
    }

    public static void handlePlayNext(MethodChannel.Result result) {
        handleMethodResult(result, false);
    }

    /** No speech engine is installed here, so the player has no voice to offer. */
    public static void handleGetTTSVoiceList(MethodChannel.Result result) {
        handleMethodResult(result, new ArrayList<>());
    }

    public static void handleSetVoice(String voiceId, MethodChannel.Result result) {
        handleMethodResult(result, false);
    }

    public static void handleShowFloatPage(JSONObject data, MethodChannel.Result result) {
        handleMethodResult(result, novelPiece() != null);
    }

    public static void handleHideFloatPage(JSONObject data, MethodChannel.Result result) {
        handleMethodResult(result, true);
    }

    /** Runs the player command on the main thread if a novel piece is held; the answer says whether one was. */
    private static void onNovelPiece(MethodChannel.Result result, Runnable command) {
        runInMainThread(() -> {
            boolean has = novelPiece() != null;
            if (has) {
                command.run();
            }
            result.success(has);
        });
    }

    public static void handleResume(MethodChannel.Result result) {
        onNovelPiece(result, () -> AudioManager.getInstance().resume());
    }

    public static void handlePause(JSONObject data, MethodChannel.Result result) {
        onNovelPiece(result, () -> AudioManager.getInstance().pause());
    }

    public static void handleStop(JSONObject data, MethodChannel.Result result) {
        onNovelPiece(result, () -> {
            MAIN.removeCallbacks(STOP_BY_TIMER);
            AudioManager.getInstance().destroy();
        });
    }

    /** Mode 1 stops the reading after data's "time" minutes; another mode cancels the timer. */
    public static void handleSetStopMode(JSONObject data, MethodChannel.Result result) {
        runInMainThread(() -> {
            MAIN.removeCallbacks(STOP_BY_TIMER);
            int minutes = data.getIntValue("time");
            if (data.getIntValue("mode") == STOP_MODE_TIMER && minutes > 0) {
                MAIN.postDelayed(STOP_BY_TIMER, minutes * 60_000L);
            }
            result.success(true);
        });
    }

    /** data's "rate" is the speed, 1 the normal one. */
    public static void handleSetPlayRate(JSONObject data, MethodChannel.Result result) {
        runInMainThread(() -> {
            float rate = data.getFloatValue("rate");
            // Refused only while the player holds other audio; with nothing held the speed is kept.
            AudioStateInfo info = AudioManager.getInstance().getStateInfo();
            boolean ok = rate > 0 && (info == null || info.getPlayBean() == null || novelPiece() != null);
            if (ok) {
                AudioManager.getInstance().setSpeed(rate);
            }
            result.success(ok);
        });
    }

    public static void exitPlayer(JSONObject data, MethodChannel.Result result) {
        runInMainThread(() -> {
            MAIN.removeCallbacks(STOP_BY_TIMER);
            if (novelPiece() != null) {
                AudioManager.getInstance().destroy();
            }
            result.success(true);
        });
    }
}
