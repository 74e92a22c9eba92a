/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): the events an ability session
 * reports through AiListener.onEvent.
 */
package com.iflytek.aikit.core;

public enum AeeEvent {
    AEE_EVENT_START(1),
    AEE_EVENT_END(2),
    AEE_EVENT_TIMEOUT(3);

    private final int value;

    AeeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
