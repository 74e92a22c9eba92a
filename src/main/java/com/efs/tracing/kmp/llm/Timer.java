package com.efs.tracing.kmp.llm;

/**
 * The timer of the LLM traces on a platform.
 */
public interface Timer {
}
