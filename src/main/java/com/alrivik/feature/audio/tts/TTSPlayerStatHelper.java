package com.alrivik.feature.audio.tts;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.audio.engine.AudioPlayBean;

import java.util.HashMap;

/**
 * Counts what one reading does between its start and its stop (sentences sent to the synthesizer,
 * synthesis starts, results and ends, errors, sentences heard to their end) and sends them with
 * the stop: how long it read and why it stopped (by the user unless a reason was set, e.g.
 * "content_over"). A chapter read to its end is sent on its own.
 */
public final class TTSPlayerStatHelper {
    private static final String EV_CT = "ifly_tts";
    private static final String DEFAULT_STOP_REASON = "user";

    private static long sPlayStartTime;
    private static int sSpeakCount;
    private static int sSynthStartCount;
    private static int sSynthResultCount;
    private static int sSynthEndCount;
    private static int sSynthErrorCount;
    private static int sCompleteCount;
    private static String sStopReason = DEFAULT_STOP_REASON;

    private TTSPlayerStatHelper() {
    }

    public static synchronized void onStartSpeaking(String text) {
        if (sPlayStartTime == 0) {
            sPlayStartTime = System.currentTimeMillis();
        }
        sSpeakCount++;
    }

    public static synchronized void onSynthStartEvent() {
        sSynthStartCount++;
    }

    public static synchronized void onSynthResultEvent() {
        sSynthResultCount++;
    }

    public static synchronized void onSynthEndEvent() {
        sSynthEndCount++;
    }

    public static synchronized void onSynthError() {
        sSynthErrorCount++;
    }

    public static synchronized void onTTSComplete() {
        sCompleteCount++;
    }

    public static synchronized void setStopReason(String reason) {
        sStopReason = reason;
    }

    /** Sends the reading's counts once (a stop with no reading since the last one sends nothing). */
    public static synchronized void statStopPlay(AudioPlayBean bean) {
        if (sPlayStartTime == 0) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        args.put("reason", sStopReason);
        args.put("play_time", String.valueOf(System.currentTimeMillis() - sPlayStartTime));
        args.put("speak_count", String.valueOf(sSpeakCount));
        args.put("synth_start", String.valueOf(sSynthStartCount));
        args.put("synth_result", String.valueOf(sSynthResultCount));
        args.put("synth_end", String.valueOf(sSynthEndCount));
        args.put("synth_error", String.valueOf(sSynthErrorCount));
        args.put("complete", String.valueOf(sCompleteCount));
        putBean(args, bean);
        StatAgent.customEvent(null, 19999, "ifly_tts_stop_play", null, null, null, args);
        sPlayStartTime = 0;
        sSpeakCount = sSynthStartCount = sSynthResultCount = sSynthEndCount = sSynthErrorCount = sCompleteCount = 0;
        sStopReason = DEFAULT_STOP_REASON;
    }

    public static void markChapterEnd(AudioPlayBean bean) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        putBean(args, bean);
        StatAgent.customEvent(null, 19999, "ifly_tts_chapter_end", null, null, null, args);
    }

    private static void putBean(HashMap<String, String> args, AudioPlayBean bean) {
        if (bean != null) {
            args.put("reader_type", String.valueOf(bean.getReaderType()));
            args.put("id", bean.getId() == null ? "" : bean.getId());
            args.put("title", bean.getTitle() == null ? "" : bean.getTitle());
        }
    }
}
