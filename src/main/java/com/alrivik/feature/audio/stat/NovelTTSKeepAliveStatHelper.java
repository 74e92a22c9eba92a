/*
 * Reports start and stop of the TTS GPU and render keep-alive services as analytics control
 * events. Each public method builds an empty parameter map and commits one of four prebuilt events
 * to StatAgent, passing the same code 19999. The four events share the "tts_keep_alive" category
 * and an all-"0" Spm, and differ only by event name.
 */
package com.alrivik.feature.audio.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;

public class NovelTTSKeepAliveStatHelper {

    private final static String TAG = "TTSKeepAliveStat";
    private static final String EV_CT = "tts_keep_alive";

    /**
     * Built once at class load and reused on every commit, so each call costs only a map
     * allocation.
     */
    private static final UtControlEvent TTS_GPU_SERVICE_START = UtControlEvent.create("", "tts_gpu_service_start", Spm.ofControl("0", "0", "0"), EV_CT);
    private static final UtControlEvent TTS_GPU_SERVICE_STOP = UtControlEvent.create("", "tts_gpu_service_stop", Spm.ofControl("0", "0", "0"), EV_CT);
    private static final UtControlEvent TTS_RENDER_SERVICE_START = UtControlEvent.create("", "tts_render_service_start", Spm.ofControl("0", "0", "0"), EV_CT);
    private static final UtControlEvent TTS_RENDER_SERVICE_STOP = UtControlEvent.create("", "tts_render_service_stop", Spm.ofControl("0", "0", "0"), EV_CT);


    public static void statStartTTSGpuDaemonService() {

        // No extra parameters are attached; the event name alone tells start from stop and GPU
        // from render.
        HashMap<String, String> params = new HashMap<>();
        StatAgent.commit(19999, TTS_GPU_SERVICE_START, params);
    }

    public static void statStopTTSGpuDaemonService() {
        HashMap<String, String> params = new HashMap<>();
        StatAgent.commit(19999, TTS_GPU_SERVICE_STOP, params);
    }

    public static void statStartRenderDaemonService() {
        HashMap<String, String> params = new HashMap<>();
        StatAgent.commit(19999, TTS_RENDER_SERVICE_START, params);
    }

    public static void statStopTTSRenderDaemonService() {
        HashMap<String, String> params = new HashMap<>();
        StatAgent.commit(19999, TTS_RENDER_SERVICE_STOP, params);
    }
}
