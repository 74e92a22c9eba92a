package com.uc.compass.export.module.message;

/** A compass page's JS bridge, the object its page calls the SDK's handlers through. */
public interface ICompassJSBridge {
    /** A call from the page: the handler's name, its arguments as JSON and the call's id; the answer as JSON. */
    String invoke(String name, String args, String callbackId);

    /** A synchronous call from the page: its plain answer, or null when the name has no synchronous handler. */
    String invokeSync(String name, String args);
}
