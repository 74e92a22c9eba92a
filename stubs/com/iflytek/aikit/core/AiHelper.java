/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core.AiHelper, not served by a registry):
 * the SDK's entry. Its licence auth stands for the maker's licence server and always refuses (no
 * key here is valid). Its speech synthesis ability ("vcn", "speed", "volume" parameters, a "text"
 * payload) hands on to the chat TTS stand-in (com.bririlin.kmp.base.tts.TTSSynthesizer: a short
 * tone a character, 16-bit mono PCM at 16 kHz), reported on a worker thread as the SDK does: the
 * start event, the PCM in pieces, the end event.
 */
package com.iflytek.aikit.core;

import android.content.Context;

import com.bririlin.kmp.base.tts.TTSAudioConfig;
import com.bririlin.kmp.base.tts.TTSSynthesizer;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AiHelper {
    /** The licence server's answer: refused. */
    public static final int ERR_AUTH_REFUSED = 18301;
    public static final int ERR_NOT_INIT = 18001;
    public static final int ERR_INVALID_HANDLE = 18002;
    public static final int ERR_EMPTY_INPUT = 18003;

    private static final int PIECE_BYTES = 6400;
    private static final AiHelper INSTANCE = new AiHelper();

    private final Map<String, AiListener> abilityListeners = new ConcurrentHashMap<>();
    private final AtomicInteger nextHandleId = new AtomicInteger(1);
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aikit_ability");
        thread.setDaemon(true);
        return thread;
    });
    private volatile AuthListener authListener;
    private volatile BaseLibrary.Params params;

    public static AiHelper getInst() {
        return INSTANCE;
    }

    public void registerListener(AuthListener listener) {
        authListener = listener;
    }

    public void registerListener(String abilityId, AiListener listener) {
        if (listener == null) {
            abilityListeners.remove(abilityId);
        } else {
            abilityListeners.put(abilityId, listener);
        }
    }

    /** Starts the SDK; the licence auth's answer comes on the worker thread. */
    public void init(Context context, BaseLibrary.Params params) {
        this.params = params;
        worker.execute(() -> {
            AuthListener listener = authListener;
            if (listener != null) {
                listener.onAuthStateChange(ErrType.AUTH, ERR_AUTH_REFUSED);
            }
        });
    }

    public void unInit() {
        params = null;
    }

    public AiHandle start(String abilityId, AiRequest request, Object usrContext) {
        if (params == null) {
            return new AiHandle(ERR_NOT_INIT, 0, abilityId, Collections.emptyMap());
        }
        return new AiHandle(0, nextHandleId.getAndIncrement(), abilityId, request.getParams());
    }

    public int end(AiHandle handle) {
        if (handle == null || !handle.isSuccess()) {
            return ERR_INVALID_HANDLE;
        }
        handle.ended = true;
        return 0;
    }

    /** Sends the request's valid text to the session; 0 when it is taken. */
    public int write(AiRequest request, AiHandle handle) {
        if (handle == null || !handle.isSuccess() || handle.ended) {
            return ERR_INVALID_HANDLE;
        }
        StringBuilder text = new StringBuilder();
        for (AiText input : request.getPayload()) {
            if (input.isValid() && input.getData() != null) {
                text.append(input.getData());
            }
        }
        if (text.length() == 0) {
            return ERR_EMPTY_INPUT;
        }
        Object vcn = handle.params.get("vcn");
        Object speed = handle.params.get("speed");
        float rate = speed instanceof Integer ? Math.max(1, (Integer) speed) / 50f : 1f;
        TTSAudioConfig config = new TTSAudioConfig(vcn == null ? "default" : vcn.toString(), rate, 16000);
        String spoken = text.toString();
        worker.execute(() -> synthesize(handle, spoken, config));
        return 0;
    }

    private void synthesize(AiHandle handle, String text, TTSAudioConfig config) {
        AiListener listener = abilityListeners.get(handle.abilityId);
        if (listener == null || handle.ended) {
            return;
        }
        listener.onEvent(handle.getId(), AeeEvent.AEE_EVENT_START.getValue(), null, null);
        byte[] pcm = TTSSynthesizer.INSTANCE.synthesize(text, config);
        for (int offset = 0; offset < pcm.length && !handle.ended; offset += PIECE_BYTES) {
            int length = Math.min(PIECE_BYTES, pcm.length - offset);
            byte[] piece = new byte[length];
            System.arraycopy(pcm, offset, piece, 0, length);
            listener.onResult(handle.getId(), Collections.singletonList(new AiResponse("audio", piece)), null);
        }
        if (!handle.ended) {
            listener.onEvent(handle.getId(), AeeEvent.AEE_EVENT_END.getValue(), null, null);
        }
    }
}
