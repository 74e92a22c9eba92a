/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core.AiHelper, not served by a registry):
 * the SDK's entry. Its licence auth stands for the maker's licence server and always refuses (no
 * key here is valid): init tells the auth listener so on the SDK's worker thread, and from then on
 * an ability session does not start (its handle carries the refusal) and nothing is written to one.
 */
package com.iflytek.aikit.core;

import android.content.Context;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AiHelper {
    /** The licence server's answer: refused. */
    public static final int ERR_AUTH_REFUSED = 18301;
    public static final int ERR_NOT_INIT = 18001;
    public static final int ERR_INVALID_HANDLE = 18002;

    private static final AiHelper INSTANCE = new AiHelper();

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

    /** An ability's listener; no session of it starts here, so it is told nothing. */
    public void registerListener(String abilityId, AiListener listener) {
    }

    /** Starts the SDK; the licence auth's answer (refused) comes on the worker thread. */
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

    /** A session of the ability: refused, as the licence was (not started: not initialized). */
    public AiHandle start(String abilityId, AiRequest request, Object usrContext) {
        int code = params == null ? ERR_NOT_INIT : ERR_AUTH_REFUSED;
        return new AiHandle(code, 0, abilityId, Collections.emptyMap());
    }

    public int end(AiHandle handle) {
        if (handle == null || !handle.isSuccess()) {
            return ERR_INVALID_HANDLE;
        }
        handle.ended = true;
        return 0;
    }

    /** Text for a session: none started under the refused licence, so it is refused. */
    public int write(AiRequest request, AiHandle handle) {
        if (handle == null || !handle.isSuccess() || handle.ended) {
            return ERR_INVALID_HANDLE;
        }
        return ERR_AUTH_REFUSED;
    }
}
