package com.alrivik.feature.voice;

/**
 * What a speech engine reports to while IVoiceRecognition.initialize set it up.
 */
public interface IVoiceRecognitionCallback {
}
