package com.renvino.media.constant;

/**
 * The business a transcode is for; its order is the value handed to the engine. No caller of this
 * version names one.
 */
public enum LLVOBusinessType {
}
