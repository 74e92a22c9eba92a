/*
 * Callback through which a named event is sent with a string payload.
 */
package com.elmeza.group;

public interface IEventListener {
    void sendEvent(String eventName, String params);
}
