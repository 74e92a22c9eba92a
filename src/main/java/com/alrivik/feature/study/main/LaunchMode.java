package com.alrivik.feature.study.main;

import java.util.HashMap;
import java.util.Map;

/**
 * How a study camera window is put on the window stack.
 */
public class LaunchMode {
    /** True: a study camera window already on the stack is brought back (the windows over it popped) instead of a new one. */
    public static final String POP_TO_EXIST_WINDOW = "pop_to_exist_window";

    private final Map<String, Object> mModes;

    private LaunchMode(Map<String, Object> modes) {
        mModes = modes;
    }

    public boolean is(String key) {
        return Boolean.TRUE.equals(mModes.get(key));
    }

    public static class Builder {
        private final Map<String, Object> mModes = new HashMap<>();

        public Builder set(String key, Object value) {
            mModes.put(key, value);
            return this;
        }

        public LaunchMode build() {
            return new LaunchMode(new HashMap<>(mModes));
        }
    }
}
