package com.bririlin.flutter.method.jsspi;

/** The answer of a JS API call made for a Flutter page: its data, or its error code, message and details. */
public interface IJsCallback {
    void success(String data);

    void error(String code, String message, String details);
}
