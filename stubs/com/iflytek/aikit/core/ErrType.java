/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core, not served by a registry): the
 * kind of result an auth callback reports.
 */
package com.iflytek.aikit.core;

public enum ErrType {
    AUTH,
    HTTP,
    OTHER
}
