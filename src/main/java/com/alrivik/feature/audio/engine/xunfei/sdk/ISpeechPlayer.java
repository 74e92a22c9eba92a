package com.alrivik.feature.audio.engine.xunfei.sdk;

/** Where a synthesizer handler hands its audio and its events (SpeechSynthesizer plays them). */
public interface ISpeechPlayer {
    void appendAudioByteData(SpeechSynthesizer.SynthesizerMode synthesizerMode, byte[] audioData);

    void degradeUseLastOfflineTTS(String oldVcn, int errorCode, String errorMsg);

    void notifyError(SpeechSynthesizer.SynthesizerMode synthesizerMode, int code, String msg);

    void notifySpeakBegin();

    void notifySpeakLoading();

    void notifySynthesizerEnd();
}
