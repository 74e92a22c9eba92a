package com.alrivik.base.appworker;

import android.os.SystemClock;

import com.uc.application.plworker.faas.FaaSRequest;
import com.uc.application.plworker.faas.FaaSResponse;
import com.uc.application.plworker.faas.IFaaSCallback;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * Sends a FaaS request (a server function named by a faas:// address) through the app worker's
 * runtime. The worker runtime (com.uc.application.plworker) is not in the build and no FaaS server is
 * reachable here, so each request is answered, on a background thread, with the runtime's failure.
 */
public class FaaSRunTimerWrapper {
    public static final int CODE_NO_RUNTIME = -1;

    public static void sendRequest(FaaSRequest request, Object context, Object extra, IFaaSCallback callback, String tag) {
        final long start = SystemClock.uptimeMillis();
        ThreadManager.execute(() -> {
            if (callback != null) {
                callback.onResult(new FaaSResponse(CODE_NO_RUNTIME, "no FaaS runtime for " + tag,
                        SystemClock.uptimeMillis() - start));
            }
        });
    }
}
