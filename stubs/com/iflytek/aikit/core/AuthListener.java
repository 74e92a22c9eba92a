/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): told how the SDK's licence auth
 * ended (code 0: granted).
 */
package com.iflytek.aikit.core;

public interface AuthListener {
    void onAuthStateChange(ErrType type, int code);
}
