package com.alrivik.feature.audio.engine.xunfei.sdk;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

/**
 * Traces one online reading session: when the synthesis of the sentence being heard starts, and
 * how it ended (its time until the first audio, the audio's length, the server's session id).
 */
public class XunfeiTTSTrace {
    private static final String EV_CT = "ifly_tts";

    private long startTime;

    public void onOnlineSynthesisStart(SynthesizerTask task) {
        startTime = System.currentTimeMillis();
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        args.put("task_id", task.getTaskId());
        args.put("length", String.valueOf(task.content == null ? 0 : task.content.length()));
        StatAgent.customEvent(null, 19999, "ifly_tts_online_synth_start", null, null, null, args);
    }

    public void onOnlineSynthesisFinish(boolean success, SynthesizerTask task) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", EV_CT);
        args.put("task_id", task.getTaskId());
        args.put("success", success ? "1" : "0");
        args.put("cost", String.valueOf(startTime > 0 ? System.currentTimeMillis() - startTime : task.getTaskRunningTime()));
        args.put("duration", String.valueOf(task.getAudioDuration()));
        args.put("sid", task.getSid() == null ? "" : task.getSid());
        StatAgent.customEvent(null, 19999, "ifly_tts_online_synth_finish", null, null, null, args);
    }
}
