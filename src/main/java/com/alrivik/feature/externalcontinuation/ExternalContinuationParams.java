package com.alrivik.feature.externalcontinuation;

/** What the external continuation page is opened with (the file another app handed over). */
public class ExternalContinuationParams {
}
