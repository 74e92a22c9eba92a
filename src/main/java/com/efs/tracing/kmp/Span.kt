package com.efs.tracing.kmp

/** The multiplatform tracer's span is the tracing SDK's span. */
typealias Span = com.efs.tracing.Span
