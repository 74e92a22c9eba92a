package com.alrivik.feature.video.apollo;

import com.alrivik.feature.video.IVideoViewAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's player where the engine is not loaded (ApolloInitializer's version stays empty):
 * it takes no option and plays nothing; asked to play, it reports what the engine's loader reports
 * on a device without it, the error "engine missing" (type 1, code -10000).
 */
public class NoEngineVideoView implements IVideoViewAdapter {
    public static final int ERROR_TYPE_ENGINE = 1;
    public static final int ERROR_CODE_NO_ENGINE = -10000;

    /** Hears the error of a play the engine cannot make. */
    public interface ErrorListener {
        void onError(int errorType, int errorCode);
    }

    private final Map<String, String> readOnly = new HashMap<>();
    private final ErrorListener listener;

    public NoEngineVideoView(ErrorListener listener) {
        this.listener = listener;
        readOnly.put("ro.instance.duration", "0");
        readOnly.put("ro.instance.position", "0");
    }

    /** A play of the address is asked for: without the engine it fails at once. */
    public void play(String url) {
        if (listener != null) {
            listener.onError(ERROR_TYPE_ENGINE, ERROR_CODE_NO_ENGINE);
        }
    }

    @Override
    public String getOption(String key) {
        return readOnly.get(key);
    }

    @Override
    public boolean setOption(String key, String value) {
        return false;
    }

    @Override
    public void seekTo(int position) {
    }
}
