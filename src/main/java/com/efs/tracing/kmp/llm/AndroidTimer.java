package com.efs.tracing.kmp.llm;

/**
 * The LLM traces' timer on Android.
 */
public final class AndroidTimer implements Timer {
}
