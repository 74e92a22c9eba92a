// Stand-in for the Vturbo cast proxy SDK (com.uc.vturbo2): its server is a native engine loaded from the
// library path given to init. No such engine is here, so start() answers with a failure code and the
// cast code goes on with the video's own address; a handler set is kept but never called.
package com.uc.vturbo2;

public class VturboManager {
    private static final VturboManager INSTANCE = new VturboManager();

    public enum TransportMode { HANDLE, PROXY }

    public interface StartCallback {
        void onResult(VturboError result);
    }

    private String libPath = "";
    private boolean logEnable;
    private VturboCustomHandler customHandler;

    public static VturboManager getInstance() {
        return INSTANCE;
    }

    /** Loads the engine from the library path; no engine can be loaded here, so it answers false. */
    public boolean init(String libPath) {
        this.libPath = libPath == null ? "" : libPath;
        return false;
    }

    public void start(String ip, int port, long hostingServicePtr, StartCallback callback) {
        callback.onResult(new VturboError(-1, "no vturbo engine at '" + libPath + "'"));
    }

    /** The engine would serve the address through its own server; without one it stays as it is. */
    public String convertToVtrUrl(String url, int flags, TransportMode mode) {
        return url;
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public void setCustomHandler(VturboCustomHandler handler) {
        this.customHandler = handler;
    }

    public void stop() {
        customHandler = null;
    }
}
