/*
 * Text-to-speech service contract: start synthesis for tagged text, query or stop it globally or
 * by tag, and register a callback for its lifecycle.
 */
package com.alrivik.feature.voice;

import java.util.Map;

public interface ITTSService {
    boolean startTts(String text, String onlyTag, String currentTag, Map<String, String> params);
    boolean isTtsRunning();
    boolean stopSynthesize(String currentTag);
    boolean stopSynthesize();
    boolean isSynthesizeEnable();
    void registerTTSCallBack(OnTTSCallback cb);
}
