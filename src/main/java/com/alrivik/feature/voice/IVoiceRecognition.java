/*
 * Voice recognition engine contract: initialize once with a callback, then run VAD, KWS or P2T
 * recognition modes, cancel or stop them, and run tagged TTS. The interface also defines state
 * codes and parameter key names.
 */
package com.alrivik.feature.voice;

import android.content.Context;

import java.util.Map;

public interface IVoiceRecognition {
    /**
     * State codes are sparse: 1 and 3 are unused.
     */
    int STATE_EMPTY = 0;
    int STATE_INIT = 2;
    int STATE_VAD = 4;
    int STATE_KWS = 5;
    int STATE_P2T = 6;

    String KEY_TTS_VOLUME = "volume";
    String KEY_TTS_FONT_NAME = "font_name";
    String KEY_USE_INLINE_PLAYER = "play_audio";

    /**
     * Silence limits, both named after their position in the utterance (start or end).
     */
    String KEY_MAX_START_SILENCE = "max_start_silence";
    String KEY_MAX_END_SILENCE = "max_end_silence";

    /**
     * Takes four untyped option strings and a channel; the boolean result reports whether
     * initialization succeeded.
     */
    boolean initialize(Context context, String option1, String option2, String option3, String option4, IVoiceRecognitionCallback callback, String channel);
    int startVADMode(String sn, String iatParam, Map<String, String> extVADParam);
    int startKWSMode(String sn);
    int startP2TMode(String textGrammarData, Map<String, String> extP2TParam);
    boolean cancel();
    boolean stop();
    boolean startTts(String text, String voiceName, String currentTag, Map<String, String> extTTSParam);
    boolean isTtsRunning();
    boolean release();
    boolean cancelTts(String currentTag);
    boolean cancelTts();
    void registerTTSCallBack(OnTTSCallback cb);
    String getCurrentVoiceTag();
    boolean isEnable();
    /**
     * Overload of startKWSMode that takes no sn argument.
     */
    int startKWSMode();
}
