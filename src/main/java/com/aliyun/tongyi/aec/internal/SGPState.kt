/*
 * Enumerates four states: default, library loaded, created and started.
 */
package com.aliyun.tongyi.aec.internal

enum class SGPState {
    DEFAULT,
    LIB_LOADED,
    CREATED,
    STARTED,
}
