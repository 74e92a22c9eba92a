/*
 * Reports Xunfei TTS lifecycle events (init result, start, first data, speech begin, end) to
 * StatAgent, each tagged with the same ev_ct value. Whether the process reports at all is sampled
 * once from a CMS rate and cached in sCanStat. That check gates every event except statTtsEnd
 * calls that carry an error. Start, begin-speak and end events share the voice, speed, text length
 * and session id fields built by getPublicArgs.
 */
package com.alrivik.feature.audio.engine.xunfei;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.audio.NovelTTSKeepAliveManager;
import com.alrivik.feature.audio.model.AudioSettingModel;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.NetworkUtil;

import java.util.HashMap;
import java.util.Random;

public class XunfeiStatHelper {

    private static final String TAG = "TTS.Xunfei";

    private static final String EV_CT = "ifly_tts";
    /**
     * Cached sampling verdict: -1 means not yet decided, 1 means report and 0 means skip. It is
     * decided on the first report and kept for the life of the process.
     */
    private static int sCanStat = -1;

    /**
     * A CMS rate of 1 or more always reports. Otherwise a random draw from 0 to 99 is compared
     * with the rate as a percentage: a rate of 0.3 reports when the draw is below 30, so about
     * three processes in ten report.
     */
    private static boolean checkSamplerate() {
        float rate;
        if (sCanStat == -1) {
            rate = Float.valueOf(CMSService.getInstance().getParamConfig("cms_ifly_tts_samplerate", "1"));
            if (rate >= 1) {
                sCanStat = 1;
            } else {
                sCanStat =
                        (new Random().nextInt(100) < (int) (rate * 100f))
                                ? 1 : 0;
            }
        }
        return sCanStat == 1;
    }

    /**
     * Voice and speed come from the settings for type 2, and length is 0 for null or empty text.
     */
    private static HashMap<String, String> getPublicArgs(String text, String sessionID) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        args.put("voice", AudioSettingModel.getInstance().getSelectedVoiceByType(2).getVoiceId());
        args.put("speed", String.valueOf(AudioSettingModel.getInstance().getSpeedByType(2)));
        args.put("length", String.valueOf(TextUtils.isEmpty(text) ? 0 : text.length()));
        args.put("session_id", sessionID);
        return args;
    }


    public static void statInitFail(int code, String msg) {
        if (!checkSamplerate()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        args.put("code", String.valueOf(code));
        args.put("msg", msg);
        StatAgent.customEvent(null, 19999, "ifly_tts_init_fail", null, null, null, args);
        ULog.i(TAG, "init fail code=" + code + " msg=" + msg);
    }


    public static void statInitSuccess(long time) {
        if (!checkSamplerate()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        args.put("time", String.valueOf(time));
        StatAgent.customEvent(null, 19999, "ifly_tts_init_success", null, null, null, args);
        ULog.i(TAG, "init success");
    }

    public static void statTtsStart(String text, String sessionId) {
        if (!checkSamplerate()) {
            return;
        }
        StatAgent.customEvent(null, 19999, "ifly_tts_start", null, null, null, getPublicArgs(text, sessionId));
    }

    public static void statTtsFirstBeanStart(long time) {
        if (!checkSamplerate()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        args.put("time", String.valueOf(time));
        StatAgent.customEvent(null, 19999, "ifly_tts_first_bean_start", null, null, null, args);
    }

    public static void statTtsBeginspeck(String text, String sessionId, long duration) {
        if (!checkSamplerate()) {
            return;
        }
        HashMap<String, String> args = getPublicArgs(text, sessionId);
        args.put("duration", String.valueOf(duration));
        StatAgent.customEvent(null, 19999, "ifly_tts_beginspeak", null, null, null, args);
    }

    public static void statTtsEnd(int type, String text, String sessionId, TTSError error) {
        // Errors bypass sampling, so every failure is reported; successful ends are sent only from
        // sampled processes.
        if (!checkSamplerate() && error == null) {
            return;
        }
        HashMap<String, String> args = getPublicArgs(text, sessionId);
        args.put("type", String.valueOf(type));
        if (error == null) {
            args.put("errorcode", "0");
        } else {
            args.put("errorcode", String.valueOf(error.getCode()));
            args.put("desc", String.valueOf(error.getMsg()));
            // The raw text is attached only while the CMS switch reads "1", which is also its
            // default.
            if ("1".equals(CMSService.getInstance().getParamConfig("cms_ifly_tts_stat_text_enable", "1"))) {
                args.put("text", text);
            }

            // Type 1 errors also record whether the app was in the background (bg_state "1") and,
            // if so, how many milliseconds have passed since it went there.
            if (type == 1) {
                boolean isForeground = NovelTTSKeepAliveManager.getInstance().isForeground();
                args.put("bg_state", isForeground ? "0" : "1");
                if (!isForeground) {
                    args.put("bg_dur", String.valueOf(System.currentTimeMillis() - NovelTTSKeepAliveManager.getInstance().getLastBackgroundTimestamp()));
                }

                int windowId = NovelTTSKeepAliveManager.getInstance().getTTSWebWindowId();
                // The callback writes reader_state into the same args map that is sent below. The
                // value is "1" only when the window found for the TTS web window id is a
                // WebWindow.
                MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_WEBWINDOW_BY_WEBVIEWID, windowId, -1, (ValueCallback<AbsWindow>) window -> {
                    args.put("reader_state", window instanceof WebWindow ? "1" : "0");
                });

                args.put("net_state", NetworkUtil.isNetworkConnected() ? "1" : "0");
            }
            ULog.i(TAG, "tts error: " + args);
        }

        StatAgent.customEvent(null, 19999, "ifly_tts_end", null, null, null, args);
    }

}
