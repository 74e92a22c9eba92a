/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): a request to an ability: its
 * parameters (voice, speed, volume ...) or its payload (the text to speak).
 */
package com.iflytek.aikit.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * build copies params and payload into unmodifiable collections, so later builder calls leave a
 * built request unchanged; a repeated key keeps its last value.
 */
public class AiRequest {
    private final Map<String, Object> params;
    private final List<AiText> payload;

    private AiRequest(Builder builder) {
        params = Collections.unmodifiableMap(new HashMap<>(builder.params));
        payload = Collections.unmodifiableList(new ArrayList<>(builder.payload));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public List<AiText> getPayload() {
        return payload;
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();
        private final List<AiText> payload = new ArrayList<>();

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, int value) {
            params.put(key, value);
            return this;
        }

        public Builder payload(AiText text) {
            payload.add(text);
            return this;
        }

        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
