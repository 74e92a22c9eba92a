/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): a started ability session: its
 * id, or the error code when it could not start.
 */
package com.iflytek.aikit.core;

import java.util.Map;

public class AiHandle {
    private final int code;
    private final int id;
    final String abilityId;
    final Map<String, Object> params;
    volatile boolean ended;

    AiHandle(int code, int id, String abilityId, Map<String, Object> params) {
        this.code = code;
        this.id = id;
        this.abilityId = abilityId;
        this.params = params;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return id;
    }
}
