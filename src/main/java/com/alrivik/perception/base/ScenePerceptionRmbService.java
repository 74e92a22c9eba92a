package com.alrivik.perception.base;

import com.alrivik.perception.base.data.ScenePerceptionData;

import java.util.HashMap;
import java.util.Map;

/**
 * The scene perception messages that the push channel (RMB) delivers, handed to the listener of
 * their type (one listener a type; a later one replaces it).
 */
public final class ScenePerceptionRmbService {
    public interface IPerceptionRmbListener<T> {
        void onReceiveData(ScenePerceptionData<T> data);
    }

    private static final ScenePerceptionRmbService INSTANCE = new ScenePerceptionRmbService();
    private final Map<String, IPerceptionRmbListener<?>> listeners = new HashMap<>();

    public static ScenePerceptionRmbService getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(String type, IPerceptionRmbListener<?> listener) {
        listeners.put(type, listener);
    }
}
