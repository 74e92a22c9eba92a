// Stand-in for the speech SDK's engine (com.alibaba.idst.nui.NativeNui). No speech engine runs
// here: a dialog opens the audio, pulls the owner's audio on its own thread and reports its
// loudness, and on stop closes the audio and completes with an empty transcript (nothing is
// recognised). Codes: 0 success, 140001 engine not initialised, 140011 call out of state.
package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The params string, log level, save-log flag, VAD mode and dialog parameters are all ignored
 * here, whereas the SDK takes its configuration from them. Any start after initialize succeeds in
 * this stub, and stopDialog waits at most two seconds for the audio thread to finish.
 */
public class NativeNui {
    private static final int SUCCESS = 0;
    private static final int ERROR_NOT_INIT = 140001;
    private static final int ERROR_STATE = 140011;
    private static final int FRAME_BYTES = 640;

    private INativeNuiCallback callback;
    private volatile boolean running;
    private Thread worker;

    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level,
                          boolean saveLog) {
        if (callback == null) {
            return ERROR_NOT_INIT;
        }
        this.callback = callback;
        return SUCCESS;
    }

    public synchronized int startDialog(Constants.VadMode vadMode, String dialogParams) {
        if (callback == null) {
            return ERROR_NOT_INIT;
        }
        if (running) {
            return ERROR_STATE;
        }
        running = true;
        final INativeNuiCallback cb = callback;
        worker = new Thread(() -> runDialog(cb), "nui-dialog");
        worker.start();
        return SUCCESS;
    }

    public int stopDialog() {
        Thread t;
        synchronized (this) {
            if (!running) {
                return ERROR_STATE;
            }
            running = false;
            t = worker;
            worker = null;
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return SUCCESS;
    }

    public int release() {
        stopDialog();
        callback = null;
        return SUCCESS;
    }

    private void runDialog(INativeNuiCallback cb) {
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        byte[] frame = new byte[FRAME_BYTES];
        int code = SUCCESS;
        while (running) {
            int n = cb.onNuiNeedAudioData(frame, frame.length);
            if (n < 0) {
                code = n;
                running = false;
                break;
            }
            cb.onNuiAudioRMSChanged(rms(frame, n));
        }
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        if (code != SUCCESS) {
            cb.onNuiEventCallback(Constants.NuiEvent.EVENT_MIC_ERROR, code, 0, null, null);
            return;
        }
        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, SUCCESS, 0, null,
                new AsrResult(transcript("")));
    }

    private static String transcript(String text) {
        try {
            return new JSONObject().put("payload", new JSONObject().put("result", text)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** Root mean square of little-endian 16-bit samples, 0 for no samples. */
    private static float rms(byte[] buf, int len) {
        int samples = len / 2;
        if (samples == 0) {
            return 0f;
        }
        double sum = 0;
        for (int i = 0; i + 1 < len; i += 2) {
            short s = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
            sum += (double) s * s;
        }
        return (float) Math.sqrt(sum / samples);
    }
}
